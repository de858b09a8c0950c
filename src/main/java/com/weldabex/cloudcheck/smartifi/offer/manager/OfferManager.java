/*
 * Drives the server calls for offers and reports their outcomes through local broadcasts. Each
 * public action registers a listener with ActionController for its MonitoredAction and then
 * executes a server command. On done, error or connection error the listener unregisters itself,
 * records a Status and Error through changeStatus, and broadcasts an Intent whose action is that
 * operation's name. getAvailableOffer replaces the held InfoOfferWrapper with a DefaultOffer,
 * TrialOffer or SmartifiOffer, and the query methods delegate to whichever one is held.
 */
package com.weldabex.cloudcheck.smartifi.offer.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.AcceptOfferCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.ExitOfferCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetAvailableOfferCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.UpdateOfferCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.ExitOfferResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.ObtainInfoOfferAvailableResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateOfferResponse;

import java.util.HashSet;

/**
 * A component to handle all the interaction with the Offers.
 */
public class OfferManager {
    /**
     * These names are also the Intent actions of the broadcasts. A caller passes one of them to
     * registerReceiver to hear the result of the matching call.
     */
    public static String GET_AVAILABLE_OFFER_OPERATION = "GetAvailableOfferOperation";
    public static String ACCEPT_OFFER_OPERATION = "AcceptOfferOperation";
    public static String UPDATE_OFFER_OPERATION = "UpdateOfferOperation";
    public static String STOP_SMARTIFI_OPERATION = "ExitOfferOperation";

    private static String TAG = "OfferManager";

    /**
     * Represents the different states the Manager can have.
     */
    public enum Status{
        /**
         * In this class, changeStatus is only ever passed Updated or Error.
         */
        NotInitilized, Initilized, Updating, Updated, Error,
    }

    /**
     * Represents the different possible error states the OfferManager might be
     * in, if any.
     */
    public enum Error{
        /**
         * None is always paired with Status.Updated, and every Status.Error carries one of the
         * other values.
         */
        None, Connection, CannotExitOffer, DataOfOfferIsNotSuccess, CannotGetAvailableOffer , TrialOffer, CannotUpdateOffer, AcceptOfferFailed
    }

    /**
     * Starts as a TrialOffer so the query methods can answer before getAvailableOffer succeeds.
     * Until then they all return false and isOfferTrial returns true.
     */
    private InfoOfferWrapper mInforOfferAvailable = new TrialOffer();

    /**
     * mStatus and mError stay null until the first changeStatus call. Calling toString before then
     * shows them as null.
     */
    private Status mStatus;

    private Error mError;

    /**
     * Tracks the receivers registered through this manager, keyed by receiver alone. This lets a
     * repeated registration be skipped and an unknown unregister only log.
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    private final Context mContext;


    /**
     * Each listener instance is reused across calls and unregisters itself when its command ends.
     * That is why every public action registers it again before executing.
     */
    private final ExitOfferCommandListener mExitOfferListener = new ExitOfferCommandListener();
    private final GetAvailableOfferCommandListener mGetAvailableOfferCommandListener = new GetAvailableOfferCommandListener();
    private final AcceptOfferCommandListener mAcceptOfferCommandListener = new AcceptOfferCommandListener();

    /**
     * Gets the current status of the OfferManager
     * @return The current status of the OfferManager
     */
    public Status getStatus() {
        return mStatus;
    }

    public Error getError(){ return mError; }

    /**
     * Creates a new OfferManager
     *
     * @param context The Context the Manager will use
     */
    public OfferManager(final Context context) {
        mContext = context;
        mReceivers = new HashSet<>();
    }


    /**
     * Changes the status and error of the manager, also notifies the change
     * @param status The status to set the Manager to
     * @param error The error to set the Manager to
     */
    private void changeStatus(final Status status, final Error error, String operation){
        // Both fields are stored before the broadcast so a receiver reading getStatus or getError
        // gets the values for this operation.
        mStatus = status;
        mError = error;
        notifyChange(operation);
    }

    /**
     * Notifies the change of the manager to any receivers listening
     */
    private void notifyChange(String operation){
        // The Intent carries no extras. Receivers tell which call finished from the action string
        // and read the outcome through getStatus and getError.
        final Intent intent = new Intent(operation);
        // LocalBroadcastManager delivers only inside this app's process and queues delivery to the
        // main thread instead of calling receivers inline.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + toString());
    }

    /**
     * Registers a receiver for the given action
     * @param receiver the receiver to trigger
     * @param action the action to listen to
     */
    public void registerReceiver(final BroadcastReceiver receiver, final String action) {
        // The check is on the receiver only. Example: registering R for ACCEPT_OFFER_OPERATION and
        // then for UPDATE_OFFER_OPERATION makes the second call only log, so R never hears update
        // results.
        if (!this.mReceivers.contains(receiver)){
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(action));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        }
        else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    /**
     * Unregisters the given receiver
     * @param receiver The receiver to unregister
     */
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        if (this.mReceivers.contains(receiver)) {
            // LocalBroadcastManager removes every filter registered for this receiver.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        }
        else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }




    /**
     * Handles the stop smartifi action
     */
    private class ExitOfferCommandListener implements IActionStatusListener<ExitOfferResponse>{

        /**
         * A done state is split by response.isSuccess(). A failed command and a connection failure
         * each map to their own Error value.
         */
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, ExitOfferResponse response) {
            switch (state) {
                case STATE_DONE:
                    // The listener is unregistered before any handling, so it gets no further
                    // callbacks for this command.
                    ActionController.INSTANCE.unregisterListener(this);
                    if(response.isSuccess()){
                        BaseCloudcheckLogger.debug(TAG,"Exit offer success.");
                        changeStatus(Status.Updated, Error.None, STOP_SMARTIFI_OPERATION);
                        // On success the held offer is told to stop. For SmartifiOffer this sets
                        // enabled to false on its current offer, while TrialOffer and DefaultOffer
                        // do nothing.
                        if(mInforOfferAvailable != null){
                            mInforOfferAvailable.stopOffer();
                            BaseCloudcheckLogger.debug(TAG,"Current offer updated: " + OfferManager.this.toString());
                        }
                    }else{
                        BaseCloudcheckLogger.error(TAG, "Exit offer Was not success.");
                        // Here the server answered but reported no success, which is recorded as
                        // DataOfOfferIsNotSuccess rather than CannotExitOffer.
                        changeStatus(Status.Error, Error.DataOfOfferIsNotSuccess, STOP_SMARTIFI_OPERATION);
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Exit offer failed.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotExitOffer, STOP_SMARTIFI_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Exit offer connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, STOP_SMARTIFI_OPERATION);
                    break;
                // Any other state leaves the listener registered and the status unchanged.
                default:
                    break;
            }
        }
    }



    /**
     * The listener is registered before execute so the command's result cannot arrive with nobody
     * listening. The outcome is broadcast under STOP_SMARTIFI_OPERATION.
     */
    public void stopSmartifi() {
        ActionController.INSTANCE.registerListener(mExitOfferListener, MonitoredAction.ACTION_SERVER_EXIT_OFFER);
        new ExitOfferCommand().execute();
    }

    /**
     * Replaces the held offer according to the response. Receivers of
     * GET_AVAILABLE_OFFER_OPERATION then read the new state through the query methods.
     */
    public void getAvailableOffer() {

        ActionController.INSTANCE.registerListener(mGetAvailableOfferCommandListener, MonitoredAction.ACTION_SERVER_GET_AVAILABLE_OFFER);
        new GetAvailableOfferCommand().execute();
    }


    private class GetAvailableOfferCommandListener implements IActionStatusListener<ObtainInfoOfferAvailableResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, ObtainInfoOfferAvailableResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // A done state with a null response is treated the same as a command error.
                    if(response != null){
                        getOfferOk(response);
                    }else{
                        changeStatus(Status.Error, Error.CannotGetAvailableOffer, GET_AVAILABLE_OFFER_OPERATION);
                        BaseCloudcheckLogger.error(TAG, "Get Available Offer was Not successful.");
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotGetAvailableOffer, GET_AVAILABLE_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Get Available Offer was Not successful.");
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, GET_AVAILABLE_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Get Available Offer resulted in a Connection Error.");
                    break;
                default:
                    break;
            }
        }

        /**
         * The checks run in a fixed order. Example: a successful response with no data and code
         * 10351 becomes a DefaultOffer, because the code is tested first. The same response with
         * any other code becomes a TrialOffer. A successful response with data becomes a
         * SmartifiOffer. An unsuccessful response with another code is an error.
         */
        private void getOfferOk(ObtainInfoOfferAvailableResponse response){
            boolean isSuccess = response.isSuccess();
            // Needs success: an unsuccessful response with no data does not count as a trial.
            boolean isTrialOffer = isSuccess && !response.hasData();
            // Response code 10351 means the default offer applies
            boolean isDefaultOffer = response.getCode() == 10351;

            if(isDefaultOffer){
                BaseCloudcheckLogger.debug(TAG,"Available Offer is Default Offer because there was a not sucess code.");
                mInforOfferAvailable = new DefaultOffer();
                changeStatus(Status.Updated, Error.None, GET_AVAILABLE_OFFER_OPERATION);
            }else if(isTrialOffer){
                BaseCloudcheckLogger.debug(TAG,"Available Offer is Trial Offer.");
                mInforOfferAvailable = new TrialOffer();
                changeStatus(Status.Updated, Error.None, GET_AVAILABLE_OFFER_OPERATION);
            }else if(isSuccess){
                BaseCloudcheckLogger.debug(TAG,"Available Offer is Smartifi Offer.");
                // The response data object itself is wrapped, so SmartifiOffer's later accept and
                // stop calls change that object.
                mInforOfferAvailable = new SmartifiOffer(response.getData());
                changeStatus(Status.Updated, Error.None, GET_AVAILABLE_OFFER_OPERATION);
            }else{
                BaseCloudcheckLogger.error(TAG,"Unable to get Available Offer. Response code is " +response.getCode());
                // On this path the previously held offer is kept, so the query methods keep
                // answering from it.
                changeStatus(Status.Error, Error.CannotGetAvailableOffer, GET_AVAILABLE_OFFER_OPERATION);
            }
        }

    }

    /**
     * The response is not read: a done state always records Updated with Error.None.
     */
    private IActionStatusListener<UpdateOfferResponse> mUpdateOfferListener = new IActionStatusListener<UpdateOfferResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, UpdateOfferResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Updated, Error.None, UPDATE_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Update Offer was succesful.");
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotUpdateOffer, UPDATE_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Update Offer was not updated correctly.");
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, UPDATE_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Update Offer resulted in a Connection Error.");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Before the command is built, "Band2G" is applied to the held offer. For a SmartifiOffer this
     * clears its available offers and sets that interface name. For trial and default offers
     * nothing changes. The command is then built from the wrapper.
     */
    public void updateOffer() {
        mInforOfferAvailable.acceptOffer("Band2G");
        ActionController.INSTANCE.registerListener(mUpdateOfferListener, MonitoredAction.ACTION_SERVER_UPDATE_OFFER);
        new UpdateOfferCommand(mInforOfferAvailable).execute();
    }

    /**
     * The response is typed Object and never read, so a done state alone counts as acceptance.
     */
    private class AcceptOfferCommandListener implements IActionStatusListener<Object> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, Object response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Updated, Error.None, ACCEPT_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Accept Offer completed successfully.");
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.AcceptOfferFailed, ACCEPT_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Accept Offer resulted in an Error.");
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, ACCEPT_OFFER_OPERATION);
                    BaseCloudcheckLogger.error(TAG, "Accept Offer resulted in a Connection Error.");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The held offer is changed locally before the server replies. If the command then fails, the
     * Error status is recorded but the local change remains.
     */
    public void acceptOffer(String bssid) {
        mInforOfferAvailable.acceptOffer(bssid);
        ActionController.INSTANCE.registerListener(mAcceptOfferCommandListener, MonitoredAction.ACTION_SERVER_ACCEPT_OFFER);
        new AcceptOfferCommand(mInforOfferAvailable).execute();
    }


    /**
     * Delegates to the held offer. TrialOffer and DefaultOffer always return false.
     */
    public boolean isFirstTime() {
        return mInforOfferAvailable.isFirstTime();
    }

    public boolean isOfferEnabled() {
        return mInforOfferAvailable.isOfferEnabled();
    }

    public boolean isOfferAvailable() {
        return mInforOfferAvailable.isOfferAvailable();
    }

    /**
     * True for both TrialOffer and DefaultOffer, since both are typed TRIAL.
     */
    public boolean isOfferTrial(){
        return  mInforOfferAvailable.getOfferType() == InfoOfferWrapper.OfferType.TRIAL;
    }

    /**
     * Always false for trial and default offers. For a SmartifiOffer both flags come from the
     * server data.
     */
    public boolean canOfferBeAccepted(){
        return isFirstTime() && isOfferAvailable();
    }

    /**
     * The held offer appears in the output through Object's default toString, since the wrappers
     * do not override it.
     */
    @Override
    public String toString(){
        // mStatus and mError start as null and are shown as null until changeStatus runs.
        return "[" + mStatus + ", " + mError + ", " + mInforOfferAvailable  + "]";

    }

}

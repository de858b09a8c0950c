/*
 * Keeps the app's view of two user consents, equipment access and data collection, and syncs each
 * one with the server, broadcasting every state change on the local broadcast bus. Callers change
 * a consent locally with the allow/disallow methods, then call update() with an UpdateOperations
 * value. update() marks the manager Updating and starts the matching server command through the
 * ActionController. The command's listener later moves the manager to Updated or Error and
 * broadcasts again. While Updating, further update() calls are dropped, so only one operation is
 * in flight. Receivers learn of a change from an Intent that carries no extras and read the result
 * through the getters.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.GetDataCollectionConsentCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetEquipmentConsentCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RevokeDataCollectionConsentCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RevokeEquipmentConsentCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.SubmitDataCollectionConsentCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.SubmitEquipmentConsentCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetDataCollectionConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RevokeDataCollectionConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RevokeEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitDataCollectionConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.DCUConsent;
import com.weldabex.cloudcheck.smartifi.server.responses.data.EAConsent;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetDataCollectionConsentStatusCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetDataCollectionConsentStatusResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.DataCollectionConsentStatus;

import java.util.HashSet;

public final class ConsentsManager {

    /**
     * Intent action used both for the IntentFilter in registerReceiver and for every broadcast
     * from notifyChange, so registered receivers get each status change.
     */
    private static String NotificationId = ConsentsManager.class.getSimpleName();
    private static String TAG = ConsentsManager.class.getSimpleName();

    /**
     * Reason paired with the manager Status: None goes with every non-error status, Connection
     * with any transport failure, and each other value names the operation that failed.
     */
    public enum Error{
        None,
        Connection,
        CannotRetrieveEquipmentAccessConsent,
        CannotAllowEquipmentAccessConsent,
        CannotRevokeEquipmentAccessConsent,
        CannotRetrieveDataCollectionConsent,
        CannotAllowDataCollectionConsent,
        CannotRevokeDataCollectionConsent
    };
    /**
     * Lifecycle of the manager: Initilized after construction or reset, Updating while a server or
     * agent command is pending, then Updated or Error once that command's listener reports back.
     */
    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    };

    private final Context mContext;
    /**
     * Written only through changeStatus, which also sets mError and broadcasts, so status and
     * error always change together.
     */
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;
    /**
     * Mirrors what has been registered with LocalBroadcastManager, so the same receiver is neither
     * registered twice nor unregistered when it was never registered.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    /**
     * Both consent holders are created once and reused; reset() clears their status in place
     * rather than replacing them.
     */
    private final EquipmentAccessConsent mEaConsent;
    private final DataCollectionConsent mDcConsent;
    /**
     * Set by runOperation when an operation starts and left as is until the next one or init, so
     * receivers can tell which operation the latest Updated or Error status belongs to.
     */
    private UpdateOperations mLastStatusOperation;

    //region Ctor/init

    public ConsentsManager(Context context){
        mContext = context;
        mEaConsent = new EquipmentAccessConsent();
        mDcConsent = new DataCollectionConsent();
        mReceivers = new HashSet<>();

        // init ends in changeStatus, so the constructor already sends one broadcast, before any
        // receiver can have been registered through this instance.
        init();
    }

    /**
     * Puts both consents back to Unknown status and Unknown sync, clears the last operation and
     * reports Initilized with no error.
     */
    private void init(){
        mEaConsent.reset();
        mDcConsent.reset();
        mLastStatusOperation = UpdateOperations.None;
        changeStatus(Status.Initilized, Error.None);
    }

    //endregion

    //region Public functions

    public void registerReceiver(BroadcastReceiver receiver){
        // LocalBroadcastManager would deliver each broadcast twice if the same receiver were
        // registered twice, so the set guards against a repeat call.
        if (!mReceivers.contains(receiver)){
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(NotificationId));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver "+receiver.toString());
        }else{
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered "+receiver.toString());
        }
    }

    /**
     * LocalBroadcastManager.unregisterReceiver drops the receiver from every filter it holds; the
     * set check skips receivers this manager never added.
     */
    public void unregisterReceiver(BroadcastReceiver receiver){
        if (mReceivers.contains(receiver)){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver "+receiver.toString());
        }else{
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered "+receiver.toString());
        }
    }

    /**
     * Sends two broadcasts in a row, NotInitilized and then Initilized from init, so receivers can
     * see the reset as well as the fresh state.
     */
    public void reset(){
        BaseCloudcheckLogger.debug(TAG, "Reset");
        changeStatus(Status.NotInitilized, Error.None);
        init();
    }

    /**
     * Varargs carry extra parameters for the operation; the allow operations and the data
     * collection revoke read args[0] as the user id and throw IllegalArgumentException when it is
     * absent.
     */
    public void update(final UpdateOperations operations, String... args){
        BaseCloudcheckLogger.debug(TAG, "Update using operation "+operations.name());

        // True when no operation is pending; only then is a new one started, otherwise the call is
        // dropped and the caller has to wait for the broadcast that ends the running one.
        boolean isUpdating = mStatus != Status.Updating;

        if (isUpdating){
            changeStatus(Status.Updating, Error.None);
            // Status is set to Updating and broadcast before the command starts, so the Updated or
            // Error broadcast from the listener always comes after it.
            runOperation(operations, args);
        }else{
            BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");
        }
    }

    /**
     * Changes only the local state and marks it NeedToUpdateServer; nothing reaches the server
     * until update(AllowEquipmentAccessConsentInServer) or a revoke operation is run.
     */
    public void allowEquipmentAccessLocally(){
        mEaConsent.allowLocally();
        BaseCloudcheckLogger.debug(TAG, toString());
    }

    public void disallowEquipmentAccessConsentsLocally(){
        mEaConsent.disallowLocally();
        BaseCloudcheckLogger.debug(TAG, toString());
    }

    public void allowDataCollectionLocally(){
        mDcConsent.allowLocally();
        BaseCloudcheckLogger.debug(TAG, toString());
    }

    public void disallowDataCollectionConsentLocally(){
        mDcConsent.disallowLocally();
        BaseCloudcheckLogger.debug(TAG, toString());
    }

    //endregion

    //region Getter

    public Status getStatus(){
        return mStatus;
    }

    public Error getError(){ return mError; }

    /**
     * True for every local status except NotFound, so it also returns true while the consent is
     * still Unknown, before any server read.
     */
    public boolean isEquipmentConsentFoundInServer(){
        boolean wasFoundInServer = mEaConsent.wasFoundInServer();
        BaseCloudcheckLogger.debug(TAG, "Ea found in server: "+wasFoundInServer);
        return wasFoundInServer;
    }

    /**
     * True only for a choice made locally with allowLocally and not yet confirmed by the server;
     * after a successful submit the sync status is SynchronizedWithServer and this turns false.
     */
    public boolean isEquipmentAccessConsentAllowedByUser(){
        boolean allowedByUser = mEaConsent.isAllowed() && mEaConsent.needToSubmitToServer();
        BaseCloudcheckLogger.debug(TAG, "Ea allowed by user "+allowedByUser);
        return allowedByUser;
    }

    public boolean isEquipmentAccessConsentAllowed(){
        boolean allowed = mEaConsent.isAllowed();
        BaseCloudcheckLogger.debug(TAG, "Ea allowed "+allowed);
        return allowed;
    }

    /**
     * Depends only on the flag passed in and on wasFoundInServer, not on whether the consent is
     * Allowed or Disallowed.
     */
    public boolean isEquipmentAccessConsentAllowedByAgentPresence(boolean agentPresent){
        return agentPresent && isEquipmentConsentFoundInServer();
    }

    public boolean isDataCollectionConsentAllowedByUser(){
        boolean allowedByUser = mDcConsent.isAllowed() && mDcConsent.needToSubmitToServer();
        BaseCloudcheckLogger.debug(TAG, "Dc allowed by user "+allowedByUser);
        return allowedByUser;
    }

    /**
     * Allowed with no local change pending, which is the state reached by a server or agent read
     * or by a confirmed submit.
     */
    public boolean isDataCollectionConsentAllowedInServer(){
        boolean allowedInServer = mDcConsent.isAllowed() && !mDcConsent.needToSubmitToServer();
        BaseCloudcheckLogger.debug(TAG, "Dc allowed in server "+allowedInServer);
        return allowedInServer;
    }

    public boolean isDataCollectionConsentAllowed(){
        boolean allowed = mDcConsent.isAllowed();
        BaseCloudcheckLogger.debug(TAG, "Dc allowed "+allowed);
        return allowed;
    }

    /**
     * Unknown until a read, local change or server update sets the status, and again after
     * reset().
     */
    public boolean isDataCollectionConsentUnknown(){
        boolean unknown = mDcConsent.isUnknown();
        BaseCloudcheckLogger.debug(TAG, "Dc Unknown  "+unknown);
        return unknown;
    }

    /**
     * NotFound is set only when the server read replies with a not-found response.
     */
    public boolean isDataCollectionConsentNotFound(){
        boolean notFound = mDcConsent.isNotFound();
        BaseCloudcheckLogger.debug(TAG, "Dc Not Found "+notFound);
        return notFound;
    }

    /**
     * Returns the last object stored by updateWithServerData; null until a server read returns
     * data, and reset() leaves it in place.
     */
    public EAConsent getEquipmentAccessConsentData(){
        return mEaConsent.getData();
    }

    @Override
    public String toString(){
        return "["+mStatus.name()+", "+mError.name()+", "+mEaConsent+", "+mDcConsent+"]";
    }

    /**
     * Example: after update(GetDataCollectionConsent) this returns GetDataCollectionConsent even
     * if the read fell back to the agent.
     */
    public UpdateOperations getLastStatusOperation(){
        return mLastStatusOperation;
    }
    //endregion

    //region Private Functions

    private void changeStatus(Status status, Error error){
        // Both fields are set before the broadcast so a receiver that reads the getters inside
        // onReceive sees the new pair.
        mStatus = status;
        mError = error;
        notifyChange();
    }

    private void notifyChange(){
        // The Intent carries no extras; receivers have to call getStatus, getError and the consent
        // getters to learn what changed.
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | "+toString());
    }

    /**
     * Records the operation before dispatch, so getLastStatusOperation reflects it even while the
     * command is still running.
     */
    private void runOperation(UpdateOperations operation, final String... args){
        mLastStatusOperation = operation;

        switch (operation){
            case AllowEquipmentAccessConsentInServer:
                allowEquipmentAccessConsentInServer(args);
                break;
            case GetEquipmentAccessConsent:
                getEquipmentAccessConsent();
                break;
            case RevokeEquipmentAccessConsentInServer:
                revokeEquipmentAccessConsentInServer();
                break;
            case AllowDataCollectionConsentInServer:
                allowDataCollectionConsentInServer(args);
                break;
            case GetDataCollectionConsent:
                getDataCollectionConsent();
                break;
            case RevokeDataCollectionConsentInServer:
                revokeDataCollectionConsentInServer(args);
                break;
        }
    }

    /**
     * Submits the local equipment access choice for the given user id; the argument check runs
     * before the needToSubmitToServer check, so a missing id throws even when there is nothing to
     * send.
     */
    private void allowEquipmentAccessConsentInServer(String... args) {
        if (args == null || args.length < 1){
            throw new IllegalArgumentException("First argument must be a user id. Arguments are "+args);
        }

        // With no local change pending there is nothing to submit, so the method reports Updated
        // at once without contacting the server.
        if (mEaConsent.needToSubmitToServer()){
            // The listener is registered for this MonitoredAction before execute() runs, so a
            // status change raised while the command runs still reaches it.
            ActionController.INSTANCE.registerListener(new IActionStatusListener<SubmitEquipmentConsentResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State state, SubmitEquipmentConsentResponse response) {
                    switch (state){
                        case STATE_DONE:
                            // Each terminal state unregisters the listener first, so a later
                            // command on the same action does not reach this one.
                            ActionController.INSTANCE.unregisterListener(this);
                            BaseCloudcheckLogger.debug(TAG, "Allow equipment access consent in server success.");
                            // On success the local state becomes Allowed and
                            // SynchronizedWithServer, so isEquipmentAccessConsentAllowedByUser
                            // turns false and a later get is no longer skipped.
                            mEaConsent.allowFromServer();
                            changeStatus(Status.Updated, Error.None);
                            break;
                        case STATE_ERROR:
                            BaseCloudcheckLogger.error(TAG, "Allow equipment access consent in server reports an error.");
                            ActionController.INSTANCE.unregisterListener(this);
                            changeStatus(Status.Error, Error.CannotAllowEquipmentAccessConsent);
                            break;
                        case STATE_CONNECTION_ERROR:
                            BaseCloudcheckLogger.error(TAG, "Allow equipment access consent in server reports a connection error.");
                            ActionController.INSTANCE.unregisterListener(this);
                            changeStatus(Status.Error, Error.Connection);
                            break;
                    }
                }
            }, MonitoredAction.ACTION_SERVER_SUBMIT_EQUIPMENT_CONSENT);

            // Only args[0] is used; any further arguments are ignored.
            String userId = args[0];
            new SubmitEquipmentConsentCommand(userId).execute();
        }else{
            BaseCloudcheckLogger.debug(TAG, "Equipment access consent is updated, no submitting will be done.");
            changeStatus(Status.Updated, Error.None);
        }
    }

    /**
     * Reads the equipment access consent from the server only when no local change is pending, so
     * an unsent user choice is not overwritten by the server value.
     */
    private void getEquipmentAccessConsent(){
        if (!mEaConsent.needToSubmitToServer()){
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetEquipmentConsentResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State state, GetEquipmentConsentResponse response) {
                    switch (state){
                        case STATE_DONE:
                            ActionController.INSTANCE.unregisterListener(this);
                            BaseCloudcheckLogger.debug(TAG,"Get equipment access consent from server success.");

                            // A done action can still carry no usable result; both flags guard the
                            // calls below against a null response.
                            boolean hasResponse = response != null;
                            boolean hasResponseWithData = hasResponse && response.hasData();

                            // Example: success with data where isConsentAllowed() is true gives
                            // Allowed and SynchronizedWithServer; with no data but isNotFound()
                            // the consent becomes NotFound; any other answer is an error.
                            if (hasResponseWithData && response.isSuccess()){
                                mEaConsent.updateWithServerData(response.getData());
                                changeStatus(Status.Updated, Error.None);
                            }else if (hasResponse && response.isNotFound()){
                                mEaConsent.notFoundInServer();
                                changeStatus(Status.Updated, Error.None);
                            }else{
                                BaseCloudcheckLogger.error(TAG, "Get equipment access consent from server cannot retrieve consent.");
                                changeStatus(Status.Error, Error.CannotRetrieveEquipmentAccessConsent);
                            }
                            break;
                        case STATE_ERROR:
                            BaseCloudcheckLogger.error(TAG, "Get equipment access consent from server reports an error.");
                            ActionController.INSTANCE.unregisterListener(this);
                            changeStatus(Status.Error, Error.CannotRetrieveEquipmentAccessConsent);
                            break;
                        case STATE_CONNECTION_ERROR:
                            BaseCloudcheckLogger.error(TAG, "Get equipment access consent from server reports a connection error.");
                            ActionController.INSTANCE.unregisterListener(this);
                            changeStatus(Status.Error, Error.Connection);
                            break;
                    }
                }
            }, MonitoredAction.ACTION_SERVER_GET_EA_CONSENT);

            new GetEquipmentConsentCommand().execute();
        }else {
            // Example: after allowEquipmentAccessLocally the sync status is NeedToUpdateServer, so
            // this branch reports Updated and leaves the local choice as it is.
            BaseCloudcheckLogger.debug(TAG, "Get equipment access consent from server ignored, consent was updated by user.");
            changeStatus(Status.Updated, Error.None);
        }
    }

    /**
     * Takes no user id, unlike the other server writes; on success the consent becomes Disallowed
     * and SynchronizedWithServer whatever it was before.
     */
    private void revokeEquipmentAccessConsentInServer(){
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RevokeEquipmentConsentResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, RevokeEquipmentConsentResponse response) {
                switch (state){
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        BaseCloudcheckLogger.debug(TAG,"Revoke equipment access consent in server success.");
                        mEaConsent.disallowFromServer();
                        changeStatus(Status.Updated, Error.None);
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Revoke equipment access consent from server reports an error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        changeStatus(Status.Error, Error.CannotRevokeEquipmentAccessConsent);
                        break;
                    case STATE_CONNECTION_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Revoke equipment access consent from server reports a connection error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        changeStatus(Status.Error, Error.Connection);
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_REVOKE_EQUIPMENT_ACCESS_CONSENT);

        new RevokeEquipmentConsentCommand().execute();
    }

    /**
     * Same flow as the equipment access submit, using the data collection holder, command and
     * error value.
     */
    private void allowDataCollectionConsentInServer(String... args){
        if (args == null || args.length < 1){
            throw new IllegalArgumentException("First argument must be a user id. Arguments are "+args);
        }

        if (mDcConsent.needToSubmitToServer()){
            ActionController.INSTANCE.registerListener(new IActionStatusListener<SubmitDataCollectionConsentResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State state, SubmitDataCollectionConsentResponse response) {
                    switch (state){
                        case STATE_DONE:
                            ActionController.INSTANCE.unregisterListener(this);
                            BaseCloudcheckLogger.debug(TAG,"Allow data collection consent in server success.");
                            mDcConsent.allowFromServer();
                            changeStatus(Status.Updated, Error.None);
                            break;
                        case STATE_ERROR:
                            BaseCloudcheckLogger.error(TAG, "Allow data collection consent in server reports an error.");
                            ActionController.INSTANCE.unregisterListener(this);
                            changeStatus(Status.Error, Error.CannotAllowDataCollectionConsent);
                            break;
                        case STATE_CONNECTION_ERROR:
                            BaseCloudcheckLogger.error(TAG, "Allow data collection consent in server reports a connection error.");
                            ActionController.INSTANCE.unregisterListener(this);
                            changeStatus(Status.Error, Error.Connection);
                            break;
                    }
                }
            }, MonitoredAction.ACTION_SERVER_SUBMIT_DATA_COLLECTION_CONSENT);

            String userId = args[0];
            new SubmitDataCollectionConsentCommand(userId).execute();
        }else{
            BaseCloudcheckLogger.debug(TAG, "Data collection consent is updated, no submitting will be done.");
            changeStatus(Status.Updated, Error.None);
        }
    }

    /**
     * Same rule as the equipment access read: a pending local choice skips the server read and
     * reports Updated straight away.
     */
    private void getDataCollectionConsent(){
        if (!mDcConsent.needToSubmitToServer()){
            getDataCollectionConsentFromServer();
        }else{
            BaseCloudcheckLogger.debug(TAG, "Get data collection consent from server ignored, consent was updated by user.");
            changeStatus(Status.Updated, Error.None);
        }
    }

    /**
     * The server is asked first; only an error or connection error from it leads to the agent
     * query, while a done state with an unusable response ends in
     * CannotRetrieveDataCollectionConsent.
     */
    private void getDataCollectionConsentFromServer(){
        ActionController.INSTANCE.registerListener(new IActionStatusListener<GetDataCollectionConsentResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, GetDataCollectionConsentResponse response) {
                switch (state) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);

                        BaseCloudcheckLogger.debug(TAG, "Get data collection consent from server success.");
                        boolean hasResponse = response != null;
                        boolean hasResponseWithData = hasResponse && response.hasData();

                        if (hasResponseWithData && response.isSuccess()){
                            mDcConsent.updateWithServerData(response.getData());
                            changeStatus(Status.Updated, Error.None);
                        }else if (hasResponse && response.isNotFound()){
                            mDcConsent.notFoundInServer();
                            changeStatus(Status.Updated, Error.None);
                        }else{
                            BaseCloudcheckLogger.error(TAG, "Get data collection consent from server cannot retrieve consent.");
                            changeStatus(Status.Error, Error.CannotRetrieveDataCollectionConsent);
                        }
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Get data collection consent from server reports an error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        // The manager stays Updating through the fallback; the final status comes
                        // from the agent listener.
                        getDataCollectionConsentFromAgent();
                        break;
                    case STATE_CONNECTION_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Get data collection consent from server reports a connection error. Asking to agent...");
                        ActionController.INSTANCE.unregisterListener(this);
                        getDataCollectionConsentFromAgent();
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_GET_DC_CONSENT);

        new GetDataCollectionConsentCommand().execute();
    }

    /**
     * Asks the Wi-Fi device agent for its consent status and maps ALLOWED and REVOKED onto the
     * same synchronized states a server answer would give.
     */
    private void getDataCollectionConsentFromAgent(){
        ActionController.INSTANCE.registerListener(new IActionStatusListener<GetDataCollectionConsentStatusResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, GetDataCollectionConsentStatusResponse response) {
                switch (state) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);

                        BaseCloudcheckLogger.debug(TAG, "Get data collection consent from agent success.");
                        // Any other agent answer, or a failed one, ends with
                        // CannotRetrieveDataCollectionConsent; this listener has no case for a
                        // connection error.
                        if (response.isSuccess() && response.getData() == DataCollectionConsentStatus.ALLOWED){
                            mDcConsent.allowFromServer();
                            changeStatus(Status.Updated, Error.None);
                        }else if (response.isSuccess() && response.getData() == DataCollectionConsentStatus.REVOKED){
                            mDcConsent.disallowFromServer();
                            changeStatus(Status.Updated, Error.None);
                        }else{
                            BaseCloudcheckLogger.error(TAG, "Get data collection consent from agent cannot retrieve consent.");
                            changeStatus(Status.Error, Error.CannotRetrieveDataCollectionConsent);
                        }
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Get data collection consent from agent reports an error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        changeStatus(Status.Error, Error.CannotRetrieveDataCollectionConsent);
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_GET_DATA_COLLECTION_CONSENT);

        new GetDataCollectionConsentStatusCommand().execute();
    }

    /**
     * Requires a user id, unlike the equipment access revoke, and runs whatever the local sync
     * status is.
     */
    private void revokeDataCollectionConsentInServer(String... args){
        if (args == null || args.length < 1){
            throw new IllegalArgumentException("First argument must be a user id. Arguments are "+args);
        }

        // On success the consent becomes Disallowed and SynchronizedWithServer; failures map to
        // CannotRevokeDataCollectionConsent or Connection.
        ActionController.INSTANCE.registerListener(new IActionStatusListener<RevokeDataCollectionConsentResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, RevokeDataCollectionConsentResponse response) {
                switch (state){
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        BaseCloudcheckLogger.debug(TAG,"Revoke data collection consent from server success.");
                        mDcConsent.disallowFromServer();
                        changeStatus(Status.Updated, Error.None);
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Revoke equipment access consent from server reports an error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        changeStatus(Status.Error, Error.CannotRevokeDataCollectionConsent);
                        break;
                    case STATE_CONNECTION_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Revoke equipment access consent from server reports a connection error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        changeStatus(Status.Error, Error.Connection);
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_REVOKE_DATA_COLLECTION_CONSENT);

        String userId = args[0];
        new RevokeDataCollectionConsentCommand(userId).execute();
    }

    //endregion

    //region Classes and types

    public enum UpdateOperations{
        /**
         * Matches no case in runOperation; init uses it to mean no operation has run yet.
         */
        None,
        AllowEquipmentAccessConsentInServer,
        RevokeEquipmentAccessConsentInServer,
        GetEquipmentAccessConsent,
        AllowDataCollectionConsentInServer,
        RevokeDataCollectionConsentInServer,
        GetDataCollectionConsent
    }

    /**
     * Tracks one consent on two axes: the local status (what the app believes) and the sync status
     * (whether that belief still has to be sent to the server); T is the server data type.
     */
    private abstract static class Consent<T>{

        /**
         * NeedToUpdateServer is set only by the local allow/disallow methods; every server or
         * agent result sets SynchronizedWithServer.
         */
        public enum SyncStatus {
            Unknown,
            NeedToUpdateServer,
            SynchronizedWithServer
        }

        /**
         * NotFound means the server reported no consent record, which differs from Unknown, where
         * no read or local change has happened yet.
         */
        public enum Status{
            Unknown,
            NotFound,
            Disallowed,
            Allowed
        }

        protected SyncStatus mSyncStatus;
        protected Status mLocalStatus;
        /**
         * Kept across reset(), so hasData and toString can still show data from an earlier server
         * read.
         */
        protected T mData;

        protected Consent() {
            reset();
        }

        /**
         * Clears both statuses but not mData; called from the constructor and from
         * ConsentsManager.init.
         */
        protected void reset(){
            mLocalStatus = Status.Unknown;
            mSyncStatus = SyncStatus.Unknown;
        }

        public boolean isAllowed(){
            return mLocalStatus == Status.Allowed;
        }

        public boolean isUnknown(){
            return mLocalStatus == Status.Unknown;
        }

        public boolean isNotFound(){
            return mLocalStatus == Status.NotFound;
        }

        /**
         * Anything other than NotFound counts as found, including Unknown.
         */
        public boolean wasFoundInServer(){
            return mLocalStatus != Status.NotFound;
        }

        /**
         * True only after allowLocally or disallowLocally and before the next server or agent
         * result resets the sync status.
         */
        public boolean needToSubmitToServer(){
            return mSyncStatus == SyncStatus.NeedToUpdateServer;
        }

        /**
         * Example: from Unknown/Unknown this gives Allowed/NeedToUpdateServer, which makes the
         * manager's get operation skip the server and its allow operation submit.
         */
        public void allowLocally(){
            mLocalStatus = Status.Allowed;
            mSyncStatus = SyncStatus.NeedToUpdateServer;
            BaseCloudcheckLogger.debug(TAG, toString());
        }

        public void disallowLocally(){
            mLocalStatus = Status.Disallowed;
            mSyncStatus = SyncStatus.NeedToUpdateServer;
            BaseCloudcheckLogger.debug(TAG, toString());
        }

        /**
         * Used after a confirmed submit or an ALLOWED agent answer; it does not touch mData.
         */
        protected void allowFromServer(){
            mLocalStatus = Status.Allowed;
            mSyncStatus = SyncStatus.SynchronizedWithServer;
            BaseCloudcheckLogger.debug(TAG, toString());
        }

        protected void disallowFromServer(){
            mLocalStatus = Status.Disallowed;
            mSyncStatus = SyncStatus.SynchronizedWithServer;
            BaseCloudcheckLogger.debug(TAG, toString());
        }

        /**
         * Marks the consent as confirmed absent; wasFoundInServer turns false and isNotFound true.
         */
        protected void notFoundInServer(){
            mLocalStatus = Status.NotFound;
            mSyncStatus = SyncStatus.SynchronizedWithServer;
            BaseCloudcheckLogger.debug(TAG, toString());
        }

        /**
         * mData is stored before the hook runs because each subclass reads mData inside
         * updateWithServerDataMethod to set the local status.
         */
        public void updateWithServerData(T data){
            mData = data;
            // When data is null the hook leaves the local status as it was, but the sync status
            // below still becomes SynchronizedWithServer.
            updateWithServerDataMethod();
            mSyncStatus = SyncStatus.SynchronizedWithServer;
            BaseCloudcheckLogger.debug(TAG, toString());
        }

        /**
         * Must derive mLocalStatus from mData; it runs only from updateWithServerData, after mData
         * is set.
         */
        protected abstract void updateWithServerDataMethod();

        public T getData() {
            return mData;
        }

        public boolean hasData(){
            return mData != null;
        }

        @Override
        public String toString() {
            // Example output: [Allowed, SynchronizedWithServer, null] when no server data has been
            // stored.
            return  "["+mLocalStatus.name()+", "+mSyncStatus.name()+", "+(hasData()? getData().toString():"null")+"]";
        }
    }

    /**
     * Holds the equipment access consent, with the server's EAConsent as its data.
     */
    private static class EquipmentAccessConsent extends Consent<EAConsent>{

        @Override
        public void updateWithServerDataMethod() {
            if (hasData()){
                // The server flag decides the whole local status: true gives Allowed, false gives
                // Disallowed, so NotFound and Unknown are never set here.
                mLocalStatus = mData.isConsentAllowed()? Status.Allowed:Status.Disallowed;
            }
        }
    }

    /**
     * Holds the data collection consent with DCUConsent data, using the same mapping from the
     * server flag to local status.
     */
    private static class DataCollectionConsent extends Consent<DCUConsent>{

        @Override
        public void updateWithServerDataMethod() {
            if (hasData()){
                mLocalStatus = mData.isConsentAllowed()? Status.Allowed:Status.Disallowed;
            }
        }
    }

    //endregion
}

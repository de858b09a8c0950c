/*
 * Holds the state of remote Wi-Fi network operations for one router and reports every state change
 * as a local broadcast. Each public operation registers a listener with ActionController for one
 * MonitoredAction and then executes a server command. The listener removes itself when it finishes
 * and calls changeStatus, which stores a Status and Error pair and broadcasts an Intent whose
 * action names the operation. Callers subscribe with registerReceiver using one of the action
 * constants, then read getStatus, getError and the stored results. A network summary is fetched in
 * two phases: a first request that records the result and a request id, then real-time requests
 * that store partial results until the server reports the summary finished. The device id captured
 * by the first request is reused by the block, unblock, reboot, re-establish and real-time
 * commands.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.commands.BlockRemoteStationCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.CloudcheckPingCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RemoteNetworkSummaryCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RemoteNetworkSummaryRTCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RemoteReEstablishLinkCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RemoteWiFiDeviceRestartCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RemoteWiFiRebootCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.UnblockRemoteStationCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockRemoteStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteNetworkSummaryResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteReEstablishLinkResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteWiFiDeviceRestartResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteWiFiRebootResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockRemoteStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteProfileInterface;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteServerStation;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteWiFiResult;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.ObtainWifiDeviceIdCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceIdResponse;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class works as a Model for Remote Network Summary operations
 */
public class RemoteNetworkSummaryManager {
    /**
     * Broadcast action sent when the status of the network summary request changes
     */
    public static String GET_REMOTE_NETWORK_SUMMARY_INFO = "get_remote_network_summary_info";
    /**
     * Like GET_REMOTE_NETWORK_SUMMARY_INFO, each of these strings is the Intent action broadcast
     * by one operation. A receiver hears an operation only if it registered with that operation's
     * string; this one is used by checkInternetConnectivity and its listener.
     */
    public static String CHECK_INTERNET_PING_OPERATION_AFTER_RESTART = "check_internet_ping_operation_after_restart";
    public static String REMOTE_REBOOT_WIFI = "remote_reboot_wifi";
    public static String REMOTE_RE_ESTABLISH_LINK = "remote_reestablish_link";
    public static String BLOCK_REMOTE_STATION = "block_remote_station";
    public static String UNBLOCK_REMOTE_STATION = "unblock_remote_station";
    /**
     * restart remote wifi device
     */
    public static String RESTART_REMOTE_WIFI_DEVICE = "restart_remote_wifi_device";
    /**
     * Serves both as the log tag and as the broadcast action of the two-argument changeStatus,
     * which only init calls.
     */
    private static String TAG = "RemoteNetworkSummaryManager";
    /**
     * Source of the LocalBroadcastManager instance used for every broadcast and registration, and
     * of the ConnectivityManager system service.
     */
    private final Context mContext;
    /**
     * Tracks receivers registered through this manager so each is registered and unregistered at
     * most once; entries are keyed by receiver alone, not by action.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    /**
     * Status and error always change together through changeStatus; NotInitilized is replaced by
     * Initilized before the constructor returns.
     */
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;
    /**
     * Device id passed to the last obtainFirstRemoteNetworkSummaryInfo call and null until then;
     * the block, unblock, reboot, re-establish and real-time commands all send it.
     */
    private String mWifiDeviceId;
    private String mNetworkFriendlyName;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private String routerModel;
    /**
     * Id reported by the locally connected Wi-Fi device; reset to null on each first summary
     * request and filled asynchronously only when the active network is Wi-Fi and the lookup
     * succeeds.
     */
    private String mWiFiIdFromLocalDevice;
    /**
     * Set from the first summary response and replaced by the real-time response that reports
     * finished; the station, recommendation, severity and band lookups below all read it.
     */
    private RemoteWiFiResult mRemoteWiFiResult;
    /**
     * Latest real-time response whose isFinished is false; overwritten on each poll and never
     * copied into mRemoteWiFiResult.
     */
    private RemoteWiFiResult mParcialWiFiResults;
    /**
     * Request id taken from an alive first response; each real-time command sends it, and
     * cleanWiFiResult does not clear it.
     */
    private long mRequestId;

    /**
     * @return get WiFi last executed result
     */
    public RemoteWiFiResult getRemoteWiFiResult()
    {
        return mRemoteWiFiResult;
    }

    /**
     * Null until an unfinished real-time response arrives, and again after cleanWiFiResult.
     */
    public RemoteWiFiResult getParcialWiFiResults() {return mParcialWiFiResults;}

    /**
     * clean the WiFi results and networkFriendlyName owned by the manager
     */
    public void cleanWiFiResult()
    {
        // Status, error, device id and request id are left untouched, so clearing results does not
        // by itself let a new first summary request through while the status is still an
        // in-progress one.
        mRemoteWiFiResult = null;
        mParcialWiFiResults = null;
        mNetworkFriendlyName = null;
    }

    /**
     * Default constructor
     *
     * @param context of the app required to operate
     */
    public RemoteNetworkSummaryManager(final Context context) {
        mContext = context;
        mReceivers = new HashSet<>();
        // Broadcasts with action TAG; no receiver can have been registered through this instance
        // yet, so this first change is visible only through getStatus and the log.
        init();
    }

    /**
     * Common initializations
     */
    private void init() {
        changeStatus(Status.Initilized, Error.None);
    }

    public String getWifiDeviceId() {
        return mWifiDeviceId;
    }

    public String getNetworkFriendlyName() {
        return mNetworkFriendlyName;
    }

    public String getWiFiIdFromLocalDevice(){ return mWiFiIdFromLocalDevice;}

    public void setNetworkFriendlyName( String friendlyName) {this.mNetworkFriendlyName = friendlyName;}

    public void setRouterModel(String model){ this.routerModel = model;}

    public String getRouterModel() {return this.routerModel;}

    /**
     * Change the status of the manager
     *
     * @param status New status
     * @param error New error
     */
    private void changeStatus(final Status status, final Error error) {
        // Fields are set before the broadcast is sent, so a receiver that calls getStatus and
        // getError sees the new pair.
        mStatus = status;
        mError = error;
        notifyChange(TAG);
        BaseCloudcheckLogger.info(TAG, toString());
    }

    private void changeStatus(final Status status, final Error error, String action) {
        mStatus = status;
        mError = error;
        // The action passed here decides which registered receivers hear the change; for example
        // BLOCK_REMOTE_STATION reaches only receivers registered with that string.
        notifyChange(action);
        BaseCloudcheckLogger.info(TAG, toString());
    }

    /**
     * Notifies that any status has changed to all registered receivers
     */
    private void notifyChange(String action) {
        // The Intent carries no extras; receivers learn the new state by calling back into
        // getStatus, getError and the result getters.
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + toString());
    }

    /**
     * @return Obtain current status of the manager
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * @return Obtain current error of the manager
     */
    public Error getError() {
        return mError;
    }

    /**
     * Register a receiver to know when this manager changes any value
     *
     * @param receiver Required method that requires to be reactive to the changes
     * @param action action that filter the broadcast we want to listen
     */
    public void registerReceiver(final BroadcastReceiver receiver, final String action) {
        // A receiver already in the set keeps its first filter; calling again with another action
        // only logs, so listening for a second action needs a different receiver or an unregister
        // first.
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(action));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    /**
     * Unregister a receiver to know when this manager changes its value
     *
     * @param receiver Required method that requires to be reactive to the changes
     */
    public void unregisterReceiver(final BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            // LocalBroadcastManager drops every filter of this receiver at once, whatever action
            // it was registered with.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    /**
     * sets a block for this station
     *
     * @param remoteStation remoteStation to block
     */
    public void blockThisStation(RemoteServerStation remoteStation) {
        // The listener is registered before execute so it is in place whatever the timing of the
        // result; the status is not set to Updating for this operation, unlike restart, ping,
        // reboot and re-establish.
        ActionController.INSTANCE.registerListener(mBlockRemoteStationListener, MonitoredAction.ACTION_SERVER_BLOCK_REMOTE_STATION);
        new BlockRemoteStationCommand(mWifiDeviceId, remoteStation.getMacAddress()).execute();
    }

    /**
     * removes the block for this station
     *
     * @param remoteStation remoteStation to unblock
     */
    public void unblockThisStation(RemoteServerStation remoteStation) {
        ActionController.INSTANCE.registerListener(mUnblockRemoteStationListener, MonitoredAction.ACTION_SERVER_UNBLOCK_REMOTE_STATION);
        // Sends the stored device id with the station's MAC address, the same request shape as
        // blocking.
        new UnblockRemoteStationCommand(mWifiDeviceId, remoteStation.getMacAddress()).execute();
    }

    /**
     * Triggers a asynchronous call to obtain the first message of WifiResult and below obtain all messages
     */
    public void obtainFirstRemoteNetworkSummaryInfo(final String wifiDeviceId, final boolean remoteWiFiConsent) {
        // The id is stored even when the request below is skipped, so later commands use the
        // newest id.
        mWifiDeviceId = wifiDeviceId;
        // Updating, UpdatedAlive and UpdatedNotFinished count as in progress; Updating is also set
        // by restart, ping, reboot and re-establish, so those block a new summary until their
        // listener reports.
        if (mStatus != Status.Updating && mStatus != Status.UpdatedAlive && mStatus != Status.UpdatedNotFinished) {
            changeStatus(Status.Updating, Error.None, GET_REMOTE_NETWORK_SUMMARY_INFO);
            ActionController.INSTANCE.registerListener(mFirstRemoteNetworkSummaryCommandListener, MonitoredAction.ACTION_SERVER_GET_REMOTE_NETWORK_SUMMARY);
            // Starts the local device id lookup alongside the summary request; the two complete
            // independently and in no fixed order.
            getLocalWifiDevice();
            new RemoteNetworkSummaryCommand(mWifiDeviceId, remoteWiFiConsent).execute();
        } else {
            BaseCloudcheckLogger.debug(TAG, "Network summary request on going. Don't request first WiFiResult again...");
        }
    }

    private void getLocalWifiDevice(){
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        mWiFiIdFromLocalDevice = null;

        // Only a Wi-Fi active network triggers the lookup; with another network type or no network
        // the field stays at the null set above.
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI) {
            // A new anonymous listener is created per call, and it removes its own registration on
            // STATE_DONE or STATE_ERROR.
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiDeviceIdResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State state, GetWifiDeviceIdResponse response) {
                    switch (state) {
                        case STATE_DONE:
                            ActionController.INSTANCE.unregisterListener(this);
                            if(response.isSuccess()){
                                // A response that is not successful leaves the field null.
                                mWiFiIdFromLocalDevice = response.getData();
                            }
                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_ID);
            new ObtainWifiDeviceIdCommand().execute();
        }
    }

    public void obtainRemoteNetworkSummaryInfoRealTime() {

        // Shares ACTION_SERVER_GET_REMOTE_NETWORK_SUMMARY with the first request; the first
        // listener unregisters itself before calling here, so only this listener is registered for
        // that action when the next response arrives.
        ActionController.INSTANCE.registerListener(mGetRemoteNetworkSummaryRealTimeListener, MonitoredAction.ACTION_SERVER_GET_REMOTE_NETWORK_SUMMARY);
        // Sends mWifiDeviceId and mRequestId as they stand, so an alive first response must
        // already have been processed.
        new RemoteNetworkSummaryRTCommand(mWifiDeviceId, mRequestId).execute();
    }

    @Override
    public String toString() {
        // Used in every status log line; shows the status and error names only.
        return "[" + mStatus.name() + ", " + mError.name();
    }

    /**
     * Updated follows one-shot operations, the Alive, NotAlive, NotFinished and AndFinished values
     * are set only by the two summary listeners, and Error is always paired with an Error value
     * other than None.
     */
    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        UpdatedNotFinished,
        UpdatedAlive,
        UpdatedNotAlive,
        UpdatedAndFinished,
        Error
    }

    /**
     * None accompanies every status other than Error; Connection comes from STATE_CONNECTION_ERROR
     * of any operation, while the other values name the operation that failed.
     */
    public enum Error {
        None,
        Connection,
        EmptyInformation,
        CannotObtainRemoteNetworkSummaryInformation,
        ConsentsAreNotAllowedForThisRouter,
        CannotBlockStation,
        CannotUnblockStation,
        CannotRestartRemoteWiFiDevice,
        CannotRebootWifi,
        CannotReEstablishLink
    }

    public enum UpdateOperations{
        None,
        RemoteNetworkSummaryComplete,
        RemoteRebootWifi
    }

    private final IActionStatusListener<BlockRemoteStationResponse> mBlockRemoteStationListener = new IActionStatusListener<BlockRemoteStationResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, BlockRemoteStationResponse response) {
            switch (state) {
                case STATE_DONE:
                    // Unregistering first ends tracking of this request whatever the outcome; the
                    // next blockThisStation call registers the same listener instance again.
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Station successfuly blocked.");
                        // The stored summary is not refreshed after blocking, so station data read
                        // afterwards reflects the last summary obtained.
                        changeStatus(Status.Updated, Error.None,BLOCK_REMOTE_STATION);
                    } else {
                        BaseCloudcheckLogger
                                .debug(TAG, "Unable to block remote stations. Return code is " + response.getCode() + " " + response.getMessage());
                        changeStatus(Status.Error, Error.CannotBlockStation, BLOCK_REMOTE_STATION);
                    }
                    break;
                // Transport failure is reported as Connection, separate from a server refusal or
                // an unknown error, both of which map to CannotBlockStation.
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to block remote stations. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection,BLOCK_REMOTE_STATION);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to block remote stations. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotBlockStation, BLOCK_REMOTE_STATION);
                    break;
            }

        }
    };

    private final IActionStatusListener<UnblockRemoteStationResponse> mUnblockRemoteStationListener = new IActionStatusListener<UnblockRemoteStationResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, UnblockRemoteStationResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Station successfuly unblocked.");
                        changeStatus(Status.Updated, Error.None, UNBLOCK_REMOTE_STATION);
                    } else {
                        BaseCloudcheckLogger
                                .debug(TAG, "Unable to unblock remote stations. Return code is " + response.getCode() + " " + response.getMessage());
                        changeStatus(Status.Error, Error.CannotUnblockStation, UNBLOCK_REMOTE_STATION);
                    }
                    break;
                // Same mapping as blocking: Connection for transport failure, CannotUnblockStation
                // for refusal or unknown error.
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to unblock remote stations. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, UNBLOCK_REMOTE_STATION);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to unblock remote stations. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotUnblockStation, UNBLOCK_REMOTE_STATION);
                    break;
            }

        }
    };

    private final IActionStatusListener<RemoteNetworkSummaryResponse> mFirstRemoteNetworkSummaryCommandListener = new IActionStatusListener<RemoteNetworkSummaryResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, RemoteNetworkSummaryResponse response) {
            switch (state) {
                case STATE_DONE:
                    // Removed before any branch below runs, so the real-time listener registered
                    // by the alive branch is the only one left for this action.
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok.");

                        if(response.hasData()){
                            // Stored before the alive check, so a router that is not alive still
                            // leaves its result readable.
                            mRemoteWiFiResult =  response.getData();

                            if(response.getData().isAlive()) {
                                BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok. isAlive : true");
                                changeStatus(Status.UpdatedAlive, Error.None, GET_REMOTE_NETWORK_SUMMARY_INFO);
                                // Set before obtainRemoteNetworkSummaryInfoRealTime, which reads
                                // it for the real-time command.
                                mRequestId = response.getData().getRequestId();
                                obtainRemoteNetworkSummaryInfoRealTime();
                            }else{
                                BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok. isAlive : false");
                                // Not alive ends the flow here: no real-time polling starts and
                                // the status leaves the in-progress set, so a new first request is
                                // accepted.
                                changeStatus(Status.UpdatedNotAlive, Error.None, GET_REMOTE_NETWORK_SUMMARY_INFO);
                            }
                        }else{
                            BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok. hasData : false");
                            // A successful response without data leaves mRemoteWiFiResult as it
                            // was before this request.
                            changeStatus(Status.Error, Error.EmptyInformation, GET_REMOTE_NETWORK_SUMMARY_INFO);
                        }
                    } else {
                        // Consent refusal gets its own Error value, separate from other server
                        // failures that map to CannotObtainRemoteNetworkSummaryInformation.
                        if(response.consentsAreNotAllowed()) {
                            BaseCloudcheckLogger
                                    .error(TAG, "Unable to obtain remote network summary info. Consents are not allowed for this router");
                            changeStatus(Status.Error, Error.ConsentsAreNotAllowedForThisRouter, GET_REMOTE_NETWORK_SUMMARY_INFO);
                        }else{
                            BaseCloudcheckLogger
                                    .error(TAG, "Unable to obtain remote network summary info. Return code is " + response.getCode() + " " + response.getMessage());
                            changeStatus(Status.Error, Error.CannotObtainRemoteNetworkSummaryInformation, GET_REMOTE_NETWORK_SUMMARY_INFO);
                        }
                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to obtain remote stations. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, GET_REMOTE_NETWORK_SUMMARY_INFO);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to rename remote stations. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    // Unknown errors are reported with the same Error value as server failures.
                    changeStatus(Status.Error, Error.CannotObtainRemoteNetworkSummaryInformation, GET_REMOTE_NETWORK_SUMMARY_INFO);
                    break;
            }

        }
    };

    private final IActionStatusListener<RemoteNetworkSummaryResponse> mGetRemoteNetworkSummaryRealTimeListener = new IActionStatusListener<RemoteNetworkSummaryResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, RemoteNetworkSummaryResponse response) {
            switch (state) {
                case STATE_DONE:
                    // Removed before any re-request below; the not-finished branch registers this
                    // same instance again, so each poll starts from a fresh registration.
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok.");
                        if(response.hasData()){
                            // Trace: responses with isFinished false, false, true give
                            // UpdatedNotFinished twice with mParcialWiFiResults replaced each
                            // time, then UpdatedAndFinished with the last response in
                            // mRemoteWiFiResult.
                            if(response.getData().isFinished()) {
                                mRemoteWiFiResult =  response.getData();
                                BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok. isFinished : true");
                                changeStatus(Status.UpdatedAndFinished, Error.None, GET_REMOTE_NETWORK_SUMMARY_INFO);
                            }else{
                                mParcialWiFiResults = response.getData();
                                BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok. isFinished : false");
                                changeStatus(Status.UpdatedNotFinished, Error.None, GET_REMOTE_NETWORK_SUMMARY_INFO);
                                // The next request is issued at once from inside the callback; the
                                // loop ends only on a finished response, an empty or failed
                                // response, or an error state.
                                obtainRemoteNetworkSummaryInfoRealTime();
                            }
                        }else{
                            BaseCloudcheckLogger.debug(TAG, "Remote network summary info obtained ok. hasData : false");
                            // Empty data while polling ends the loop with EmptyInformation and
                            // keeps the last partial result in mParcialWiFiResults.
                            changeStatus(Status.Error, Error.EmptyInformation, GET_REMOTE_NETWORK_SUMMARY_INFO);
                        }
                    } else {
                            if(response.consentsAreNotAllowed()) {
                                BaseCloudcheckLogger
                                        .error(TAG, "Unable to obtain remote network summary info. Consents are not allowed for this router");
                                changeStatus(Status.Error, Error.ConsentsAreNotAllowedForThisRouter, GET_REMOTE_NETWORK_SUMMARY_INFO);
                            }else{
                                BaseCloudcheckLogger
                                        .error(TAG, "Unable to obtain remote network summary info. Return code is " + response.getCode() + " " + response.getMessage());
                                changeStatus(Status.Error, Error.CannotObtainRemoteNetworkSummaryInformation, GET_REMOTE_NETWORK_SUMMARY_INFO);

                            }
                        }
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to obtain remote stations. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, GET_REMOTE_NETWORK_SUMMARY_INFO);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to rename remote stations. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotObtainRemoteNetworkSummaryInformation, GET_REMOTE_NETWORK_SUMMARY_INFO);
                    break;
            }

        }
    };

    /**
     * Linear scan with case-insensitive MAC comparison, so a lower-case query matches an
     * upper-case stored address; returns the first match or null. Reads mRemoteWiFiResult
     * directly, so a summary must be stored and not cleared.
     */
    public RemoteServerStation getStatioByMacAddress(final String macAddress) {
        RemoteServerStation ret = null;
        Iterator<RemoteServerStation> iterator = mRemoteWiFiResult.getStations().iterator();
        while (iterator.hasNext()) {
            RemoteServerStation station = iterator.next();
            if (station.getMacAddress().equalsIgnoreCase(macAddress)) {
                ret = station;
                break;
            }
        }
        return ret;
    }

    /**
     * @param macAddress    MacAddress of the station we want to obtain the recommendation
     * @param recommendationType  Key of the recommendations map to look up
     * @return Recommendation for a specific type
     */
    public List<String> getRecomendationForStation(final String macAddress, final String recommendationType) {
        // Returns null when the result has no recommendations for this MAC, when that map is
        // empty, or when the type key is absent.
        List<String> ret = null;
        Map<String, List<String>> recommendations = mRemoteWiFiResult.getRecommendationsByBand(macAddress);
        if (recommendations != null && !recommendations.isEmpty()) {
            ret = recommendations.get(recommendationType);
        }
        return ret;
    }

    /**
     * @param macAddress    MacAddress of the station we want to obtain the severity
     * @return Severity of the station
     */
    public Severity getSeveritForStation(final String macAddress) {
        // Delegates to the stored summary, with the same need for a non-null mRemoteWiFiResult as
        // the lookups above.
        return mRemoteWiFiResult.getStationSeverity(macAddress);
    }

    /**
     * @param bandType BandType of the interface we want to obtain a descriptive message
     * @return String containing the running band and SSID as a single string
     */
    public String getConnectedInterfaceDetailByBand(final String bandType) {
        StringBuilder ret = new StringBuilder();
        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        RemoteProfileInterface remoteProfileInterface = null;
        // Band names match case-insensitively but the interface map is read with the canonical
        // key, so "band5g" finds the Band5G entry.
        if (bandType.equalsIgnoreCase("Band2G")) {
            ret.append(resourceProvider.getString(ResourceConstants.band_2_4HGz));
            remoteProfileInterface = mRemoteWiFiResult.getRemoteIntefacesmap().get("Band2G");
        } else if (bandType.equalsIgnoreCase("Band5G")) {
            ret.append(resourceProvider.getString(ResourceConstants.band_5HGz));
            remoteProfileInterface = mRemoteWiFiResult.getRemoteIntefacesmap().get("Band5G");
        } else if (bandType.equalsIgnoreCase("Band5G_2")) {
            ret.append(resourceProvider.getString(ResourceConstants.band_5HGz_2));
            remoteProfileInterface = mRemoteWiFiResult.getRemoteIntefacesmap().get("Band5G_2");
        } else {
            // Unknown bands get the not-available text and no SSID, since remoteProfileInterface
            // stays null.
            ret.append(resourceProvider.getString(ResourceConstants.not_available));
        }
        // Example: Band2G with SSID Home yields the band_2_4HGz resource text followed by "
        // (Home)"; an interface without SSID yields the band text alone.
        if (remoteProfileInterface != null && remoteProfileInterface.hasSsid()) {
            ret.append(" (");
            ret.append(remoteProfileInterface.getSsid());
            ret.append(")");
        }
        return ret.toString();
    }

    public void restartRemoteWiFiDevice(final String wifiDeviceId) {
        // Uses the wifiDeviceId argument rather than mWifiDeviceId and does not store it; the
        // Updating status set here blocks a first summary request until the listener reports.
        changeStatus(Status.Updating, Error.None, RESTART_REMOTE_WIFI_DEVICE);
        ActionController.INSTANCE.registerListener(mRestartRemoteWiFiDeviceListener, MonitoredAction.ACTION_SERVER_RESTART_REMOTE_WIFI_DEVICE);
        new RemoteWiFiDeviceRestartCommand(wifiDeviceId).execute();
    }

    public void checkInternetConnectivity(){
        // Broadcasts Updating under CHECK_INTERNET_PING_OPERATION_AFTER_RESTART before the ping
        // runs, so receivers see both the start and the outcome.
        changeStatus(Status.Updating, Error.None, CHECK_INTERNET_PING_OPERATION_AFTER_RESTART);
        ActionController.INSTANCE.registerListener(mCheckInternetPingCommandListener, MonitoredAction.ACTION_SERVER_PING);
        new CloudcheckPingCommand().execute();
    }

    /**
     * Triggers a asynchronous call to reboot remote wifi
     */
    public void reebotWifi()
    {
        // Relies on mWifiDeviceId from the last first-summary request.
        changeStatus(Status.Updating, Error.None,REMOTE_REBOOT_WIFI);
        ActionController.INSTANCE.registerListener(mRemoteRebootWifiListener, MonitoredAction.ACTION_SERVER_REMOTE_WIFI_REBOOT);
        new RemoteWiFiRebootCommand(mWifiDeviceId).execute();
    }

    /**
     * Triggers the remote re-establish link to remote station
     */
    public void remoteReEstablishLink(String macAddress)
    {
        // macAddress selects the station; the router comes from mWifiDeviceId.
        changeStatus(Status.Updating, Error.None,REMOTE_RE_ESTABLISH_LINK);
        ActionController.INSTANCE.registerListener(mRemoteReEstablishLinkListener, MonitoredAction.ACTION_SERVER_REMOTE_RE_ESTABLISH_LINK);
        new RemoteReEstablishLinkCommand(mWifiDeviceId,macAddress).execute();
    }

    private final IActionStatusListener<RemoteWiFiDeviceRestartResponse> mRestartRemoteWiFiDeviceListener = new IActionStatusListener<RemoteWiFiDeviceRestartResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, RemoteWiFiDeviceRestartResponse baseResponse) {
            switch (state){

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if(baseResponse.isSuccess()){
                        BaseCloudcheckLogger.debug(TAG, "Remote WiFi device restarted.");
                        changeStatus(Status.Updated, Error.None, RESTART_REMOTE_WIFI_DEVICE);
                    }else{
                        BaseCloudcheckLogger.error(TAG, "Unable to restart remote router. Return code is " + baseResponse.getCode() + " "
                                + baseResponse.getMessage());
                        changeStatus(Status.Error, Error.CannotRestartRemoteWiFiDevice, RESTART_REMOTE_WIFI_DEVICE);
                    }
                    break;
                // Connection failure is logged at debug level but still reported as Status.Error
                // with Error.Connection.
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    BaseCloudcheckLogger.debug(TAG, "Connection error when restarting.");
                    changeStatus(Status.Error, Error.Connection, RESTART_REMOTE_WIFI_DEVICE);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to restart Remote WiFi device. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotRestartRemoteWiFiDevice, RESTART_REMOTE_WIFI_DEVICE);
                    break;
            }
        }
    };

    private final IActionStatusListener<Void> mCheckInternetPingCommandListener = new IActionStatusListener<Void>() {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, Void result) {
            switch (state){
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);

                    // The result type is Void, so completion alone is taken as connectivity.
                    changeStatus(Status.Updated, Error.None, CHECK_INTERNET_PING_OPERATION_AFTER_RESTART);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);

                    changeStatus(Status.Error, Error.Connection, CHECK_INTERNET_PING_OPERATION_AFTER_RESTART);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);

                    // A generic error is reported as Updated with no error; only
                    // STATE_CONNECTION_ERROR produces Status.Error in this listener.
                    changeStatus(Status.Updated, Error.None, CHECK_INTERNET_PING_OPERATION_AFTER_RESTART);
                    break;
            }
        }
    };

    private final IActionStatusListener<RemoteWiFiRebootResponse>  mRemoteRebootWifiListener = new IActionStatusListener<RemoteWiFiRebootResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, RemoteWiFiRebootResponse baseResponse) {
            switch (state){
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if(baseResponse.isSuccess()){
                        changeStatus(Status.Updated, Error.None, REMOTE_REBOOT_WIFI);
                    }else{
                        // A refused reboot and an unknown error both map to CannotRebootWifi; only
                        // transport failures give Connection.
                        changeStatus(Status.Error,Error.CannotRebootWifi,REMOTE_REBOOT_WIFI);
                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection,REMOTE_REBOOT_WIFI);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotRebootWifi,REMOTE_REBOOT_WIFI);
                    break;
            }
        }
    };

    private final IActionStatusListener<RemoteReEstablishLinkResponse>  mRemoteReEstablishLinkListener = new IActionStatusListener<RemoteReEstablishLinkResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, RemoteReEstablishLinkResponse baseResponse) {
            switch (state){
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // Same mapping as the reboot listener, with CannotReEstablishLink for refusal
                    // or unknown error.
                    if(baseResponse.isSuccess()){
                        changeStatus(Status.Updated, Error.None, REMOTE_RE_ESTABLISH_LINK);
                    }else{
                        changeStatus(Status.Error,Error.CannotReEstablishLink,REMOTE_RE_ESTABLISH_LINK);
                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection,REMOTE_RE_ESTABLISH_LINK);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotReEstablishLink,REMOTE_RE_ESTABLISH_LINK);
                    break;
            }
        }
    };
}

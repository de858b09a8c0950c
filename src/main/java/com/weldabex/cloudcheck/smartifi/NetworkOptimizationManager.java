/*
 * Runs a network optimization as a chain of asynchronous steps. It refreshes the station list if
 * it is empty, then picks the band of this device's own station. Next it accepts an offer through
 * OfferManager, asks the wifi device for a connection, and finally asks the server to complete a
 * realtime optimization. Each step registers a one-shot listener with OfferManager or
 * ActionController before starting its operation; the listener removes itself on a terminal result
 * and calls the next step. Every result goes through changeStatus, which writes mStatus and mError
 * and sends a local broadcast. Receivers then read getStatus and getError.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.server.commands.CompleteRealtimeOptimizationCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.CompleteRealtimeOptimizationResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.IStationsManagerListener;
import com.weldabex.cloudcheck.smartifi.wifidevice.StationsManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RequestConnectionCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RequestWifiDeviceConnectionResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

import java.util.HashSet;

/**
 * This class takes care of optimizing the network in several asynchronous steps.
 * <p>
 * - Status changes are broadcast locally to the receivers added with {@link #registerReceiver(BroadcastReceiver)}.
 * - Receivers are removed with {@link #unregisterReceiver(BroadcastReceiver)}.
 */

public class NetworkOptimizationManager {
    /**
     * These are the possible status. The Updated status means there is no more optimization pending for the previous initialized
     * status.
     */
    public enum Status {
        Initialized,
        /**
         * Set directly by optimizeNetwork when a run starts, without a broadcast; while it holds,
         * further optimizeNetwork calls start nothing.
         */
        Updating,
        /**
         * Reached only when the final step succeeds and the device is still on the working SSID
         * afterwards.
         */
        Updated,
        Error
    }

    /**
     * These are the possible errors.
     */
    public enum Error {
        None,
        Connection,
        CannotAcceptOffer,
        CannotRequestConnectionToWifiServer,
        /**
         * Used when the server reports success but the reachability manager shows the device
         * disconnected or on another SSID.
         */
        NotConnectedToSameWifiDevice,
        CannotOptimizeNetwork,
    }

    /**
     * Serves as both the intent action sent by notifyChange and the filter given to each
     * registered receiver.
     */
    private static final String NotificationId = "NetworkOptimizationManager";

    private static String TAG = "NetworkOptimizationManager";

    private final SmartifiReachabilityManager mSmartifiReachabilityManager;
    private final OfferManager mOfferManager;
    private final StationsManager mStationsManager;

    private Status mStatus;
    private Error mError;

    private final Context mContext;
    /**
     * Records which receivers this manager has registered, so a receiver is registered only once
     * and only known receivers are unregistered.
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    /**
     * Written once per run before acceptOffer; acceptOffer and the final command both read it from
     * here rather than from a parameter.
     */
    private String mConnectionBandToOptimize;

    //region Logic
    public NetworkOptimizationManager(Context context, SmartifiReachabilityManager smartifiReachabilityManager,
                                      OfferManager offerManager, StationsManager stationsManager) {
        this.mSmartifiReachabilityManager = smartifiReachabilityManager;
        this.mOfferManager = offerManager;
        this.mStationsManager = stationsManager;
        mStatus = Status.Initialized;
        mError = Error.None;
        mContext = context;
        mReceivers = new HashSet<>();
    }

    private void changeStatus(Status status, Error error) {
        // Both fields are written before the broadcast, so a receiver that queries this manager on
        // receipt sees the new pair.
        mStatus = status;
        mError = error;
        notifyChange();
    }

    private void notifyChange() {
        // The intent carries no extras, so receivers must call getStatus and getError to learn the
        // outcome.
        final Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + toString());
    }
    //endregion Logic

    //region Public API
    public Status getStatus() {
        return mStatus;
    }

    public Error getError() {
        return mError;
    }

    public void reset() {
        // Only the status goes back to Initialized, and no broadcast is sent; mError keeps its
        // last value until the next changeStatus. A manager left in Updated needs this before
        // optimizeNetwork will start a new run.
        mStatus = Status.Initialized;
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        // A receiver passed a second time is only logged, so LocalBroadcastManager never holds it
        // twice through this method.
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(NotificationId));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Receivers not in the set are ignored, so repeated unregister calls are harmless.
        if (mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }
    //endregion Public API

    //region Steps
    public void optimizeNetwork() {
        BaseCloudcheckLogger.debug(TAG, "Optimizing network and prioritizing station.");
        // Updating means a run is in flight and its listeners will broadcast the result, so
        // nothing new starts.
        if (getStatus() == Status.Updating) {
            BaseCloudcheckLogger.debug(TAG, "Already optimizing network and prioritizing station. Wait for updated notification.");
        } else if (getStatus() == Status.Updated) {
            BaseCloudcheckLogger.debug(TAG, "Already optimized network and station prioritized. Updated notification will be launched instead. " +
                    "If you need to launch an optimization anyway you need to reset the manager and optimize again.");
            // Re-sends the earlier result so a caller that registered after the last broadcast
            // still gets a notification with the Updated status.
            notifyChange();
        } else {
            // Initialized and Error both start a fresh run; this blocks re-entry until a step
            // calls changeStatus.
            mStatus = Status.Updating;
            networkOptimizationUpdateStationsManagerStep();
        }
    }

    private void networkOptimizationUpdateStationsManagerStep() {
        // With no stations loaded, getBandToOptimize could not find this device, so the list is
        // refreshed from cache first and the chain continues from the listener.
        if (mStationsManager.getStationsCount() == 0) {
            mStationsManager.addListener(new IStationsManagerListener() {
                @Override
                public void didCancelStationsUpdate() {
                }

                @Override
                public void didUpdateStationsStart() {
                }

                @Override
                public void didStartUpdateStation() {
                }

                @Override
                public void didUpdateStationWithSuccess() {
                }

                @Override
                public void didUpdateStationsWithProgress() {
                }

                @Override
                public void didUpdateStationsWithSuccess() {
                    // The listener removes itself first so a later stations update does not
                    // restart the chain.
                    mStationsManager.removeListener(this);
                    final String band = getBandToOptimize();
                    networkOptimizationAcceptOfferStep(band);
                }

                @Override
                public void didUpdateStationsWithError(int errorCode) {
                    BaseCloudcheckLogger.error(TAG, "Unable to update station manager. Error is " + errorCode);
                    // A failed station update does not stop the run; the band lookup simply falls
                    // back to the default when no station matches.
                    mStationsManager.removeListener(this);
                    final String band = getBandToOptimize();
                    networkOptimizationAcceptOfferStep(band);
                }

                @Override
                public void didUpdateStationWithError(int errorCode) {
                }

                @Override
                public void didSortStations() {
                }

                @Override
                public void didGetBroadbandSpeedWithSuccess(long speed, int level) {
                }
            });

            BaseCloudcheckLogger.debug(TAG, "Stations manager has no stations. Updating stations manager.");
            // The listener is added before the update is started so its completion callback
            // reaches it.
            mStationsManager.updateStationsFromCache();
        } else {
            BaseCloudcheckLogger.debug(TAG, "Stations manager has stations. No update to stations manager meeded.");
            final String band = getBandToOptimize();
            networkOptimizationAcceptOfferStep(band);
        }
    }

    private String getBandToOptimize() {
        final String band;
        // Matches this device's own MAC address against the loaded stations and takes that
        // station's band.
        final Station station = mStationsManager.getStationWithMacAddress(BaseNetworkUtils.getMyMacAddress());
        if (station != null) {
            band = station.getConnectionBand();
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to get device connection band. Using default optimization band.");
            // Used when no station has this MAC, for example when the list is still empty after a
            // failed update.
            band = "Band2G";
        }
        return band;
    }

    private void networkOptimizationAcceptOfferStep(final String band) {
        BaseCloudcheckLogger.debug(TAG, "Starting optimizing network for band " + band);

        mConnectionBandToOptimize = band;

        acceptOffer();
    }

    private void acceptOffer() {
        BaseCloudcheckLogger.debug(TAG, "Accepting offer.");
        // The receiver is registered for the accept-offer operation before acceptOffer is called.
        // Statuses other than Updated and Error fall to default, and the receiver stays registered
        // until a terminal one arrives.
        mOfferManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                switch (mOfferManager.getStatus()) {
                    case Updated:
                        mOfferManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.debug(TAG, "Accept offer success.");
                        networkOptimizationRequestConnectionStep();
                        break;

                    case Error:
                        // The log submission reason is set before the error status is broadcast.
                        LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_NET_OPT_OFFER_ACCEPT);

                        mOfferManager.unregisterReceiver(this);
                        // A connection failure in OfferManager becomes Error.Connection; any other
                        // offer error becomes CannotAcceptOffer.
                        if (mOfferManager.getError() == OfferManager.Error.Connection) {
                            BaseCloudcheckLogger.error(TAG, "Unable to accept offer. Connection error.");
                            changeStatus(Status.Error, Error.Connection);
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Unable to accept offer.");
                            changeStatus(Status.Error, Error.CannotAcceptOffer);
                        }
                        break;

                    default:
                        break;
                }
            }
        }, OfferManager.ACCEPT_OFFER_OPERATION);
        mOfferManager.acceptOffer(mConnectionBandToOptimize);
    }

    private void networkOptimizationRequestConnectionStep() {
        BaseCloudcheckLogger.debug(TAG, "Requesting connection to wifi server.");
        // One-shot listener for the connection request action; STATE_DONE goes on to
        // requestConnectionOk and STATE_ERROR ends the run.
        ActionController.INSTANCE.registerListener(new IActionStatusListener<Object>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State status, Object response) {
                switch (status) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        // The cast expects this action to deliver a
                        // RequestWifiDeviceConnectionResponse when it is done.
                        requestConnectionOk((RequestWifiDeviceConnectionResponse) response);
                        break;

                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        BaseCloudcheckLogger.error(TAG, "Unable to request connection to wifi server.");
                        changeStatus(Status.Error, Error.CannotRequestConnectionToWifiServer);
                        break;

                    default:
                        break;
                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_REQUEST_CONNECTION);
        new RequestConnectionCommand().execute();
    }

    private void requestConnectionOk(final RequestWifiDeviceConnectionResponse response) {
        // A finished action can still carry a failed response, which ends the run with the same
        // error as an action error.
        if (response.isSuccess()) {
            BaseCloudcheckLogger.debug(TAG, "Request connection to wifi server success.");
            networkOptimizationCompleteRealtimeOptimizationStep();
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to request connection to wifi server.");
            changeStatus(Status.Error, Error.CannotRequestConnectionToWifiServer);
        }
    }

    private void networkOptimizationCompleteRealtimeOptimizationStep() {
        BaseCloudcheckLogger.debug(TAG, "Requesting complete realtime optimization.");
        // Notifications stay off until the optimization has completed.
        mSmartifiReachabilityManager.enableNotifications(false);
        // Both error branches turn notifications back on before broadcasting; on success,
        // completeRealtimeOptimizationOk does the same. A connection error maps to
        // Error.Connection, and any other action error maps to CannotOptimizeNetwork.
        ActionController.INSTANCE.registerListener(new IActionStatusListener<Object>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State status, Object response) {
                switch (status) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        completeRealtimeOptimizationOk((CompleteRealtimeOptimizationResponse) response);
                        break;

                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        BaseCloudcheckLogger.error(TAG, "Unable to complete realtime optimization.");
                        mSmartifiReachabilityManager.enableNotifications(true);
                        changeStatus(Status.Error, Error.CannotOptimizeNetwork);
                        break;

                    case STATE_CONNECTION_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        BaseCloudcheckLogger.error(TAG, "Unable to complete realtime optimization. Connection error.");
                        mSmartifiReachabilityManager.enableNotifications(true);
                        changeStatus(Status.Error, Error.Connection);
                        break;

                    default:
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_START_REALTIME_OPTIMIZATION);
        // Sends the band stored for this run together with a fixed numeric argument.
        new CompleteRealtimeOptimizationCommand(mConnectionBandToOptimize, 20000L).execute();
    }

    private void completeRealtimeOptimizationOk(final CompleteRealtimeOptimizationResponse response) {
        // Reachability is refreshed before it is read, so the connection and SSID checks describe
        // the network after the optimization.
        mSmartifiReachabilityManager.refresh();
        // Turn notifications back on now that the optimization is over.
        mSmartifiReachabilityManager.enableNotifications(true);
        final boolean connectedToSameWifi = mSmartifiReachabilityManager.isConnected()
                && mSmartifiReachabilityManager.isCurrentSsidTheWorkingSsid();
        // A missing response counts as success.
        final boolean success = response == null || response.isSuccess();

        // Outcomes: success while connected to the working SSID gives Updated/None. Success while
        // disconnected or on another SSID gives NotConnectedToSameWifiDevice. A failed response
        // gives CannotOptimizeNetwork whatever the connectivity.
        if (success && !connectedToSameWifi) {
            BaseCloudcheckLogger.error(TAG, "Completed realtime optimization with success. But not connected to same wifi device after optimization.");
            changeStatus(Status.Error, Error.NotConnectedToSameWifiDevice);
        } else if (!success) {
            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_NET_OPT_COMPLETE_OPTIMIZATION);

            // The response is non-null here, because a null response counts as success.
            BaseCloudcheckLogger.error(TAG, "Unable to completed realtime optimization. Error is " + response.getCode() + " " + response.getMessage());
            changeStatus(Status.Error, Error.CannotOptimizeNetwork);
        } else {
            BaseCloudcheckLogger.debug(TAG, "Completed realtime optimization with success.");
            changeStatus(Status.Updated, Error.None);
        }
    }
    //endregion Steps

    @Override
    public String toString() {
        // Appears in the notifyChange log line, for example "[Error, Connection]".
        return "[" + mStatus.name() + ", " + mError.name() + "]";
    }
}

/*
 * Disables the router's prebundled agent by sending a command with the given credentials and
 * reports the outcome through a local broadcast. disable switches reachability notifications off
 * and registers a one-shot listener with ActionController for the disable action before running
 * the command. The listener maps the response to a status and error pair through changeStatus,
 * which sends the broadcast. Receivers then read getStatus and getError, and registration is kept
 * free of duplicates through mReceivers.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.DisablePrebundledAgentCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledEnabledInfoResponse;

import java.util.HashSet;

/**
 * This class takes care of disabling the pre bundled agent in the router.
 * <p>
 * - Status changes are broadcast locally to the receivers added with {@link #registerReceiver(BroadcastReceiver)}.
 * - Receivers are removed with {@link #unregisterReceiver(BroadcastReceiver)}.
 */

public final class PrebundledAgentDisablerManager {
    /**
     * These are the possible status. The updated status means there is no more disabling pending.
     */
    public enum Status {
        Initialized,
        Updating,
        Updated,
        Error
    }

    /**
     * These are the possible errors.
     */
    public enum Error {
        None,
        Connection,
        OtherUserIsLoggedIn,
        CannotDisablePrebundledAgent,
        InvalidCredentials,
    }

    /**
     * The class's simple name is both the broadcast action and the filter that registered
     * receivers listen on.
     */
    private static final String NotificationId = PrebundledAgentDisablerManager.class.getSimpleName();

    private static final String TAG = PrebundledAgentDisablerManager.class.getSimpleName();

    private final SmartifiReachabilityManager mSmartifiReachabilityManager;
    private final StoreManager mStoreManager;

    private Status mStatus;
    private Error mError;

    private final Context mContext;
    /**
     * Holds only receivers registered through this manager, so a duplicate registration or an
     * unknown unregistration is just logged.
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    //region Logic
    public PrebundledAgentDisablerManager(Context context, StoreManager storeManager,
                                          SmartifiReachabilityManager smartifiReachabilityManager) {
        mStoreManager = storeManager;
        mSmartifiReachabilityManager = smartifiReachabilityManager;
        mStatus = Status.Initialized;
        mError = Error.None;
        mContext = context;
        mReceivers = new HashSet<>();
    }

    private void changeStatus(Status status, Error error) {
        // The fields are set before notifyChange so receivers see the final pair when they query.
        mStatus = status;
        mError = error;
        notifyChange();
    }

    private void notifyChange() {
        // No extras are attached; the outcome is read back through the getters.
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
        // Restores only the status and sends no broadcast; the last error stays readable until the
        // next changeStatus.
        mStatus = Status.Initialized;
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        // A receiver already in the set is not registered again with LocalBroadcastManager.
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(NotificationId));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Receivers not in the set are ignored.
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
    public void disable(String username, String password) {
        BaseCloudcheckLogger.debug(TAG, "Disabling pre bundled agent.");
        // Reachability notifications are switched off before the command is sent.
        mSmartifiReachabilityManager.enableNotifications(false);
        // A new listener is registered for each call before execute, so the command's result
        // reaches it; the listener unregisters itself on done or error.
        ActionController.INSTANCE.registerListener(new DisablePrebundledAgentCommandListener(),
                MonitoredAction.ACTION_WIFIDEVICE_DISABLE_PREBUNDLED_AGENT);
        // The credentials go straight to the command; a wrong pair comes back as
        // INVALID_CREDENTIALS in the response code.
        new DisablePrebundledAgentCommand(username, password).execute();
    }

    /**
     * Typed on IsAgentPrebundledEnabledInfoResponse, so the disable action must deliver a response
     * of that type.
     */
    private class DisablePrebundledAgentCommandListener implements IActionStatusListener<IsAgentPrebundledEnabledInfoResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State status,
                                       IsAgentPrebundledEnabledInfoResponse response) {
            switch (status) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // Checked in order: success first, then two specific codes, and any other code
                    // maps to CannotDisablePrebundledAgent. For example, a failed response with
                    // OTHER_USER_IS_LOGGED_IN gives Error.OtherUserIsLoggedIn.
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Prebundled agent is SUCCESSFULLY DISABLED in the router.");
                        changeStatus(Status.Updated, Error.None);
                    } else if (response.getCode() == IWifiDeviceResponse.INVALID_CREDENTIALS) {
                        BaseCloudcheckLogger.error(TAG, "FAILED to DISABLE pre bundled agent in the router. Invalid credentials.");
                        changeStatus(Status.Error, Error.InvalidCredentials);
                    } else if (response.getCode() == IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN) {
                        BaseCloudcheckLogger.error(TAG, "FAILED to DISABLE pre bundled agent in the router. Other User is logged in.");
                        changeStatus(Status.Error, Error.OtherUserIsLoggedIn);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "FAILED to DISABLE pre bundled agent in the router. Error is " + response.getCode());
                        changeStatus(Status.Error, Error.CannotDisablePrebundledAgent);
                    }
                    break;

                case STATE_ERROR:
                    // The response is not inspected on an action error, which always maps to the
                    // generic disable error.
                    BaseCloudcheckLogger.error(TAG, "FAILED to DISABLE pre bundled agent in the router.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotDisablePrebundledAgent);
                    break;

                // Any other state leaves the listener registered and the status unchanged.
                default:
                    break;
            }
        }
    }
    //endregion Steps
}

/*
 * Sends a request to enable a remote router and publishes the outcome as a status and error pair.
 * enableRemoteRouter marks the state Updating, attaches a listener for the server action and runs
 * the command. The listener maps the final action state and response code to Updated or an Error
 * value. Each change made through the three-argument changeStatus is broadcast locally under
 * ENABLE_REMOTE_ROUTER_OPERATION, so receivers registered for that action can then read getStatus
 * and getError.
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
import com.weldabex.cloudcheck.smartifi.server.commands.EnableRemoteRouterCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.EnableRemoteRouterResponse;

import java.util.HashSet;

public class RemoteRouterEnableManager {
    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    /**
     * The listener sets Connection for STATE_CONNECTION_ERROR and
     * ConsentsAreNotAllowedForThisRouter for response code 3001. It sets CannotEnableRemoteRouter
     * for any other failed response and for STATE_ERROR.
     */
    public enum Error {
        None,
        Connection,
        CannotEnableRemoteRouter,
        ConsentsAreNotAllowedForThisRouter,
    }

    public enum UpdateOperations {
        None,
        EnableRemoteRouter,
    }

    /**
     * Intent action used for every result broadcast; a receiver must pass it to registerReceiver
     * to hear about enable requests.
     */
    public static String ENABLE_REMOTE_ROUTER_OPERATION = "enable_remote_routers_opertion";
    private static String TAG = "RemoteRouterEnableManager";
    /**
     * One listener instance serves every request and removes itself from ActionController on each
     * terminal state.
     */
    private EnableRemoteRouterCommandListener mEnableRemoteRouterCommandListener = new EnableRemoteRouterCommandListener();

    private final Context mContext;
    /**
     * Tracks registered receivers by identity so each one is registered with LocalBroadcastManager
     * at most once.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;

    public RemoteRouterEnableManager(Context context) {
        mContext = context;
        mReceivers = new HashSet<>();
        init();
    }

    private void init() {
        changeStatus(Status.Initilized, Error.None);

    }

    private void changeStatus(Status status, Error error) {
    }

    /**
     * The fields are written before the broadcast, so a receiver that queries getStatus or
     * getError on notification sees the new pair.
     */
    private void changeStatus(Status status, Error error, String notifyKey) {
        mStatus = status;
        mError = error;
        notifyChange(notifyKey);
        BaseCloudcheckLogger.info(TAG, toString());
    }

    private void notifyChange(String notifyKey) {
        // The intent carries only the action, with no extras; receivers learn the result by
        // calling back into the getters.
        Intent intent = new Intent(notifyKey);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + toString());
    }

    public Status getStatus() {
        return mStatus;
    }

    public Error getError() {
        return mError;
    }

    public void registerReceiver(BroadcastReceiver receiver, String action) {
        // A receiver already in the set is skipped even when a different action is given, so it
        // keeps only the filter from its first registration.
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(action));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            // LocalBroadcastManager removes the receiver from every filter it was registered with,
            // which matches the single entry kept in the set.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    /**
     * Updating is broadcast before the listener is attached and the command started, so observers
     * see the pending state first.
     */
    public void enableRemoteRouter(String url, String secret) {
        changeStatus(Status.Updating, Error.None, ENABLE_REMOTE_ROUTER_OPERATION);
        ActionController.INSTANCE.registerListener(mEnableRemoteRouterCommandListener, MonitoredAction.ACTION_SERVER_ENABLE_REMOTE_ROUTER);
        new EnableRemoteRouterCommand(url, secret).execute();
    }

    private class EnableRemoteRouterCommandListener implements IActionStatusListener<EnableRemoteRouterResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, EnableRemoteRouterResponse response) {
            switch (state) {
                case STATE_DONE: {
                    // Each terminal branch unregisters first, so later updates for this action no
                    // longer reach this listener once the result is recorded.
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        changeStatus(Status.Updated, Error.None, ENABLE_REMOTE_ROUTER_OPERATION);
                    } else if (response.getCode() == 3001) {
                        changeStatus(Status.Error, Error.ConsentsAreNotAllowedForThisRouter, ENABLE_REMOTE_ROUTER_OPERATION);
                    } else {
                        changeStatus(Status.Error, Error.CannotEnableRemoteRouter, ENABLE_REMOTE_ROUTER_OPERATION);
                    }
                    break;
                }
                case STATE_CONNECTION_ERROR: {
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, ENABLE_REMOTE_ROUTER_OPERATION);
                    break;
                }
                // A server-side error without a usable response is reported the same way as an
                // unsuccessful response.
                case STATE_ERROR: {
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotEnableRemoteRouter, ENABLE_REMOTE_ROUTER_OPERATION);
                    break;
                }

            }
        }
    }
}

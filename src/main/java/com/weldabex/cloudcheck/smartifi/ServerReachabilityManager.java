/*
 * Tracks whether the cloudcheck server can be reached and broadcasts a local notification with
 * action NotificationId whenever its own status changes. Construction moves the status to
 * Initilized, update() sets Updating and starts a ping command, and the ping result or a server
 * reachable/unreachable broadcast sets Updated once the reachability value changes. The public
 * mutating methods and the getters synchronize on mLock. Receivers added through registerReceiver
 * get an intent with no extras on each change and read the state back through getStatus, getError
 * and isReachable.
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
import com.weldabex.cloudcheck.smartifi.server.commands.CloudcheckPingCommand;

import java.util.HashSet;

public class ServerReachabilityManager {

    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error;
    }

    /**
     * None is the only value and every changeStatus call in this class passes it, so getError
     * always returns None.
     */
    public enum Error {
        None;
    }

    /**
     * UNKNOWN holds before the first result and is set again each time update() starts a ping.
     */
    public enum CloudcheckReachabilityStatus {
        UNKNOWN,
        REACHABLE,
        UNREACHABLE;
    }

    /**
     * Notification id.
     */
    private static String NotificationId = "ServerReachabilityManager";

    /**
     * Tag for logging.
     */
    private static String TAG = "ServerReachabilityManager";

    /**
     * Application context.
     */
    private final Context mContext;

    /**
     * Lock.
     */
    private final Object mLock;

    /**
     * Current service status.
     */
    private Status mStatus;

    /**
     * Last error if any.
     */
    private Error mError;

    /**
     * Current status.
     */
    private CloudcheckReachabilityStatus mReachabilityStatus;

    /**
     * Broadcast receiver for server reachability.
     */
    private final BroadcastReceiver mServerReachableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.info(TAG, "Received cloudcheck server reachable notification.");
            // Besides recording the value, this re-arms the server receivers so only the opposite
            // transition is listened for next.
            updateWitReachability(CloudcheckReachabilityStatus.REACHABLE);
        }
    };

    /**
     * Broadcast receiver for server reachability.
     */
    private final BroadcastReceiver mServerUnreachableReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.info(TAG, "Received cloudcheck server unreachable notification.");
            updateWitReachability(CloudcheckReachabilityStatus.UNREACHABLE);
        }
    };

    /**
     * Set of receivers for notifications about service status update.
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    /**
     * The Initilized notification is sent from the constructor, before any receiver can be added
     * through registerReceiver, so later receivers should read getStatus instead of waiting for
     * it.
     */
    public ServerReachabilityManager(final Context context) {
        mContext = context;
        mLock = new Object();
        mStatus = Status.NotInitilized;
        mError = Error.None;
        mReachabilityStatus = CloudcheckReachabilityStatus.UNKNOWN;
        mReceivers = new HashSet<BroadcastReceiver>();

        init();
    }

    /**
     * Both server receivers are registered here because the reachability is not yet known; reset()
     * calls this again.
     */
    private void init() {
        BaseCloudcheckLogger.info(TAG, "Registering server reachable and registering server unreachable");
        LocalBroadcastNotify.registerCloudcheckServerReachable(mServerReachableReceiver);
        LocalBroadcastNotify.registerCloudcheckServerUnreachable(mServerUnreachableReceiver);

        //!< Notify change
        changeStatus(Status.Initilized, Error.None);
    }

    /**
     * A duplicate registration is ignored, so a receiver is never registered twice with
     * LocalBroadcastManager for NotificationId.
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        synchronized (mLock) {
            if (!mReceivers.contains(receiver)) {
                LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                        new IntentFilter(NotificationId));
                mReceivers.add(receiver);
                BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
            } else {
                BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
            }
        }
    }

    /**
     * Only receivers recorded in mReceivers are passed to LocalBroadcastManager; unknown ones are
     * just logged.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mLock) {

            if (mReceivers.contains(receiver)) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
                mReceivers.remove(receiver);
                BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
            } else {
                BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
            }
        }
    }

    public void update() {

        boolean needUpdate;
        synchronized (mLock) {
            // A call made while a ping is still running starts nothing new; the caller waits for
            // the Updated notification of the ping already in flight.
            needUpdate = mStatus != Status.Updating;
            if (needUpdate) {
                // Clearing to UNKNOWN makes the coming REACHABLE or UNREACHABLE result differ from
                // the stored value, so updateWitReachability sends an Updated notification.
                mReachabilityStatus = CloudcheckReachabilityStatus.UNKNOWN;
                changeStatus(Status.Updating, Error.None);
            }
        }

        if (needUpdate){
            // The listener is registered before the command executes so the ping outcome cannot
            // arrive before anyone is listening.
            ActionController.INSTANCE.registerListener(new IActionStatusListener<Void>() {
                @Override
                public void actionStatusChange(final MonitoredAction action, final ActionController.State newStatus, final Void data) {
                    switch (newStatus) {
                        case STATE_DONE:
                        // Both a normal finish and a non-connection error count as reachable; only
                        // STATE_CONNECTION_ERROR marks the server unreachable, and all other
                        // states are ignored while the listener stays registered.
                        case STATE_ERROR: {
                            ActionController.INSTANCE.unregisterListener(this);
                            updateWitReachability(CloudcheckReachabilityStatus.REACHABLE);
                            break;
                        }
                        case STATE_CONNECTION_ERROR: {
                            ActionController.INSTANCE.unregisterListener(this);
                            updateWitReachability(CloudcheckReachabilityStatus.UNREACHABLE);
                            break;
                        }
                    }
                }

            }, MonitoredAction.ACTION_SERVER_PING);

            BaseCloudcheckLogger.debug(TAG, "Updating...");
            CloudcheckPingCommand command = new CloudcheckPingCommand();
            command.execute();
        } else {
            BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");
        }
    }

    private void updateWitReachability(CloudcheckReachabilityStatus newReachabilityState) {
        synchronized (mLock) {
            // An unchanged value leaves the status alone, so for example a REACHABLE broadcast
            // while already REACHABLE sends no notification.
            if (newReachabilityState != mReachabilityStatus) {
                mReachabilityStatus = newReachabilityState;
                changeStatus(Status.Updated, Error.None);
            } else {
                BaseCloudcheckLogger.info(TAG, "No update needed. " + toString());
            }

            BaseCloudcheckLogger.info(TAG, "Unregistering server reachable and server unreachable");
            // Both receivers are dropped first and then only the one for the opposite transition
            // is added back; with UNKNOWN both are added again.
            LocalBroadcastNotify.unregisterCloudcheckServerReachable(mServerReachableReceiver);
            LocalBroadcastNotify.unregisterCloudcheckServerUnreachable(mServerUnreachableReceiver);
            if (mReachabilityStatus == CloudcheckReachabilityStatus.REACHABLE) {
                BaseCloudcheckLogger.info(TAG, "Server is reachable, registering server unreachable");
                LocalBroadcastNotify.registerCloudcheckServerUnreachable(mServerUnreachableReceiver);
            } else if (mReachabilityStatus == CloudcheckReachabilityStatus.UNREACHABLE) {
                BaseCloudcheckLogger.info(TAG, "Server is unreachable, registering server reachable");
                LocalBroadcastNotify.registerCloudcheckServerReachable(mServerReachableReceiver);
            } else {
                BaseCloudcheckLogger.info(TAG, "Server is unknown, registering server reachable and registering server unreachable");
                LocalBroadcastNotify.registerCloudcheckServerReachable(mServerReachableReceiver);
                LocalBroadcastNotify.registerCloudcheckServerUnreachable(mServerUnreachableReceiver);
            }
        }
    }

    /**
     * Callers hold mLock, except the first call from the constructor through init.
     */
    private void changeStatus(Status newStatus, Error newError) {
        mStatus = newStatus;
        mError = newError;
        notifyChange();
        BaseCloudcheckLogger.info(TAG, toString());
    }

    private void notifyChange() {
        // The intent carries no extras; receivers must call the getters to learn the new state.
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }


    /**
     * The status goes to NotInitilized and then straight back to Initilized through init, sending
     * two notifications; mReachabilityStatus keeps its last value.
     */
    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "++reset");
        synchronized (mLock) {
            changeStatus(Status.NotInitilized, Error.None);

            init();
        }
        BaseCloudcheckLogger.debug(TAG, "--reset");
    }

    public Status getStatus() {
        Status rv;

        synchronized (mLock) {
            rv = mStatus;
        }

        return rv;
    }

    public Error getError() {
        Error rv;

        synchronized (mLock) {
            rv = mError;
        }

        return rv;
    }

    /**
     * Returns false both for UNREACHABLE and for UNKNOWN, including while an update is running.
     */
    public boolean isReachable() {
        synchronized (mLock) {
            return mReachabilityStatus == CloudcheckReachabilityStatus.REACHABLE;
        }
    }

    /**
     * Reads the fields without taking mLock; output looks like "[Updated, None, REACHABLE]".
     */
    @Override
    public String toString() {
        return "[" +
                mStatus.name() + ", " +
                mError.name() + ", " +
                mReachabilityStatus.name() +
                "]";
    }
}

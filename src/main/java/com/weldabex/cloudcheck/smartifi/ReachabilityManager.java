package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the logic related to WiFi and mobile connectivity management.
 */
public abstract class ReachabilityManager {

    /**
     * Enumeration to represent the Reachability state.
     */
    protected enum ReachabilityState {
        UNINITIALIZED,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Static class useful to group the current interface details.
     */
    protected static class ConnectionInfo {

        /** WiFi SSID */
        private final String mSsid;

        /** WiFi MAC address */
        private final String mMacAddress;

        /**
         * Constructor
         *
         * @param ssid
         *            The WiFi SSID.
         * @param macAddress
         *            The WiFi MAC address.
         */
        public ConnectionInfo(String ssid, String macAddress) {
            super();
            mSsid = ssid;
            mMacAddress = macAddress;
        }

        public String getSsid() {
            return mSsid;
        }

        /**
         * False when this SSID is null, even if the other SSID is null too; compareTo must be
         * non-null when this SSID is set.
         */
        public boolean hasSameSsid(ConnectionInfo compareTo) {
            return (mSsid != null) ? (this.getSsid().equals(compareTo.getSsid())) : false;
        }

        /**
         * Equality and hash use only the MAC address, so two entries with the same MAC but
         * different SSIDs are equal.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((mMacAddress == null) ? 0 : mMacAddress.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            if (!(obj instanceof ConnectionInfo)) return false;

            ConnectionInfo other = (ConnectionInfo) obj;
            if (mMacAddress == null) {
                if (other.mMacAddress != null) return false;
            } else if (!mMacAddress.equals(other.mMacAddress)) return false;
            return true;
        }

        @Override
        public String toString() {
            return "[" + mSsid + ", " + mMacAddress + "]";
        }
    }

    /** The previous state of the Reachability state */
    protected ReachabilityState mPrevState = ReachabilityState.UNINITIALIZED;

    /** The current state of the Reachability state */
    protected ReachabilityState mCurrentState = ReachabilityState.UNINITIALIZED;

    /** Current WiFi interface index */
    protected int mCurrentInterfaceInfoIdx;

    /** A list with the previously connected interfaces to be updated. */
    protected List<ConnectionInfo> mInterfaces;

    /** The string identifier for the notification to display */
    protected String mNotificationId;

    /** The class TAG for logging */
    private final String TAG;

    /** Android operating system context. */
    private Context mContext;

    /** WiFi connectivity receiver */
    private WifiConnectivityChangeReceiver mWifiConnectivityChangeReceiver;

    /** Keeps track of {@code mWifiConnectivityChangeReceiver} registered state */
    private boolean mIsRegistered;

    /** Enables or disables notifying state changes. */
    private boolean mNotifyChanges;

    /**
     * Constructor
     *
     * @param TAG The class TAG that will be used for logging.
     * @param context The Android operating system object context.
     * @param notificationId The identifier for the notification to display.
     */
    public ReachabilityManager(String TAG, Context context, String notificationId) {
        this.TAG = TAG;
        mContext = context;
        mWifiConnectivityChangeReceiver = new WifiConnectivityChangeReceiver();
        mIsRegistered = false;
        mNotifyChanges = true;
        mInterfaces = new ArrayList<ConnectionInfo>();
        mCurrentInterfaceInfoIdx = 0;
        mNotificationId = notificationId;
    }

    /**
     * Register the provided {@code receiver}. The receiver will be invoked when the reachability
     * state change is notified.
     *
     * @param receiver The receiver to register.
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        BaseCloudcheckLogger.debug(TAG, "Register receiver " + receiver);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(mNotificationId));
    }

    /**
     * Unregister the provided {@code receiver}.
     *
     * @param receiver The receiver to unregister.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        BaseCloudcheckLogger.debug(TAG, "Unregister receiver " + receiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    /**
     * Get the current WiFi SSID.
     *
     * @return The current WiFi SSID.
     */
    public String getCurrentSsid() {
        // Assumes mCurrentInterfaceInfoIdx stays within mInterfaces; subclasses keep it in range
        // through updateMethod.
        ConnectionInfo info = (mInterfaces.size() > 0) ? mInterfaces.get(mCurrentInterfaceInfoIdx) : null;
        return (info != null) ? info.getSsid() : null;
    }

    /**
     * Get the previous WiFi SSID.
     *
     * @return The previous WiFi SSID.
     */
    public String getPreviousSsid() {
        ConnectionInfo info = null;
        if (mInterfaces.size() > 0) {
            // With index 3 the previous SSID comes from index 2; index 0 gives back entry 0.
            int prevIndex = mCurrentInterfaceInfoIdx - 1;
            if (prevIndex < 0) {
                prevIndex = 0; // If index was the first one, the previous SSID is still that one.
            }
            info = mInterfaces.get(prevIndex);
        }
        return (info != null) ? info.getSsid() : null;
    }

    /**
     * Determine if the WiFi connectivity receiver is paused.
     *
     * @return True if the receiver is paused, false otherwise.
     */
    public boolean isPaused() {
        // Paused means the system connectivity receiver is not registered.
        return !mIsRegistered;
    }

    /**
     * Pause the WiFi connectivity state reception.
     */
    public void pause() {
        BaseCloudcheckLogger.debug(TAG, "Pause.");
        if ((mWifiConnectivityChangeReceiver != null) && (mContext != null)) {
            if (mIsRegistered) {
                mContext.unregisterReceiver(mWifiConnectivityChangeReceiver);
                mIsRegistered = false;
            }
        } else BaseCloudcheckLogger.error(TAG, "Conectivity receiver or context is null.");
    }

    /**
     * Resume the WiFi connectivity state reception.
     */
    public void resume() {
        BaseCloudcheckLogger.debug(TAG, "Resume.");
        if ((mWifiConnectivityChangeReceiver != null) && (mContext != null)) {
            // Unregisters before registering again, so repeated resume calls never leave two
            // registrations.
            if (mIsRegistered) {
                mContext.unregisterReceiver(mWifiConnectivityChangeReceiver);
                mIsRegistered = false;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mWifiConnectivityChangeReceiver, intentFilter);
            mIsRegistered = true;
        } else BaseCloudcheckLogger.error(TAG, "Conectivity receiver or context is null.");
    }

    /**
     * refresh updates the state without a broadcast; this variant also broadcasts, unless
     * notifications are disabled.
     */
    public void refreshAndNotify() {
        currentConnectivityState();
        notifyStateChanged();
    }

    public void refresh() {
        currentConnectivityState();
    }

    /**
     * Enable or disable receiver notifications.
     *
     * @param notifyChanges Boolean to enable or disable notifications.
     */
    public void enableNotifications(boolean notifyChanges) {
        String info = (notifyChanges) ? "Notifications enabled." : "Notifications disabled.";
        BaseCloudcheckLogger.info(TAG, info);
        mNotifyChanges = notifyChanges;
    }

    /**
     * Resets class members to initial values.
     */
    public void reset() {
        // The state is set to UNINITIALIZED before the refresh, so the refresh stores
        // UNINITIALIZED as the previous state.
        mNotifyChanges = true; // Enable notifications.
        mCurrentInterfaceInfoIdx = 0;
        mInterfaces.clear();
        mCurrentState = ReachabilityState.UNINITIALIZED;
        currentConnectivityState();
        BaseCloudcheckLogger.info(TAG, this.toString());
    }

    /**
     * Check if the current reachability state is connected.
     *
     * @return True if the current state is connected, false otherwise.
     */
    public boolean isConnected() {
        return mCurrentState == ReachabilityState.CONNECTED;
    }

    /**
     * Compares the two most recent updates; every refresh moves the current state into mPrevState.
     */
    public boolean hasStateChanged() {
        return !mCurrentState.equals(mPrevState);
    }

    /**
     * Index 0 is treated as the working network.
     */
    public boolean isCurrentSsidTheWorkingSsid() {
        return (mCurrentInterfaceInfoIdx == 0);
    }

    @Override
    public String toString() {
        return "[" + mPrevState + "; " + mCurrentState + "; " + mInterfaces.toString() + "]";
    }

    public ConnectionInfo getCurrentIInfo() {
        return (mInterfaces.size() > 0) ? mInterfaces.get(mCurrentInterfaceInfoIdx) : null;
    }

    /**
     * Needs a current entry; with an empty mInterfaces, info is null and this throws.
     */
    public void updateBSSID(String newBSSID) {
        ConnectionInfo info = getCurrentIInfo();
        ConnectionInfo updateInfo = new ConnectionInfo(info.mSsid, newBSSID);
        updateMethod(updateInfo);
    }

    /**
     * Throws when mInterfaces is empty, unlike getCurrentSsid, which returns null.
     */
    public String getCurrentISsid() {
        ConnectionInfo info = (mInterfaces.size() > 0) ? mInterfaces.get(mCurrentInterfaceInfoIdx) : null;
        return info.getSsid();
    }

    /**
     * Subclasses decide how the given info changes mInterfaces and mCurrentInterfaceInfoIdx; it
     * may be null.
     */
    protected abstract void updateMethod(ConnectionInfo info);

    /**
     * Update connectivity variables.
     *
     * @param newState Enum to specify the new connectivity state.
     * @param connectionInfo The connection info of the new Wifi network.
     */
    private void update(ReachabilityState newState, ConnectionInfo connectionInfo) {
        // The previous state has to be captured before it is overwritten.
        mPrevState = mCurrentState;
        mCurrentState = newState;
        updateMethod(connectionInfo);
    }

    /**
     * Send an intent broadcast to notify that the reachability state has changed.
     */
    protected void notifyStateChanged() {
        BaseCloudcheckLogger.debug(TAG, "Notify state changed");
        if (mContext == null) {
            BaseCloudcheckLogger.error(TAG, "Context is null.");
            return;
        }
        if (mNotifyChanges) {
            BaseCloudcheckLogger.info(TAG, this.toString());
            Intent intent = new Intent(mNotificationId);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else {
            BaseCloudcheckLogger.info(TAG, "Notifications are disabled.");
        }
    }

    /**
     * Invokes all necessary methods to get connectivity info and update corresponding variables.
     */
    private void currentConnectivityState() {
        if (mContext == null) {
            BaseCloudcheckLogger.error(TAG, "Context is null.");
            update(ReachabilityState.DISCONNECTED, null);
            return;
        }
        ReachabilityState newState = ReachabilityState.DISCONNECTED;
        // Keeps the last known info when the phone is disconnected or on mobile data; only a WiFi
        // connection replaces it.
        ConnectionInfo connectionInfo = getCurrentIInfo();

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = null;
        NetworkInfo mobileNetwork = null;

        if(cm != null) {
            wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileNetwork =cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        }

        // WiFi is checked before mobile data, so when both are connected the WiFi SSID and MAC are
        // recorded.
        if (wifiNetwork != null && wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI && wifiNetwork.isConnected()) {
            newState = ReachabilityState.CONNECTED;
            String connectedSsid = NetworkUtils.getWifiConnectedInterfaceSsid();
            String MACAddress = NetworkUtils.getWifiConnectedInterfaceMacAddress();
            connectionInfo = new ConnectionInfo(connectedSsid, MACAddress);
        } else if (mobileNetwork != null && mobileNetwork.getType() == ConnectivityManager.TYPE_MOBILE && mobileNetwork.isConnected()){
            newState = ReachabilityState.CONNECTED;
        }

        update(newState, connectionInfo);
    }

    /**
     * Handler class to manage the WiFi connectivity changes.
     */
    private class WifiConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only refreshes the stored state; no local broadcast is sent from here.
            currentConnectivityState();
        }
    }

}

/*
 * Watches network connectivity for a listener in two ways: a broadcast receiver for connectivity
 * changes, and an on-demand detection that reads the active network and its radio state. The
 * constructor registers the receiver, runs detection and reports that result to the listener at
 * once. After that, a broadcast is reported only when the connected state or the connection type
 * differs from what was last stored. Both paths write the shared mConnectionType, while each keeps
 * its own ConnectionState. cleanup unregisters the receiver and onResume registers one again.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * ConnectivityAwareReciever notifies its listener when the network
 * connectivity changes.
 */
public class ConnectivityAwareReciever {

    /**
     * Interface definition for the class that wants to be aware of connectivity
     * changes.
     */
    public interface ConnectivityChangeListener {
        void onConnectionChanged(ConnectionType connectionType, ConnectionState connectionState);
    }
    /**
     * Enum for the two possible states of Connection
     *
     */
    public enum ConnectionState {
        /**
         * Connected state
         */
        CONNECTED,
        /**
         * Disconnected state
         */
        DISCONNECTED
    };

    private static final String TAG = "##" + "ConnectionState-Reciever" + "##";

    /**
     * Last state stored from a broadcast; it starts as DISCONNECTED, so the first broadcast that
     * finds a connection is always reported.
     */
    private ConnectionState mCurrentStateFromBroadcast = ConnectionState.DISCONNECTED;
    /**
     * Last state found by updateStateFromDetection; broadcasts never change it.
     */
    private ConnectionState mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
    /**
     * Shared by both paths and null until one of them sets it; detection leaves it unset when the
     * active network is neither mobile nor Wi-Fi.
     */
    private ConnectionType mConnectionType;
    private ConnectivityReceiver mConnectivityReceiver;

    private ConnectivityChangeListener mConnectivityChangeListener;

    private Context mContext;

    /**
     * The listener may be null, in which case no callbacks are made.
     */
    public ConnectivityAwareReciever(Context context, ConnectivityChangeListener connectivityChangeListener) {
        this.mConnectivityChangeListener = connectivityChangeListener;
        this.mConnectivityReceiver = new ConnectivityReceiver();
        mContext = context;
        onResume();
        updateStateFromDetection();
        if (this.mConnectivityChangeListener != null) {
            // This report bypasses the change check in connectivityActionOnReceive. Example: with
            // Wi-Fi on, (WIFI, CONNECTED) is sent here, and the first broadcast still finds its
            // own state DISCONNECTED, so (WIFI, CONNECTED) is sent a second time.
            this.mConnectivityChangeListener.onConnectionChanged(mConnectionType,
                                                                 mCurrentStateFromDetection);
        }
    }

    public void onResume() {
        // A new receiver is created only after cleanup has cleared it; the first call reuses the
        // one from the constructor.
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new ConnectivityReceiver();
        }
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityReceiver, filter);
    }

    /**
     * After cleanup the receiver is null, so a second cleanup does nothing, and a later onResume
     * creates and registers a new receiver.
     */
    public void cleanup() {
        if (mConnectivityReceiver != null) {
            mContext.unregisterReceiver(mConnectivityReceiver);
            mConnectivityReceiver = null;
        }
    }

    protected boolean isConnectedFromBroadcast() {
        return mCurrentStateFromBroadcast.equals(ConnectionState.CONNECTED);
    }

    protected boolean isConnectedAfterDetection() {
        return mCurrentStateFromDetection.equals(ConnectionState.CONNECTED);
    }

    protected ConnectionType getConnectionType() {
        return mConnectionType;
    }

    /**
     * Derives the state from the active network. A connected mobile network gives
     * CELLULAR_DATA_NETWORK, a connected Wi-Fi network gives WIFI, and any other connected type
     * gives CONNECTED with NONE. No active network, or one that is not connected, gives
     * DISCONNECTED with NONE.
     */
    protected void connectivityActionOnReceive(Context context) {
        final ConnectionState state;
        final ConnectionType type;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            state = ConnectionState.CONNECTED;
            switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                type = ConnectionType.CELLULAR_DATA_NETWORK;
                break;
            case ConnectivityManager.TYPE_WIFI:
                type = ConnectionType.WIFI;
                break;
            default:
                type = ConnectionType.NONE;
                break;
            }
        } else {
            state = ConnectionState.DISCONNECTED;
            type = ConnectionType.NONE;
        }

        // mConnectionType may be null or set by detection, so the comparison is against whatever
        // either path wrote last.
        if (mCurrentStateFromBroadcast != null && mCurrentStateFromBroadcast.equals(state)
            && mConnectionType != null && mConnectionType.equals(type )) {
            // There was no state change.
            return;
        }

        // Both fields are updated before the callback, so the listener can read them through the
        // getters.
        mCurrentStateFromBroadcast = state;
        mConnectionType = type;
        if (mConnectivityChangeListener != null) {
            mConnectivityChangeListener.onConnectionChanged(mConnectionType, mCurrentStateFromBroadcast);
        }
    }

    /**
     * Updates state without calling the listener. The type of the active network chooses the
     * check; for any other type only the state becomes DISCONNECTED and the type keeps its old
     * value.
     */
    protected void updateStateFromDetection() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                updateStateFromCellularDataNetwork();
                break;
            case ConnectivityManager.TYPE_WIFI:
                updateStateFromWifi();
                break;
            default:
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            }
        } else {
            mConnectionType = ConnectionType.NONE;
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
        }
    }

    /**
     * Maps the mobile network state: CONNECTED gives CONNECTED, CONNECTING keeps the previous
     * detection state, and every other listed state gives DISCONNECTED; the type becomes cellular
     * in every case.
     */
    private void updateStateFromCellularDataNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        switch (mobNetInfo.getState()) {
        case CONNECTED:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            mCurrentStateFromDetection = ConnectionState.CONNECTED;
            break;
        case CONNECTING:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            break;
        case DISCONNECTED:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        case DISCONNECTING:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        case SUSPENDED:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        case UNKNOWN:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        default:
            break;
        }

        mConnectionType = ConnectionType.CELLULAR_DATA_NETWORK;
    }

    /**
     * Reads the Wi-Fi radio state, not whether a network is joined: only WIFI_STATE_ENABLED counts
     * as connected, while enabling, disabling, disabled and unknown give DISCONNECTED; the type
     * becomes Wi-Fi in every case.
     */
    private void updateStateFromWifi() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        switch (wifiManager.getWifiState()) {
        case WifiManager.WIFI_STATE_DISABLED:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_DISABLED)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        case WifiManager.WIFI_STATE_DISABLING:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_DISABLING)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        case WifiManager.WIFI_STATE_ENABLED:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_ENABLED)");
            mCurrentStateFromDetection = ConnectionState.CONNECTED;
            break;
        case WifiManager.WIFI_STATE_ENABLING:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(WIFI_STATE_ENABLING)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        case WifiManager.WIFI_STATE_UNKNOWN:
            BaseCloudcheckLogger.debug(TAG,"@updateStateFromDetection(STATE_UNKNOWN)");
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
            break;
        default:
            break;
        }

        mConnectionType = ConnectionType.WIFI;
    }

    /**
     * Non-static inner class, so onReceive can update the enclosing instance; it passes on the
     * context it receives.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            connectivityActionOnReceive(context);
        }
    };
}

/*
 * Base for sync fragments that react to network changes, with the same broadcast and detection
 * logic as ConnectivityAwareReciever but tied to the fragment lifecycle. The receiver is created
 * in onCreate, registered with the activity in onResume and unregistered in onPause. A broadcast
 * that changes the connected state or the connection type calls the subclass hook
 * connectionStateChanged, which reads the result through the getters. Detection runs only when a
 * subclass calls updateStateFromDetection, and it notifies nobody.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.sync.receiver.SyncFragment;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public abstract class ConnectivityAwareSyncFragment extends SyncFragment {

    /**
     * The fragment's own pair of states, separate from ConnectivityAwareReciever.ConnectionState.
     */
    protected enum ConnectionState {
        CONNECTED, DISCONNECTED
    };

    private static final String TAG = "##" + "ConnectionStateSync" + "##";

    /**
     * Starts as DISCONNECTED, so the first broadcast after creation that finds a connection always
     * reaches connectionStateChanged.
     */
    private ConnectionState mCurrentStateFromBroadcast = ConnectionState.DISCONNECTED;
    private ConnectionState mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
    /**
     * Null until a broadcast or a detection sets it; the change check treats null as a change.
     */
    private ConnectionType mConnectionType;
    private ConnectivityReceiver mConnectivityReceiver;
    /**
     * The resource provider that is used for obtaining the displayed strings.
     */
    protected IResourceProvider resProv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps one receiver per fragment instance; onCreate runs before onResume, so there is a
        // receiver to register.
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new ConnectivityReceiver();
        }
        // Provider for the strings that subclasses display.
        resProv = ResourceManager.getResourceProvider();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mConnectivityReceiver != null) {
            // The field is not cleared, so the next onResume registers the same receiver object
            // again.
            getActivity().unregisterReceiver(mConnectivityReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mConnectivityReceiver, filter);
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
     * Same mapping as the receiver class: mobile gives CELLULAR_DATA_NETWORK, Wi-Fi gives WIFI,
     * other connected types give NONE, and no active or unconnected network gives DISCONNECTED
     * with NONE. Example: a switch from Wi-Fi to mobile changes only the type, and that alone
     * triggers the hook.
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

        if (mCurrentStateFromBroadcast != null && mCurrentStateFromBroadcast.equals(state)
            && mConnectionType != null && mConnectionType.equals(type )) {
            // There was no state change.
            return;
        }

        // Both fields are updated before the hook, so the subclass reads the new values.
        mCurrentStateFromBroadcast = state;
        mConnectionType = type;
        connectionStateChanged();
    }

    /**
     * Called from the receiver's onReceive with no arguments; implementations read
     * isConnectedFromBroadcast and getConnectionType.
     */
    protected abstract void connectionStateChanged();

    /**
     * Needs the fragment attached, as it reads services through getActivity(). For a type other
     * than mobile or Wi-Fi only the state changes and the type keeps its last value.
     */
    protected void updateStateFromDetection() {
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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
     * CONNECTING keeps the previous detection state; every other listed state except CONNECTED
     * gives DISCONNECTED.
     */
    private void updateStateFromCellularDataNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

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
     * Wi-Fi counts as connected only when the radio reports WIFI_STATE_ENABLED.
     */
    private void updateStateFromWifi() {
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);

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
     * Forwards each connectivity broadcast to connectivityActionOnReceive of the enclosing
     * fragment.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            connectivityActionOnReceive(context);
        }
    };
}

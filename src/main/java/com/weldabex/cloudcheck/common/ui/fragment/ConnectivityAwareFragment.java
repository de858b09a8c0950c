/*
 * A fragment base class that tracks network connectivity in two ways. The first is a broadcast
 * receiver, registered in onResume and unregistered in onPause, that reacts to connectivity-change
 * broadcasts. The second is an on-demand check, updateStateFromDetection, that subclasses call
 * themselves. The receiver records the state, the connection type and the Wi-Fi BSSID, shifts a
 * three-step history of connection types, and calls the abstract connectionStateChanged only when
 * something differs. isConnected ORs the two separately kept states, but both paths write the
 * shared mConnectionType, so a detection run changes the type the next broadcast is compared
 * against.
 */
package com.weldabex.cloudcheck.common.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public abstract class ConnectivityAwareFragment extends Fragment {
    private static final String TAG = "##ConnectionState-Fragment##";
    /**
     * Fetched in onCreate and fetched again in onResume if it is still null there.
     */
    protected IResourceProvider resProv;

    protected enum ConnectionState {
        CONNECTED, DISCONNECTED
    }

    private ConnectivityReceiver mConnectivityReceiver;
    /**
     * Both states start DISCONNECTED, so isConnected is false until a broadcast or a detection run
     * reports otherwise.
     */
    private ConnectionState mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
    private ConnectionState mCurrentStateFromBroadcast = ConnectionState.DISCONNECTED;
    /**
     * History of types: current, the one before it, and the one before that. The older two stay
     * null until enough accepted broadcasts have shifted values into them.
     */
    private ConnectionType mConnectionType;
    private ConnectionType mLastConnectionType;
    private ConnectionType mPreviousLastConnectionType;
    /**
     * BSSID seen by the last accepted broadcast; it is null whenever that broadcast was not Wi-Fi.
     */
    private String mWifiBSSID;

    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The active network is queried when the broadcast arrives rather than read from the
            // intent, so the receiver always sees the state at delivery time.
            @SuppressLint("MissingPermission") NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

            ConnectionState newConnectionSate;
            ConnectionType newConnectionType;
            String newWifiBSSID = null;

            // A network that is present but not connected is treated exactly like no network:
            // DISCONNECTED with type NONE.
            if (networkInfo != null && networkInfo.isConnected()) {

                newConnectionSate = ConnectionState.CONNECTED;

                int networkType = networkInfo.getType();
                switch (networkType) {

                    case ConnectivityManager.TYPE_MOBILE:
                        newConnectionType = ConnectionType.CELLULAR_DATA_NETWORK;
                        break;

                    case ConnectivityManager.TYPE_WIFI:
                        newConnectionType = ConnectionType.WIFI;
                        newWifiBSSID = NetworkUtils.getBssIdConnection();
                        break;

                    case ConnectivityManager.TYPE_BLUETOOTH:
                    case ConnectivityManager.TYPE_DUMMY:
                    case ConnectivityManager.TYPE_ETHERNET:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_VPN:
                    case ConnectivityManager.TYPE_WIMAX:
                    // Every other transport, for example ethernet or VPN, collapses to NONE while
                    // the state stays CONNECTED, so subclasses can see "connected" with type NONE.
                    default:
                        newConnectionType = ConnectionType.NONE;
                }

            } else {
                newConnectionSate = ConnectionState.DISCONNECTED;
                newConnectionType = ConnectionType.NONE;
            }

            // The first broadcast always passes because mConnectionType starts null. Afterwards it
            // passes on a change of state or type, or on a BSSID change from a known value, such
            // as moving from access point AA to BB on Wi-Fi. A BSSID appearing where none was
            // recorded only passes if the type also changed.
            if (mCurrentStateFromBroadcast == null
                    || !mCurrentStateFromBroadcast.equals(newConnectionSate)
                    || mConnectionType == null
                    || !mConnectionType.equals(newConnectionType)
                    || (mWifiBSSID != null && !mWifiBSSID.equals
                    (newWifiBSSID))
                    ) {
                mCurrentStateFromBroadcast = newConnectionSate;
                // The order matters: each older slot is filled before the newer one is
                // overwritten. For example, broadcasts for WIFI, CELLULAR_DATA_NETWORK and then
                // NONE leave current NONE, last CELLULAR_DATA_NETWORK and previous-last WIFI.
                mPreviousLastConnectionType = mLastConnectionType;
                mLastConnectionType = mConnectionType;
                mConnectionType = newConnectionType;
                mWifiBSSID = newWifiBSSID;

                // Called only after all fields are updated, so the subclass reads the new values.
                // The receiver is registered without a Handler, so this runs on the main thread.
                ConnectivityAwareFragment.this.connectionStateChanged();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver must exist before onResume registers it; the null check keeps an existing
        // instance.
        if (mConnectivityReceiver == null) {
            mConnectivityReceiver = new ConnectivityReceiver();
        }

        resProv = ResourceManager.getResourceProvider();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mConnectivityReceiver != null) {
            // Pairs with the registration in onResume, so the receiver only listens while the
            // fragment is resumed.
            getActivity().unregisterReceiver(mConnectivityReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mConnectivityReceiver, intentFilter);

        if (resProv == null) {
            resProv = ResourceManager.getResourceProvider();
        }
    }

    protected boolean isConnectedFromBroadcast() {
        // Reflects only the broadcast path; detection runs do not change it.
        return mCurrentStateFromBroadcast.equals(ConnectionState.CONNECTED);
    }

    protected boolean isConnectedAfterDetection() {
        return mCurrentStateFromDetection.equals(ConnectionState.CONNECTED);
    }

    protected boolean isConnected() {
        // Either source is enough. A CONNECTED result from detection stays until the next
        // detection call, because broadcasts never reset mCurrentStateFromDetection.
        return isConnectedFromBroadcast() || isConnectedAfterDetection();
    }

    protected ConnectionType getConnectionType() {
        return mConnectionType;
    }

    protected ConnectionType getLastConnectionType() {
        return mLastConnectionType;
    }

    protected ConnectionType getPreviousLastConnectionType() {
        return mPreviousLastConnectionType;
    }

    /**
     * Invoked only from the receiver, and only when its change test passes; detection runs never
     * trigger it.
     */
    protected abstract void connectionStateChanged();

    /**
     * Updates the detection state and mConnectionType in place without touching the type history
     * or the callback. For transports other than mobile or Wi-Fi it marks the state disconnected
     * but leaves mConnectionType as it was.
     */
    protected void updateStateFromDetection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network is not checked with isConnected here; the per-transport helpers
        // decide the state.
        if (activeNetworkInfo != null) {
            switch (activeNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    updateStateFromCellularDataNetwork();
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    updateStateFromWifi();
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_DUMMY:
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_VPN:
                case ConnectivityManager.TYPE_WIMAX:
                default:
                    // The else branch below is the only place this method sets the type to NONE.
                    mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                    break;
            }
        } else {
            mConnectionType = ConnectionType.NONE;
            mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
        }
    }

    private void updateStateFromCellularDataNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager
                .TYPE_MOBILE);

        // networkInfo is only read after the active network was found to be mobile. CONNECTING
        // leaves the previous detection state untouched, and every branch logs the same message.
        switch (networkInfo.getState()) {
            case CONNECTED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.CONNECTED;
                break;
            case DISCONNECTED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case DISCONNECTING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case SUSPENDED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case UNKNOWN:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case CONNECTING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                break;
        }

        // The type is set to cellular whatever state was found.
        mConnectionType = ConnectionType.CELLULAR_DATA_NETWORK;
    }

    private void updateStateFromWifi() {
        WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context
                .WIFI_SERVICE);
        // This reads whether the Wi-Fi radio is enabled, not whether it is associated with a
        // network, so ENABLED counts as connected even before joining one.
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_ENABLED)");
                mCurrentStateFromDetection = ConnectionState.CONNECTED;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_DISABLED)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(WIFI_STATE_ENABLING)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_DISABLING)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
            case WifiManager.WIFI_STATE_UNKNOWN:
                BaseCloudcheckLogger.debug(TAG, "@updateStateFromDetection(STATE_UNKNOWN)");
                mCurrentStateFromDetection = ConnectionState.DISCONNECTED;
                break;
        }

        mConnectionType = ConnectionType.WIFI;
    }
}

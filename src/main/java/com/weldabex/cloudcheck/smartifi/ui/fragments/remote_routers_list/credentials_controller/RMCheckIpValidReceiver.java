/*
 * Receives the result of an IP validity check from WifiIpManager and passes it to
 * RemoteRouterCredentialsController, which picks the IP layout. The status is read from the
 * manager on each broadcast. Updated and Error both unregister the receiver, and any other status
 * leaves it waiting.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

public class RMCheckIpValidReceiver extends BroadcastReceiver {

    private final RemoteRouterCredentialsController mRemoteRouterCredentialsController;
    private WifiIpManager mWifiIpManager;

    public RMCheckIpValidReceiver(RemoteRouterCredentialsController mRemoteRouterCredentialsController, WifiIpManager wifiIpManager) {
        this.mRemoteRouterCredentialsController = mRemoteRouterCredentialsController;
        mWifiIpManager = wifiIpManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mWifiIpManager.getStatus()){
            case Updated:
                mWifiIpManager.unregisterReceiver(this);
                boolean isValidIp = mWifiIpManager.getIsValidIp();
                mRemoteRouterCredentialsController.setIpLayout(isValidIp);
                break;
            case Error:
                mWifiIpManager.unregisterReceiver(this);
                //always valid
                mRemoteRouterCredentialsController.setIpLayout(true);
                break;
        }
    }
}

/*
 * Handles the one-shot broadcast that follows a request for wifi device system information from
 * RemoteRoutersManagers. On success the controller stores the current system information and then
 * updates the device IP; on error only the IP update runs. The receiver unregisters itself first
 * on both outcomes, so the IP update follows every completed request.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterListScreenActions;

public class RMWifiDeviceSystemInformationReceiver extends BroadcastReceiver {

    private final RemoteRouterListController mRemoteRouterListController;
    private final RemoteRoutersManagers mRemoteRouterManagers;
    private final IRemoteRouterListScreenActions mRemoteRouterListScreenActions;
    private final IResourceProvider mResourceProvider;

    public RMWifiDeviceSystemInformationReceiver(final RemoteRoutersManagers remoteRouterManagers, final RemoteRouterListController remoteRouterListController, final IRemoteRouterListScreenActions remoteRouterListScreenActions, final IResourceProvider resourceProvider) {
        this.mRemoteRouterManagers = remoteRouterManagers;
        this.mRemoteRouterListController = remoteRouterListController;
        this.mRemoteRouterListScreenActions = remoteRouterListScreenActions;
        this.mResourceProvider = resourceProvider;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Statuses other than Updated and Error do nothing and keep the receiver registered.
        switch (mRemoteRouterManagers.getStatus()) {
            case Updated:
                mRemoteRouterManagers.unregisterReceiver(this);
                // Only the success path stores system information; the IP update that follows runs
                // on both paths.
                mRemoteRouterListController.setCurrentWifiDeviceSystemInfo();
                mRemoteRouterListController.updateWiFiDeviceIp();
                break;
            case Error:
                mRemoteRouterManagers.unregisterReceiver(this);
                switch (mRemoteRouterManagers.getError()) {
                    default:
                        break;
                }

                // Running the IP update on error as well lets the flow go on even without fresh
                // system information.
                mRemoteRouterListController.updateWiFiDeviceIp();
                break;
        }
    }
}

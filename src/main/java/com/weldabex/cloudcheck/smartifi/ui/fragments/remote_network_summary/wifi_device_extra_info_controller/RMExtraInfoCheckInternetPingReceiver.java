/*
 * Reacts to the internet connectivity check that runs after a Wi-Fi restart, reading the manager's
 * shared status and error rather than the intent. Updated and Error both detach the receiver and
 * end the restart display. Updated also shows the restart success text, while Error shows a
 * connectivity message only for the Connection code. The extra-info controller creates one
 * instance per check.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.wifi_device_extra_info_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteWifiDeviceExtraInfoScreenActions;

public class RMExtraInfoCheckInternetPingReceiver extends BroadcastReceiver {

    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private IRemoteWifiDeviceExtraInfoScreenActions mRemoteWifiDeviceExtraInfoScreenActions;
    private IResourceProvider mResourceProvider;


    public RMExtraInfoCheckInternetPingReceiver(final RemoteNetworkSummaryManager remoteNetworkSummaryManager,
                                                final IRemoteWifiDeviceExtraInfoScreenActions remoteWifiDeviceExtraInfoScreenActions,
                                                final IResourceProvider resourceProvider) {

        this.mRemoteNetworkSummaryManager = remoteNetworkSummaryManager;
        this.mRemoteWifiDeviceExtraInfoScreenActions = remoteWifiDeviceExtraInfoScreenActions;
        this.mResourceProvider = resourceProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mRemoteNetworkSummaryManager.getStatus()) {
            case Updated:
                // In both terminal branches the receiver unregisters before touching the screen,
                // so a repeated broadcast is not handled twice.
                mRemoteNetworkSummaryManager.unregisterReceiver(this);
                mRemoteWifiDeviceExtraInfoScreenActions.showRestartCompleted();
                mRemoteWifiDeviceExtraInfoScreenActions.showMessage(mResourceProvider.getString(ResourceConstants.restart_wifi_driver_alert_success_desc));
                break;
            case Error:
                mRemoteNetworkSummaryManager.unregisterReceiver(this);
                mRemoteWifiDeviceExtraInfoScreenActions.showRestartCompleted();

                // Only Connection gets a message; other error codes end the restart display
                // without one.
                switch (mRemoteNetworkSummaryManager.getError()) {
                    case Connection:
                        mRemoteWifiDeviceExtraInfoScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_restarting_router_connectivity));
                        break;
                }
                break;
            // Any other status ends the restart display but keeps the receiver registered, so a
            // later broadcast for this operation reaches the same instance again.
            default:
                mRemoteWifiDeviceExtraInfoScreenActions.showRestartCompleted();

        }
    }

}

/*
 * Receives progress for a remote Wi-Fi device restart. Every broadcast first ends the
 * restart-in-progress display, and then the manager's status decides the outcome. Updated shows
 * the success text and keeps the receiver registered, because more results are expected. Error
 * unregisters and either hands off to the restart spinner dialog for a Connection error or shows
 * the restart error text.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.wifi_device_extra_info_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteWifiDeviceExtraInfoScreenActions;

public class RMWifiRestartReceiver extends BroadcastReceiver {

    private static final String TAG = RMWifiRestartReceiver.class.getSimpleName();
    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private IRemoteWifiDeviceExtraInfoScreenActions mRemoteWifiDeviceExtraInfoScreenActions;
    private IResourceProvider mResourceProvider;


    public RMWifiRestartReceiver(final RemoteNetworkSummaryManager remoteNetworkSummaryManager,
                                 final IRemoteWifiDeviceExtraInfoScreenActions remoteWifiDeviceExtraInfoScreenActions,
                                 final IResourceProvider resourceProvider) {

        this.mRemoteNetworkSummaryManager = remoteNetworkSummaryManager;
        this.mRemoteWifiDeviceExtraInfoScreenActions = remoteWifiDeviceExtraInfoScreenActions;
        this.mResourceProvider = resourceProvider;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs before the status check, so even a status that no case handles clears the
        // in-progress display.
        mRemoteWifiDeviceExtraInfoScreenActions.showRestartCompleted();

        switch (mRemoteNetworkSummaryManager.getStatus()) {

            case Updated:
                // No unregister here: the receiver stays attached, and each further Updated
                // broadcast shows the success message again.
                BaseCloudcheckLogger.debug(TAG, "WiFi Result ok & device is alive. Expect more results " + mRemoteNetworkSummaryManager.getStatus());

                //Wifi results exist and the router is alive
                mRemoteWifiDeviceExtraInfoScreenActions.showMessage(mResourceProvider.getString(ResourceConstants.restart_wifi_driver_alert_success_desc));
                break;

            case Error:
                BaseCloudcheckLogger.debug(TAG, "WiFi Result Error - " + mRemoteNetworkSummaryManager.getError());
                // Unregisters before branching so that the Connection path, which returns early,
                // is also detached.
                mRemoteNetworkSummaryManager.unregisterReceiver(this);

                switch (mRemoteNetworkSummaryManager.getError()) {

                    case Connection:
                        // Connection is not shown as a failure; the spinner dialog takes over and
                        // the method returns.
                        mRemoteWifiDeviceExtraInfoScreenActions.showRestartSpinnerDialog();
                        return;
                    case CannotRestartRemoteWiFiDevice:
                        mRemoteWifiDeviceExtraInfoScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_restarting_router));
                        break;
                    // Codes other than Connection get the same text as
                    // CannotRestartRemoteWiFiDevice.
                    default:
                        mRemoteWifiDeviceExtraInfoScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_restarting_router));
                        break;
                }
                break;
        }
    }
}

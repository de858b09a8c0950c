/*
 * Handles the result of a remote router reboot request. The extra-info controller registers it for
 * the reboot broadcast, and on Updated or Error it unregisters itself and reads the manager's
 * status, error and stored Wi-Fi result. Success opens the reboot spinner dialog. The two known
 * error codes show a message naming the router model and finish the reboot flow.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.wifi_device_extra_info_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteWifiDeviceExtraInfoScreenActions;

public class RMRebootWifiReceiver extends BroadcastReceiver {

    private final RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private final IRemoteWifiDeviceExtraInfoScreenActions mRemoteWifiDeviceExtraInfoScreenActions;
    private final IResourceProvider mResourceProvider;


    public RMRebootWifiReceiver(final RemoteNetworkSummaryManager remoteNetworkSummaryManager,
                                final IRemoteWifiDeviceExtraInfoScreenActions remoteWifiDeviceExtraInfoScreenActions,
                                final IResourceProvider resourceProvider) {

        this.mRemoteNetworkSummaryManager = remoteNetworkSummaryManager;
        this.mRemoteWifiDeviceExtraInfoScreenActions = remoteWifiDeviceExtraInfoScreenActions;
        this.mResourceProvider = resourceProvider;
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Statuses other than Updated and Error fall through with no action and leave the receiver
        // registered.
        switch (mRemoteNetworkSummaryManager.getStatus()) {
            case Updated:
                mRemoteNetworkSummaryManager.unregisterReceiver(this);
                // Success does not call rebootFinsih(); the spinner dialog takes over instead.
                mRemoteWifiDeviceExtraInfoScreenActions.showRebootSpinnerDialog();
                break;
            case Error:
                mRemoteNetworkSummaryManager.unregisterReceiver(this);
                // Error codes other than the two below only unregister: no message is shown and
                // rebootFinsih() is not called.
                switch (mRemoteNetworkSummaryManager.getError()) {
                    case Connection:

                        // The template's model placeholder is replaced with getModel() of the
                        // manager's stored Wi-Fi result, so that result must still be set when the
                        // error arrives. String.replace throws on a null replacement.
                        final String connectivityError = mResourceProvider.getString(ResourceConstants.RM_Router_Reboot_Failed_Connectivity_Error)
                                .replace(ResourceManager.ROUTER_MODEL_PLACE_HOLDER, mRemoteNetworkSummaryManager.getRemoteWiFiResult().getModel());


                        mRemoteWifiDeviceExtraInfoScreenActions.showErrorMessage(connectivityError);
                        mRemoteWifiDeviceExtraInfoScreenActions.rebootFinsih();
                        break;
                    case CannotRebootWifi:
                        // Same model substitution, applied to the general reboot failure template.
                        final String CannotRebootWifiError = mResourceProvider.getString(ResourceConstants.RM_Router_Reboot_Failed)
                                .replace(ResourceManager.ROUTER_MODEL_PLACE_HOLDER, mRemoteNetworkSummaryManager.getRemoteWiFiResult().getModel());


                        mRemoteWifiDeviceExtraInfoScreenActions.showErrorMessage(CannotRebootWifiError);
                        mRemoteWifiDeviceExtraInfoScreenActions.rebootFinsih();
                        break;
                }
                break;
        }
    }
}

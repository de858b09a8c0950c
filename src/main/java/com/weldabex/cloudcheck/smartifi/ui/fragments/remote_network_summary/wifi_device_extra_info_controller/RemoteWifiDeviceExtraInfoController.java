/*
 * Starts remote Wi-Fi device operations for the extra info screen: restart, a connectivity check
 * and reboot, all on the shared RemoteNetworkSummaryManager. Each starter builds a new receiver
 * with the same manager, screen and resource provider and registers it for the operation's
 * broadcast. Only then does it call the manager, so the receiver is attached before the result
 * arrives. Results reach the screen only through those receivers.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.wifi_device_extra_info_controller;

import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteWifiDeviceExtraInfoScreenActions;

public class RemoteWifiDeviceExtraInfoController {
    public static final String TAG = "RemoteWifiDeviceExtraInfoController";

    private IRemoteWifiDeviceExtraInfoScreenActions mRemoteWifiDeviceExtraInfoScreenActions;
    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private IResourceProvider mResourceProvider;

    public RemoteWifiDeviceExtraInfoController(IRemoteWifiDeviceExtraInfoScreenActions remoteWifiDeviceExtraInfoScreenActions,
                                               RemoteNetworkSummaryManager remoteNetworkSummaryManager,
                                               IResourceProvider resourceProvider) {

        this.mRemoteWifiDeviceExtraInfoScreenActions = remoteWifiDeviceExtraInfoScreenActions;
        this.mRemoteNetworkSummaryManager = remoteNetworkSummaryManager;
        this.mResourceProvider = resourceProvider;
    }

    /**
     * Shows the in-progress state first; RMWifiRestartReceiver clears it on every broadcast it
     * gets.
     */
    public void restartWifi(String macAddress) {
        mRemoteWifiDeviceExtraInfoScreenActions.showRestartInProgress();
        RMWifiRestartReceiver rmWifiRestartReceiver = new RMWifiRestartReceiver(mRemoteNetworkSummaryManager,
                mRemoteWifiDeviceExtraInfoScreenActions, mResourceProvider);
        mRemoteNetworkSummaryManager.registerReceiver(rmWifiRestartReceiver, RemoteNetworkSummaryManager.RESTART_REMOTE_WIFI_DEVICE);
        mRemoteNetworkSummaryManager.restartRemoteWiFiDevice(macAddress);
    }

    /**
     * Unlike restart, this sets no in-progress state, but the ping receiver still calls
     * showRestartCompleted() when a result comes in.
     */
    public void checkConnectivity() {
        RMExtraInfoCheckInternetPingReceiver rmCheckInternetPingReceiver = new RMExtraInfoCheckInternetPingReceiver(mRemoteNetworkSummaryManager, mRemoteWifiDeviceExtraInfoScreenActions, mResourceProvider);
        mRemoteNetworkSummaryManager.registerReceiver(rmCheckInternetPingReceiver, RemoteNetworkSummaryManager.CHECK_INTERNET_PING_OPERATION_AFTER_RESTART);
        mRemoteNetworkSummaryManager.checkInternetConnectivity();
    }

    /**
     * The reboot receiver reads the router model from getRemoteWiFiResult() when an error arrives,
     * so that result needs to be set at that time.
     */
    public void rebootWifi() {

        RMRebootWifiReceiver rmRebootWifiReceiver = new RMRebootWifiReceiver(mRemoteNetworkSummaryManager, mRemoteWifiDeviceExtraInfoScreenActions, mResourceProvider);
        mRemoteNetworkSummaryManager.registerReceiver(rmRebootWifiReceiver, RemoteNetworkSummaryManager.REMOTE_REBOOT_WIFI);

        mRemoteNetworkSummaryManager.reebotWifi();
    }

    /**
     * Clears the stored Wi-Fi result that RMRebootWifiReceiver reads for its error messages.
     */
    public void cleanWiFiResultsFromManager() {
        mRemoteNetworkSummaryManager.cleanWiFiResult();
    }
}

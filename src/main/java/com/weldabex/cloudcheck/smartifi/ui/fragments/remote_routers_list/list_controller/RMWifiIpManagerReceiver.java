/*
 * Waits for the WifiIpManager broadcast that ends an IP lookup for the wifi device, then resets or
 * clears the WifiDeviceManager and asks the list controller to fetch the device. Status is read
 * from the IP manager, not the intent, and the receiver unregisters itself before acting.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

public class RMWifiIpManagerReceiver extends BroadcastReceiver {
	private static final String TAG = RMWifiIpManagerReceiver.class.getSimpleName();

	private final RemoteRouterListController mRemoteRouterListController;
	private final WifiDeviceManager mWifiDeviceManager;
	private final WifiIpManager mWifiIpManager;

	public RMWifiIpManagerReceiver(final RemoteRouterListController remoteRouterListController, final WifiIpManager wifiIpManager, final WifiDeviceManager wifiDeviceManager) {
		super();
		this.mWifiIpManager = wifiIpManager;
		this.mRemoteRouterListController = remoteRouterListController;
		this.mWifiDeviceManager = wifiDeviceManager;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final WifiIpManager.Status status = mWifiIpManager.getStatus();

		switch (status) {
			case Updated:
				BaseCloudcheckLogger.error(TAG, "Got wifi device ip. Ip is " + mWifiIpManager.getIp());
				mWifiIpManager.unregisterReceiver(this);
				// The reset comes before the controller's fetch, so the fetch runs against a
				// manager already set to the found IP.
				mWifiDeviceManager.resetWithIP(mWifiIpManager.getIp());
				mRemoteRouterListController.getWifiDevice();
				break;
			case Error:
			// Error and NoIp are handled alike: the manager's cache is cleared and the device
			// fetch still runs.
			case NoIp:
				BaseCloudcheckLogger.error(TAG, "Unable to find wifi device ip.");
				mWifiIpManager.unregisterReceiver(this);
				mWifiDeviceManager.cleanCache();
				mRemoteRouterListController.getWifiDevice();
				break;
		}
	}
}

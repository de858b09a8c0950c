/*
 * Builds the full station list for the wifi device in one background step. It takes the connected
 * devices from the manager's cached connected-device data, then the blocked devices. Both lists
 * must be non-null. Each connected summary and each blocked device then becomes a Station in one
 * list, connected ones first, wrapped in a SUCCESS response with STATE_DONE. If either list is
 * null, mExtraData is cleared and the state is STATE_ERROR. A missing agent yields a
 * WIFIDEVICE_NOT_REACHABLE response with STATE_DONE.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.BlockedDevice;
import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceAgentNotPresentException;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.ObtainWifiDeviceStationsResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

import java.util.ArrayList;
import java.util.List;

public class ObtainWifiDeviceStationsCommand extends AsyncCommand<ObtainWifiDeviceStationsResponse>{

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_GET_STATIONS;
	}

	@Override
	public int getStepsToExecute() {
		return 1;
	}

	@Override
	public void prepareExecution() {
		//no preparation needed
	}

	@Override 
	public void executeStepInBackground(int step) {
		BaseCloudcheckLogger.debug("++ ObtainWifiDeviceStationsCommand Step " + step);
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();		
		try {
			// If this call throws, the blocked-device query below is never made.
			List<ConnectedDeviceSummary> result = manager.getConnectedDeviceWithCachedData();		
			List<BlockedDevice> blockedDevices = manager.getBlockedDevices();

			// Both lists are required; a valid connected list with a null blocked list still ends
			// in STATE_ERROR and its stations are dropped.
			if (result != null && blockedDevices != null) {
				// Order follows the two loops: with 3 connected and 2 blocked devices, indexes 0
				// to 2 are connected stations and 3 to 4 blocked ones. Two empty lists give an
				// empty list with SUCCESS.
				ArrayList<Station> stations = new ArrayList<Station>();
				//create connected stations without realtime data
				for (ConnectedDeviceSummary connectedDeviceSummary : result) {
					Station station = Station.createStationWithConnetedDeviceSummary(connectedDeviceSummary);

					stations.add(station);
				}
				//create blocked stations
				for (BlockedDevice blockedDevice : blockedDevices) {
					Station station = Station.createBlockedStation(blockedDevice);
					stations.add(station);
				}

				ObtainWifiDeviceStationsResponse extraData = new ObtainWifiDeviceStationsResponse();
				extraData.setCode(IWifiDeviceResponse.SUCCESS);
				extraData.setData(stations);

				mExtraData = extraData;
				mState = ActionController.State.STATE_DONE;
			} else {
				BaseCloudcheckLogger.debug("Client sdk returned null objects.");
				mExtraData = null;
				mState = ActionController.State.STATE_ERROR;
			} 
		} catch (WifiDeviceAgentNotPresentException e) {
			e.printStackTrace();
			BaseCloudcheckLogger.debug("Wifi device has not agent installed.");
			// As in the block and realtime commands, a missing agent counts as done, with the
			// outcome only in the response code.
			mState = ActionController.State.STATE_DONE;
			ObtainWifiDeviceStationsResponse extraData = new ObtainWifiDeviceStationsResponse();
			extraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
			mExtraData = extraData;
		}

		BaseCloudcheckLogger.debug("-- ObtainWifiDeviceStationsCommand Step " + step);
	}
}

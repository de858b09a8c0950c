/*
 * Refreshes one station with live probing data in a single background step. A
 * ConnectedDeviceSummary query is built from the held station's band, MAC and name and sent to the
 * manager, and the stored station is replaced by one built from the reply. A non-null reply gives
 * a SUCCESS response carrying the new Station and STATE_DONE. A null reply clears mExtraData and
 * sets STATE_ERROR. A missing agent gives a WIFIDEVICE_NOT_REACHABLE response with no data and
 * STATE_DONE.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceAgentNotPresentException;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.ObtainStationRealtimeDataResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

public class ObtainStationRealtimeDataCommand extends AsyncCommand<ObtainStationRealtimeDataResponse> {

	/**
	 * Starts as the caller's station and is overwritten after a successful query, so a later call
	 * on the same instance builds its query from the refreshed station.
	 */
	private Station mConectedStation;

	public ObtainStationRealtimeDataCommand(Station conectedStation) {
		mConectedStation = conectedStation;
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_GET_STATION_REALTIME_DATA;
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
		BaseCloudcheckLogger.debug("Obtain station realtime data");
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();
		// Only band, MAC and name are copied into the query; no other field is set on it.
		ConnectedDeviceSummary connectedDeviceSum = new ConnectedDeviceSummary();			
		connectedDeviceSum.setConnectionBand(mConectedStation.getConnectionBand());
		connectedDeviceSum.setMacAddress(mConectedStation.getMacAddress());
		connectedDeviceSum.setName(mConectedStation.getName());

		try {
			ConnectedDeviceSummary connectedDevice = manager.getDeviceRealtimeProbingData(connectedDeviceSum);
			if (connectedDevice != null) {
				mConectedStation = Station.createStationWithConnetedDeviceSummary(connectedDevice);
				mExtraData = new ObtainStationRealtimeDataResponse();
				mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
				mExtraData.setData(mConectedStation);
				mState = ActionController.State.STATE_DONE;
			} else {
				BaseCloudcheckLogger.debug("Unable to get connected device realtime data. Client sdk library return a null object.");
				// Here mExtraData is null, unlike the agent-missing path, which still produces a
				// response object.
				mExtraData = null;
				mState = ActionController.State.STATE_ERROR;
			}

		} catch (WifiDeviceAgentNotPresentException e) {
			e.printStackTrace();
			BaseCloudcheckLogger.debug("Wifi device has no agent installed.");
			mExtraData = new ObtainStationRealtimeDataResponse();
			mExtraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
			// A missing agent counts as done here, not as an error.
			mState = ActionController.State.STATE_DONE;
		}

	}

}

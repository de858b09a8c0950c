/*
 * Reads the wifi device's ID from the application's WifiDeviceManager in one background step. A
 * non-null ID becomes the data of a SUCCESS GetWifiDeviceIdResponse, with state STATE_DONE. A null
 * ID is logged as an error and sets STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceIdResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;

public class ObtainWifiDeviceIdCommand extends AsyncCommand<GetWifiDeviceIdResponse>  {

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_GET_ID;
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
		BaseCloudcheckLogger.debug("++ ObtainWifiDeviceIdCommand Step " + step);
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();
		String ID = manager.getWifiDeviceId();
		// Null is the only failure signal checked; an empty string would still be returned as
		// SUCCESS.
		if( ID != null){
			mExtraData = new GetWifiDeviceIdResponse();
			mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
			mExtraData.setData(ID);
			mState = ActionController.State.STATE_DONE;
		} else {
			// mExtraData is not written on this path, so it keeps whatever value it held before.
			BaseCloudcheckLogger.error("Unable to get router id.");
			mState = ActionController.State.STATE_ERROR;
		}
		BaseCloudcheckLogger.debug("-- ObtainWifiDeviceIdCommand Step " + step);
	}
}

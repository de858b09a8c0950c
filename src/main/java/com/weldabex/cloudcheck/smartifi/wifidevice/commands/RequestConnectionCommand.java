/*
 * Requests a connection from the application's WifiDeviceManager in one background step and
 * returns whatever requestConnection gives as the response data. The code is always SUCCESS and
 * the state always STATE_DONE, whatever value comes back.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RequestWifiDeviceConnectionResponse;

public class RequestConnectionCommand extends AsyncCommand<RequestWifiDeviceConnectionResponse>{

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_REQUEST_CONNECTION;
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
		BaseCloudcheckLogger.debug("++ RequestConnectionCommand Step " + step);
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();
		mExtraData = new RequestWifiDeviceConnectionResponse();
		// SUCCESS is set before the call and does not depend on its result.
		mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
		
		// The returned value is stored as is; this class does not inspect it.
		mExtraData.setData(manager.requestConnection());
		
		
		mState = ActionController.State.STATE_DONE;
		BaseCloudcheckLogger.debug("-- RequestConnectionCommand Step " + step);
	}
}

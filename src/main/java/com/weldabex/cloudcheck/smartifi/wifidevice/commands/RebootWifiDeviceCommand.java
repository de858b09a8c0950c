/*
 * Reboots the wifi device in one background step and reports success after a fixed pause.
 * mExtraData is created before the manager call, so both outcomes fill the same
 * RebootWifiDeviceResponse. If rebootWifiDevice returns, the step waits, then sets code SUCCESS,
 * data true and STATE_DONE. If the agent is missing, it sets WIFIDEVICE_NOT_REACHABLE and
 * STATE_ERROR. Success means only that the call returned and the wait ended.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceAgentNotPresentException;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RebootWifiDeviceResponse;

public class RebootWifiDeviceCommand extends AsyncCommand<RebootWifiDeviceResponse> {

	private static final String TAG = "RebootWifiDeviceCommand";

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_REBOOT;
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
		BaseCloudcheckLogger.debug(TAG, "RebootWifiDeviceCommand");
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();
		mExtraData = new RebootWifiDeviceResponse();
		try {
			manager.rebootWifiDevice();
			// Runs only if the reboot call did not throw, so the pause is skipped when the agent
			// is missing.
			waitForReboot();
			//Reboot successful
			mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
			mExtraData.setData(true);
			mState = ActionController.State.STATE_DONE;

		} catch (WifiDeviceAgentNotPresentException e) {
			BaseCloudcheckLogger.debug(TAG, "Wifi device agent not present ignored.");
			mExtraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
			mState = ActionController.State.STATE_ERROR;
		}
	}

	/**
	 * Blocks the calling thread for 3000 ms; an interrupt ends the wait early and is logged, and
	 * the caller still reports success.
	 */
	private void waitForReboot(){
		try{
			BaseCloudcheckLogger.debug("Waiting reboot.");
			Thread.sleep(3000);
		} catch (InterruptedException e){
			BaseCloudcheckLogger.debug(TAG, "Waiting reboot interrupted, ignore.");
		}
	}
}

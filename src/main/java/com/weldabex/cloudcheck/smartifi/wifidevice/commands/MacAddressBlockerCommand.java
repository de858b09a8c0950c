/*
 * Blocks or unblocks one MAC address on the wifi device in a single background step, picking the
 * operation from the BlockAction given at construction. The step calls the application's
 * WifiDeviceManager and packs the outcome into a MacAddressBlockerResponse. That response's code
 * starts as FAIL and is raised to SUCCESS only when the manager reports SUCCESS. The response goes
 * into the inherited mExtraData, and the state is set to STATE_DONE on every path, so a failed
 * block shows up in the response code rather than in an error state.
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
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.MacAddressBlockerResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.BlockDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.MacAddressBlocker;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.UnblockDeviceResult;

public class MacAddressBlockerCommand extends AsyncCommand<MacAddressBlockerResponse>{

	/**
	 * Only Block selects the block path; every other value, null included, runs the unblock path.
	 */
	public enum BlockAction {Block, Unblock};

	private BlockAction mBlockAction;
	private String mMacAddress;

	public MacAddressBlockerCommand(BlockAction action, String macAddress) {
		mBlockAction = action;
		mMacAddress  = macAddress;
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER;
	}

	@Override
	public int getStepsToExecute() {
		// Reports one step; the whole operation runs in executeStepInBackground, and the step
		// number there is only logged.
		return 1;
	}

	@Override
	public void prepareExecution() {
		//no preparation needed
	}

	@Override 
	public void executeStepInBackground(int step) {
		BaseCloudcheckLogger.debug("++ MacAddressBlockerCommand Step " + step);
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();

		MacAddressBlockerResponse response = new MacAddressBlockerResponse();
		// FAIL is the default, so a manager result other than SUCCESS leaves the code at FAIL
		// without further assignment.
		response.setCode(IWifiDeviceResponse.FAIL);

		if (mBlockAction == BlockAction.Block) {		
			try {
				BlockDeviceResult blockResult = manager.blockMacAddress(mMacAddress);
				// Fail data is set first and replaced only on SUCCESS, so any other returned
				// result yields code FAIL with block-fail data.
				response.setData(MacAddressBlocker.buildBlockFail());

				if (blockResult.equals(BlockDeviceResult.SUCCESS)){
					response.setCode(IWifiDeviceResponse.SUCCESS);
					response.setData(MacAddressBlocker.buildBlockSuccess());
				}

			} catch (WifiDeviceAgentNotPresentException e) {
				BaseCloudcheckLogger.debug("Wifi device has not agent installed.");
				// The exception comes from the manager call, before any data is set, so this
				// response carries only the not-reachable code.
				response.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
			}

			// Stored on both the success and the exception path of the block branch.
			mExtraData = response;

		} else {
			try {
				UnblockDeviceResult blockResult = manager.unblockMacAddress(mMacAddress);
				response.setData(MacAddressBlocker.buildUnblockFail());

				if (blockResult.equals(UnblockDeviceResult.SUCCESS)){
					response.setCode(IWifiDeviceResponse.SUCCESS);
					response.setData(MacAddressBlocker.buildUnblockSuccess());
				}

			} catch (WifiDeviceAgentNotPresentException e) {
				e.printStackTrace();
				BaseCloudcheckLogger.debug("Wifi device has not agent installed.");
				response.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
			}

			mExtraData = response;
		}

		// STATE_DONE even for FAIL or not-reachable codes; callers must read the response code.
		mState = ActionController.State.STATE_DONE;
		BaseCloudcheckLogger.debug("-- MacAddressBlockerCommand Step " + step);
	}
}

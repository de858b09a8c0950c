/*
 * Asks the wifi device to re-establish the link of one client, identified by MAC address, in a
 * single background step. The SDK's ReEstablishLinkStatus is mapped to a ReestablishLinkInfo
 * value. Any non-null result gives code SUCCESS and STATE_DONE, even when the status reports a
 * failure, so the real outcome lies in the data. A null result gives FAIL with STATE_ERROR, and a
 * missing agent gives WIFIDEVICE_NOT_REACHABLE with STATE_ERROR. All paths share one response
 * object, which is stored in mExtraData at the end.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.ReEstablishLinkResult;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceAgentNotPresentException;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RestablishLinkResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.ReestablishLinkInfo;

public class RestablishLinkCommand extends AsyncCommand<RestablishLinkResponse> {

	private String mMacAddress;

	public RestablishLinkCommand(String macAddress) {
		mMacAddress = macAddress;
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_WIFIDEVICE_REESTABLISH_LINK;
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
		BaseCloudcheckLogger.debug("++ RestablishLinkCommand Step " + step);
		WifiDeviceManager manager = Cloudcheck.APPLICATION.getWifiDeviceManager();
		// One response is filled by whichever path runs and assigned to mExtraData after the try
		// block.
		RestablishLinkResponse rebootResponse = new RestablishLinkResponse();


		try {
			ReEstablishLinkResult result = manager.restablishLink(mMacAddress);

			if (result != null) {

				// SUCCESS means only that a result came back; for example, DEVICE_NOT_CONNECTED
				// still gives code SUCCESS with DEVICE_IS_NOT_CURRENTLY_CONNECTED data.
				rebootResponse.setCode(IWifiDeviceResponse.SUCCESS);

				// Statuses are tested in order, and each branch maps exactly one status to one
				// info value.
				if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS) {
					BaseCloudcheckLogger.debug("Reestablish link success.");
					rebootResponse.setData(ReestablishLinkInfo.SUCCESS);

				} else if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED) {
					BaseCloudcheckLogger.debug("Reestablish link device is not currently connected.");
					rebootResponse.setData(ReestablishLinkInfo.DEVICE_IS_NOT_CURRENTLY_CONNECTED);

				} else if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.CONNECT_BACK_TO_DIFFERENT_BAND) {
					BaseCloudcheckLogger.debug("Reestablish link success but device is now connected to a different band.");
					// The different-band status is reported as the same-router, different-SSID
					// info value.
					rebootResponse.setData(ReestablishLinkInfo.CONNECT_BACK_TO_SAME_ROUTER_BUT_DIFFERENT_SSID);

				} else if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK) {
					BaseCloudcheckLogger.debug("Reestablish link success but device is now connected to a different router.");
					rebootResponse.setData(ReestablishLinkInfo.NOT_CONNECT_BACK_TO_SAME_ROUTER);

				} else if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.ANOTHER_ACTION_IN_PROGRESS) {
					BaseCloudcheckLogger.debug("Reestablish link fail, another disruptive action is in progress.");
					rebootResponse.setData(ReestablishLinkInfo.ANOTHER_ACTION_IN_PROGRESS);

				} else {
					BaseCloudcheckLogger.debug("Unable to reestablish link. Client SDK returned an unknown result status.");
					// Any status not matched above maps to FAIL data, while the code stays SUCCESS
					// and the state STATE_DONE.
					rebootResponse.setData(ReestablishLinkInfo.FAIL);
				}
				mState = ActionController.State.STATE_DONE;

			} else {
				BaseCloudcheckLogger.debug("Unable to reestablish link. The client sdk returned a null object.");
				// No data is set on this path, so the response carries only the FAIL code.
				rebootResponse.setCode(IWifiDeviceResponse.FAIL);
				mState = ActionController.State.STATE_ERROR;
			}

		} catch (WifiDeviceAgentNotPresentException e) {
			e.printStackTrace();
			BaseCloudcheckLogger.debug("Wifi device has not agent installed.");
			// As in RebootWifiDeviceCommand, a missing agent ends in STATE_ERROR, whereas the
			// block, stations and realtime commands treat it as STATE_DONE.
			mState = ActionController.State.STATE_ERROR;
			rebootResponse.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
		}

		// Placed after the try so the null-result and missing-agent paths also publish their
		// response code.
		mExtraData = rebootResponse;
		BaseCloudcheckLogger.debug("-- RestablishLinkCommand Step " + step);

	}


}

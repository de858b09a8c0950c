/*
 * Fetches the Wi-Fi device model from the device manager and exposes it as a single-step command
 * result. A non-null model gives a SUCCESS response and STATE_DONE. A null model sets mExtraData
 * to null and the state to STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceModelResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceModel;

public class GetWifiDeviceModelCommand extends AsyncCommand<GetWifiDeviceModelResponse> {
    public GetWifiDeviceModelCommand() {
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_MODEL;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ GetWifiDeviceModelCommand Step " + step);

        WifiDeviceModel getWifiDeviceModelResult = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceModel();

        if (getWifiDeviceModelResult != null) {
            mExtraData = new GetWifiDeviceModelResponse();
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            mExtraData.setData(getWifiDeviceModelResult);
            mState = ActionController.State.STATE_DONE;
        } else {
            BaseCloudcheckLogger.debug("Client sdk library return a null object.");
            // mExtraData is cleared on failure so that no response object from an earlier run
            // survives alongside STATE_ERROR.
            mExtraData = null;
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- GetWifiDeviceModelCommand Step " + step);
    }
}

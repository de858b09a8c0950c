/*
 * Fetches router system information from the Wi-Fi device manager as a single-step command. The
 * state is marked in progress before the blocking call. A non-null result is wrapped with SUCCESS.
 * A null result is reported as WIFIDEVICE_NOT_REACHABLE with STATE_ERROR, and a response object is
 * still returned.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

public class GetWifiDeviceSystemInfoCommand extends AsyncCommand<GetWifiDeviceSystemInfoResponse> {
    public GetWifiDeviceSystemInfoCommand() {
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO;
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
        BaseCloudcheckLogger.debug("++ GetWifiDeviceSystemInfoCommand Step " + step);

        final WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        // STATE_IN_PROGRESS is set before getRouterSystemInfo, which may block, so observers see
        // the step as running until one of the branches below replaces it.
        mState = ActionController.State.STATE_IN_PROGRESS;
        WifiDeviceSystemInfo rsi = wifiDeviceManager.getRouterSystemInfo();

        if (rsi != null) {
            mExtraData = new GetWifiDeviceSystemInfoResponse();
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            mExtraData.setData(rsi);
            mState = ActionController.State.STATE_DONE;
        } else {
            BaseCloudcheckLogger.debug("Client sdk library return a null object. Assume agent not reachable.");
            // Unlike the model command, a null result still produces a response, carrying
            // WIFIDEVICE_NOT_REACHABLE and no data. Callers can therefore read the reason from the
            // code.
            mExtraData = new GetWifiDeviceSystemInfoResponse();
            mExtraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- GetWifiDeviceSystemInfoCommand Step " + step);
    }
}

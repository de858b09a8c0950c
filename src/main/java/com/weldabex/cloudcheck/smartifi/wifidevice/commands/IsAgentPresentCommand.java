/*
 * Asks the wifi device manager whether its agent is present, in one background step. It reports
 * PRESENT or NOT_PRESENT as the response data with a SUCCESS code.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPresentInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.AgentPresentInfo;

public class IsAgentPresentCommand extends AsyncCommand<IsAgentPresentInfoResponse> {

    private String TAG = IsAgentPresentCommand.class.getSimpleName();

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug(TAG, "++ IsAgentPresentCommand Step " + step);
        // The query runs before the response is created and outside the try block. An exception
        // from it escapes the step with mState and mExtraData untouched.
        boolean result = Cloudcheck.APPLICATION.getWifiDeviceManager().isAgentPresent();
        mExtraData = new IsAgentPresentInfoResponse();
        // The try covers only filling the response; if that fails, the code becomes FAIL and the
        // state STATE_ERROR. A false answer is not a failure: it yields NOT_PRESENT with SUCCESS.
        try {
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            if (result) {
                mExtraData.setData(AgentPresentInfo.PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is present.");
            } else {
                mExtraData.setData(AgentPresentInfo.NOT_PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is not present.");
            }
            mState = ActionController.State.STATE_DONE;
        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Cannot get agent presence. Command returned an exception | " + e);
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug(TAG, "-- IsAgentPresentCommand Step " + step);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

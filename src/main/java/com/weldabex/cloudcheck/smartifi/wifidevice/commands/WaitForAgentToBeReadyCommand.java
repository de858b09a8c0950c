/*
 * Calls waitForAgentToBeReady in its single background step and passes the returned
 * WaitingForAgentToBeReadyResult back as the response data. The command never interprets that
 * result. The code is always SUCCESS and the state always done, so callers must inspect the data
 * to learn whether the agent became ready.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.WifiServiceManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WaitForAgentToBeReadyResponse;

/**
 * Task to send an asynchronous request to the client Sdk to wait for the agent to be ready
 */
public class WaitForAgentToBeReadyCommand extends AsyncCommand<WaitForAgentToBeReadyResponse> {

    /**
     * Waiting for agent to be Ready Action
     * */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_WAIT_FOR_AGENT_TO_BE_READY;
    }

    @Override
    public void prepareExecution() {

    }

    @Override
    public void executeStepInBackground(int step) {

        // Log lines use the prefix RouterWaitForAgentToBeReadyCommand, which is the text to search
        // for in logs.
        BaseCloudcheckLogger.debug("++ RouterWaitForAgentToBeReadyCommand Step " + step);

        final WifiServiceManager.WaitingForAgentToBeReadyResult result = Cloudcheck.APPLICATION.getWifiDeviceManager().waitForAgentToBeReady();

        mExtraData = new WaitForAgentToBeReadyResponse();
        // The result is stored as returned, so a null result reaches the caller as null data.
        mExtraData.setData(result);
        mExtraData.setCode(IWifiDeviceResponse.SUCCESS);

        mState = ActionController.State.STATE_DONE;

        BaseCloudcheckLogger.debug("-- RouterWaitForAgentToBeReadyCommand Step " + step);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

}

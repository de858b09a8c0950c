/*
 * Asks the wifi device manager to launch its agent from the given URL, in one background step. The
 * boolean result becomes a SUCCESS or FAIL response code.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LaunchAgentResponse;

public class LaunchAgentCommand extends AsyncCommand<LaunchAgentResponse> {

    private String mUrl;

    public LaunchAgentCommand(String url) {
        mUrl = url;
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ " + LaunchAgentCommand.class.getSimpleName() + " Step " + step);
        boolean result = Cloudcheck.APPLICATION.getWifiDeviceManager().launchAgent(mUrl);
        mExtraData = new LaunchAgentResponse();
        mExtraData.setCode(result ? IWifiDeviceResponse.SUCCESS : IWifiDeviceResponse.FAIL);
        // The state is STATE_DONE even when the launch fails, so callers must check the response
        // code rather than the state. An exception from launchAgent escapes before this point.
        mState = ActionController.State.STATE_DONE;
        BaseCloudcheckLogger.debug("-- " + LaunchAgentCommand.class.getSimpleName() + " Step " + step);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_LAUNCH_AGENT;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

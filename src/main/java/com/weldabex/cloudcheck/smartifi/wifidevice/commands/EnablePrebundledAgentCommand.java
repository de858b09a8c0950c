/*
 * Asks the Wi-Fi device manager to enable the pre-bundled agent with the given credentials and
 * reports the outcome as a single-step command. The response starts as SUCCESS with data DISABLED.
 * EnableOk only flips the data to ENABLED, and each failure result only replaces the code.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.EnablePrebundledAgentResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledEnabledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentEnabledInfo;

public class EnablePrebundledAgentCommand extends AsyncCommand<IsAgentPrebundledEnabledInfoResponse>{
    private String TAG = EnablePrebundledAgentCommand.class.getSimpleName();
    private String mUsername, mPassword;

    public EnablePrebundledAgentCommand(String username, String password) {
        super();
        mUsername = username;
        mPassword = password;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_ENABLE_PREBUNDLED_AGENT;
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
        BaseCloudcheckLogger.debug(TAG, "++ EnablePrebundledAgentCommand Step " + step);

        // The manager call sits outside the try, so only the mapping below is covered by the
        // catch.
        EnablePrebundledAgentResult enablePrebundledAgentResult = Cloudcheck.APPLICATION.getWifiDeviceManager().enablePrebundledAgent(mUsername, mPassword);
        mExtraData = new IsAgentPrebundledEnabledInfoResponse();

        try {
            // These defaults mean every failure case still reports DISABLED as its data while its
            // code changes.
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            mExtraData.setData(PrebundledAgentEnabledInfo.DISABLED);
            // This switch has no OtherUserIsLoggedIn case, unlike the disable command, so that
            // result falls to default and is reported as FAIL.
            switch (enablePrebundledAgentResult){
                case EnableOk:
                    mExtraData.setData(PrebundledAgentEnabledInfo.ENABLED);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent successfully ENABLED.");
                    break;
                case UnreachableRouter:
                    mExtraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT ENABLED. Reason: " +enablePrebundledAgentResult);
                    break;
                case InvalidCredentials:
                    mExtraData.setCode(IWifiDeviceResponse.INVALID_CREDENTIALS);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT ENABLED. Reason: " +enablePrebundledAgentResult);
                    break;
                default: // unknown error
                    mExtraData.setCode(IWifiDeviceResponse.FAIL);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT ENABLED. Reason: " +enablePrebundledAgentResult);
                    break;
            }
            // The state is STATE_DONE for every mapped result, including failures. STATE_ERROR is
            // set only when the mapping throws.
            mState = ActionController.State.STATE_DONE;
        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Cannot enable pre bundled agent. Command returned an exception | " + e);
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }


        BaseCloudcheckLogger.debug(TAG, "-- EnablePrebundledAgentCommand Step " + step);
    }
}

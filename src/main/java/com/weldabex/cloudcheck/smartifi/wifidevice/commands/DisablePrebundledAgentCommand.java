/*
 * Asks the Wi-Fi device manager to disable the pre-bundled agent using the given credentials and
 * records the outcome as a single-step command. Each EnablePrebundledAgentResult value maps to its
 * own response code. Only DisableOk also sets the data to DISABLED, and any unlisted value falls
 * to FAIL.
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

public class DisablePrebundledAgentCommand extends AsyncCommand<IsAgentPrebundledEnabledInfoResponse> {
    private String TAG = DisablePrebundledAgentCommand.class.getSimpleName();

    private final String mUsername;
    private final String mPassword;

    /**
     * The credentials are stored unchanged and passed to the manager when the step runs.
     */
    public DisablePrebundledAgentCommand(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_DISABLE_PREBUNDLED_AGENT;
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
        BaseCloudcheckLogger.debug(TAG, "++ DisablePrebundledAgentCommand Step " + step);

        // The manager call runs before the try, so the catch below covers only building the
        // response.
        EnablePrebundledAgentResult enablePrebundledAgentResult = Cloudcheck.APPLICATION.getWifiDeviceManager().disablePrebundledAgent(mUsername, mPassword);
        mExtraData = new IsAgentPrebundledEnabledInfoResponse();

        try {
            // Switching on a null result throws NullPointerException, which the catch turns into
            // FAIL with STATE_ERROR.
            switch (enablePrebundledAgentResult){
                case DisableOk:
                    mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
                    mExtraData.setData(PrebundledAgentEnabledInfo.DISABLED);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent successfully DISABLED.");
                    break;
                // On these failure cases the data is left unset and only the code carries the
                // reason. The state is still STATE_DONE, because the call itself completed.
                case UnreachableRouter:
                    mExtraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT DISABLED. Reason: " +enablePrebundledAgentResult);
                    break;
                case InvalidCredentials:
                    mExtraData.setCode(IWifiDeviceResponse.INVALID_CREDENTIALS);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT DISABLED. Reason: " +enablePrebundledAgentResult);
                    break;
                case OtherUserIsLoggedIn:
                    mExtraData.setCode(IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT DISABLED. Reason: " +enablePrebundledAgentResult);
                    break;
                default: // unknown error
                    mExtraData.setCode(IWifiDeviceResponse.FAIL);
                    BaseCloudcheckLogger.debug(TAG, "Pre bundled agent was NOT DISABLED. Reason: " +enablePrebundledAgentResult);
                    break;
            }
            mState = ActionController.State.STATE_DONE;
        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Cannot disable pre bundled agent. Command returned an exception | " + e);
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }


        BaseCloudcheckLogger.debug(TAG, "-- DisablePrebundledAgentCommand Step " + step);
    }
}

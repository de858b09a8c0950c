/*
 * Asks the wifi device manager whether a given admin username and password are correct, in one
 * background step, and wraps the boolean answer in a response with a result code. The state starts
 * as an error and is raised to done only when the manager answers. An absent manager or an
 * unreachable agent leaves it as an error.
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
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAdminCredentialCorrectResponse;

public class IsAdminCredentialCorrectCommand extends AsyncCommand<IsAdminCredentialCorrectResponse> {

    private final static String TAG = IsAdminCredentialCorrectCommand.class.getName();
    private final String mUsername;
    private final String mPassword;

    public IsAdminCredentialCorrectCommand(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug(TAG, "IsAdminCredentialCorrectCommand");
        // Error state and an empty response are set first, so every path that misses the success
        // branch ends as STATE_ERROR with a response object present.
        mState = ActionController.State.STATE_ERROR;
        mExtraData = new IsAdminCredentialCorrectResponse();

        WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        if (wifiDeviceManager == null) {
            // With no manager, the response keeps no code and no data.
            BaseCloudcheckLogger.error(TAG, "Agent version not supported.");
        } else {
            try {
                boolean ret = wifiDeviceManager.isAdminCredentialCorrect(mUsername, mPassword);
                mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
                mExtraData.setData(ret);
                mState = ActionController.State.STATE_DONE;
            } catch (WifiDeviceAgentNotPresentException e) {
                // Only WifiDeviceAgentNotPresentException is caught here. It sets
                // WIFIDEVICE_NOT_REACHABLE while the state stays STATE_ERROR.
                BaseCloudcheckLogger.debug(TAG, "Wifi device agent not present ignored.");
                mExtraData.setCode(IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);
            }
        }
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_IS_ADMIN_CREDENTIAL_CORRECT;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

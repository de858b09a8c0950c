/*
 * Logs in to the router's web interface with the given username and password. On success it stores
 * those credentials in the application's preferences. The single background step calls
 * webLoginWithRouter, maps the LoginWifiDeviceResult onto a LoginWifiDeviceResponse code and
 * always finishes in the done state. Failures are therefore visible only through the code.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;

public class WebLoginWifiDeviceCommand extends AsyncCommand<LoginWifiDeviceResponse> {

    /**
     * Both fields must be non-null, because the invalid-credentials branch calls equals on them.
     */
    String mUsername;
    String mPassword;

    public WebLoginWifiDeviceCommand(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_WEB_LOGIN;
    }

    @Override
    public void prepareExecution() {

    }

    @Override
    public void executeStepInBackground(int step) {

        BaseCloudcheckLogger.debug("++ WebLoginWifiDeviceCommand Step " + step);

        LoginWifiDeviceResult result = Cloudcheck.APPLICATION.getWifiDeviceManager().webLoginWithRouter(mUsername, mPassword);

        // The local and mExtraData refer to the same object, so setting the code through either
        // name has the same effect.
        LoginWifiDeviceResponse credentialsResp = new LoginWifiDeviceResponse();
        mExtraData = credentialsResp;

        if (result == LoginWifiDeviceResult.LoginOk) {
            credentialsResp.setCode(IWifiDeviceResponse.SUCCESS);
            // Credentials are saved only after a successful login, under the keys
            // current_router_username and current_router_password. Failed attempts leave any
            // earlier saved values untouched.
            Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("current_router_username", mUsername);
            Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("current_router_password", mPassword);
        } else if (result == LoginWifiDeviceResult.InvalidCredentials) {
            // Default credentials that were rejected get their own code
            if (mUsername.equals("admin") && mPassword.equals("admin")) {
                mExtraData.setCode(IWifiDeviceResponse.DEFAULT_CREDENTIALS_INVALID);
            } else {
                mExtraData.setCode(IWifiDeviceResponse.INVALID_CREDENTIALS);
            }
        } else if (result == LoginWifiDeviceResult.AdminAlreadyLoggedIn) {
            credentialsResp.setCode(IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN);
        } else {
            // Any other result, null included, maps to FAIL.
            credentialsResp.setCode(IWifiDeviceResponse.FAIL);
        }

        mState = ActionController.State.STATE_DONE;

        BaseCloudcheckLogger.debug("-- WebLoginWifiDeviceCommand Step " + step);

    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

}

/*
 * Logs into the router through the wifi device manager with the given username and password, in
 * one background step. The login result is mapped onto a response code. On a successful login the
 * credentials are also written to preferences through the store manager.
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

public class LoginWifiDeviceCommand extends AsyncCommand<LoginWifiDeviceResponse> {

    String mUsername;
    String mPassword;

    public LoginWifiDeviceCommand(String username, String password) {
        this.mUsername = username;
        this.mPassword = password;
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ LoginWifiDeviceCommand Step " + step);
        LoginWifiDeviceResult result = Cloudcheck.APPLICATION.getWifiDeviceManager().loginWithRouter(mUsername, mPassword);
        mExtraData = new LoginWifiDeviceResponse();
        // Only LoginOk stores the username and password, under the keys current_router_username
        // and current_router_password. Other results leave any stored values unchanged.
        if (result == LoginWifiDeviceResult.LoginOk) {
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("current_router_username",
                    mUsername);
            Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("current_router_password",
                    mPassword);
        } else if (result == LoginWifiDeviceResult.InvalidCredentials) {
            mExtraData.setCode(IWifiDeviceResponse.INVALID_CREDENTIALS);
        } else if (result == LoginWifiDeviceResult.AdminAlreadyLoggedIn) {
            mExtraData.setCode(IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN);
        } else {
            // Any other result, including null, is reported as FAIL.
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
        }
        // The state is STATE_DONE on every branch, so the outcome lives only in the response code.
        mState = ActionController.State.STATE_DONE;
        BaseCloudcheckLogger.debug("-- LoginWifiDeviceCommand Step " + step);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_LOGIN;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

/*
 * Checks a router username and password through the WifiDeviceManager and reports the outcome as a
 * LoginWifiDeviceResponse code. Unlike the step-based commands, the whole check runs in
 * prepareExecution and the background step is empty. The response and the done state are therefore
 * set there rather than in the step. The flag chooses between the prebundle and the regular
 * credential check.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;

public class VerifyCredentialsRouterCommand extends AsyncCommand<LoginWifiDeviceResponse> {

    private String mUsername;
    private String mPassword;
    /**
     * When true, verifyRouterPrebundleCredentials is called instead of verifyRouterCredentials.
     */
    private boolean mIsPrebunble;


    public VerifyCredentialsRouterCommand(String username,String password,boolean isPrebunble) {
        mUsername = username;
        mPassword = password;
        mIsPrebunble = isPrebunble;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_VERIFY_ROUTER_CREDENTIALS;
    }

    @Override
    public void executeStepInBackground(int step) {
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
        // The response is created here because this method, not the step, fills it.
        mExtraData = new LoginWifiDeviceResponse();
        LoginWifiDeviceResult result;
        if(mIsPrebunble) {
            result = Cloudcheck.APPLICATION.getWifiDeviceManager().verifyRouterPrebundleCredentials(mUsername, mPassword);
        } else {
            result = Cloudcheck.APPLICATION.getWifiDeviceManager().verifyRouterCredentials(mUsername, mPassword);
        }
        if(result == LoginWifiDeviceResult.LoginOk){
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
        } else if (result == LoginWifiDeviceResult.InvalidCredentials){
            mExtraData.setCode(IWifiDeviceResponse.INVALID_CREDENTIALS);
        } else if (result == LoginWifiDeviceResult.AdminAlreadyLoggedIn){
            mExtraData.setCode(IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN);
        } else if (result == LoginWifiDeviceResult.NoRouterIntefaceAvailable){
            mExtraData.setCode(IWifiDeviceResponse.NO_ROUTER_INTERFACE_AVAILABLE);
        } else {
            // Any other result, including null, maps to FAIL, and the command still ends done
            // rather than in error.
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
        }
        mState = ActionController.State.STATE_DONE;
    }
}

package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;

public class VerifyCredentialsRouterCommand extends AsyncCommand<LoginWifiDeviceResponse> {

    private String mUsername;
    private String mPassword;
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
        mExtraData = new LoginWifiDeviceResponse();
        LoginWifiDeviceResult result;
        if(mIsPrebunble) {
            result = Cloudcheck.APPLICATION.getWifiDeviceManager().verifyRouterPrebundleCredentials(mUsername, mPassword);
        } else {
            result = Cloudcheck.APPLICATION.getWifiDeviceManager().verifyRouterCredentials(mUsername, mPassword);
        }
        if(result == LoginWifiDeviceResult.LoginOk){
            mExtraData.setCode(1);
        } else if (result == LoginWifiDeviceResult.InvalidCredentials){
            mExtraData.setCode(4);
        } else if (result == LoginWifiDeviceResult.AdminAlreadyLoggedIn){
            mExtraData.setCode(3);
        } else if (result == LoginWifiDeviceResult.NoRouterIntefaceAvailable){
            mExtraData.setCode(5);
        } else {
            mExtraData.setCode(0);
        }
        mState = ActionController.State.STATE_DONE;
    }
}

/*
 * Asks the wifi device manager, with the given credentials, whether an agent comes prebundled. It
 * then maps the manager's three-way result onto the matching response data with a SUCCESS code.
 * The manager call runs before checkResult and outside its try block. checkResult alone builds the
 * response and sets the state.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsPrebundledAgentPresentResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

public class IsAgentPrebundledCommand extends AsyncCommand<IsAgentPrebundledInfoResponse> {

    private String TAG = IsAgentPrebundledCommand.class.getSimpleName();
    private final String mUsername;
    private final String mPassword;

    public IsAgentPrebundledCommand(String username, String password) {
        this.mUsername = username;
        this.mPassword = password;
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug(TAG, "++ IsAgentPrebundledCommand Step " + step);
        // Exceptions from this call, or a null manager, are not caught here and leave mState and
        // mExtraData as they were.
        IsPrebundledAgentPresentResult result = Cloudcheck.APPLICATION.getWifiDeviceManager().isAgentPrebundled(mUsername, mPassword);
        checkResult(result);
        BaseCloudcheckLogger.debug(TAG, "-- IsAgentPrebundledCommand Step " + step);
    }

    private void checkResult(IsPrebundledAgentPresentResult result) {
        mExtraData = new IsAgentPrebundledInfoResponse();
        try {
            // The code is set to SUCCESS before the result is inspected. A result outside the
            // three known values (null, for example) still ends as SUCCESS and STATE_DONE with no
            // data set.
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            if (result == IsPrebundledAgentPresentResult.PRESENT) {
                mExtraData.setData(PrebundledAgentPresentInfo.PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is pre bundled.");
            } else if( result == IsPrebundledAgentPresentResult.NOT_PRESENT){
                mExtraData.setData(PrebundledAgentPresentInfo.NOT_PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is not pre bundled.");
            }
            else if( result == IsPrebundledAgentPresentResult.OTHER_USER_IS_LOGGED_IN){
                mExtraData.setData(PrebundledAgentPresentInfo.OTHER_USER_IS_LOGGED_IN);
                BaseCloudcheckLogger.debug(TAG, "Can't determine prebundled status. Other user is logged in.");
            }
            mState = ActionController.State.STATE_DONE;
        } catch (Exception e) {
            // Only exceptions raised while filling the response reach here, turning the code to
            // FAIL and the state to STATE_ERROR.
            BaseCloudcheckLogger.debug(TAG, "Cannot get pre bundled agent presence. Command returned an exception | " + e);
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

/*
 * Fetches the remote users for one wifi device from the server in a single background step. The
 * device id given to the constructor is held in mWifiDeviceId and passed into the request built
 * during the step, which is sent with the inherited mUserAccessToken. The outcome goes into mState
 * and mExtraData: STATE_DONE with the response, STATE_UNAUTHORIZED on HTTP 401,
 * STATE_CONNECTION_ERROR on I/O failure, and otherwise STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetRemoteUsersRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetRemoteUsersResponse;

import java.net.HttpURLConnection;

/**
 * Get Remote users command
 *
 */
public class GetRemoteUsersCommand extends AsyncAPICallCommand<GetRemoteUsersResponse> {
    private static final String TAG = GetRemoteUsersCommand.class.getSimpleName();

    /**
     * Stored as given, with no null or empty check; it is read only when the step builds its
     * request.
     */
    private String mWifiDeviceId;

    public GetRemoteUsersCommand(String wifiDeviceId) {
        super(TAG);
        mWifiDeviceId = wifiDeviceId;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_REMOTE_USERS;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        BaseCloudcheckLogger.debug("++ GetRemoteUsersCommand Step " + stepIndex);
        GetRemoteUsersRequest remoteUsersRequest = new GetRemoteUsersRequest(mWifiDeviceId);
        try {
            // Preset so a null response, a non-401 status such as 500, or any other exception
            // leaves STATE_ERROR.
            mState = ActionController.State.STATE_ERROR;
            GetRemoteUsersResponse getRemoteUsersResponse = remoteUsersRequest.executeRequest(mUserAccessToken);
            if(getRemoteUsersResponse != null){
                mExtraData = getRemoteUsersResponse;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get remote users, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        BaseCloudcheckLogger.debug("++ GetRemoteUsersCommand Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // Single step; the request uses mWifiDeviceId, not stepIndex.
        return 1;
    }

    @Override
    public void prepareExecution() { }

}

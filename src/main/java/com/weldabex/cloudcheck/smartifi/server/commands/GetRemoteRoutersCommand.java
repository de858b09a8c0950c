/*
 * Fetches the list of remote routers from the server in one background step, sending the inherited
 * mUserAccessToken, and reports the outcome through mState and mExtraData. A non-null response is
 * stored with STATE_DONE and an HTTP 401 gives STATE_UNAUTHORIZED. An I/O failure gives
 * STATE_CONNECTION_ERROR, and every other result keeps STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetRemoteRoutersRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetRemoteRoutersResponse;

import java.net.HttpURLConnection;

/**
 * Get Remote routers command.
 *
 */
public class GetRemoteRoutersCommand extends AsyncAPICallCommand<GetRemoteRoutersResponse> {
    private static final String TAG = GetRemoteRoutersCommand.class.getSimpleName();

    public GetRemoteRoutersCommand() {
        super(TAG);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_REMOTE_ROUTERS;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        BaseCloudcheckLogger.debug("++ GetRemoteRoutersCommand Step " + stepIndex);
        GetRemoteRoutersRequest remoteRoutersRequest = new GetRemoteRoutersRequest();
        try {
            // Preset inside the try before the request, so a null response or an exception type
            // not handled below ends as STATE_ERROR.
            mState = ActionController.State.STATE_ERROR;
            GetRemoteRoutersResponse getRemoteRoutersResponse = remoteRoutersRequest.executeRequest(mUserAccessToken);
            if(getRemoteRoutersResponse != null){
                mExtraData = getRemoteRoutersResponse;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get remote routers, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Only 401 is distinguished; for example a 404 keeps STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            // Caught after HttpManagerResponseException and before the generic Exception catch, so
            // only I/O failures get STATE_CONNECTION_ERROR.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        BaseCloudcheckLogger.debug("++ GetRemoteRoutersCommand Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // One step; stepIndex only appears in the debug lines.
        return 1;
    }

    @Override
    public void prepareExecution() { }
}

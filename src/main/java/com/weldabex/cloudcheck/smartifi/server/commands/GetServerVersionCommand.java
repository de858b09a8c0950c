/*
 * Fetches the server version in one background step, using the token from getAvailableToken(), and
 * reports the outcome through mState and mExtraData. A non-null response is stored in mExtraData
 * with STATE_DONE, and a 401 gives STATE_UNAUTHORIZED. An I/O failure gives
 * STATE_CONNECTION_ERROR, and a null response or any other error keeps STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetServerVersionRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetServerVersionResponse;

import java.net.HttpURLConnection;

/**
 * Get cloudcheck version command
 *
 */
public class GetServerVersionCommand extends AsyncAPICallCommand<GetServerVersionResponse> {
    private static final String TAG = GetServerVersionCommand.class.getSimpleName();

    public GetServerVersionCommand() {
        super(TAG);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_CLOUDCHECK_SERVER_VERSION;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        BaseCloudcheckLogger.debug("++ GetCloudcheckServerVersionCommand Step " + stepIndex);
        GetServerVersionRequest request = new GetServerVersionRequest();
        try {
            // Preset inside the try before the request, so every path not handled below ends as
            // STATE_ERROR.
            mState = ActionController.State.STATE_ERROR;
            GetServerVersionResponse response = request.executeRequest(getAvailableToken());
            if(response != null){
                mExtraData = response;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get Cloudcheck url, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // The stack trace is printed for every HTTP status, but only 401 changes the state;
            // for example a 503 stays STATE_ERROR.
            e.printStackTrace();
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- GetCloudcheckServerVersionCommand Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // One step; stepIndex only feeds the debug lines.
        return 1;
    }

    /**
     * Nothing to prepare; the request is created inside the step.
     */
    @Override
    public void prepareExecution() { }
}

/*
 * Fetches the maximum agent version from the server in one background step and reports the result
 * through mState and mExtraData. It sends the inherited mUserAccessToken rather than
 * getAvailableToken(). The state starts as STATE_ERROR and changes only for a non-null response
 * (STATE_DONE), an HTTP 401 (STATE_UNAUTHORIZED) or an I/O failure (STATE_CONNECTION_ERROR).
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetMaxAgentVersionRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetMaxAgentVersionResponse;

import java.net.HttpURLConnection;

/**
 * Get max agent version command
 *
 */
public class GetMaxAgentVersionCommand extends AsyncAPICallCommand<GetMaxAgentVersionResponse>{
    private static final String TAG = GetMaxAgentVersionCommand.class.getSimpleName();

    public GetMaxAgentVersionCommand() {
        super(TAG);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_MAX_AGENT_VERSION;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        BaseCloudcheckLogger.debug("++ GetMaxAgentVersionCommand Step " + stepIndex);
        GetMaxAgentVersionRequest maxAgentVersionRequest = new GetMaxAgentVersionRequest();
        try {
            // Preset inside the try, before the request, so any path not handled below ends as
            // STATE_ERROR.
            mState = ActionController.State.STATE_ERROR;
            GetMaxAgentVersionResponse getMaxAgentVersionResponse = maxAgentVersionRequest.executeRequest(mUserAccessToken);
            // On success the whole response object becomes mExtraData; a null result leaves
            // mExtraData unassigned by this step and the state at STATE_ERROR.
            if(getMaxAgentVersionResponse != null){
                mExtraData = getMaxAgentVersionResponse;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get email preference, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Only 401 changes the state; for example a 500 keeps STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        BaseCloudcheckLogger.debug("-- GetMaxAgentVersionCommand Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // One step; the body does not depend on stepIndex.
        return 1;
    }

    @Override
    public void prepareExecution() { }
}

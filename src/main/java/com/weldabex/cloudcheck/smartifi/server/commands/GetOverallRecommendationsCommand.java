/*
 * Gets the overall recommendations from the server in one background step, after first asking the
 * wifi device manager to request a connection. The result of that connection request is only
 * logged: the server request is sent whether it returned true or false. The outcome is reported
 * through mState and mExtraData. It starts from STATE_ERROR and moves to STATE_DONE,
 * STATE_UNAUTHORIZED or STATE_CONNECTION_ERROR depending on the response or exception.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetOverallRecommendationsRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetOverallRecommendationsResult;

import java.net.HttpURLConnection;

/**
 * This command gets the overall recommendations
 *
 */
public class GetOverallRecommendationsCommand extends AsyncAPICallCommand<GetOverallRecommendationsResult> {
    public static final String TAG = GetOverallRecommendationsCommand.class.getSimpleName();

    public GetOverallRecommendationsCommand() {
        super(TAG);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_OVERALL_RECOMMENDATIONS;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        BaseCloudcheckLogger.debug("++ GetOverallRecommendationsCommand Step " + stepIndex);
        GetOverallRecommendationsRequest overallRecommendationsRequest = new GetOverallRecommendationsRequest();
        // Preset outside the try so a null result, a non-401 status or any other exception,
        // including one thrown by requestConnection(), leaves STATE_ERROR.
        mState = ActionController.State.STATE_ERROR;
        try {
            // Runs before the server call; a false result does not stop the step, it only changes
            // the log message.
            boolean wifiResult = Cloudcheck.APPLICATION.getWifiDeviceManager().requestConnection();
            if (wifiResult) {
                BaseCloudcheckLogger.debug("Wifi device requested a connection and result was success.");
            } else {
                BaseCloudcheckLogger.debug("Warning, wifi device request connection returned false, wifi results may return an error from now on.");
            }
            // Sends the inherited mUserAccessToken, not getAvailableToken().
            GetOverallRecommendationsResult getOverallRecommendationsResult = overallRecommendationsRequest.executeRequest(mUserAccessToken);
            if(getOverallRecommendationsResult != null){
                mExtraData = getOverallRecommendationsResult;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get overall recommendations, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            e.printStackTrace();
            // A 401 becomes STATE_UNAUTHORIZED; for example a 403 or 500 keeps STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        BaseCloudcheckLogger.debug("-- GetOverallRecommendationsCommand Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // Single step; stepIndex only appears in the debug lines.
        return 1;
    }

    /**
     * Nothing to prepare before the step runs; both the connection request and the server request
     * happen inside it.
     */
    @Override
    public void prepareExecution() { }
}

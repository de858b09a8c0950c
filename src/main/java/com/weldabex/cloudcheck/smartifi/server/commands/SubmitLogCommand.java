/*
 * Uploads a log text together with a string of additional parameters to the server as a one-step
 * command. The request is authorized with the token from getAvailableToken. Every outcome sets the
 * state explicitly. A null response also clears mExtraData, so no earlier result remains.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.SubmitLogCommandRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitLogResponse;

import java.net.HttpURLConnection;

public class SubmitLogCommand extends AsyncAPICallCommand<SubmitLogResponse>
{
    public static final String TAG = SubmitLogCommand.class.getSimpleName();
    private final String mLog;
    /**
     * The log and the extra parameters are fixed at construction.
     */
    private final String mAdditionalParameters;

    /**
     * The constructor takes additionalParameters before log, and the request receives them in that
     * same order.
     */
    public SubmitLogCommand(final String additionalParameters, final String log)
    {
        super(TAG);
        this.mLog = log;
        this.mAdditionalParameters = additionalParameters;
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_SUBMIT_LOG;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ SubmitLogCommand Step " + step);
        final BaseAbstractRequest<SubmitLogResponse> submitLogRequest = new SubmitLogCommandRequest(this.mAdditionalParameters, this.mLog);
        mState = ActionController.State.STATE_ERROR;

        try
        {
            final SubmitLogResponse res = submitLogRequest.executeRequest(getAvailableToken());

            if(res != null)
            {
                mExtraData = res;
                mState = ActionController.State.STATE_DONE;
            }
            else
            {
                BaseCloudcheckLogger.debug("Unable to submit log, response object is null.");
                // This clears any response stored by an earlier run of the step, so a failed run
                // never exposes a stale result.
                mExtraData = null;
                mState = ActionController.State.STATE_ERROR;
            }
        }
        catch (final HttpManager.HttpManagerResponseException e) {
            // Every HTTP error response starts out as a connection error and is refined to
            // unauthorized only for 401. A 500 reply ends as STATE_CONNECTION_ERROR, while a 401
            // ends as STATE_UNAUTHORIZED.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();

            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        }
        catch (final HttpManager.HttpManagerIOException e)
        {
            // Failures at the I/O level are also reported as connection errors.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            // Any other exception is reported as a plain error.
            mState = ActionController.State.STATE_ERROR;
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- SubmitLogCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // The upload completes in one step.
        return 1;
    }
}

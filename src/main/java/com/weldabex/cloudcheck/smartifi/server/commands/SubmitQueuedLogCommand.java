/*
 * Uploads a log text and an additional-parameters string with the same request type and outcome
 * mapping as SubmitLogCommand. It differs in being recorded under the queued-log monitored action.
 * The request is authorized with the token from getAvailableToken. A non-null response is stored
 * in mExtraData with a done state. A null response clears mExtraData and ends in error.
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

public class SubmitQueuedLogCommand extends AsyncAPICallCommand<SubmitLogResponse>
{
    public static final String TAG = SubmitQueuedLogCommand.class.getSimpleName();
    private final String mLog;
    /**
     * Both strings are fixed at construction and passed to the request on every run.
     */
    private final String mAdditionalParameters;

    /**
     * The constructor takes additionalParameters before log, matching the argument order of
     * SubmitLogCommandRequest.
     */
    public SubmitQueuedLogCommand(final String additionalParameters, final String log)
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
        // This action constant is the only thing that separates this command from the immediate
        // log submission.
        return MonitoredAction.ACTION_SERVER_SUBMIT_QUEUED_LOG;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ SubmitQueuedLogCommand Step " + step);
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
                BaseCloudcheckLogger.debug("Unable to submit queued log, response object is null.");
                // This clears any response left by an earlier run of the step, so a failed run
                // does not expose a stale result.
                mExtraData = null;
                mState = ActionController.State.STATE_ERROR;
            }
        }
        catch (final HttpManager.HttpManagerResponseException e) {
            // HTTP error responses default to connection error and become unauthorized only for
            // 401. For example, a 404 ends as STATE_CONNECTION_ERROR.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();

            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        }
        catch (final HttpManager.HttpManagerIOException e)
        {
            // Failures at the I/O level are reported as connection errors.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            // Any other exception is reported as a plain error.
            mState = ActionController.State.STATE_ERROR;
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- SubmitQueuedLogCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // The queued log is uploaded in a single step.
        return 1;
    }
}

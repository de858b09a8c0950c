/*
 * Tells the server to stop managing the remote router whose id was given at construction. The
 * request carries that id and is authorized with the user access token. A non-null response is
 * kept in mExtraData and marks the command done. A 401 reply becomes unauthorized, an I/O failure
 * becomes a connection error, and anything else stays an error.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.StopManagingRemoteRouterRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.StopManagingRemoteRouterResponse;

import java.net.HttpURLConnection;

public class StopManagingRemoteRouterCommand extends AsyncAPICallCommand<StopManagingRemoteRouterResponse>
{
    private static final String TAG = StopManagingRemoteRouterCommand.class.getSimpleName();
    /**
     * This router id is sent with every request built by the step.
     */
    private String mRouterId;

    public StopManagingRemoteRouterCommand(final String routerId)
    {
        super(TAG);
        this.mRouterId = routerId;
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_STOP_MANAGING_REMOTE_ROUTER;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ EnableRemoteRouterCommand Step " + step);
        final BaseAbstractRequest<StopManagingRemoteRouterResponse> enableRemoteRouterRequest = new StopManagingRemoteRouterRequest(this.mRouterId);

        try
        {
            // The error state is the first statement inside the try, before the network call. Any
            // path that does not overwrite it therefore ends as STATE_ERROR.
            mState = ActionController.State.STATE_ERROR;
            // The request is authorized with the user access token.
            final StopManagingRemoteRouterResponse res = enableRemoteRouterRequest.executeRequest(mUserAccessToken);

            if(res != null)
            {
                mExtraData = res;
                mState = ActionController.State.STATE_DONE;
            }
            else
            {
                BaseCloudcheckLogger.debug("Unable to enable remote router, response object is null.");
            }
        }
        catch (final HttpManager.HttpManagerResponseException e)
        {
            // This catch prints no stack trace. It changes the state only for a 401, so other HTTP
            // errors leave STATE_ERROR in place.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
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
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- EnableRemoteRouterCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // One step performs the entire request.
        return 1;
    }
}

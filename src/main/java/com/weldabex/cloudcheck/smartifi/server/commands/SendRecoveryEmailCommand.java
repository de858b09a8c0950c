/*
 * Asks the server to send a recovery email for a user id in a chosen language, as a one-step
 * background command. The constructor stores both values, and the step passes them into a fresh
 * request. The call is authorized with the token returned by getAvailableToken. A non-null
 * response becomes mExtraData and the state becomes done. Otherwise the state records which kind
 * of failure happened.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.SendRecoveryEmailRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.SendRecoveryEmailResponse;

import java.net.HttpURLConnection;

public class SendRecoveryEmailCommand extends AsyncAPICallCommand<SendRecoveryEmailResponse>
{
    public static final String TAG = SendRecoveryEmailCommand.class.getSimpleName();

    /**
     * Set once by the constructor and read unchanged each time the step builds its request.
     */
    private String userId;
    private String language;

    public SendRecoveryEmailCommand(final String id, final String language)
    {
        super(TAG);
        this.userId = id;
        this.language = language;
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_SEND_RECOVERY_EMAIL;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ SendRecoveryEmail Step " + step);
        // A new request object is built on every step from the stored user id and language.
        final BaseAbstractRequest<SendRecoveryEmailResponse> unblockDeviceRequest = new SendRecoveryEmailRequest(this.userId, this.language);
        // The error state is set first, so a null response or an unexpected exception needs no
        // extra assignment to be reported as a failure.
        mState = ActionController.State.STATE_ERROR;

        try
        {
            // The request is authorized with whatever getAvailableToken supplies, not with the
            // mUserAccessToken field directly.
            final SendRecoveryEmailResponse res = unblockDeviceRequest.executeRequest(getAvailableToken());

            if(res != null)
            {
                mExtraData = res;
                mState = ActionController.State.STATE_DONE;
            }
            else
            {
                BaseCloudcheckLogger.debug("Unable to re-send the email, response object is null.");
            }
        }
        catch (final HttpManager.HttpManagerResponseException e)
        {
            e.printStackTrace();

            // A 401 maps to unauthorized. Any other HTTP error code keeps the error state set
            // earlier.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
            {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        }
        catch (final HttpManager.HttpManagerIOException e)
        {
            // Failures at the I/O level are reported as connection errors, separately from HTTP
            // error responses.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- SendRecoveryEmail Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // A single step carries out the whole request.
        return 1;
    }
}

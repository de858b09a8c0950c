/*
 * Registers a new user on the server from a user id, display name, password and language, using
 * the application access token. The step builds one request, sends it, and stores a non-null
 * response in mExtraData with a done state. Unlike the commands that take a user token, it never
 * produces an unauthorized state. Every HTTP error response, 401 included, ends as a plain error,
 * and only I/O failures become connection errors.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.SignUpNewUserRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.SignUpNewUserResponse;

public class SignUpNewUserCommand extends AsyncAPICallCommand<SignUpNewUserResponse>
{
    public static final String TAG = SignUpNewUserCommand.class.getSimpleName();

    private String userId;
    private String userName;
    private String password;
    private String language;

    /**
     * The constructor takes password, userName, userId, language, but the request receives userId,
     * language, password, userName. Keep both orders in mind when changing either signature.
     */
    public SignUpNewUserCommand(final String password, final String userName, final String userId, final String language)
    {
        super(TAG);
        this.userId = userId;
        this.userName = userName;
        this.password = password;
        this.language = language;
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_SIGNUP_NEW_USER;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ SignUpNewUserCommand Step " + step);
        final BaseAbstractRequest<SignUpNewUserResponse> signUpNewUserRequest = new SignUpNewUserRequest(this.userId, this.language, this.password, this.userName);
        // The error state is set before the call, so every path below that does not reach success
        // reports STATE_ERROR.
        mState = ActionController.State.STATE_ERROR;

        try
        {
            // The call is authorized with the application access token rather than a user token.
            final SignUpNewUserResponse res = signUpNewUserRequest.executeRequest(mApplicationAccessToken);

            if(res != null)
            {
                mExtraData = res;
                mState = ActionController.State.STATE_DONE;
            }
            else
            {
                BaseCloudcheckLogger.debug("Unable to Sign Up new user, response object is null.");
            }
        }
        catch (final HttpManager.HttpManagerResponseException e)
        {
            // No status code is checked here, so a 401 ends in the same STATE_ERROR as any other
            // HTTP error.
            e.printStackTrace();
        }
        catch (final HttpManager.HttpManagerIOException e)
        {
            // Only I/O failures are distinguished, as connection errors.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- SignUpNewUserCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // The sign-up completes in one step.
        return 1;
    }
}

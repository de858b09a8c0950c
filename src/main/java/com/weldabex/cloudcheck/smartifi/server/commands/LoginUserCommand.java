/*
 * Logs a user in with a username and password in one background step, sending the request under
 * the inherited mApplicationAccessToken. The request yields a Token, and its error field is
 * translated into an ObtainLoginUserResponse carrying a numeric code. Code 1000 carries the token
 * on success. Codes 1001, 1003, 1004 and 1005 mark the listed failures, and 1006 covers any other
 * error; all of these carry a null token. Only 1000 sets STATE_DONE. A null token or an exception
 * leaves mExtraData untouched.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.ObtainLoginUserRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ObtainLoginUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class LoginUserCommand extends AsyncAPICallCommand<ObtainLoginUserResponse>
{
	public final static String TAG = LoginUserCommand.class.getSimpleName();

	/**
	 * The credentials are kept for the life of the command and passed unchanged to the request.
	 */
	private final String mUsername;
	private final String mPassword;

	public LoginUserCommand(String username, String password)
	{
		super(TAG);

		mUsername = username;
		mPassword = password;
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_LOGIN_USER;
	}

	@Override
	public void prepareExecution()
	{

	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		// The request is typed to Token rather than to the response class, so the response object
		// is built below from the token's error.
		BaseAbstractRequest<Token> request = new ObtainLoginUserRequest(mUsername, mPassword);

		// The default result, kept by a null token and by any exception other than an I/O failure.
		mState = ActionController.State.STATE_ERROR;

		try
		{
			// Uses the application token, not mUserAccessToken.
			Token token = request.executeRequest(mApplicationAccessToken);

			if (token != null)
			{
				// Each branch compares the enum constant and picks one code. For example,
				// UserAccountHasExpired gives an ObtainLoginUserResponse(1004, null) with
				// STATE_ERROR.
				if (token.getError() == Token.Error.None)
				{
					// * User account successfully logged in
					mExtraData = new ObtainLoginUserResponse(1000, token);

					mState = ActionController.State.STATE_DONE;
				}
				// * Invalid login credentials
				else if (token.getError() == Token.Error.InvalidCredentials)
				{
					mExtraData = new ObtainLoginUserResponse(1001, null);

					// Repeats the default state; the code in mExtraData is what distinguishes this
					// failure.
					mState = ActionController.State.STATE_ERROR;
				}
				// * User is disabled
				else if (token.getError() == Token.Error.UserIsDisable)
				{
					mExtraData = new ObtainLoginUserResponse(1003, null);

					mState = ActionController.State.STATE_ERROR;
				}
				// * User account has expired
				else if (token.getError() == Token.Error.UserAccountHasExpired)
				{
					mExtraData = new ObtainLoginUserResponse(1004, null);

					mState = ActionController.State.STATE_ERROR;
				}
				// * User account is locked
				else if (token.getError() == Token.Error.UserAccountIsLocked)
				{
					mExtraData = new ObtainLoginUserResponse(1005, null);

					mState = ActionController.State.STATE_ERROR;
				}
				// * Any other error
				else
				{
					// Reached for any Token.Error value not matched above.
					mExtraData = new ObtainLoginUserResponse(1006, null);

					mState = ActionController.State.STATE_ERROR;
				}
			}
			else
			{
				// Here no code is produced at all, so mExtraData keeps its previous value.
				BaseCloudcheckLogger.debug(TAG,"Unable to login, token object is null.");
			}
		}
		catch (HttpManager.HttpManagerIOException e)
		{
			// HTTP response errors have no catch of their own here, so apart from I/O failures
			// every exception ends as STATE_ERROR.
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int getStepsToExecute()
	{
		// One step; stepToExecute is not read.
		return 1;
	}
}

/*
 * Logs a user in with a Facebook user id and token in one background step, using the inherited
 * mApplicationAccessToken for the request. The returned Token's error value is mapped to an
 * ObtainLoginUserResponse code. Success gives 1000 with the token. InvalidCredentials,
 * UserIsDisable, UserAccountHasExpired and UserAccountIsLocked give 1001, 1003, 1004 and 1005. Any
 * other error gives 1006, and all failures carry a null token. Only 1000 sets STATE_DONE; a null
 * token or an exception leaves mExtraData unchanged, and an I/O failure sets
 * STATE_CONNECTION_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.ObtainLoginUserWithFacebookRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ObtainLoginUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class LoginUserWithFacebookCommand extends AsyncAPICallCommand<ObtainLoginUserResponse>
{
	public final static String TAG = LoginUserWithFacebookCommand.class.getSimpleName();

	/**
	 * Both values are fixed at construction and forwarded as given to the request.
	 */
	private final String mFacebookUserId;
	private final String mFacebookToken;

	public LoginUserWithFacebookCommand(String facebookUserId, String facebookToken)
	{
		super(TAG);

		mFacebookUserId = facebookUserId;
		mFacebookToken = facebookToken;
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_LOGIN_USER_WITH_FACEBOOK;
	}

	@Override
	public void prepareExecution()
	{

	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		// These debug lines log under TAG and run on every path, since all exceptions are caught.
		BaseCloudcheckLogger.debug(TAG, "++ LoginUserWithFacebookCommand Step " + stepToExecute);

		// The request produces a Token, not the response class; the response is assembled from the
		// token's error below.
		BaseAbstractRequest<Token> request = new ObtainLoginUserWithFacebookRequest(mFacebookUserId, mFacebookToken);

		// Default outcome for a null token and for any exception other than an I/O failure.
		mState = ActionController.State.STATE_ERROR;

		try
		{
			// Sent with the application token, as in the password login.
			Token token = request.executeRequest(mApplicationAccessToken);

			if (token != null)
			{
				// Worked case: a token whose error is UserAccountIsLocked yields
				// ObtainLoginUserResponse(1005, null) and STATE_ERROR.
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

					// The state matches the default; only the code stored in mExtraData tells the
					// failures apart.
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
					// Catches every Token.Error value not listed above.
					mExtraData = new ObtainLoginUserResponse(1006, null);

					mState = ActionController.State.STATE_ERROR;
				}
			}
			else
			{
				// No response object is created in this case, so mExtraData keeps whatever it held
				// before.
				BaseCloudcheckLogger.debug(TAG,"Unable to login, token object is null.");
			}
		}
		catch (HttpManager.HttpManagerIOException e)
		{
			// No catch for HTTP response errors exists here, so those end in the generic block as
			// STATE_ERROR.
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		BaseCloudcheckLogger.debug(TAG, "-- LoginUserWithFacebookCommand Step " + stepToExecute);
	}

	@Override
	public int getStepsToExecute()
	{
		// A single step that performs the whole login.
		return 1;
	}
}

/*
 * Retrieves the user's account from the server in one background step, authenticated with the
 * inherited mUserAccessToken. A non-null response goes into mExtraData with STATE_DONE. Otherwise
 * mState records the failure: STATE_UNAUTHORIZED for HTTP 401, STATE_CONNECTION_ERROR for I/O
 * failures, and STATE_ERROR for everything else, including a null response.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetUserAccountRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetUserAccountResponse;

import java.net.HttpURLConnection;

public class GetUserAccountCommand extends AsyncAPICallCommand<GetUserAccountResponse>
{
	private static final String TAG = GetUserAccountCommand.class.getSimpleName();

	public GetUserAccountCommand()
	{
		super(TAG);
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_GET_USER_ACCOUNT;
	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		// The ++ and -- debug lines bracket the step, and both run even when the request fails,
		// because every exception is caught inside the method.
		BaseCloudcheckLogger.debug("++ GetUserAccountCommand Step " + stepToExecute);

		BaseAbstractRequest<GetUserAccountResponse> request = new GetUserAccountRequest();

		try
		{
			// Set before the request so that every path that does not overwrite it ends as
			// STATE_ERROR.
			mState = ActionController.State.STATE_ERROR;

			GetUserAccountResponse response = request.executeRequest(mUserAccessToken);

			if (response != null)
			{
				mExtraData = response;
				mState = ActionController.State.STATE_DONE;
			}
			else
			{
				// Reaching here leaves mExtraData untouched and the state at STATE_ERROR.
				BaseCloudcheckLogger.debug("Unable to get user account, response object is null.");
			}
		}
		catch (HttpManager.HttpManagerResponseException e)
		{
			e.printStackTrace();

			// Only 401 gets its own state; other HTTP codes stay STATE_ERROR.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) // Unauthorized
			{
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		}
		catch (HttpManager.HttpManagerIOException e)
		{
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		BaseCloudcheckLogger.debug("-- GetUserAccountCommand Step " + stepToExecute);
	}

	@Override
	public void prepareExecution()
	{
	}

	@Override
	public int getStepsToExecute()
	{
		// One step, and stepToExecute is only used in the debug lines.
		return 1;
	}
}

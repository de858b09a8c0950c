/*
 * Reads the user's language preference from the server in one background step, sending the request
 * with the inherited mUserAccessToken. On a non-null response, the response is placed in
 * mExtraData and the state becomes STATE_DONE. Failures are told apart only through mState: HTTP
 * 401 gives STATE_UNAUTHORIZED, an I/O failure gives STATE_CONNECTION_ERROR, and a null response
 * or any other exception leaves the default STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetUserLanguagePreferenceRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetUserLanguagePreferenceResponse;

import java.net.HttpURLConnection;

public class GetUserLanguagePreferenceCommand extends AsyncAPICallCommand<GetUserLanguagePreferenceResponse>
{
	private static final String TAG = GetUserLanguagePreferenceCommand.class.getSimpleName();

	public GetUserLanguagePreferenceCommand()
	{
		super(TAG);
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_GET_USER_LANGUAGE_PREFERENCE;
	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		// The entry and exit debug lines both run whatever the outcome, since no exception escapes
		// the try.
		BaseCloudcheckLogger.debug("++ GetUserLanguagePreferenceCommand Step " + stepToExecute);

		BaseAbstractRequest<GetUserLanguagePreferenceResponse> request = new GetUserLanguagePreferenceRequest();

		try
		{
			// Default outcome, assigned before the request so that every unhandled path reports an
			// error.
			mState = ActionController.State.STATE_ERROR;

			GetUserLanguagePreferenceResponse response = request.executeRequest(mUserAccessToken);

			// mExtraData is written only on success, so after a failure it keeps whatever it held
			// before.
			if (response != null)
			{
				mExtraData = response;
				mState = ActionController.State.STATE_DONE;
			}
			else
			{
				BaseCloudcheckLogger.debug("Unable to get email preference, response object is null.");
			}
		}
		catch (HttpManager.HttpManagerResponseException e)
		{
			e.printStackTrace();

			// An HTTP error with a code other than 401 leaves STATE_ERROR in place.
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

		BaseCloudcheckLogger.debug("-- GetUserLanguagePreferenceCommand Step " + stepToExecute);
	}

	@Override
	public void prepareExecution()
	{
	}

	@Override
	public int getStepsToExecute()
	{
		// A single step; the step number is only logged.
		return 1;
	}
}

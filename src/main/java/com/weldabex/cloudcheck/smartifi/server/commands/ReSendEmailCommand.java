/*
 * Sends a user id and language to the server in one background step, using the token from the
 * inherited getAvailableToken(). A non-null response is stored in mExtraData and marks STATE_DONE.
 * An HTTP 401 gives STATE_UNAUTHORIZED and an I/O failure gives STATE_CONNECTION_ERROR. A null
 * response or any other exception stays at the default STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.ReSendEmailRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ReSendEmailResponse;

import java.net.HttpURLConnection;

/**
 * Asks the server to re-send the email for the given user.
 */
public class ReSendEmailCommand extends AsyncAPICallCommand<ReSendEmailResponse>
{
	public static final String TAG = ReSendEmailCommand.class.getSimpleName();

	/**
	 * Assigned only in the constructor and passed unchanged to the request.
	 */
	private String userId;
	private String language;

	public ReSendEmailCommand(String userId, String language)
	{
		super(TAG);
		this.userId = userId;
		this.language= language;
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_RESEND_EMAIL;
	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		BaseCloudcheckLogger.debug("++ ReSendEmailCommand Step " + stepToExecute);

		BaseAbstractRequest<ReSendEmailResponse> request = new ReSendEmailRequest(userId,language);
		// Set before the try, so every path that no catch changes reports an error.
		mState = ActionController.State.STATE_ERROR;

		try
		{
			// The token is chosen by the inherited getAvailableToken(), not a fixed user or
			// application token.
			ReSendEmailResponse response = request.executeRequest(getAvailableToken());

			if (response != null)
			{
				mExtraData = response;
				mState = ActionController.State.STATE_DONE;
			}
			else
			{
				// mExtraData is left as it was, and the state stays STATE_ERROR.
				BaseCloudcheckLogger.debug("Unable to re-send the email, response object is null.");
			}
		}
		catch (HttpManager.HttpManagerResponseException e)
		{
			e.printStackTrace();

			// Other HTTP codes leave STATE_ERROR unchanged.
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

		// Logged on every path, because no exception escapes the method.
		BaseCloudcheckLogger.debug("-- ReSendEmailCommand Step " + stepToExecute);
	}

	@Override
	public void prepareExecution()
	{
	}

	@Override
	public int getStepsToExecute()
	{
		// One step; stepToExecute is used only in the debug lines.
		return 1;
	}
}

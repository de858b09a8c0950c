/*
 * Fetches the message resource for one language from the server in a single background step, and
 * leaves the result in the inherited mState and mExtraData fields. The constructor stores the
 * language. executeStepForApiCallInBackground builds the request from that language and sends it
 * with the token from getAvailableToken(). A non-null response is stored with STATE_DONE, HTTP 401
 * becomes STATE_UNAUTHORIZED, an I/O failure becomes STATE_CONNECTION_ERROR, and anything else
 * stays STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetSpecificMessageResourceForLanguageRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetSpecificMessageResourceForLanguageResponse;

import java.net.HttpURLConnection;

public class GetSpecificMessageResourceForLanguageCommand extends AsyncAPICallCommand<GetSpecificMessageResourceForLanguageResponse>
{
	private static final String TAG = GetSpecificMessageResourceForLanguageCommand.class.getSimpleName();

	private final String mLanguage;

	public GetSpecificMessageResourceForLanguageCommand(String language)
	{
		super(TAG);
		mLanguage = language;
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_GET_SPECIFIC_MESSAGE_RESOURCE_FOR_LANGUAGE;
	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		BaseAbstractRequest<GetSpecificMessageResourceForLanguageResponse> request =
				new GetSpecificMessageResourceForLanguageRequest(mLanguage);

		// STATE_ERROR is the default, so a null response, a non-401 HTTP error or any other
		// exception all end as an error without setting it again.
		mState = ActionController.State.STATE_ERROR;

		try
		{
			// The token comes from the inherited getAvailableToken() rather than from a fixed user
			// or application token field.
			GetSpecificMessageResourceForLanguageResponse response = request.executeRequest(getAvailableToken());

			if (response != null)
			{
				mState = ActionController.State.STATE_DONE;
				mExtraData = response;
			}
		} catch (HttpManager.HttpManagerResponseException e)
		{
			e.printStackTrace();

			// Any other HTTP code keeps the STATE_ERROR set before the try.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) // Unauthorized
			{
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		} catch (HttpManager.HttpManagerIOException e)
		{
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Nothing to prepare, because the language is fixed at construction.
	 */
	@Override
	public void prepareExecution()
	{
	}

	@Override
	public int getStepsToExecute()
	{
		// A single step; stepToExecute is never read, so the whole call happens in that one step.
		return 1;
	}
}

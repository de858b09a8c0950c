/*
 * Fetches the Wi-Fi agent wrapper from the server in one background step, using the inherited
 * mUserAccessToken. The state starts at STATE_ERROR and moves to STATE_DONE only when the response
 * is non-null, in which case the response is also kept in mExtraData. An HTTP 401 changes the
 * state to STATE_UNAUTHORIZED and an I/O failure to STATE_CONNECTION_ERROR. Every other exception
 * is printed and left as STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetWifiAgentWrapperRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetWifiAgentWrapperResponse;

import java.net.HttpURLConnection;

public class GetWifiWrapperCommand extends AsyncAPICallCommand<GetWifiAgentWrapperResponse>
{
	private static final String TAG = GetWifiWrapperCommand.class.getSimpleName();

	public GetWifiWrapperCommand()
	{
		super(TAG);
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_GET_WIFI_WRAPPER;
	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		// Both debug lines run on every path, because the catch blocks absorb all exceptions.
		BaseCloudcheckLogger.debug("++ GetWifiWrapperCommand Step " + stepToExecute);

		BaseAbstractRequest<GetWifiAgentWrapperResponse> request = new GetWifiAgentWrapperRequest();
		// The default result, so a null response needs no explicit state change.
		mState = ActionController.State.STATE_ERROR;

		try
		{
			GetWifiAgentWrapperResponse response = request.executeRequest(mUserAccessToken);

			if (response != null)
			{
				mExtraData = response;
				mState = ActionController.State.STATE_DONE;
			}
			else
			{
				// mExtraData is not touched here, so it keeps any earlier value.
				BaseCloudcheckLogger.debug("Unable to get wifi wrapper, response object is null.");
			}
		}
		catch (HttpManager.HttpManagerResponseException e)
		{
			e.printStackTrace();

			// Only 401 is singled out; other response codes stay STATE_ERROR.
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

		BaseCloudcheckLogger.debug("-- GetWifiWrapperCommand Step " + stepToExecute);
	}

	@Override
	public void prepareExecution()
	{
	}

	@Override
	public int getStepsToExecute()
	{
		// A single step that performs the whole request.
		return 1;
	}
}

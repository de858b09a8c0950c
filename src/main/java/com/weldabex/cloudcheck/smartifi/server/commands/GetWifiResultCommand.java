/*
 * Fetches station Wi-Fi results from the server in one background step. Before the request, it
 * asks the Wi-Fi device manager, reached through the static Cloudcheck.APPLICATION, to request a
 * connection. The boolean that call returns is only logged and never stops the server request. A
 * non-null response is stored in mExtraData with STATE_DONE. HTTP 401 gives STATE_UNAUTHORIZED,
 * I/O failures give STATE_CONNECTION_ERROR, and everything else stays STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetWifiResultRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetStationsWifiResultResponse;

import java.net.HttpURLConnection;

public class GetWifiResultCommand extends AsyncAPICallCommand<GetStationsWifiResultResponse>
{
	/**
	 * Unlike most of these commands, TAG here is public.
	 */
	public static final String TAG = GetWifiResultCommand.class.getSimpleName();

	public GetWifiResultCommand()
	{
		super(TAG);
	}

	@Override
	protected MonitoredAction getAction()
	{
		return MonitoredAction.ACTION_SERVER_GET_WIFI_RESULT;
	}

	@Override
	protected void executeStepForApiCallInBackground(int stepToExecute)
	{
		BaseCloudcheckLogger.debug("++ GetWifiResultCommand Step " + stepToExecute);

		BaseAbstractRequest<GetStationsWifiResultResponse> request = new GetWifiResultRequest();
		// Set before the try, so an exception from the device manager call or the request still
		// ends as STATE_ERROR unless a catch below changes it.
		mState = ActionController.State.STATE_ERROR;

		try
		{
			// The connection request sits inside the try, so an exception from it skips the server
			// request and falls to the same catch blocks as request failures.
			if (Cloudcheck.APPLICATION.getWifiDeviceManager().requestConnection())
			{
				BaseCloudcheckLogger.debug("Wifi device requested a connection and result was success.");
			}
			else
			{
				BaseCloudcheckLogger.debug("Warning, wifi device request connection returned false, wifi results may return an error from now on.");
			}

			// Sent with the inherited mUserAccessToken whether or not the connection request
			// succeeded.
			GetStationsWifiResultResponse response = request.executeRequest(mUserAccessToken);

			if (response != null)
			{
				mExtraData = response;
				mState = ActionController.State.STATE_DONE;
			}
			else
			{
				BaseCloudcheckLogger.debug("Unable to get wifi result, response object is null.");
			}
		}
		catch (HttpManager.HttpManagerResponseException e)
		{
			e.printStackTrace();

			// Other HTTP codes keep the default STATE_ERROR.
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

		BaseCloudcheckLogger.debug("-- GetWifiResultCommand Step " + stepToExecute);
	}

	@Override
	public void prepareExecution()
	{
	}

	@Override
	public int getStepsToExecute()
	{
		// One step; stepToExecute appears only in the debug output.
		return 1;
	}
}

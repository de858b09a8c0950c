/*
 * Reads the data collection consent stored on the server for the current Wi-Fi device, in one
 * background step. The request is built with the device id from the application's
 * WifiDeviceManager and sent with the token from getAvailableToken. A non-null response is stored
 * in mExtraData and sets STATE_DONE. Each catch block assigns its own state explicitly and logs at
 * error level under TAG.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetDataCollectionConsentRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetDataCollectionConsentResponse;

import java.net.HttpURLConnection;

/**
 * Command for get data collection consent server request.
 */
public class GetDataCollectionConsentCommand extends AsyncAPICallCommand<GetDataCollectionConsentResponse> {

	/** The Constant TAG. */
	public static final String TAG = GetDataCollectionConsentCommand.class.getSimpleName();

	/**
	 * Instantiates a new gets the data collection consent command.
	 */
	public GetDataCollectionConsentCommand() {

		// The public TAG is both the command name for the base class and the log tag.
		super(TAG);
	}

	@Override
	protected MonitoredAction getAction() {
		// This action identifies the command as the consent-read server call.
		return MonitoredAction.ACTION_SERVER_GET_DC_CONSENT;
	}

	@Override
	public int getStepsToExecute() {
		return 1;
	}

	@Override
	protected void executeStepForApiCallInBackground(int TASK_STEP) {

		BaseCloudcheckLogger.debug(TAG, "++ GetDataCollectionConsentCommand Step " + TASK_STEP);

		//init the request
		final BaseAbstractRequest<GetDataCollectionConsentResponse> obj = new GetDataCollectionConsentRequest(
				Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());

		try {

			//execute the request
			final GetDataCollectionConsentResponse response = obj.executeRequest(getAvailableToken());

			//if the response is null
			if (response == null) {
				// The missing response is logged at error level.
				BaseCloudcheckLogger.error(TAG,
						"Unable to get data collection consent from server, response object is null.");
			} else {

				//set extra data 
				mExtraData = response;
				//set state of the step to done
				mState = ActionController.State.STATE_DONE;

				// This confirmation is logged only after DONE is set.
				BaseCloudcheckLogger.debug(TAG, "Got data collection consent from server.");
			}

		} catch (final HttpManager.HttpManagerResponseException e) {
			e.printStackTrace();
			BaseCloudcheckLogger.error(TAG, "Unable to get data collection consent from server.");
			// STATE_ERROR is set first and then overridden on 401, so every other HTTP status, for
			// example 500, ends as STATE_ERROR.
			mState = ActionController.State.STATE_ERROR;
			//invalid access token exception
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
		} catch (final HttpManager.HttpManagerIOException e) {
			e.printStackTrace();
			// The message names a connection error, matching the STATE_CONNECTION_ERROR assigned
			// next.
			BaseCloudcheckLogger.error(TAG, "Unable to get data collection consent from server. Connection error.");
			//connection error
			mState = ActionController.State.STATE_CONNECTION_ERROR;
		} catch (final Exception e) {
			e.printStackTrace();
			BaseCloudcheckLogger.error(TAG, "Unable to get data collection consent from server.");
			// Any other exception is logged and recorded as STATE_ERROR, and nothing is rethrown.
			mState = ActionController.State.STATE_ERROR;
		}
		BaseCloudcheckLogger.debug(TAG, "-- GetDataCollectionConsentCommand Step " + TASK_STEP);
	}

	@Override
	public void prepareExecution() {
	}

}

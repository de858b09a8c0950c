/*
 * Fetches connection information from the server as a one-step background command. The step sends
 * a GetConnectionRequest with the inherited mUserAccessToken, keeps a non-null GetConnectionResult
 * in mExtraData and sets mState. A 401 becomes STATE_UNAUTHORIZED and an I/O failure
 * STATE_CONNECTION_ERROR. Every other failure stays STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetConnectionRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetConnectionResult;

import java.net.HttpURLConnection;

/**
 * The Class GetConnectionCommand.
 */
public class GetConnectionCommand extends AsyncAPICallCommand<GetConnectionResult> {

	/** The Constant TAG. */
	public static final String TAG = GetConnectionCommand.class.getSimpleName();

	/**
	 * Instantiates a new gets the connection command.
	 */
	public GetConnectionCommand() {

		// The public TAG is passed to the base command and also used as the log tag.
		super(TAG);
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_GET_CONNECTION;
	}


	/**
	 * Execute step for api call in background.
	 *
	 * @param TASK_STEP the task step
	 */
	@Override
	protected void executeStepForApiCallInBackground(int TASK_STEP) {
		// This logger call passes TAG explicitly, while the null-response message below does not.
		BaseCloudcheckLogger.debug(TAG, "++ GetConnectionCommand Step " + TASK_STEP);

		final BaseAbstractRequest<GetConnectionResult> obj = new GetConnectionRequest();

		// STATE_ERROR is preset, so only a non-null response reaches STATE_DONE.
		mState = ActionController.State.STATE_ERROR;

		try {

			// The request is authenticated with mUserAccessToken rather than getAvailableToken.
			final GetConnectionResult response = obj.executeRequest(mUserAccessToken);

			if (response == null) {
				BaseCloudcheckLogger.debug("Unable to get connection info, response object is null.");
			} else {

				mExtraData = response;
				mState = ActionController.State.STATE_DONE;
			}

		} catch (final HttpManager.HttpManagerResponseException e) {

			// Only 401 maps to STATE_UNAUTHORIZED.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
			e.printStackTrace();
		} catch (final HttpManager.HttpManagerIOException e) {
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch (final Exception e) {
			// Unexpected exceptions are swallowed after printing, and STATE_ERROR remains.
			e.printStackTrace();
		}
		BaseCloudcheckLogger.debug(TAG, "-- GetConnectionCommand Step " + TASK_STEP);


	}

	@Override
	public int getStepsToExecute() {
		// There is one step, so TASK_STEP only appears in the log lines.
		return 1;
	}

	@Override
	public void prepareExecution() {
	}

}

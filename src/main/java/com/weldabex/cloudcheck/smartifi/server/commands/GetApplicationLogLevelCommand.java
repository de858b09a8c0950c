/*
 * Reads the application log level settings from the server as a one-step background command. The
 * step sends a GetApplicationLogLevelRequest with the token from getAvailableToken, keeps a
 * non-null response in the inherited mExtraData and sets the inherited mState. A 401 maps to
 * STATE_UNAUTHORIZED and an I/O failure to STATE_CONNECTION_ERROR. Every other failure leaves
 * STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetApplicationLogLevelRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetApplicationLogLevelResponse;

import java.net.HttpURLConnection;

/**
 * The Class GetApplicationLogLevelCommand.
 */
public class GetApplicationLogLevelCommand extends AsyncAPICallCommand<GetApplicationLogLevelResponse> {

	/** The Constant TAG. */
	private static final String TAG = GetApplicationLogLevelCommand.class.getSimpleName();

	/**
	 * Instantiates a new gets the application log level command.
	 */
	public GetApplicationLogLevelCommand() {

		super(TAG);
	}

	/**
	 * Prepare execution.
	 */
	@Override
	public void prepareExecution() {
	}

	@Override
	protected void executeStepForApiCallInBackground(final int TASK_STEP) {
		BaseCloudcheckLogger.debug("++ GetApplicationLogLevel Step " + TASK_STEP);

		final BaseAbstractRequest<GetApplicationLogLevelResponse> obj = new GetApplicationLogLevelRequest();

		// The step is pessimistic by default: only a non-null response moves it to STATE_DONE.
		mState = ActionController.State.STATE_ERROR;

		try {

			// A null token or a failed request surfaces as one of the caught exceptions below, not
			// as a thrown error from the step.
			final GetApplicationLogLevelResponse response = obj.executeRequest(getAvailableToken());

			if (response == null) {
				BaseCloudcheckLogger.debug("Unable to get log level details, response object is null.");
			} else {

				mExtraData = response;
				// DONE is set only after the response is stored, within the same branch.
				mState = ActionController.State.STATE_DONE;
			}

		} catch (final HttpManager.HttpManagerResponseException e) {

			// Only 401 counts as unauthorized. A 403, for example, stays STATE_ERROR.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
			e.printStackTrace();
		} catch (final HttpManager.HttpManagerIOException e) {
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			e.printStackTrace();
		} catch (final Exception e) {
			// Any other exception is printed and swallowed, and STATE_ERROR remains.
			e.printStackTrace();
		}
		BaseCloudcheckLogger.debug("-- GetApplicationLogLevel " + TASK_STEP);

	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_GET_LOG_LEVEL;
	}

	@Override
	public int getStepsToExecute() {
		// There is a single step, so TASK_STEP only labels the log lines.
		return 1;
	}
}

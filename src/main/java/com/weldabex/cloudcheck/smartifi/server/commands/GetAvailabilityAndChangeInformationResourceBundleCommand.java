/*
 * Fetches the availability and change information for the resource bundle from the server in one
 * background step. The step sends the request with the token from getAvailableToken and stores a
 * non-null response in the inherited mExtraData. It maps success or failure onto the inherited
 * mState. Exceptions are printed and converted to states instead of being propagated.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetAvailabilityAndChangeInformationResourceBundleRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetAvailabilityAndChangeInformationResourceBundleResponse;

import java.net.HttpURLConnection;

/**
 * The Class GetAvailabilityAndChangeInformationResourceBundleCommand.
 */
public class GetAvailabilityAndChangeInformationResourceBundleCommand extends
		AsyncAPICallCommand<GetAvailabilityAndChangeInformationResourceBundleResponse> {

	/** The Constant TAG. */
	private static final String TAG = GetAvailabilityAndChangeInformationResourceBundleCommand.class.getSimpleName();

	/**
	 * Instantiates a new gets the availability and change information resource bundle command.
	 */
	public GetAvailabilityAndChangeInformationResourceBundleCommand() {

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
		BaseCloudcheckLogger.debug("++ GetAvailabilityAndChangeInformationResourceBundleCommand Step " + TASK_STEP);

		final BaseAbstractRequest<GetAvailabilityAndChangeInformationResourceBundleResponse> obj = new GetAvailabilityAndChangeInformationResourceBundleRequest();

		// Preset to STATE_ERROR. A null response changes nothing, so it ends here silently, with
		// no log line for that case.
		mState = ActionController.State.STATE_ERROR;

		try {

			final GetAvailabilityAndChangeInformationResourceBundleResponse response = obj
					.executeRequest(getAvailableToken());

			if (response != null) {
				// This method assigns mState before mExtraData, but both are set together only
				// when a response exists.
				mState = ActionController.State.STATE_DONE;
				mExtraData = response;

			}

		} catch (final HttpManager.HttpManagerResponseException e) {

			// HTTP_UNAUTHORIZED is 401. Any other HTTP status keeps STATE_ERROR.
			if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
				mState = ActionController.State.STATE_UNAUTHORIZED;
			}
			e.printStackTrace();
		} catch (final HttpManager.HttpManagerIOException e) {
			mState = ActionController.State.STATE_CONNECTION_ERROR;
			// An I/O failure from HttpManager is reported separately as STATE_CONNECTION_ERROR.
			e.printStackTrace();
		} catch (final Exception e) {
			// Exceptions of any other kind keep STATE_ERROR after the stack trace is printed.
			e.printStackTrace();
		}
		// This closing log line carries no step number, unlike the opening one.
		BaseCloudcheckLogger.debug("-- GetAvailabilityAndChangeInformationResourceBundleCommand");

	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_GET_AVAILABILITY_CHANGE_INFORMATION_RESOURCE_BUNDLE;
	}

	@Override
	public int getStepsToExecute() {
		// The command uses exactly one step.
		return 1;
	}

}

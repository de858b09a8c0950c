/*
 * Reads the user's email preference from the server as a one-step background command. The step
 * sends a GetEmailPreferenceRequest with the inherited mUserAccessToken and keeps a non-null
 * response in mExtraData. It sets mState to STATE_DONE, or to the state matching the failure. No
 * exception leaves the step.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetEmailPreferenceRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEmailPreferenceResponse;

import java.net.HttpURLConnection;

/**
 * The Class GetEmailPreferenceCommand.
 */
public class GetEmailPreferenceCommand extends AsyncAPICallCommand<GetEmailPreferenceResponse> {

    /** The Constant TAG. */
    private static final String TAG = GetEmailPreferenceCommand.class.getSimpleName();

    /**
     * Instantiates a new gets the email preference command.
     */
    public GetEmailPreferenceCommand() {
	// TAG is the simple class name, passed to the base command.
	super(TAG);
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int TASK_STEP) {

	BaseCloudcheckLogger.debug("++ GetEmailPreferenceCommand Step " + TASK_STEP);

	// The request object is created before the try block, outside its catches.
	final BaseAbstractRequest<GetEmailPreferenceResponse> obj = new GetEmailPreferenceRequest();

	try {
	    // This is set inside the try before the call, so every catch below starts from
	    // STATE_ERROR.
	    mState = ActionController.State.STATE_ERROR;
	    // The request is authenticated with mUserAccessToken, not getAvailableToken.
	    final GetEmailPreferenceResponse response = obj.executeRequest(mUserAccessToken);

	    if (response == null) {
		BaseCloudcheckLogger.debug("Unable to get email preference, response object is null.");
	    } else {

		mExtraData = response;
		mState = ActionController.State.STATE_DONE;
	    }

	} catch (final HttpManager.HttpManagerResponseException e) {
	    // The trace is printed before the status check, so it appears for every HTTP failure.
	    e.printStackTrace();
	    // Only 401 switches to STATE_UNAUTHORIZED. A 404, for example, stays STATE_ERROR.
	    if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
		mState = ActionController.State.STATE_UNAUTHORIZED;
	    }

	} catch (final HttpManager.HttpManagerIOException e) {
	    // An HttpManager I/O failure is reported as STATE_CONNECTION_ERROR.
	    mState = ActionController.State.STATE_CONNECTION_ERROR;

	    e.printStackTrace();
	} catch (final Exception e) {
	    // Other exceptions keep STATE_ERROR and are only printed.
	    e.printStackTrace();
	}
	BaseCloudcheckLogger.debug("-- GetEmailPreferenceCommand Step " + TASK_STEP);

    }

    @Override
    protected MonitoredAction getAction() {
	return MonitoredAction.ACTION_SERVER_GET_EMAIL_PREFERENCE;
    }

    @Override
    public int getStepsToExecute() {
	// There is a single step, so TASK_STEP is used only for logging.
	return 1;
    }

}

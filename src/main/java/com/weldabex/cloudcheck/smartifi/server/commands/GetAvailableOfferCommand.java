/*
 * Asks the server which offers are available to the user, as a one-step background command. The
 * step sends an ObtainInfoOfferAvailableRequest with the inherited mUserAccessToken and stores a
 * non-null response in mExtraData. Success or the failure kind is recorded in mState.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.ObtainInfoOfferAvailableRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ObtainInfoOfferAvailableResponse;

/**
 * The Class GetAvailableOfferCommand.
 */
public class GetAvailableOfferCommand extends AsyncAPICallCommand<ObtainInfoOfferAvailableResponse> {

    /**
     * TAG is the simple class name, passed to the base constructor.
     */
    private static final String TAG = GetAvailableOfferCommand.class.getSimpleName();

    @Override
    protected MonitoredAction getAction() {
	// This action identifies the command as the available-offer server call.
	return MonitoredAction.ACTION_SERVER_GET_AVAILABLE_OFFER;
    }

    /**
     * Instantiates a new gets the available offer command.
     */
    public GetAvailableOfferCommand() {
	super(TAG);
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int TASK_STEP) {
	BaseCloudcheckLogger.debug("++ GetAvailableOfferCommand Step " + TASK_STEP);

	// The request object is built outside the try, so an exception from its constructor is not
	// caught by this method.
	final BaseAbstractRequest<ObtainInfoOfferAvailableResponse> obj = new ObtainInfoOfferAvailableRequest();

	try {
	    // This is set inside the try but before the call, so STATE_ERROR is already in place when
	    // any catch runs.
	    mState = ActionController.State.STATE_ERROR;
	    // The user access token field is used here, not getAvailableToken.
	    final ObtainInfoOfferAvailableResponse response = obj.executeRequest(mUserAccessToken);

	    if (response == null) {
		BaseCloudcheckLogger.debug("Unable to get available offers, response object is null.");
	    } else {

		mExtraData = response;
		mState = ActionController.State.STATE_DONE;
	    }

	} catch (final HttpManager.HttpManagerResponseException e) {

	    // The literal 401 is compared. Any other status keeps STATE_ERROR.
	    if (e.getCode() == 401) {
		mState = ActionController.State.STATE_UNAUTHORIZED;
	    }
	    e.printStackTrace();
	} catch (final HttpManager.HttpManagerIOException e) {
	    // An HttpManager I/O failure becomes STATE_CONNECTION_ERROR.
	    mState = ActionController.State.STATE_CONNECTION_ERROR;
	    e.printStackTrace();
	} catch (final Exception e) {
	    e.printStackTrace();
	}
	BaseCloudcheckLogger.debug("-- GetAvailableOfferCommand Step " + TASK_STEP);

    }

    @Override
    public int getStepsToExecute() {
	// The command runs a single step.
	return 1;
    }

}

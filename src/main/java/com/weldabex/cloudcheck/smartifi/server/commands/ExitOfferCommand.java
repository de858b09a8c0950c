/*
 * Sends an exit-offer request to the server as a one-step background command. The step sends an
 * ExitOfferRequest with the inherited user access token and leaves its outcome in the inherited
 * mState and mExtraData fields. When the response reports success, it also clears the HttpManager
 * request cache. No failure is thrown out of the step: each failure is caught, printed and mapped
 * to a state.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.ExitOfferRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ExitOfferResponse;

/**
 * The Class ExitOfferCommand.
 */
public class ExitOfferCommand extends AsyncAPICallCommand<ExitOfferResponse> {

    /** The Constant TAG. */
    private static final String TAG = ExitOfferCommand.class.getSimpleName();

    /**
     * Instantiates a new exit offer command.
     */
    public ExitOfferCommand() {

        // TAG is the simple class name, and it is handed to the base command.
        super(TAG);
    }


    /**
     * Nothing is prepared here, because the request is built inside the background step.
     */
    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int TASK_STEP) {
        BaseCloudcheckLogger.debug("++ ExitOfferCommand Step " + TASK_STEP);

        final BaseAbstractRequest<ExitOfferResponse> obj = new ExitOfferRequest();

        // The step starts from STATE_ERROR, so a null response, a non-401 HTTP error or any other
        // exception all end in this state.
        mState = ActionController.State.STATE_ERROR;

        try {

            final ExitOfferResponse response = obj
                    .executeRequest(mUserAccessToken);

            if (response == null) {
                BaseCloudcheckLogger
                        .debug("Unable to accept affer, response object is null.");
            } else {

                mExtraData = response;
                // STATE_DONE only means a response object arrived. A response whose isSuccess is
                // false still ends DONE, with the response kept in mExtraData.
                mState = ActionController.State.STATE_DONE;
                if (response.isSuccess()) {
                    // The cache is cleared only when the response reports success.
                    HttpManager.clearRequestCache();
                }
            }

        } catch (final HttpManager.HttpManagerResponseException e) {

            // Only status 401 becomes STATE_UNAUTHORIZED. Another status, for example 500, keeps
            // STATE_ERROR.
            if (e.getCode() == 401) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
            e.printStackTrace();
        } catch (final HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        BaseCloudcheckLogger.debug("-- ExitOfferCommand Step " + TASK_STEP);

    }


    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_EXIT_OFFER;
    }

    @Override
    public int getStepsToExecute() {
        // The command runs a single step, so TASK_STEP is used only in the debug lines.
        return 1;
    }

}

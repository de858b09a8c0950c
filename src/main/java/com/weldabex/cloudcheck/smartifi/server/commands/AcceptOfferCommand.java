package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.offer.manager.InfoOfferWrapper;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.AcceptOfferRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.AcceptOfferResponse;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} initiates the process to accept an offer
 * in Cloudcheck.
 */
public class AcceptOfferCommand extends AsyncAPICallCommand<AcceptOfferResponse> {

    /**
     * Static tag information (useful for logging).
     */
    private final static String TAG = AcceptOfferCommand.class.getSimpleName();

    /**
     * Object with the information of the offer to accept.
     */
    private final InfoOfferWrapper mInfoOfferAvailable;

    /**
     * Constructor of the command.
     * @param offerAvailable {@link InfoOfferWrapper} object with the information of the offer to accept.
     */
    public AcceptOfferCommand(final InfoOfferWrapper offerAvailable) {
        // The tag is handed to the base class so its own logging carries this command's name.
        super(TAG);
        mInfoOfferAvailable = offerAvailable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareExecution() {
        //DO-NOTHING
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeStepForApiCallInBackground(final int stepNumber) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepNumber);

        //Instantiate request
        BaseAbstractRequest<AcceptOfferResponse> request = new AcceptOfferRequest(mInfoOfferAvailable);

        //By default this command has Error status to signal errors.
        mState = ActionController.State.STATE_ERROR;

        //Execute the request
        try {
            // Runs on the background thread, so the call blocks here until the server answers or
            // an exception is thrown; mState already holds STATE_ERROR in case it throws.
            AcceptOfferResponse acceptOfferResponse = request.executeRequest(mUserAccessToken);
            if(acceptOfferResponse != null) {
                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = acceptOfferResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to accept offer, response object is null.");
            }


        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only a 401 is told apart as STATE_UNAUTHORIZED; any other HTTP error code keeps the
            // STATE_ERROR set before the try.
            if(e.getCode() == 401) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }
            e.printStackTrace();

        } catch (final HttpManager.HttpManagerIOException e) {
            // An I/O failure is reported as a connection error so callers can tell it apart from a
            // server rejection.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();

        } catch (final Exception e) {
            // Any other failure, including one while building the response, leaves mState at
            // STATE_ERROR and mExtraData untouched.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + stepNumber);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_ACCEPT_OFFER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // One step only, so executeStepForApiCallInBackground runs a single time per execution.
        return 1;
    }

}

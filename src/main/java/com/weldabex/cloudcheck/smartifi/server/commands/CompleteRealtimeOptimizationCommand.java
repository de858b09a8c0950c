package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.CompleteRealtimeOptimizationRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.CompleteRealtimeOptimizationResponse;

import java.net.HttpURLConnection;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} complete the process to conclude the optimization
 * in Cloudcheck.
 */
public class CompleteRealtimeOptimizationCommand extends AsyncAPICallCommand<CompleteRealtimeOptimizationResponse> {

    /**
     * Static tag information (useful for logging).
     */
    private static String TAG = CompleteRealtimeOptimizationCommand.class.getSimpleName();

    /**
     * Band used during the optimization.
     */
    private final String mConnectionBand;

    /**
     * Milliseconds to wait for the server to complete the optimization
     */
    private final long mWaitForServerInMillis;


    /**
     * waitForServerInMillis is how long to sleep after an I/O failure before the optimization is
     * counted as done.
     */
    public CompleteRealtimeOptimizationCommand(final String connectionBand, final long waitForServerInMillis) {
        super(TAG);

        mConnectionBand = connectionBand;
        mWaitForServerInMillis = waitForServerInMillis;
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
        BaseCloudcheckLogger.debug("++ " + TAG + " ");

        //Instantiate request
        BaseAbstractRequest<CompleteRealtimeOptimizationResponse> request = new CompleteRealtimeOptimizationRequest(mConnectionBand);

        //By default this command has Error status to signal errors.
        mState = ActionController.State.STATE_ERROR;

        //Execute the request
        try {
            CompleteRealtimeOptimizationResponse completeRealtimeOptimizationResponse = request.executeRequest(mUserAccessToken);
            if(completeRealtimeOptimizationResponse != null) {
                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = completeRealtimeOptimizationResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to complete realtime optimization, response object is null.");
            }

        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only a 401 maps to STATE_UNAUTHORIZED; other codes stay STATE_ERROR.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }
            e.printStackTrace();

        } catch (final HttpManager.HttpManagerIOException e) {
            // An I/O failure here is taken as success: the thread sleeps for the given time so the
            // server can finish, then reports STATE_DONE with null extra data. A 5000 ms value
            // blocks this background thread for 5 seconds.
            try {
                Thread.sleep(mWaitForServerInMillis);
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }

            //copying a null response to show to user that the optimization was succeeded
            mExtraData = null;

            //Updating status to DONE
            mState = ActionController.State.STATE_DONE;

            e.printStackTrace();

        } catch (final Exception e) {
            // Other exceptions keep STATE_ERROR.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " ");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        // This reports the start-optimization action, not a separate complete action.
        return MonitoredAction.ACTION_SERVER_START_REALTIME_OPTIMIZATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // One step per execution.
        return 1;
    }

}

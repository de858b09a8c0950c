package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.requesters.RateItPingRequester;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;

/**
 * Ping to check the Internet connection.
 */

public class CheckInternetPingCommand extends AsyncAPICallCommand<Void> {

    /**
     *   Static tag information (useful for logging).
     */
    private static String TAG = CheckInternetPingCommand.class.getSimpleName();

    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Create an Internet ping command action.
     */
    public CheckInternetPingCommand() {
        super(TAG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareExecution() {
        //DO-NOTHING
    }


    //################################################
    //### PROTECTED METHOD(S)
    //################################################

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeStepForApiCallInBackground(final int stepNumber) {

        // The ping reports a Status instead of throwing, so each outcome is mapped directly to a
        // command state.
        final RateItPingRequester rateItPing = new RateItPingRequester();
        final Requester.Status state = rateItPing.execute();
        switch (state) {
            case DONE:
                mState = ActionController.State.STATE_DONE; //The ping has been successfully done, we can continue.
                break;

            case CONNECTION_ERROR: //The connection in timeout or an IO exception has appeared.
                // Timeouts and I/O failures both arrive as CONNECTION_ERROR.
                mState = ActionController.State.STATE_CONNECTION_ERROR;
                break;

            case ERROR:
                mState = ActionController.State.STATE_ERROR;
                break;

            // An unlisted status leaves mState as it was before the step.
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_CHECK_INTERNET_PING;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // One step: a single ping.
        return 1;
    }

}

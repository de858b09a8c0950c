package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.requesters.CloudcheckPingRequester;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} triggers the ping.
 */
public class CloudcheckPingCommand extends AsyncAPICallCommand<Void> {

    //################################################
    //### STATIC FIELD(S)
    //################################################

    /**
     *   Static tag information (useful for logging).
     */
    private final static String TAG = CloudcheckPingCommand.class.getSimpleName();


    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Create a Ping command Action.
     */
    public CloudcheckPingCommand() {
        super(TAG);

        // The ping does not ask the base class to refresh tokens before it runs.
        mRefreshTokens = false;
        BaseCloudcheckLogger.debug(TAG, "New ping command");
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
        final CloudcheckPingRequester ping = new CloudcheckPingRequester();

        // The status from the requester decides the state; no response data is kept from a ping.
        final Requester.Status state = ping.execute();
        switch (state) {
            case DONE:
                mState = ActionController.State.STATE_DONE; //The check is done, we can continue.
                break;

            case CONNECTION_ERROR: //The connection in timeout or an IO exception has appeared.
                mState = ActionController.State.STATE_CONNECTION_ERROR;
                break;

            case ERROR:
                mState = ActionController.State.STATE_ERROR;
                break;

            // Any other status leaves mState unchanged.
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_PING;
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

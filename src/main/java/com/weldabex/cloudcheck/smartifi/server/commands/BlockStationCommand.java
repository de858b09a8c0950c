package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.requesters.BlockStationRequester;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockStationResponse;

/**
 * Command to block the connected station.
 */
public class BlockStationCommand extends AsyncAPICallCommand<BlockStationResponse> {

    //################################################
    //### STATIC FIELD(S)
    //################################################

    /**
     *   Static tag information (useful for logging).
     */
    private final static String TAG = BlockStationCommand.class.getSimpleName();


    //################################################
    //### MEMBER FIELD(S)
    //################################################

    /**
     * Mac Address of the station to block.
     */
    private String mMacAddress;


    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Create a Block Station Command Action.
     * @param macAddress Mac address of the station to block.
     */
    public BlockStationCommand(final String macAddress) {
        super(TAG);

        mMacAddress = macAddress;
        BaseCloudcheckLogger.debug(TAG, "New block station command.");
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
        // This goes through a requester that reports a Status instead of throwing, so no try/catch
        // is needed here.
        final BlockStationRequester blockStationPing = new BlockStationRequester(mUserAccessToken, mMacAddress);

        final Requester.Status state = blockStationPing.execute();
        switch (state) {
            case DONE:
                // The response is copied only on DONE; on failure mExtraData is left as it was.
                mExtraData = blockStationPing.getResponse();
                mState = ActionController.State.STATE_DONE; //The check is done, we can continue.
                break;

            case CONNECTION_ERROR: //The connection in timeout or an IO exception has appeared.
                mState = ActionController.State.STATE_CONNECTION_ERROR;
                break;

            case ERROR:
                mState = ActionController.State.STATE_ERROR;
                break;

            // Any other status leaves mState unchanged from whatever it held before this step; no
            // unauthorized state is mapped here.
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_BLOCK_STATION;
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

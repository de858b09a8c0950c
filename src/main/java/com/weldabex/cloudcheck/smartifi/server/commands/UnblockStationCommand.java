/*
 * Unblocks a station by MAC address, handing the HTTP call to a requester built with the inherited
 * user access token. The requester's status is mapped onto the inherited mState. Only a DONE
 * status copies the requester's response into mExtraData, and the final state and data are then
 * logged.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;
import com.weldabex.cloudcheck.smartifi.server.requesters.UnblockStationRequester;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockStationResponse;

/**
 * The type Unblock station command.
 */
public class UnblockStationCommand extends AsyncAPICallCommand<UnblockStationResponse> {

    //Logging
    private static final String TAG = BlockStationCommand.class.getSimpleName();

    //Request elements
    private final String mMacAddress;

    /**
     * Instantiates a new Unblock station command.
     *
     * @param macAddress the mac address
     */
    public UnblockStationCommand(final String macAddress) {
        super(TAG);
        mMacAddress = macAddress;
        BaseCloudcheckLogger.debug(TAG, "New unblock station command");
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int stepIndex) {
        // A new requester is made for each step, so no request state carries over between
        // executions.
        final UnblockStationRequester requester = new UnblockStationRequester(mUserAccessToken, mMacAddress);
        final Requester.Status status = requester.execute();
        // Any status other than DONE, CONNECTION_ERROR or ERROR leaves mState and mExtraData as
        // they were before this step.
        switch (status) {
            case DONE:
                mExtraData = requester.getResponse();
                mState = ActionController.State.STATE_DONE;
                break;
            case CONNECTION_ERROR:
                mState =  ActionController.State.STATE_CONNECTION_ERROR;
                break;
            case ERROR:
                mState = ActionController.State.STATE_ERROR;
                break;
            default:
                break;
        }
        // Logged after the switch, so the entry shows the state the command actually ends with,
        // including a state left unchanged by the default branch.
        BaseCloudcheckLogger.debug(TAG, "Command state is " + mState + " and data is " + mExtraData);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_UNBLOCK_STATION;
    }

}

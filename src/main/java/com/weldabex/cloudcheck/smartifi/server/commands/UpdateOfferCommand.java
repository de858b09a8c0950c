/*
 * Sends an offer update to the server from an InfoOfferWrapper, handing the HTTP call to a
 * requester built with the inherited user access token. The requester's status decides the
 * inherited mState. Only a DONE status stores the requester's response in mExtraData.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.offer.manager.InfoOfferWrapper;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;
import com.weldabex.cloudcheck.smartifi.server.requesters.UpdateOfferRequester;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateOfferResponse;

/**
 * The type Update offer command.
 */
public class UpdateOfferCommand extends AsyncAPICallCommand<UpdateOfferResponse> {

    //Logging
    private static final String TAG = UpdateOfferCommand.class.getSimpleName();

    /**
     * Stored without a null check and handed to the requester on each step.
     */
    private final InfoOfferWrapper mInfoOfferAvailable;


    /**
     * Instantiates a new Update offer command.
     *
     * @param infoOfferWrapper the info offer wrapper
     */
    public UpdateOfferCommand(final InfoOfferWrapper infoOfferWrapper) {
        super(TAG);
        mInfoOfferAvailable = infoOfferWrapper;
        BaseCloudcheckLogger.debug(TAG, "New update offer command");
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int stepIndex) {
        // Built per step, so it reads mUserAccessToken at that moment rather than at construction.
        final UpdateOfferRequester requester = new UpdateOfferRequester(mUserAccessToken, mInfoOfferAvailable);
        final Requester.Status status = requester.execute();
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
            // Unlisted statuses leave mState and mExtraData unchanged.
            default: break;
        }
    }

    @Override
    protected MonitoredAction getAction() {
        //Return the correct action
        return MonitoredAction.ACTION_SERVER_UPDATE_OFFER;
    }

    /**
     * One step; the requester does all the work in a single execute call.
     */
    @Override
    public int getStepsToExecute() {
        return 1;
    }

}

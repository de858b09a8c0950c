/*
 * Sends the user's email alert preference, a single boolean, to the server in one request
 * authorised by the inherited user access token. The result goes into the inherited mState and
 * mExtraData. Success gives the response and STATE_DONE; a 401 gives STATE_UNAUTHORIZED; an I/O
 * failure gives STATE_CONNECTION_ERROR; anything else gives STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.UpdateEmailPreferenceRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateEmailPreferenceResponse;

import java.net.HttpURLConnection;

/**
 * This command is responsible of updating the user email alerts preference.
 */
public class UpdateEmailPreferenceCommand extends AsyncAPICallCommand<UpdateEmailPreferenceResponse> {
    private static final String TAG = UpdateEmailPreferenceCommand.class.getSimpleName();

    //The Email preference value
    private final boolean mPreferenceValue;

    /**
     * Instantiates a new Update email preference command.
     *
     * @param preferenceValue the preference value
     */
    public UpdateEmailPreferenceCommand(final boolean preferenceValue){
        super(TAG);
        mPreferenceValue = preferenceValue;
    }


    /**
     * No preparation is needed, since the boolean is already fixed at construction.
     */
    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int stepIndex) {
        //Log flow
        BaseCloudcheckLogger.debug("++ " + TAG + " Step "+stepIndex);

        //Build Request object and set correct parameters
        final BaseAbstractRequest<UpdateEmailPreferenceResponse> request = new UpdateEmailPreferenceRequest(mPreferenceValue);

        try {
            // Preset error state: a null response, a non-401 HTTP code or an unexpected exception
            // leaves it in place.
            mState = ActionController.State.STATE_ERROR;
            final UpdateEmailPreferenceResponse response = request.executeRequest(mUserAccessToken);
            // A non-null response counts as success whatever it contains; its content is not
            // inspected here.
            if( response  != null ){
                //Set the extra data
                mExtraData = response;
                mState = ActionController.State.STATE_DONE;
            }else{
                BaseCloudcheckLogger.debug("Unable to get email preference, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            e.printStackTrace();
            // Only a 401 maps to unauthorized; a 400, for example, keeps STATE_ERROR after the
            // stack trace is printed.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            // Unexpected exceptions are only printed, so the command finishes with the preset
            // STATE_ERROR and mExtraData untouched.
            e.printStackTrace();
        }

        // The closing log uses "--" to match the opening "++" entry and bracket the step.
        BaseCloudcheckLogger.debug("-- " + TAG + " Step "+stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        //Return the correct action
        return MonitoredAction.ACTION_SERVER_UPDATE_EMAIL_PREFERENCE;
    }



}

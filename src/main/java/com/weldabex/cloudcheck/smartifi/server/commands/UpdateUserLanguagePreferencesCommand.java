/*
 * Sends the user's preferred language string to the server in one request authorised by the
 * inherited user access token. The outcome is written to the inherited mState and mExtraData.
 * Success gives the response with STATE_DONE; a 401 gives STATE_UNAUTHORIZED; an I/O failure gives
 * STATE_CONNECTION_ERROR; anything else gives STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.UpdateLanguagePreferenceRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateLanguagePreferenceResponse;

import java.net.HttpURLConnection;

/**
 * The type Update user language preferences command.
 */
public class UpdateUserLanguagePreferencesCommand extends AsyncAPICallCommand<UpdateLanguagePreferenceResponse> {
    private static final String TAG = UpdateUserLanguagePreferencesCommand.class.getSimpleName();

    //The language preference value
    private final String mLanguage;
    

    /**
     * Instantiates a new Update user language preferences command.
     *
     * @param language the language
     */
    public UpdateUserLanguagePreferencesCommand(final String language){
        super(TAG);
        // The language is stored as given; no format, empty or null check happens before it
        // reaches the request.
        mLanguage = language;
    }


    /**
     * No setup is needed, because the request is built inside the step from mLanguage.
     */
    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(final int stepIndex) {
        //Log flow
        BaseCloudcheckLogger.debug("++ " + TAG + " Step "+stepIndex);

        //Build Request object and set correct parameters
        final BaseAbstractRequest<UpdateLanguagePreferenceResponse> request = new UpdateLanguagePreferenceRequest(mLanguage);

        try {
            // Set before the call so that every failure path that does not assign its own state
            // ends as STATE_ERROR.
            mState = ActionController.State.STATE_ERROR;
            final UpdateLanguagePreferenceResponse response = request.executeRequest(mUserAccessToken);
            // Any non-null response is taken as success; its fields are not checked.
            if(response != null){
                //Set the extra data
                mExtraData = response;
                mState = ActionController.State.STATE_DONE;
            }else{
                BaseCloudcheckLogger.debug("Unable to get language preference, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            e.printStackTrace();
            // A 401 becomes STATE_UNAUTHORIZED; other HTTP codes, such as 403, keep STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            // Other exceptions only print a stack trace, leaving STATE_ERROR and any earlier
            // mExtraData in place.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        //Return the correct action
        return MonitoredAction.ACTION_SERVER_UPDATE_USER_LANGUAGE_PREFERENCE;
    }



}

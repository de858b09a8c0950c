/*
 * Downloads the message resources for a fixed language from the server as a one-step background
 * command. The step builds a GetSpecificMessageResourceForLanguageRequest for mLanguage and sends
 * it with the token from getAvailableToken. It stores a non-null response in mExtraData and sets
 * mState. Unlike its siblings, this step writes no debug log lines.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetSpecificMessageResourceForLanguageRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetSpecificMessageResourceForLanguageResponse;

import java.net.HttpURLConnection;

public class GetDefaultResourceLanguageCommand
        extends
        AsyncAPICallCommand<GetSpecificMessageResourceForLanguageResponse> {

    /**
     * TAG is the simple class name, passed to the base command.
     */
    private static final String TAG = GetDefaultResourceLanguageCommand.class
            .getSimpleName();
    /**
     * This is the language code sent with the request. It is private and assigned only in the
     * constructor, so it is always "en".
     */
    private String              mLanguage;

    public GetDefaultResourceLanguageCommand() {
        super(TAG);
        // The language is fixed to "en" here. Every instance requests the same language.
        mLanguage = "en";
    }

    @Override
    public void prepareExecution() {

    }

    @Override
    protected void executeStepForApiCallInBackground(final int TASK_STEP) {
        // The request is built from mLanguage each time the step runs.
        final BaseAbstractRequest<GetSpecificMessageResourceForLanguageResponse> obj = new GetSpecificMessageResourceForLanguageRequest(
                mLanguage);

        // STATE_ERROR is preset, so a null response ends silently in this state.
        mState = ActionController.State.STATE_ERROR;

        try {
            final GetSpecificMessageResourceForLanguageResponse response = obj
                    .executeRequest(getAvailableToken());
            if (response != null) {
                mState = ActionController.State.STATE_DONE;
                mExtraData = response;
            }

        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only 401 becomes STATE_UNAUTHORIZED. Other HTTP codes keep STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
            e.printStackTrace();
        } catch (final HttpManager.HttpManagerIOException e) {
            // An I/O failure from HttpManager becomes STATE_CONNECTION_ERROR.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();
        } catch (final Exception e) {
            // Any other exception is printed only, and STATE_ERROR stays.
            e.printStackTrace();
        }
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_DEFAULT_RESOURCE_LANGUAGE;
    }

    @Override
    public int getStepsToExecute() {
        // The command runs one step.
        return 1;
    }

}

package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.AddRemoteManagerRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.AddRemoteManagerResponse;

import java.net.HttpURLConnection;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} adds a user as a
 * remote manager of a WiFi device.
 */
public class AddRemoteManagerCommand extends AsyncAPICallCommand<AddRemoteManagerResponse> {

    //################################################
    //### STATIC FIELD(S)
    //################################################

    /**
     *   Static tag information (useful for logging).
     */
    private final static String TAG = AddRemoteManagerCommand.class.getSimpleName();


    //################################################
    //### MEMBER FIELD(S)
    //################################################

    /**
     * WiFi device id.
     */
    private String mWiFiDeviceId;

    /**
     * User id.
     */
    private String mUserId;


    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Constructor of the command.
     * @param userId the id of the user to add
     * @param wiFiDeviceId the WiFi router
     */
    public AddRemoteManagerCommand(final String wiFiDeviceId, final String userId) {
        // The device id comes first in the signature, although the Javadoc lists the user id
        // first.
        super(TAG);

        mWiFiDeviceId = wiFiDeviceId;
        mUserId = userId;
    }


    //################################################
    //### PROTECTED METHOD(S)
    //################################################

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeStepForApiCallInBackground(final int stepNumber) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepNumber);

        //Instantiate request
        BaseAbstractRequest<AddRemoteManagerResponse> request = new AddRemoteManagerRequest(mWiFiDeviceId, mUserId);

        //Execute the request
        try {
            //By default this command has Error status to signal errors.
            mState = ActionController.State.STATE_ERROR;

            // The error state is set inside the try here, but before the call, so every exit path
            // still starts from STATE_ERROR.
            final AddRemoteManagerResponse addRemoteManagerResponse = request.executeRequest(mUserAccessToken);
            if(addRemoteManagerResponse != null) {

                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = addRemoteManagerResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to add remote manager, response object is null.");
            }

        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only a 401 becomes STATE_UNAUTHORIZED; other HTTP codes stay STATE_ERROR, and this
            // branch prints no stack trace.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }

        } catch (final HttpManager.HttpManagerIOException e) {
            // I/O failures are kept apart from server errors so callers can offer a retry on
            // connectivity.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();

        } catch (final Exception e) {
            // Any other exception ends the step with STATE_ERROR and no extra data.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + stepNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_ADD_USER_AS_MANAGER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // A single step: the whole operation is one request.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareExecution() {
        //nothing to do here
    }


}

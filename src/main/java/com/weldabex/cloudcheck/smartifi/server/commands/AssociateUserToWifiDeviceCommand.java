package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.AssociateUserToWifiDeviceRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.AssociateUserToWifiDeviceResponse;

import java.net.HttpURLConnection;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} Associate User to Wifi Device.
 */
public class AssociateUserToWifiDeviceCommand extends AsyncAPICallCommand<AssociateUserToWifiDeviceResponse> {

    /**
     * Static tag information (useful for logging).
     */
    private final static String TAG = AssociateUserToWifiDeviceCommand.class.getSimpleName();


    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Constructor of the command.
     */
    public AssociateUserToWifiDeviceCommand() {
        super(TAG);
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
        BaseAbstractRequest<AssociateUserToWifiDeviceResponse> request = new AssociateUserToWifiDeviceRequest();

        //By default this command has Error status to signal errors.
        mState = ActionController.State.STATE_ERROR;

        //Execute the request
        try {
            // The request takes no arguments, so who and what get associated rest only on the
            // access token sent with it.
            final AssociateUserToWifiDeviceResponse associateUserToWifiDeviceResponse = request.executeRequest(mUserAccessToken);
            if(associateUserToWifiDeviceResponse != null) {

                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = associateUserToWifiDeviceResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to associate user to wifi device, response object is null.");
            }


        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only a 401 maps to STATE_UNAUTHORIZED; any other HTTP code keeps STATE_ERROR.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }
            e.printStackTrace();

        } catch (final HttpManager.HttpManagerIOException e) {
            // An I/O failure is kept apart from a server error so the caller can react to
            // connectivity.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();

        } catch (final Exception e) {
            // Any other exception keeps the STATE_ERROR set before the try.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + stepNumber);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_ASSOCIATE_USER_TO_WIFI_DEVICE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // One step; the association is a single request.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void prepareExecution() {
        //DO-NOTHING
    }

}

package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.BlockRemoteStationRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockRemoteStationResponse;

import java.net.HttpURLConnection;

/**
 * This implementation of abstract class {@link AsyncAPICallCommand} can be used to block a remote station of a WiFi device.
 */
public class BlockRemoteStationCommand extends AsyncAPICallCommand<BlockRemoteStationResponse> {

    //################################################
    //### STATIC FIELD(S)
    //################################################

    /**
     *   Static tag information (useful for logging).
     */
    private final static String TAG = BlockRemoteStationCommand.class.getSimpleName();


    //################################################
    //### MEMBER FIELD(S)
    //################################################

    /**
     * WiFi device id.
     */
    private String mWifiDeviceId;

    /**
     * Station Mac Address.
     */
    private String mStationMACAddress;


    //################################################
    //### PUBLIC METHOD(S)
    //################################################

    /**
     * Constructor of the command.
     * @param wifiDeviceId WiFi device the station is connected to.
     * @param stationMACAddress station mac address to block
     */
    public BlockRemoteStationCommand(final String wifiDeviceId, String stationMACAddress) {
        // Both ids are stored as given; nothing here checks them for null or format.
        super(TAG);

        mWifiDeviceId = wifiDeviceId;
        mStationMACAddress = stationMACAddress;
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
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepNumber);

        //Instantiate request
        BaseAbstractRequest<BlockRemoteStationResponse> request = new BlockRemoteStationRequest(mWifiDeviceId, mStationMACAddress);

        //Execute the request
        try {
            //By default this command has Error status to signal errors.
            mState = ActionController.State.STATE_ERROR;

            // STATE_ERROR is set just before this call, so a throw or a null response both end the
            // step as an error.
            final BlockRemoteStationResponse blockRemoteStationResponse = request.executeRequest(mUserAccessToken);
            // A null response is treated as a failure even when no exception was thrown.
            if(blockRemoteStationResponse != null) {
                //Copy the response content to the extra data field (since this will be available from the base command class "getExtraData()").
                mExtraData = blockRemoteStationResponse;

                //Update Status
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to block station, response object is null.");
            }

        } catch (final HttpManager.HttpManagerResponseException e) {
            // Only a 401 is mapped to STATE_UNAUTHORIZED; other HTTP codes stay STATE_ERROR, and
            // no stack trace is printed on this path.
            if(e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;

            }

        } catch (final HttpManager.HttpManagerIOException e) {
            // A connection or I/O failure gets its own state, apart from a server rejection.
            mState = ActionController.State.STATE_CONNECTION_ERROR;

            e.printStackTrace();

        } catch (final Exception e) {
            // Any other exception leaves STATE_ERROR and no extra data.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("-- " + TAG + " Step " + stepNumber);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_BLOCK_REMOTE_STATION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getStepsToExecute() {
        // One step: the block is a single request.
        return 1;
    }

}

/*
 * Unblocks a station on a Wi-Fi device with a single server request, using the device id and
 * station MAC address given at construction. The request is sent with the inherited user access
 * token. The outcome goes into the inherited mState and mExtraData fields: STATE_DONE with the
 * response, STATE_UNAUTHORIZED, STATE_CONNECTION_ERROR, or STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.UnblockRemoteStationRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockRemoteStationResponse;

import java.net.HttpURLConnection;

/**
 * This command is responsible of unblocking a station remotely.
 */
public class UnblockRemoteStationCommand extends AsyncAPICallCommand<UnblockRemoteStationResponse> {
    private static final String TAG = UnblockRemoteStationCommand.class.getSimpleName();
    /**
     * Both identifiers are stored as given, with no null or format check, and passed unchanged to
     * the request.
     */
    private String mWifiDeviceId;
    private String mStationMACAddress;

    /**
     * Instantiates a new Unblock remote station command.
     *
     * @param wifiDeviceId      the wifi device id
     * @param stationMACAddress the station mac address
     */
    public UnblockRemoteStationCommand(String wifiDeviceId, String stationMACAddress) {
        super(TAG);
        mWifiDeviceId = wifiDeviceId;
        mStationMACAddress = stationMACAddress;
    }

    /**
     * Nothing to set up here, because the request object is built fresh inside the step.
     */
    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        //Log flow
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepIndex);

        //Build Request object and set correct parameters
        BaseAbstractRequest<UnblockRemoteStationResponse> request = new UnblockRemoteStationRequest(mWifiDeviceId, mStationMACAddress);

        try {
            // Preset to error so that a null response, a non-401 HTTP failure or an unexpected
            // exception all end in STATE_ERROR without setting it again.
            mState = ActionController.State.STATE_ERROR;
            UnblockRemoteStationResponse response = request.executeRequest(mUserAccessToken);
            if (null != response) {
                //Set the extra data
                mExtraData = response;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to unblock station, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Only a 401 is singled out; a 404 or 500, for example, keeps the preset STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            // Transport failures get their own state, kept apart from server-side errors.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // A single step: the request needs no follow-up call.
        return 1;
    }


    @Override
    protected MonitoredAction getAction() {
        //Return the correct action
        return MonitoredAction.ACTION_SERVER_UNBLOCK_REMOTE_STATION;
    }

}

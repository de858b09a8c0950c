/*
 * Asks the server to re-establish the link of one station attached to a given Wi-Fi device. The
 * device id and the station's MAC address are captured at construction. During the single
 * background step they are sent in a RemoteReEstablishLinkRequest, using the inherited user access
 * token. On success the response is stored in mExtraData and the command is marked done. Failures
 * are told apart only as unauthorized, connection error or generic error in mState.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RemoteReEstablishLinkRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteReEstablishLinkResponse;

import java.net.HttpURLConnection;

/**
 * This command class calls the Cloudcheck SmartiFi API to re-establish the link of a station
 *
 */
public class RemoteReEstablishLinkCommand extends AsyncAPICallCommand<RemoteReEstablishLinkResponse> {
    private static final String TAG = RemoteReEstablishLinkCommand.class.getSimpleName();

    private String mWifiDeviceId;
    /**
     * Passed to the request exactly as given; no format check happens in this class.
     */
    private String mStationMACAddress;

    public RemoteReEstablishLinkCommand(String wDeviceId,String stationIdMACAddress) {
        super(TAG);
        mWifiDeviceId = wDeviceId;
        mStationMACAddress = stationIdMACAddress;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_REMOTE_RE_ESTABLISH_LINK;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
        BaseAbstractRequest<RemoteReEstablishLinkResponse> requestNetworkSummary = new RemoteReEstablishLinkRequest(mWifiDeviceId, mStationMACAddress);

        try {
            // Any path that skips the success branch keeps this error state.
            mState = ActionController.State.STATE_ERROR;

            RemoteReEstablishLinkResponse networkSummaryResponse = requestNetworkSummary.executeRequest(mUserAccessToken);

            // A non-null response counts as success whatever it contains; its fields are not
            // inspected here.
            if (networkSummaryResponse != null) {
                mExtraData = networkSummaryResponse;

                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to re establish station, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Only 401 changes the state; other HTTP error codes stay as generic error.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch ( Exception e ) {
            // The catch-all keeps any failure from escaping the background step, and the state
            // stays at error.
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }
}

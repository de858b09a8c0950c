/*
 * Fetches network summary data for one Wi-Fi device through the RT request, which takes a
 * caller-supplied request id in place of a cache flag. It reports under the same monitored action
 * as the plain summary command. Its single background step builds the request and sends it with
 * the inherited access token. The response is left in mExtraData and the outcome in mState.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RemoteNetworkSummaryRTRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteNetworkSummaryResponse;

import java.net.HttpURLConnection;

/**
 * This command class retrieve the Cloudcheck SmartiFi API to get Network Summary Data
 *
 */
public class RemoteNetworkSummaryRTCommand extends AsyncAPICallCommand<RemoteNetworkSummaryResponse> {
    private static final String TAG = RemoteNetworkSummaryCommand.class.getSimpleName();

    private String mWifiDeviceId;
    /**
     * Forwarded as-is to RemoteNetworkSummaryRTRequest; this class does not check or change it.
     */
    private long mRequestId;

    public RemoteNetworkSummaryRTCommand(String wDeviceId, long requestId) {
        super(TAG);
        mWifiDeviceId = wDeviceId;
        mRequestId = requestId;
    }

    @Override
    protected MonitoredAction getAction() {
        // Shares this action value with RemoteNetworkSummaryCommand, so monitoring does not tell
        // the two commands apart.
        return MonitoredAction.ACTION_SERVER_GET_REMOTE_NETWORK_SUMMARY;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
        BaseAbstractRequest<RemoteNetworkSummaryResponse> requestNetworkSummary = new RemoteNetworkSummaryRTRequest(mWifiDeviceId, mRequestId);
        try {
            // Preset to error so that a null response, or any exception other than the two handled
            // HTTP cases, leaves the command failed.
            mState = ActionController.State.STATE_ERROR;

            // The network call is made inside the background step, so it may block for the length
            // of the request.
            RemoteNetworkSummaryResponse networkSummaryResponse = requestNetworkSummary.executeRequest(mUserAccessToken);

            if (networkSummaryResponse != null) {
                mExtraData = networkSummaryResponse;

                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get Network Summary information, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // A response exception with any code other than 401, for example 500, keeps the error
            // state.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            // Transport failures get their own state, so a lost connection is reported apart from
            // a server-side failure.
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }
}

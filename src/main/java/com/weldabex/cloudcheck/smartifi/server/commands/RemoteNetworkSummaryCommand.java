/*
 * Fetches network summary data for one Wi-Fi device from the server as a single-step background
 * command. The constructor stores the device id and a cache flag. When the step runs, both values
 * go into a RemoteNetworkSummaryRequest, which is sent with the inherited user access token. The
 * result reaches callers only through inherited fields: mExtraData holds the response on success,
 * and mState records done, unauthorized, connection error or generic error.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.RemoteNetworkSummaryRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteNetworkSummaryResponse;

import java.net.HttpURLConnection;

/**
 * This command class retrieve the Cloudcheck SmartiFi API to get Network Summary Data
 *
 */
public class RemoteNetworkSummaryCommand extends AsyncAPICallCommand<RemoteNetworkSummaryResponse> {
    private static final String TAG = RemoteNetworkSummaryCommand.class.getSimpleName();

    private String mWifiDeviceId;
    /**
     * Passed unchanged to the request, which decides what the flag allows; this class never reads
     * it otherwise.
     */
    private boolean mCacheDataOk;

    public RemoteNetworkSummaryCommand(String wDeviceId, boolean cacheData) {
        super(TAG);
        mWifiDeviceId = wDeviceId;
        mCacheDataOk = cacheData;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_REMOTE_NETWORK_SUMMARY;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    protected void executeStepForApiCallInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
        BaseAbstractRequest<RemoteNetworkSummaryResponse> requestNetworkSummary = new RemoteNetworkSummaryRequest(mWifiDeviceId, mCacheDataOk);

        try {
            // Set to error before the call so that every path that misses the success branch ends
            // in the error state, including a null response or an unexpected exception.
            mState = ActionController.State.STATE_ERROR;

            RemoteNetworkSummaryResponse networkSummaryResponse = requestNetworkSummary.executeRequest(mUserAccessToken);

            if (networkSummaryResponse != null) {
                // The response is kept as the command's result for whoever reads mExtraData after
                // execution.
                mExtraData = networkSummaryResponse;

                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get Network Summary information, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Only an HTTP 401 maps to unauthorized. Any other status code, for example 404 or
            // 500, leaves the error state set above.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + currentStep);
    }

    @Override
    public int getStepsToExecute() {
        // The whole exchange is one request, so a single step is enough and no state is carried
        // between steps.
        return 1;
    }
}

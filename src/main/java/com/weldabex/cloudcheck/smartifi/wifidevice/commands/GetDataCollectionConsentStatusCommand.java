/*
 * Queries the agent through the Wi-Fi device manager for the user's data-collection consent and
 * reports it as a single-step command. An answer yields code 1 with ALLOWED or REVOKED and state
 * STATE_DONE. WifiDeviceAgentNotPresentException yields code 2 with UNKNOWN and STATE_ERROR.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceAgentNotPresentException;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetDataCollectionConsentStatusResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.DataCollectionConsentStatus;

public class GetDataCollectionConsentStatusCommand  extends AsyncCommand<GetDataCollectionConsentStatusResponse> {
    private final String TAG = GetDataCollectionConsentStatusCommand.class.getSimpleName();

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_DATA_COLLECTION_CONSENT;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug(TAG, "GetDataCollectionConsentStatusCommand");
        try {
            // Only WifiDeviceAgentNotPresentException is caught. Any other exception from this
            // call leaves the step without setting mExtraData or mState.
            boolean isAllowed = Cloudcheck.APPLICATION.getWifiDeviceManager().isDataCollectionConsentAllowed();
            if(isAllowed) {
                // Both answers use code 1. Only the status enum tells allowed and revoked apart.
                mExtraData = new GetDataCollectionConsentStatusResponse(1, DataCollectionConsentStatus.ALLOWED);
            } else {
                mExtraData = new GetDataCollectionConsentStatusResponse(1, DataCollectionConsentStatus.REVOKED);
            }
            mState = ActionController.State.STATE_DONE;
            BaseCloudcheckLogger.debug(TAG, "Got data collection consent from agent. Is allowed " + isAllowed);
        } catch (WifiDeviceAgentNotPresentException e) {
            mExtraData = new GetDataCollectionConsentStatusResponse(2, DataCollectionConsentStatus.UNKNOWN);
            mState = ActionController.State.STATE_ERROR;
            BaseCloudcheckLogger.error(TAG, "Unable to get data collection consent from agent, agent is not reachable.");
        }
    }
}

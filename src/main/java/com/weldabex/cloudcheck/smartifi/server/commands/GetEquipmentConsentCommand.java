/*
 * Fetches equipment consent from the server in a single background step, using the token from
 * getAvailableToken(), and reports the result through the inherited mState and mExtraData fields.
 * The step presets mState to STATE_ERROR. It changes that only for a non-null response
 * (STATE_DONE, with the response stored in mExtraData), an HTTP 401 (STATE_UNAUTHORIZED) or an I/O
 * failure (STATE_CONNECTION_ERROR).
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetEquipmentConsentConsentRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEquipmentConsentResponse;

import java.net.HttpURLConnection;

/**
 * Get equipment consent command
 *
 */
public class GetEquipmentConsentCommand  extends AsyncAPICallCommand<GetEquipmentConsentResponse> {
    /**
     * Public; it is also passed to the superclass constructor and used as the log tag in the step.
     */
    public static final String TAG = GetEquipmentConsentCommand.class.getSimpleName();

    public GetEquipmentConsentCommand() {
        super(TAG);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_EA_CONSENT;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        BaseCloudcheckLogger.debug(TAG, "++ GetEquipmentConsentCommand Step " + stepIndex);
        GetEquipmentConsentConsentRequest equipmentConsentRequest = new GetEquipmentConsentConsentRequest();
        // Preset before the try, so every path not listed below ends as STATE_ERROR: a null
        // response, an HTTP 500 or any other exception.
        mState = ActionController.State.STATE_ERROR;
        try {
            /**Get the response*/
            GetEquipmentConsentResponse response = equipmentConsentRequest.executeRequest(getAvailableToken());
            if(response != null){
                mExtraData = response;
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get equipment conent, response object is null.");
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            // Only 401 is mapped to its own state; for example a 403 keeps the preset STATE_ERROR.
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
            e.printStackTrace();
        } catch (HttpManager.HttpManagerIOException e) {
            mState = ActionController.State.STATE_CONNECTION_ERROR;
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug(TAG, "-- GetEquipmentConsentCommand Step " + stepIndex);
    }

    @Override
    public int getStepsToExecute() {
        // One step only; the body does not branch on stepIndex, which appears just in the log
        // lines.
        return 1;
    }

    @Override
    public void prepareExecution() { }
}

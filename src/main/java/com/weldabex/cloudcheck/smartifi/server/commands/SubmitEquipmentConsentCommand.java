/*
 * Submits equipment consent for a user, which first needs the type of the connected Wi-Fi device.
 * The step asks the application's WifiDeviceManager for that type. Only if the lookup succeeds
 * does it send the user id and the device type data to the server with the user access token. If
 * the lookup reports that another user is logged in, no server call is made and the command
 * finishes done with a locally created response that carries a code. Any other lookup failure ends
 * in error, also without contacting the server.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.SubmitEquipmentConsentRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WifiDeviceTypeResponse;

import java.net.HttpURLConnection;

public class SubmitEquipmentConsentCommand extends AsyncAPICallCommand<SubmitEquipmentConsentResponse>
{
    public static final String TAG = SubmitEquipmentConsentCommand.class.getSimpleName();
    /**
     * The user id is set only by the constructor and is sent together with the looked-up device
     * type.
     */
    private final String mUserId;

    public SubmitEquipmentConsentCommand(final String userId)
    {
        super(TAG);
        this.mUserId = userId;
    }

    @Override
    public void prepareExecution()
    {
    }

    @Override
    protected MonitoredAction getAction()
    {
        return MonitoredAction.ACTION_SERVER_SUBMIT_EQUIPMENT_CONSENT;
    }

    @Override
    protected void executeStepForApiCallInBackground(int step)
    {
        BaseCloudcheckLogger.debug("++ SubmitEquipmentConsentCommand Step " + step);
        // The device type is looked up inside the background step, before any server request, and
        // its result picks one of three paths below.
        final WifiDeviceTypeResponse deviceTypeResponse = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceType();

        if (deviceTypeResponse.isSuccess()) {
            // The data from the successful type lookup goes into the request together with the
            // user id.
            final BaseAbstractRequest<SubmitEquipmentConsentResponse> submitEquipmentConsentRequest = new SubmitEquipmentConsentRequest(mUserId, deviceTypeResponse.getData());
            // The error state is preset only in this branch. The other two branches assign their
            // own final state.
            mState = ActionController.State.STATE_ERROR;

            try {
                final SubmitEquipmentConsentResponse res = submitEquipmentConsentRequest.executeRequest(mUserAccessToken);

                if (res != null) {
                    mExtraData = res;
                    mState = ActionController.State.STATE_DONE;
                } else {
                    BaseCloudcheckLogger.debug("Unable to submit equipment consent, response object is null.");
                }
            } catch (final HttpManager.HttpManagerResponseException e) {
                e.printStackTrace();

                // A 401 maps to unauthorized. Other HTTP codes keep the error state.
                if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    mState = ActionController.State.STATE_UNAUTHORIZED;
                }
            } catch (final HttpManager.HttpManagerIOException e) {
                // Failures at the I/O level are reported as connection errors.
                mState = ActionController.State.STATE_CONNECTION_ERROR;
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        else if(deviceTypeResponse.getCode() == IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN) {
            // Device type lookup failed with code 3: finish as done, carrying response code 1001
            mExtraData = new SubmitEquipmentConsentResponse();
            // The state is STATE_DONE both here and on a real success. Callers must therefore read
            // the code on mExtraData to tell this case apart.
            mExtraData.setCode(SubmitEquipmentConsentResponse.OTHER_USER_IS_LOGGED_IN_TO_ROUTER);
            mState = ActionController.State.STATE_DONE;
        }
        else {
            BaseCloudcheckLogger.debug("Unable to submit equipment consent. Could not get the router type.");
            // The type lookup failed for another reason. The command ends in error without a
            // server call.
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- SubmitEquipmentConsentCommand Step " + step);
    }

    @Override
    public int getStepsToExecute()
    {
        // Lookup and submission both run within one step.
        return 1;
    }
}

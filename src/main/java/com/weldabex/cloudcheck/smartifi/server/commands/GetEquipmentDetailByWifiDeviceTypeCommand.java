/*
 * Looks up equipment detail by first asking the local wifi device manager for the device type and
 * only then calling the server. When the device-type lookup returns null or is unsuccessful, no
 * server request is sent. Instead a fresh GetEquipmentDetailByWifiDeviceTypeResponse carrying a
 * failure code is stored in mExtraData and mState is still set to STATE_DONE, so callers must read
 * that code rather than the state. Only a successful device-type lookup leads to the server
 * request, whose result or exception then sets mState in the usual way.
 */
package com.weldabex.cloudcheck.smartifi.server.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncAPICallCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.GetEquipmentDetailByWifiDeviceTypeRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEquipmentDetailByWifiDeviceTypeResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WifiDeviceTypeResponse;

import java.net.HttpURLConnection;

/**
 * Get equipment detail by wifi device type command
 *
 */
public class GetEquipmentDetailByWifiDeviceTypeCommand extends AsyncAPICallCommand<GetEquipmentDetailByWifiDeviceTypeResponse> {
    private static final String TAG = GetEquipmentDetailByWifiDeviceTypeCommand.class.getSimpleName();

    public GetEquipmentDetailByWifiDeviceTypeCommand() {
        super(TAG);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_SERVER_GET_EQUIPMENT_DETAIL_BY_WIFI_DEVICE_TYPE;
    }

    @Override
    protected void executeStepForApiCallInBackground(int stepIndex) {
        // Built up front but used only on the branch where the device-type lookup succeeded.
        GetEquipmentDetailByWifiDeviceTypeRequest request = new GetEquipmentDetailByWifiDeviceTypeRequest();
        try {
            WifiDeviceTypeResponse response = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceType();
            // Covers both a null response and one whose isSuccess() is false; the nested checks
            // below still test for null because the null case falls into this same branch.
            if (response == null || !response.isSuccess()) {
                // Device-side failures end as STATE_DONE with a code. Other user logged in maps to
                // OTHER_USER_IS_LOGGED_IN_TO_ROUTER, not reachable maps to
                // CANNOT_GET_ROUTER_TYPE_FROM_ROUTER, and anything else, including a null
                // response, maps to ROUTER_TYPE_NOT_SUPPORTED.
                if (response != null && response.getCode() == IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN) {
                    BaseCloudcheckLogger.error("Unable to get equipment detail by wifi device type. Other user is logged in.");
                    mExtraData = new GetEquipmentDetailByWifiDeviceTypeResponse();
                    mExtraData.setCode(GetEquipmentDetailByWifiDeviceTypeResponse.OTHER_USER_IS_LOGGED_IN_TO_ROUTER);
                    mState = ActionController.State.STATE_DONE;
                } else if (response != null && response.getCode() == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE) {
                    BaseCloudcheckLogger.error("Unable to get equipment detail by wifi device type. Wifi device not reachable.");
                    mExtraData = new GetEquipmentDetailByWifiDeviceTypeResponse();
                    mExtraData.setCode(GetEquipmentDetailByWifiDeviceTypeResponse.CANNOT_GET_ROUTER_TYPE_FROM_ROUTER);
                    mState = ActionController.State.STATE_DONE;
                } else {
                    BaseCloudcheckLogger.error("Unable to get equipment detail by wifi device type.");
                    mExtraData = new GetEquipmentDetailByWifiDeviceTypeResponse();
                    mExtraData.setCode(GetEquipmentDetailByWifiDeviceTypeResponse.ROUTER_TYPE_NOT_SUPPORTED);
                    mState = ActionController.State.STATE_DONE;
                }
            } else {
                /**Get the response*/
                GetEquipmentDetailByWifiDeviceTypeResponse equipmentResponse = request.executeRequest(getAvailableToken());
                // Among the paths that do not throw, a null server result is the only one that
                // ends in STATE_ERROR.
                if(equipmentResponse != null){
                    mExtraData = equipmentResponse;
                    mState = ActionController.State.STATE_DONE;
                } else {
                    BaseCloudcheckLogger.debug("Unable to get equipment detail by wifi device type, response object is null.");
                    mState = ActionController.State.STATE_ERROR;
                }
            }
        } catch (HttpManager.HttpManagerResponseException e) {
            BaseCloudcheckLogger.error("Unable to get equipment detail by wifi device type. " + e);
            // Set first so that any status other than 401, for example 500, stays STATE_ERROR; a
            // 401 then overrides it to STATE_UNAUTHORIZED.
            mState = ActionController.State.STATE_ERROR;
            if (e.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                mState = ActionController.State.STATE_UNAUTHORIZED;
            }
        } catch (HttpManager.HttpManagerIOException e) {
            BaseCloudcheckLogger.error("Unable to get equipment detail by wifi device type. " + e);
            mState = ActionController.State.STATE_CONNECTION_ERROR;
        } catch (Exception e){
            // Also catches exceptions thrown by the wifi device manager call itself; those end as
            // STATE_ERROR rather than as a coded response.
            BaseCloudcheckLogger.error("Unable to get equipment detail by wifi device type. " + e);
            mState = ActionController.State.STATE_ERROR;
        }
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() { }
}

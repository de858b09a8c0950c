/*
 * Restarts the WiFi driver of the device with the given MAC address and turns the SDK outcome into
 * a RestartWiFiResponse. All the work happens in the single background step, and prepareExecution
 * does nothing. The step gets the WifiDeviceManager from the application and calls restartWifi. It
 * then maps the returned status onto a RestartWiFiInfo value in the inherited mExtraData and sets
 * the inherited mState to done or error.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.RestartWiFiDriverResult;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceAgentNotPresentException;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RestartWiFiResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.RestartWiFiInfo;

/**
 * Asynchronous command to restart the WiFi driver of a device
 */
public class RestartWiFiCommand extends AsyncCommand<RestartWiFiResponse> {

    /**
     * MAC address handed unchanged to restartWifi; the constructor is the only place in this class
     * that sets it.
     */
    private String mMacAddress;

    public RestartWiFiCommand(String macAddress) {
        mMacAddress = macAddress;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_RESTART_WIFI;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ RestartWiFiCommand Step " + step);
        final WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        // A new response is made on every step, so nothing from an earlier run carries over. It is
        // created before the try so that the catch block can write into it.
        mExtraData = new RestartWiFiResponse();
        try {
            RestartWiFiDriverResult result = wifiDeviceManager.restartWifi(mMacAddress);

            if (result != null) {
                // The code only says that the SDK answered; the outcome of the restart is in the
                // data. For example, a status of ANOTHER_ACTION_IN_PROGRESS still gives code
                // SUCCESS, data ANOTHER_ACTION_IN_PROGRESS and state done.
                mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
                if (result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.SUCCESS) {
                    BaseCloudcheckLogger.debug("Restart WiFi driver success.");
                    mExtraData.setData(RestartWiFiInfo.SUCCESS);
                } else if (result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED) {
                    BaseCloudcheckLogger.debug("Restart WiFi driver device is not currently connected.");
                    mExtraData.setData(RestartWiFiInfo.DEVICE_IS_NOT_CURRENTLY_CONNECTED);
                } else if (result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.CONNECT_BACK_TO_DIFFERENT_BAND) {
                    BaseCloudcheckLogger.debug("Restart WiFi driver success but device is now connected to a different band.");
                    // A reconnect on a different band is reported with the
                    // same-router-different-SSID value.
                    mExtraData.setData(RestartWiFiInfo.CONNECT_BACK_TO_SAME_ROUTER_BUT_DIFFERENT_SSID);
                } else if (result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK) {
                    BaseCloudcheckLogger.debug("Restart WiFi driver success but device is now connected to a different router.");
                    mExtraData.setData(RestartWiFiInfo.NOT_CONNECT_BACK_TO_SAME_ROUTER);
                } else if(result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.ANOTHER_ACTION_IN_PROGRESS){
                    BaseCloudcheckLogger.debug("Unable to restart WiFi driver. There is another action in progress.");
                    mExtraData.setData(RestartWiFiInfo.ANOTHER_ACTION_IN_PROGRESS);
                } else {
                    // Any status not matched above falls through to FAIL, and the command still
                    // ends done.
                    BaseCloudcheckLogger.debug("Unable to restart WiFi driver. Client SDK returned an unknown result status.");
                    mExtraData.setData(RestartWiFiInfo.FAIL);
                }
                // Done is set for every non-null result whatever its status, so callers must read
                // the data to tell success from failure.
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to restart WiFi driver. The client sdk returned a null object.");
                // On a null result neither code nor data is set on the response; only the state
                // signals the error.
                mState = ActionController.State.STATE_ERROR;
            }

        } catch (WifiDeviceAgentNotPresentException e) {
            e.printStackTrace();
            BaseCloudcheckLogger.debug("Wifi device has not agent installed.");
            // A missing agent ends in error with WIFIDEVICE_NOT_REACHABLE as data but no code set.
            mState = ActionController.State.STATE_ERROR;
            mExtraData.setData(RestartWiFiInfo.WIFIDEVICE_NOT_REACHABLE);
        }
        BaseCloudcheckLogger.debug("-- RestartWiFiCommand Step " + step);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

}

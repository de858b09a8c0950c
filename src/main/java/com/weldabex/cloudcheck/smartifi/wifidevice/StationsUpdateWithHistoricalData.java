/*
 * Fetches station Wi-Fi results from the server and relays the outcome to one optional
 * IStationsUpdaterListener. execute() announces the start, subscribes this object to
 * ActionController for the get-Wi-Fi-result action and fires GetWifiResultCommand. The answer
 * arrives later through actionStatusChange, which drops the subscription and maps the final state
 * to a single listener callback. Every callback is skipped while no listener is set.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.GetWifiResultCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetStationsWifiResultResponse;

/**
 * WifiDevice list update, that obtains Wifi data from cloud
 * Client Data receives historical information in getWifiResult
 */
public class StationsUpdateWithHistoricalData implements IStationsUpdater<GetStationsWifiResultResponse>,
        IActionStatusListener<GetStationsWifiResultResponse> {

    /**
     * Receiver of lifecycle callbacks; it may stay null, so it must be set before execute() for
     * didStart to be seen.
     */
    private IStationsUpdaterListener<GetStationsWifiResultResponse> mListener;

    @Override
    public void execute() {
        if (mListener != null) {
            mListener.didStart();
        }
        BaseCloudcheckLogger.debug("DeviceListUpdateWithHistoricalData", "++execute");
        // Registration comes before the command runs so that a status change raised by the command
        // is not missed.
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_GET_WIFI_RESULT);
        new GetWifiResultCommand().execute();
        BaseCloudcheckLogger.debug("DeviceListUpdateWithHistoricalData", "--execute");
    }

    @Override
    public void cancel() {
        BaseCloudcheckLogger.debug("DeviceListUpdateWithHistoricalData", "++cancel");
        if (mListener != null) {
            mListener.didCancel();
        }
        BaseCloudcheckLogger.debug("DeviceListUpdateWithHistoricalData", "--cancel");
    }

    @Override
    public void setListener(IStationsUpdaterListener<GetStationsWifiResultResponse> listener) {
        mListener = listener;
    }

    /**
     * Events for other actions are ignored. Each terminal state (done, error, connection error)
     * unregisters first and then fires exactly one listener callback, while any other state keeps
     * the subscription so later states still arrive.
     */
    @Override
    public void actionStatusChange(MonitoredAction action, ActionController.State state,
                                   GetStationsWifiResultResponse actionResultObject) {
        if (action != MonitoredAction.ACTION_SERVER_GET_WIFI_RESULT) {
            return;
        }
        switch (state) {
            case STATE_DONE:
                ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_GET_WIFI_RESULT);
                if (mListener != null) {
                    // On success the response object is passed to the listener unchanged.
                    mListener.didFinishWithSuccess(actionResultObject);
                }
                break;
            case STATE_ERROR:
                ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_GET_WIFI_RESULT);
                if (mListener != null) {
                    mListener.didFinishWithError();
                }
                break;
            case STATE_CONNECTION_ERROR:
                ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_GET_WIFI_RESULT);
                if (mListener != null) {
                    mListener.didFinishWithConnectionError();
                }
                break;
            default:
                break;
        }
    }
}

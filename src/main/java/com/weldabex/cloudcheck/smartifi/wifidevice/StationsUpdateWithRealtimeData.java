/*
 * Walks a list of stations one at a time, asking each device for realtime data and reporting each
 * answer to an optional listener. mDeviceIndexToProcess is the cursor: execute() registers with
 * ActionController and sends the command for index 0, and each DONE or ERROR status in
 * actionStatusChange advances the cursor and sends the next command. A new request is sent only
 * after the previous one reports back. Cancelling only sets a flag read at the next status change,
 * and the run ends with didCancel or didFinishWithSuccess(null) once the flag is set or the list
 * is used up.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.ObtainStationRealtimeDataCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.ObtainStationRealtimeDataResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

import java.util.List;

/**
 * WifiDevice list update, that obtains Wifi data from the device itself
 * Receive realtime data from devices
 */
public class StationsUpdateWithRealtimeData implements IStationsUpdater<ObtainStationRealtimeDataResponse>,
        IActionStatusListener<ObtainStationRealtimeDataResponse> {

    //Variables
    private int mDeviceIndexToProcess;
    private List<Station> mStations;
    private IStationsUpdaterListener<ObtainStationRealtimeDataResponse> mListener;
    /**
     * Set by cancel(); checked only after a response, so the request in flight still completes
     * first.
     */
    private boolean mDidCancel;

    public StationsUpdateWithRealtimeData(List<Station> stations) {
        mStations = stations;
        mDeviceIndexToProcess = 0;
    }

    @Override
    public void execute() {
        if (mListener != null) {
            mListener.didStart();
        }
        // With no stations there is nothing to wait for, so success is reported at once and no
        // registration is made.
        if (mStations != null && !mStations.isEmpty()) {
            // Registering before the first command is sent keeps its status change from being
            // missed.
            register();
            processDevice();
        } else if (mListener != null) {
            mListener.didFinishWithSuccess(null);
        }
    }

    @Override
    public void cancel() {
        BaseCloudcheckLogger.debug("DeviceListUpdateWithRealtimeData", "++cancel");
        // The flag is set only when there are stations to iterate.
        if (mStations != null && !mStations.isEmpty()) {
            mDidCancel = true;
        }
        BaseCloudcheckLogger.debug("DeviceListUpdateWithRealtimeData", "--cancel");

    }

    @Override
    public void setListener(IStationsUpdaterListener<ObtainStationRealtimeDataResponse> listener) {
        mListener = listener;
    }

    @Override
    public void actionStatusChange(MonitoredAction action, ActionController.State state,
                                   ObtainStationRealtimeDataResponse actionResultObject) {
        if (action != MonitoredAction.ACTION_WIFIDEVICE_GET_STATION_REALTIME_DATA) {
            return;
        }
        // A successful DONE is reported as progress and then falls through to advance; a DONE with
        // any other code except not-reachable advances without a progress call.
        if (state == ActionController.State.STATE_DONE && actionResultObject.isSuccess()) {
            notifyDidProgressWithSuccess(actionResultObject);
        } else if (state == ActionController.State.STATE_DONE &&
                actionResultObject.getCode() == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE) {
            unregister();
            notifyDidProgressWithSuccess(actionResultObject);
            return;
        }
        if (state == ActionController.State.STATE_DONE || state == ActionController.State.STATE_ERROR) {
            moveIndexToNextDevice();
            if (mDidCancel || haveProcessedAllDevices()) {
                unregister();
                if (mDidCancel) {
                    notifyDidCancel();
                } else {
                    notifyDidFinnishWithSuccess();
                }
            } else {
                processDevice();
            }
        }
    }

    //Private Methods
    private boolean haveProcessedAllDevices() {
        // True once the cursor has passed the last index; with 3 stations the third answer moves
        // the cursor to 3 and 3 + 1 > 3 ends the run, while after the second answer 2 + 1 > 3 is
        // false.
        return mDeviceIndexToProcess + 1 > mStations.size();
    }

    private void processDevice() {
        // The cursor must be below mStations.size(); callers ensure this by checking the list or
        // haveProcessedAllDevices() first.
        new ObtainStationRealtimeDataCommand(mStations.get(mDeviceIndexToProcess)).execute();
    }

    private void moveIndexToNextDevice() {
        ++mDeviceIndexToProcess;
    }

    private void register() {
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_WIFIDEVICE_GET_STATION_REALTIME_DATA);
    }

    private void unregister() {
        ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_WIFIDEVICE_GET_STATION_REALTIME_DATA);
    }

    private void notifyDidCancel() {
        BaseCloudcheckLogger.debug("DeviceListUpdateWithRealtimeData", "++notifyDidCancel");
        if (mListener != null) {
            mListener.didCancel();
        }
        BaseCloudcheckLogger.debug("DeviceListUpdateWithRealtimeData", "++notifyDidCancel");
    }

    private void notifyDidProgressWithSuccess(ObtainStationRealtimeDataResponse result) {
        if (mListener != null) {
            mListener.didProgressWithSuccess(result);
        }
    }

    private void notifyDidFinnishWithSuccess() {
        if (mListener != null) {
            mListener.didFinishWithSuccess(null);
        }
    }

    private void notifyDidFinnishWithError() {
        if (mListener != null) {
            mListener.didFinishWithError();
        }
    }
}

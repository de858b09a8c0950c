/*
 * Reads WAN connection details from the Wi-Fi device manager and returns them as a single-step
 * command result. The state starts as STATE_ERROR and becomes STATE_DONE only when a non-null
 * WANInfo is wrapped in a success response.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetConnectionInfoDetailResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WANInfo;

public class GetConnectionInfoDetailCommand extends AsyncCommand<GetConnectionInfoDetailResponse> {
    public static final String TAG = GetConnectionInfoDetailCommand.class.getSimpleName();

    public GetConnectionInfoDetailCommand() {
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_CONNECTION_INFO_DETAIL;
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
        BaseCloudcheckLogger.debug(TAG, "++ GetConnectionInfoDetailCommand Step " + step);

        WANInfo connectionInfoDetailResult = Cloudcheck.APPLICATION.getWifiDeviceManager().getWanInfo();

        // Setting the error state first means that a null result or any exception inside the try
        // leaves the command in STATE_ERROR without further handling.
        mState = ActionController.State.STATE_ERROR;
        try {
            if(connectionInfoDetailResult != null) {
                mExtraData = new GetConnectionInfoDetailResponse();
                mExtraData.setCode(GetConnectionInfoDetailResponse.CODE_SUCCESS);
                mExtraData.setData(connectionInfoDetailResult);
                mState = ActionController.State.STATE_DONE;
            } else {
                BaseCloudcheckLogger.debug("Unable to get connection info detail, result object is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        BaseCloudcheckLogger.debug(TAG, "-- GetConnectionInfoDetailCommand Step " + step);
    }
}

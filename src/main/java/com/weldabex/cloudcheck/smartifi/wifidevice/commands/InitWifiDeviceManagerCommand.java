/*
 * Initializes the application's wifi device manager in one background step and records success or
 * failure only in the command state. The command carries no result data, so callers read the
 * outcome from the state alone.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;

public class InitWifiDeviceManagerCommand extends AsyncCommand<Void> {

    private String TAG = InitWifiDeviceManagerCommand.class.getSimpleName();

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug(TAG, "Inititalize wifi device manager state.");
        // Any exception from init lands in STATE_ERROR instead of escaping the step, including a
        // NullPointerException if no manager is returned. STATE_DONE is set only after init
        // returns normally.
        try {
            Cloudcheck.APPLICATION.getWifiDeviceManager().init();
            mState = ActionController.State.STATE_DONE;
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "Unable to initialize wifi device manager sate.");
            mState = ActionController.State.STATE_ERROR;
        }
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_INITIALIZE;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

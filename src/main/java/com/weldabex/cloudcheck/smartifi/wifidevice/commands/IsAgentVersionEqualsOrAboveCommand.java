/*
 * Checks whether the agent version reported by the wifi device manager is at least the version
 * given to the constructor, and returns the boolean as response data. Execution starts in the
 * error state and moves to done only when the manager and its version string both exist. The
 * comparison itself is done by isCurrentAgentVersionSupportedInServer through
 * Utils.compareVersion.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.utils.InvalidVersionException;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentVersionEqualsOrAboveResponse;

public class IsAgentVersionEqualsOrAboveCommand extends AsyncCommand<IsAgentVersionEqualsOrAboveResponse> {

    private static final String TAG = IsAgentVersionEqualsOrAboveCommand.class.getName();
    private final String mVersion;

    public IsAgentVersionEqualsOrAboveCommand(final String version) {
        mVersion = version;
    }

    @Override
    public void executeStepInBackground(int step) {
        WifiDeviceManager wifiDeviceManager = Cloudcheck.APPLICATION.getWifiDeviceManager();
        mExtraData = new IsAgentVersionEqualsOrAboveResponse();
        boolean isEqualsOrAbove = false;
        // Error is the default, and only the early return below sets STATE_DONE. A missing manager
        // or a null version falls through to the error log with no code or data in the response.
        mState = ActionController.State.STATE_ERROR;
        if (wifiDeviceManager != null) {
            String currentAgentVersion = wifiDeviceManager.getAgentVersion();
            if (currentAgentVersion != null) {
                isEqualsOrAbove = isCurrentAgentVersionSupportedInServer(currentAgentVersion);
                // An empty or invalid version string still reaches this point and is reported as
                // SUCCESS with false, since the helper absorbs those cases.
                mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
                mExtraData.setData(isEqualsOrAbove);
                mState = ActionController.State.STATE_DONE;
                return;
            }
        }
        BaseCloudcheckLogger.error(TAG, "Agent version not supported.");
    }


    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_IS_VERSION_EQUALS_OR_ABOVE;
    }

    /**
     * Returns false unless both versions are usable and compareVersion(mVersion, current) is zero
     * or negative. A positive result, say 1, is taken to mean the current version is below
     * mVersion. An InvalidVersionException or an empty current version also yields false.
     */
    private boolean isCurrentAgentVersionSupportedInServer(String currentAgentVersion) {
        boolean isSupported = false;
        if (mVersion != null && currentAgentVersion != null && currentAgentVersion.length() > 0) {
            try {
                if (Utils.compareVersion(mVersion, currentAgentVersion) > 0) {
                    BaseCloudcheckLogger.info(TAG, "Agent version <" + mVersion);
                } else {
                    isSupported = true;
                    BaseCloudcheckLogger.debug(TAG, "Agent version >= " + mVersion);
                    isSupported = true;
                }
            } catch (InvalidVersionException e) {
                BaseCloudcheckLogger.error(TAG, "Unable to compare agent versions" + e);
            }
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to get a valid max agent version value. Assuming that it is not supported.");
        }
        return isSupported;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

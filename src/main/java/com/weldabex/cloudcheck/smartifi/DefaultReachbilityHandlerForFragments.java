/*
 * Maps the current wifi state to a UI action broadcast. Not connected shows the not-connected
 * screen. Connected to another SSID shows the different-network screen. Connected to the working
 * SSID sends nothing.
 */
package com.weldabex.cloudcheck.smartifi;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class DefaultReachbilityHandlerForFragments implements ReachabilityHandler{

    private static final String TAG = DefaultReachbilityHandlerForFragments.class.getSimpleName();

    private final SmartifiReachabilityManager mSmartifiReachabilityManager;

    public DefaultReachbilityHandlerForFragments(SmartifiReachabilityManager smartifiReachabilityManager) {
        mSmartifiReachabilityManager = smartifiReachabilityManager;
    }

    @Override
    public boolean handleReachability() {
        BaseCloudcheckLogger.debug(TAG, mSmartifiReachabilityManager.toString());
        boolean isConnected = mSmartifiReachabilityManager.isConnected();
        // The SSID check runs only when connected, because the && short-circuits.
        boolean isCurrentSsidTheWorkingSsid = isConnected && mSmartifiReachabilityManager.isCurrentSsidTheWorkingSsid();
        if (!isConnected) {
            BaseCloudcheckLogger.debug(TAG, "Not connected to wifi. Show not connected screen.");
            // UI action: show not connected screen.
            LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_NOT_CONNECTED_SCREEN));
        } else if(!isCurrentSsidTheWorkingSsid) {
            BaseCloudcheckLogger.debug(TAG, "Connected to wifi but on different ssid. Dont run smartifi intialization flow, show different ssid screen.");
            // UI action: show different network screen.
            LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_DIFF_SSID_SCREEN));
        }else {
            BaseCloudcheckLogger.debug(TAG, "Connected to wifi and on same ssid. Stay in current screen.");
        }
        // Returns true on every branch, including the one that sends no UI action.
        return true;
    }
}

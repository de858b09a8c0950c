/*
 * Handles a reachability check by asking the SmartifiReachabilityManager whether wifi is connected
 * and whether the current ssid is the working ssid. If both hold it runs the application's
 * smartifi initialization flow; otherwise it broadcasts a UI action for either the different ssid
 * screen or the not connected screen.
 */
package com.weldabex.cloudcheck.smartifi;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class SthWentWrongFragmentReachabilityHandler implements ReachabilityHandler {

    /**
     * Tag for logging.
     */
    private static final String TAG = "SthWentWrongFragmentReachabilityHandler";

    /**
     * Reachability manager.
     */
    private final SmartifiReachabilityManager mSmartifiReachabilityManager;

    public SthWentWrongFragmentReachabilityHandler(final SmartifiReachabilityManager reachabilityManager) {
        mSmartifiReachabilityManager = reachabilityManager;
    }

    /*
     * Check if connected to wifi and if connected to the wifi that we were connected with in the begin.
     * If all are true, run smartfi initialization flow.
     *
     */
    @Override
    public boolean handleReachability() {
        BaseCloudcheckLogger.debug(TAG, mSmartifiReachabilityManager.toString());

        boolean isConnected = mSmartifiReachabilityManager.isConnected();
        // The ssid check runs only when connected, so a disconnected device always reaches the not
        // connected branch.
        boolean isCurrentSsidTheWorkingSsid = isConnected && mSmartifiReachabilityManager.isCurrentSsidTheWorkingSsid();
        if (isCurrentSsidTheWorkingSsid) {
            BaseCloudcheckLogger.debug(TAG, "Connected to wifi and on same ssid. Run smartifi intialization flow.");
            // The flow is taken from the Cloudcheck.APPLICATION singleton and run on the calling
            // thread.
            Cloudcheck.APPLICATION.getSmartifiInitializationFlow().run();
        } else if (isConnected) {
            BaseCloudcheckLogger.debug(TAG, "Connected to wifi but on different ssid. Dont run smartifi intialization flow, show different ssid screen.");
            // Different ssid screen
            LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_DIFF_SSID_SCREEN));
        } else {
            BaseCloudcheckLogger.debug(TAG, "Not connected to wifi. Show not connected screen.");
            // Not connected screen
            LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_NOT_CONNECTED_SCREEN));
        }

        // True is returned in every branch, so callers always see the reachability change as
        // handled.
        return true;
    }
}

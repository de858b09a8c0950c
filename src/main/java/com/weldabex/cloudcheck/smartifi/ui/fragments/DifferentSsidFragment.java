/*
 * Shows the wrong-network message, naming the working SSID when it is known. It offers a continue
 * button that checks reachability again through its own handler, and a speed test button that
 * broadcasts a request for that screen. While the fragment is resumed, connectivity notifications
 * go to the same handler. The handler restarts the initialization flow once the device is back on
 * the working SSID, asks for the not-connected screen when the connection is lost, and otherwise
 * does nothing. The receiver is registered in onResume and unregistered in onPause.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.SmartifiReachabilityManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

/**
 * Screen shown when the device is on Wi-Fi but not on the network Smartifi was set up on. It
 * offers to carry on once back on that network, or to use the speed test instead.
 */
public class DifferentSsidFragment extends Fragment {
    public static final String TAG = DifferentSsidFragment.class.getSimpleName();

    /**
     * Built at construction from the shared reachability manager, and this one instance serves
     * both the continue button and the receiver.
     */
    private final DifferentSsidReachabilityHandler mReachbilityHandler = new DifferentSsidReachabilityHandler(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    public static DifferentSsidFragment newInstance() {
        return new DifferentSsidFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        IResourceProvider rp = ResourceManager.getResourceProvider();
        // Read once when the view is built, so a later change of working SSID shows only in a
        // recreated view.
        String workingSsid = Cloudcheck.APPLICATION.getSmartifiReachabilityManager().getWorkingSsid();

        // Reuses the generic error layout, so the message, retry, or, hint and speed test ids must
        // all exist in it.
        View view = inflater.inflate(R.layout.oops_fragment, container, false);

        // As on the not-connected screen, "TAG_SSID" in the text stands for the working network.
        TextView message = view.findViewById(R.id.txtMessage);
        // For a working SSID "Home", every "TAG_SSID" in the text becomes "Home"; with no working
        // SSID, a text without a network name is shown instead.
        message.setText(workingSsid != null
                ? rp.getString(ResourceConstants.diff_ssid_known_ssid).replace("TAG_SSID", workingSsid)
                : rp.getString(ResourceConstants.device_is_connected_to_a_different_ssid));

        Button continueButton = view.findViewById(R.id.btnRetry);
        // The layout's retry button is relabelled as continue.
        continueButton.setText(rp.getString(ResourceConstants.not_connected_continue));
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseCloudcheckLogger.info(TAG, "User has pressed continue.");
                // Runs the same check as a connectivity broadcast, so continuing works even when
                // no notification arrives; while the device is still on another network, nothing
                // visible happens.
                mReachbilityHandler.handleReachability();
            }
        });

        TextView or = view.findViewById(R.id.or);
        or.setText(rp.getString(ResourceConstants.diff_ssid_or));
        TextView use = view.findViewById(R.id.txtHintSpeedTest);
        use.setText(rp.getString(ResourceConstants.diff_ssid_use));

        Button speedTestButton = view.findViewById(R.id.btnSpeedTest);
        speedTestButton.setText(rp.getString(ResourceConstants.speed_test));
        speedTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen change is requested through a local broadcast, not made by this
                // fragment itself.
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SPEED_TEST, UIActions.SHOW_SPEED_TEST_SCREEN));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Different Network Screen", TAG);
        ReachabilityManager rmgr = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        // Registered before refreshAndNotify runs, so the receiver is already in place while the
        // manager refreshes its state as the screen appears.
        rmgr.registerReceiver(mConnectivityReceiver);
        rmgr.resume();
        rmgr.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Declared after the lifecycle methods but set when the instance is created, so it exists
     * before onResume registers it.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    /**
     * Unlike the default handler for fragments, it stays on this screen while the device is on
     * another network: announcing this screen again would replace it on every notification.
     */
    private static class DifferentSsidReachabilityHandler implements ReachabilityHandler {
        private final SmartifiReachabilityManager mSmartifiReachabilityManager;

        DifferentSsidReachabilityHandler(SmartifiReachabilityManager smartifiReachabilityManager) {
            mSmartifiReachabilityManager = smartifiReachabilityManager;
        }

        @Override
        public boolean handleReachability() {
            BaseCloudcheckLogger.debug(TAG, mSmartifiReachabilityManager.toString());
            boolean isConnected = mSmartifiReachabilityManager.isConnected();
            // isConnected is read once and reused, so both branches test the same value even if
            // the state changes between calls.
            if (isConnected && mSmartifiReachabilityManager.isCurrentSsidTheWorkingSsid()) {
                BaseCloudcheckLogger.debug(TAG, "Back on the working ssid. Run smartifi intialization flow.");
                Cloudcheck.APPLICATION.getSmartifiInitializationFlow().run();
            } else if (!isConnected) {
                BaseCloudcheckLogger.debug(TAG, "Not connected to wifi. Show not connected screen.");
                LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_NOT_CONNECTED_SCREEN));
            } else {
                BaseCloudcheckLogger.debug(TAG, "Still on a different ssid. Stay in different ssid screen.");
            }
            return true;
        }
    }
}

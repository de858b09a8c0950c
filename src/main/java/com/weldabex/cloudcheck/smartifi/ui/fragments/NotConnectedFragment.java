/*
 * Shows a screen for when the device has no Wi-Fi connection, with a message that names the
 * working SSID when one is known and a continue button. While the fragment is resumed, a broadcast
 * receiver is registered with the application's Smartifi reachability manager. That receiver and
 * the button both feed the same nested handler. The handler reads connection and SSID state from
 * the manager and then does one of three things: starts the Smartifi initialization flow, posts a
 * UI action for the different-SSID screen, or does nothing so the screen stays. Registration
 * happens in onResume and is undone in onPause, so notifications act only while the screen is in
 * front.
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
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

public class NotConnectedFragment extends Fragment {
    public static final String TAG = NotConnectedFragment.class.getSimpleName();

    /**
     * Built when the fragment object is constructed, so Cloudcheck.APPLICATION must already hold
     * its reachability manager by then. The handler keeps that same manager instance for the
     * fragment's whole life.
     */
    private final NotConnectedFragmentReachabilityHandler mReachbilityHandler = new NotConnectedFragmentReachabilityHandler(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    public static NotConnectedFragment newInstance() {
        BaseCloudcheckLogger.debug(TAG, "newInstance");
        return new NotConnectedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        SmartifiReachabilityManager smartifiReachabiliytManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();

        View view = inflater.inflate(R.layout.not_connected_fragment, container, false);

        // Every occurrence of the literal TAG_SSID in the known-SSID template is replaced with the
        // working SSID, so a working SSID of Home puts Home where the placeholder was. When
        // getWorkingSsid returns null, the template that names no SSID is used instead.
        String messageFormat = smartifiReachabiliytManager.getWorkingSsid() != null
                ?  resourceProvider.getString(ResourceConstants.not_connected_known_ssid).replace("TAG_SSID", smartifiReachabiliytManager.getWorkingSsid())
                :  resourceProvider.getString(ResourceConstants.not_connected_unknown_ssid);

        TextView message = view.findViewById(R.id.txtMessage);
        message.setText(messageFormat);

        Button continueButton = view.findViewById(R.id.btnContinue);
        continueButton.setText(resourceProvider.getString(ResourceConstants.not_connected_continue));
        // A tap runs the same reachability check as a connectivity broadcast, so the user can
        // retry by hand without waiting for a notification.
        continueButton.setOnClickListener(mBtnContinueOnclickListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "NoConnectionScreen", TAG);
        registerToReachability();
    }

    private void registerToReachability() {
        ReachabilityManager rmgr = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        // The receiver is registered before resume and refreshAndNotify. Reversing that order
        // would open a window in which a notification raised by those calls reaches no receiver of
        // this fragment.
        rmgr.registerReceiver(mConnectivityReceiver);
        rmgr.resume();
        rmgr.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        // Paired with the registration in onResume, so broadcasts cannot trigger the handler while
        // the fragment is paused.
        unregisterFromReachability();
    }

    private void unregisterFromReachability() {
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseCloudcheckLogger.debug(TAG, "onDestroy");
    }

    private View.OnClickListener mBtnContinueOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseCloudcheckLogger.info(TAG, "User has pressed continue.");
            mReachbilityHandler.handleReachability();
        }
    };

    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    /**
     * Static, so it holds no reference to the fragment. Its outcome reaches the UI only through
     * the initialization flow or a posted UI action.
     */
    private static class NotConnectedFragmentReachabilityHandler implements ReachabilityHandler {
        private static final String TAG = NotConnectedFragmentReachabilityHandler.class.getSimpleName();

        private final SmartifiReachabilityManager mSmartifiReachabilityManager;

        public NotConnectedFragmentReachabilityHandler(SmartifiReachabilityManager smartifiReachabilityManager) {
            this.mSmartifiReachabilityManager = smartifiReachabilityManager;
        }

        @Override
        public boolean handleReachability() {
            BaseCloudcheckLogger.debug(TAG, mSmartifiReachabilityManager.toString());

            boolean isConnected = mSmartifiReachabilityManager.isConnected();
            // Short-circuit: the SSID comparison is consulted only while connected, so a
            // disconnected device always lands in the last branch whatever the SSID state.
            boolean isInCorrectSsid = isConnected && mSmartifiReachabilityManager.isCurrentSsidTheWorkingSsid();

            if (isInCorrectSsid) {
                BaseCloudcheckLogger.debug(TAG, "Connected to wifi and on same ssid. Run smartifi intialization flow.");
                Cloudcheck.APPLICATION.getSmartifiInitializationFlow().run();
            } else if (isConnected) {
                BaseCloudcheckLogger.debug(TAG, "Connected to wifi but on different ssid. Dont run smartifi intialization flow, show different ssid screen.");
                // UI action code for the different-SSID screen
                LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_DIFF_SSID_SCREEN));
            } else {
                BaseCloudcheckLogger.debug(TAG, "Not connected to wifi. Stay in not connected screen.");
            }
            // Returns true on every path, including the branch that leaves the screen unchanged.
            return true;
        }
    }
}

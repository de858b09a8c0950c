/*
 * Shows a fixed message and a download button that opens this app's store page, reusing the
 * not-connected layout. The button first tries a market: intent and, when no activity can handle
 * it, opens the Google Play web page instead. Between onResume and onPause the fragment listens
 * for connectivity notifications and hands them to the default handler for fragments, with the
 * same wiring as the other setup screens.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

/**
 * Shown instead of the network summary when the router model is one on which Smartifi is disabled
 * (Utils.isRouterDisabled). Like the remote routers list's dialog for such routers, it explains
 * why and links to the app's store page.
 */
public class DisabledRouterFragment extends Fragment {

    public static final String TAG = DisabledRouterFragment.class.getSimpleName();

    /**
     * Created at construction from the shared reachability manager, so the application object must
     * already provide that manager.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        IResourceProvider rp = ResourceManager.getResourceProvider();
        // Only the message and the continue button are set; the rest of the layout keeps its
        // defaults.
        View rootView = inflater.inflate(R.layout.not_connected_fragment, container, false);

        TextView message = rootView.findViewById(R.id.txtMessage);
        message.setText(rp.getString(ResourceConstants.disabled_router_msg));

        // The layout's continue button is used as the download button.
        Button download = rootView.findViewById(R.id.btnContinue);
        download.setText(rp.getString(ResourceConstants.download_cloudcheck_lla));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the running app's own package name, so the page opened is this app's store
                // entry.
                String appPackageName = getActivity().getPackageName();
                try {
                    // The market scheme is handled by a store app when one is installed; otherwise
                    // it throws ActivityNotFoundException.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    // Falls back to the same store page over the web.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "DisabledRouterScreen", TAG);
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
        // Once unregistered, notifications no longer reach the handler while this screen is
        // paused.
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);
    }

    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            // Each notification goes straight to the default handler for fragments; this class
            // adds no logic of its own.
            mReachbilityHandler.handleReachability();
        }
    };
}

/*
 * Shows an animated waiting screen while the shared NetworkOptimizationManager optimizes the
 * network, then requests the next screen according to the result. onResume starts the two-ring
 * animation, registers a receiver with the optimization manager, calls optimizeNetwork and
 * registers for reachability; onPause removes both receivers. On each optimization broadcast the
 * receiver reads the manager's status: Updated leads to the stations screen, and Error leads to a
 * different-SSID or something-went-wrong screen depending on the error kind. Screen changes are
 * only requested through local broadcasts.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.NetworkOptimizationManager;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;

public class NetworkOptimizationInProgressFragment extends Fragment {

    public static final String TAG = NetworkOptimizationInProgressFragment.class.getSimpleName();

    /**
     * Extra image views created in onCreateView on top of the layout's own loading image and
     * animated in startLoadingAnimation.
     */
    private ImageView imageHold;
    private ImageView imageHold2;
    private TextView mTvOptimizing;

    /**
     * Built over the app-wide reachability manager; mConnectivityReceiver calls it on every
     * connectivity notification.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    /**
     * Loaded once per fragment instance from the application context; onCreateView resets them so
     * a recreated view starts both rings from the beginning.
     */
    private final Animation circle1Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(), R.anim.scale_and_fade);
    private final Animation circle2Anim = AnimationUtils.loadAnimation(Cloudcheck.APPLICATION.getApplicationContext(), R.anim.scale_and_fade2);

    public static NetworkOptimizationInProgressFragment newInstance() {
        return new NetworkOptimizationInProgressFragment();
    }

    public NetworkOptimizationInProgressFragment() {
        // Required empty public constructor
    }

    /**
     * Acts only on the final statuses Updated and Error; on any other status it stays registered
     * and waits. It unregisters itself on a final status so a later broadcast cannot request a
     * second screen change, and onPause also unregisters it.
     */
    private BroadcastReceiver networkOptimizationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkOptimizationManager optimizationManager = Cloudcheck.APPLICATION.getNetworkOptimizationManager();
            switch (optimizationManager.getStatus()) {
                case Updated:
                    optimizationManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.error(TAG, "Optimization ok and we are in same wifi device. Show network summary");
                    showNetworkSummary();
                    break;
                case Error:
                    optimizationManager.unregisterReceiver(this);
                    final NetworkOptimizationManager.Error error = optimizationManager.getError();
                    // NotConnectedToSameWifiDevice goes to the different-SSID screen, Connection
                    // to something-went-wrong with CONNECTION_ERROR, and any other error,
                    // including null, to DEFAULT_REASON.
                    if (error == NetworkOptimizationManager.Error.NotConnectedToSameWifiDevice) {
                        BaseCloudcheckLogger.error(TAG, "After optimizing network we are in a different wifi device. Show different ssid screen.");
                        showDifferentSsid();
                    } else if (error == NetworkOptimizationManager.Error.Connection) {
                        BaseCloudcheckLogger.error(TAG, "Unable to optimizing network.  Show something went wrong screen with a connection error.");
                        showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to optimizing network. Show something went wrong screen.");
                        showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON);
                    }
                    break;
            }
        }
    };

    /**
     * Registered only between onResume and onPause; it forwards each notification to the
     * reachability handler.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };


    /**
     * Adds two new image views at index 0 of the loading_circle layout, reusing the layout params
     * of loading_image so they match its size. Index 0 puts them behind the existing children, and
     * the second insert ends up before the first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.network_optimization_in_progress_fragment, container, false);

        circle1Anim.reset();
        circle2Anim.reset();

        ImageView timerImage = (ImageView) v.findViewById(R.id.loading_image);
        ViewGroup.LayoutParams params = timerImage.getLayoutParams();

        imageHold = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
        imageHold2 = new ImageView(Cloudcheck.APPLICATION.getApplicationContext());
        imageHold.setScaleType(ImageView.ScaleType.MATRIX);
        imageHold.setImageResource(R.drawable.loading1);
        imageHold2.setScaleType(ImageView.ScaleType.MATRIX);
        imageHold2.setImageResource(R.drawable.loading1);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.loading_circle);
        layout.addView(imageHold, 0, params);
        layout.addView(imageHold2, 0, params);


        mTvOptimizing = (TextView) v.findViewById(R.id.txv_prioritizing);
        mTvOptimizing.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.prioritizing));

        // Applies the shared logo setup from InitializingSplashFragment to this screen's view.
        InitializingSplashFragment.setupCustomLogos(v);

        return v;
    }

    /**
     * Each resume restarts the animation and calls optimizeNetwork again, so coming back from the
     * background starts a new optimization request.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");

        startLoadingAnimation();

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(this.getActivity(), "PrioritizingScreen", TAG);

        NetworkOptimizationManager optimizationManager = Cloudcheck.APPLICATION.getNetworkOptimizationManager();
        optimizationManager.registerReceiver(networkOptimizationReceiver);
        // The receiver is registered before optimizeNetwork, so status broadcasts sent during or
        // right after the call reach it.
        optimizationManager.optimizeNetwork();

        registerToReachability();

    }

    /**
     * The true flag sets this request apart from the back action of the advices screen, which
     * sends the same action with false.
     */
    private void showNetworkSummary() {
        LocalBroadcastNotify.notifyUIAction(new StationsParam(UIActions.SHOW_STATIONS_SCREEN, true));
    }

    private void showDifferentSsid() {
        LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_DIFF_SSID_SCREEN));
    }

    /**
     * Asks the SMARTIFI section of the UI flow for the something-went-wrong screen, carrying the
     * reason chosen by the optimization receiver.
     */
    private void showSWW(SomethingWentWrongParameters.SomethingWentWrongReason reason) {
        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN, reason));
    }

    /**
     * The receiver is registered before resume and refreshAndNotify are called, so the refreshed
     * state can reach this fragment at once.
     */
    private void registerToReachability() {
        final ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.registerReceiver(mConnectivityReceiver);
        smartifiReachabilityManager.resume();
        smartifiReachabilityManager.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        NetworkOptimizationManager optimizationManager = Cloudcheck.APPLICATION.getNetworkOptimizationManager();
        optimizationManager.unregisterReceiver(networkOptimizationReceiver);
        unregisterFromReachability();
    }

    /**
     * Only removes this fragment's receiver; the reachability manager itself is not paused.
     */
    private void unregisterFromReachability() {
        final ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Starts each ring with its own animation resource, so the two rings can differ in timing or
     * scale.
     */
    private void startLoadingAnimation() {
        imageHold.startAnimation(circle1Anim);
        imageHold2.startAnimation(circle2Anim);
    }
}

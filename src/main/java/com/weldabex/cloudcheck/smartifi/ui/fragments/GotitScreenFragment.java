/*
 * Shows the welcome text and a got-it button that runs the shared Smartifi initialization flow.
 * While the fragment is resumed it listens for reachability broadcasts: onResume registers the
 * receiver, resumes the reachability manager and then asks it to refresh and notify, and onPause
 * unregisters the receiver. Each broadcast is passed to a default fragment reachability handler
 * built over the same manager.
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
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class GotitScreenFragment extends Fragment {

    public static final String TAG = GotitScreenFragment.class.getSimpleName();

    /**
     * Built when the fragment is constructed, so Cloudcheck.APPLICATION and its reachability
     * manager must already exist by then.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());
    private TextView mTxtvWelcome;
    private TextView mTxtvMessage;
    private Button mBtnGotit;
    /**
     * Ignores the intent's contents; each notification simply triggers the handler, which makes
     * its own reachability check.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.got_it_screen_fragment, container, false);
        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

        mTxtvWelcome = (TextView) view.findViewById(R.id.txv_welcome_text);
        mTxtvWelcome.setText(resourceProvider.getString(ResourceConstants.gotit_welcome));

        mTxtvMessage = (TextView) view.findViewById(R.id.txtv_message);
        mTxtvMessage.setText(resourceProvider.getString(ResourceConstants.gotit_message));

        mBtnGotit = (Button) view.findViewById(R.id.btn_gotit);
        mBtnGotit.setText(resourceProvider.getString(ResourceConstants.gotit_button));
        mBtnGotit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseCloudcheckLogger.info(TAG, "Use has pressed got-it.");
                // Sends the analytics event with value 1 before starting the flow.
                GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", "SmartifiScreen-Gotit", null, 1l);
                Cloudcheck.APPLICATION.getSmartifiInitializationFlow().run();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "GotItScreen", TAG);
        registerToReachability();
    }

    /**
     * refreshAndNotify comes after registerReceiver, so any notification it triggers can reach
     * this fragment's receiver.
     */
    private void registerToReachability() {
        ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        reachabilityManager.registerReceiver(mConnectivityReceiver);
        reachabilityManager.resume();
        reachabilityManager.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        unregisterFromReachability();
    }

    /**
     * Called from onPause so reachability broadcasts stop reaching the fragment while it is not
     * resumed.
     */
    private void unregisterFromReachability() {
        ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        reachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

}

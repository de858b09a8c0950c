/*
 * Shows a "something went wrong" screen with a fixed message, an optional hint chosen by the
 * failure reason in SomethingWentWrongParameters, and a continue button. Pressing continue either
 * hands control to a reachability handler (when there are no parameters or the section is
 * SMARTIFI) or broadcasts a request for the settings screen of the parameters' section. A
 * connectivity receiver forwards reachability broadcasts to the same handler, and onPause
 * unregisters it from the reachability manager.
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
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.SthWentWrongFragmentReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;

public class SthWentWrongScreenFragment extends Fragment {

    public static final String TAG = SthWentWrongScreenFragment.class.getSimpleName();
    /**
     * Created during field initialisation, so the application's reachability manager must exist
     * before the fragment is constructed.
     */
    private final SthWentWrongFragmentReachabilityHandler mReachbilityHandler = new SthWentWrongFragmentReachabilityHandler(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());
    private Button mBtnContinue;
    private TextView mTxtMessage;
    private TextView mTxtHintMessage;
    /**
     * Set only by newInstance and not saved in arguments, so a fragment recreated by the system
     * has null here. The code handles that as the SMARTIFI section with no hint.
     */
    private SomethingWentWrongParameters mParams;

    private View.OnClickListener mBtnContinueOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseCloudcheckLogger.info(TAG, "User has pressed continue.");

            // The null check comes first so getSection is never called on missing parameters. Null
            // and SMARTIFI both take the reachability path.
            if (null == mParams || mParams.getSection() == UISections.SMARTIFI) {
                mReachbilityHandler.handleReachability();
            } else {
                // Other sections skip reachability and go straight to their own settings screen.
                LocalBroadcastNotify.notifyUIAction(new Parameters(mParams.getSection(), UIActions.SHOW_SETTINGS_SCREEN));
            }
        }
    };
    /**
     * Connectivity receiver for reachability manager.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    public static SthWentWrongScreenFragment newInstance(SomethingWentWrongParameters params) {
        BaseCloudcheckLogger.debug(TAG, "newInstance");
        SthWentWrongScreenFragment sthWentWrongScreenFragment = new SthWentWrongScreenFragment();
        sthWentWrongScreenFragment.mParams = params;

        return sthWentWrongScreenFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");

        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

        View v = inflater.inflate(R.layout.sth_went_wrong_fragment, container, false);
        mTxtMessage = (TextView) v.findViewById(R.id.txtMessage);

        mTxtMessage.setText(resourceProvider.getString(ResourceConstants.sth_went_wrong));

        mTxtHintMessage = (TextView) v.findViewById(R.id.txtHintMessage);

        // display hint message if necessary
        if (null != mParams && mParams.getReason() == SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR) {
            mTxtHintMessage.setText(resourceProvider.getString(ResourceConstants.check_internet_connectivity));
            mTxtHintMessage.setVisibility(View.VISIBLE);
        } else {
            if (null != mParams && mParams.getReason() == SomethingWentWrongParameters.SomethingWentWrongReason.ROUTER_WEBADMIN_OTHER_USER_LOGGED_IN) {
                mTxtHintMessage.setText(resourceProvider.getString(ResourceConstants.router_admin_already_logged_in));
                mTxtHintMessage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hint's space in the layout, so the button
                // stays in the same place.
                mTxtHintMessage.setVisibility(View.INVISIBLE);
            }
        }

        // setup continue button
        mBtnContinue = (Button) v.findViewById(R.id.btnContinue);
        mBtnContinue.setText(resourceProvider.getString(ResourceConstants.not_connected_continue));
        mBtnContinue.setOnClickListener(mBtnContinueOnclickListener);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseCloudcheckLogger.debug(TAG, "onResume");

        // Reports the screen view under the "SomethingWentWrongScreen" name each time the fragment
        // resumes.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "SomethingWentWrongScreen", TAG);
    }

    @Override
    public void onPause() {
        super.onPause();

        BaseCloudcheckLogger.debug(TAG, "onPause");

        // Removes mConnectivityReceiver from the application-wide reachability manager when the
        // screen leaves the foreground.
        unregisterRecievers();
    }

    private void unregisterRecievers() {
        // unregister from reachability
        ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

    @Override
    public void onDestroy() {
        BaseCloudcheckLogger.debug(TAG, "onDestroy");

        super.onDestroy();
    }
}

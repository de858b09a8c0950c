/*
 * Shows the advice lists and severity badges for a network: one overall section plus up to three
 * band sections keyed "Band2G", "Band5G" and "Band5G_2". All of them are filled from one
 * NetworkAdvicesParameters object, which comes either from newInstance or from the saved-state
 * bundle. onCreateView binds the views, colours each badge through setAggregatedSeverities and
 * hands each advice list to a UIAdvicesRowBuilder, which builds rows into the matching container.
 * Between onResume and onPause the fragment listens to the app-wide reachability manager and
 * passes each notification to its reachability handler. The back action broadcasts a request for
 * the stations screen.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.views.UIAdvicesRowBuilder;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.util.List;

public class NetworkAdvicesFragment extends Fragment {

    public static final String TAG = NetworkAdvicesFragment.class.getSimpleName();

    /**
     * Built over the same application-wide reachability manager that the fragment registers with
     * in registerToReachability; mConnectivityReceiver calls it on every notification.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    /**
     * Routes a click to onBackPressed, so a view using this listener triggers the same
     * stations-screen broadcast as the back action.
     */
    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Views of the overall section; the severity text and icon are changed only when the params
     * carry an overall severity.
     */
    private TextView mTxvOverallTitle;
    private LinearLayout mRltOverallAdvices;
    private TextView mTxvOverallSeverity;
    private ImageView mImgOveralSeverity;

    /**
     * Views of the section fed by the "Band2G" interface key.
     */
    private TextView mTxv2GHzlTitle;
    private LinearLayout mLyt2GHzAdvices;
    private TextView mTxv2GHzSeverity;
    private ImageView mImg2GHzSeverity;


    /**
     * Views of the "Band5G" section; mRly* fields are the section headers, which are hidden
     * together with their advice layouts when a band has no severity.
     */
    private TextView mTxv5GHzlTitle;
    private LinearLayout mLyt5GHzAdvices;
    private TextView mTxv5GHzSeverity;
    private ImageView mImg5GHzSeverity;
    private RelativeLayout mRly2GHzAdvices;
    private RelativeLayout mRly5GHzAdvices;
    private RelativeLayout mRly5_2GHzAdvices;
    /**
     * Views of the section fed by the "Band5G_2" interface key.
     */
    private TextView mTxv5GHz2lTitle;
    private LinearLayout mLyt5GHz2Advices;
    private TextView mTxv5GHz2Severity;
    private ImageView mImg5GHz2Severity;
    /**
     * Bundle key under which mParams is parcelled in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String ADVICES_PARAMS = "networking_advices_params";


    /**
     * Recreated in every onCreateView with the current resource provider; loadSeverityMap is
     * called on it before any buildLayout call.
     */
    UIAdvicesRowBuilder mUiAdviceBuilder;

    /**
     * Single data source for all four sections; set by newInstance, and replaced by the saved copy
     * whenever onCreateView receives a state bundle.
     */
    private NetworkAdvicesParameters mParams;

    /**
     * Passes the params through a setter rather than an arguments bundle, so they survive
     * recreation only through onSaveInstanceState.
     */
    public static NetworkAdvicesFragment newInstance(NetworkAdvicesParameters params) {
        NetworkAdvicesFragment fragment = new NetworkAdvicesFragment();
        fragment.setParams(params);
        return fragment;
    }

    /**
     * Registered with the reachability manager only between onResume and onPause.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    /**
     * Public no-argument constructor that Android uses to recreate the fragment; in that case
     * mParams comes from the saved bundle.
     */
    public NetworkAdvicesFragment() {
    }

    /**
     * Binds the overall section and builds its rows first, then binds the three band sections,
     * applies their severities or hides them, and finally builds the band rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseCloudcheckLogger.debug(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.network_advices_fragment, null);

        IResourceProvider rr;
        rr = ResourceManager.getResourceProvider();

        mUiAdviceBuilder = new UIAdvicesRowBuilder(rr);
        mUiAdviceBuilder.loadSeverityMap();

        mRltOverallAdvices = (LinearLayout)view.findViewById(R.id.rtl_overall_advices);
        mTxvOverallTitle = (TextView) view.findViewById(R.id.txv_overall_title);
        mTxvOverallTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.overall_title));
        mTxvOverallSeverity = (TextView) view.findViewById(R.id.txv_severity_overall);
        mImgOveralSeverity = (ImageView)view.findViewById(R.id.img_severity_overall_icon);
        // A saved bundle takes precedence over params given to newInstance, so a recreated
        // fragment shows the state it had when saved.
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable(ADVICES_PARAMS);
        }
        // Without an overall severity the badge keeps its layout defaults, but the overall advices
        // are still built.
        if (mParams.hasSeverity()) {
            setAggregatedSeverities(mTxvOverallSeverity,mImgOveralSeverity, mParams.getSeverity());
        }
        updateOverallAdvices();
        mRly2GHzAdvices = (RelativeLayout)view.findViewById(R.id.rly_2ghz_title);
        mLyt2GHzAdvices = (LinearLayout)view.findViewById(R.id.rtl_24ghz_advices);
        mTxv2GHzlTitle = (TextView)view.findViewById(R.id.txv_24ghz_title);
        mTxv2GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_2ghz));
        mTxv2GHzSeverity = (TextView)view.findViewById(R.id.txv_severity_2ghz);
        mImg2GHzSeverity = (ImageView)view.findViewById(R.id.img_severity_2ghz_icon);

        mRly5GHzAdvices = (RelativeLayout)view.findViewById(R.id.rly_5ghz_title);
        mLyt5GHzAdvices = (LinearLayout)view.findViewById(R.id.rtl_5ghz_advices);
        mTxv5GHzlTitle = (TextView)view.findViewById(R.id.txv_5ghz_title);
        mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz));
        mTxv5GHzSeverity = (TextView)view.findViewById(R.id.txv_severity_5ghz);
        mImg5GHzSeverity = (ImageView)view.findViewById(R.id.img_severity_5ghz_icon);

        mRly5_2GHzAdvices = (RelativeLayout)view.findViewById(R.id.rly_5ghz_2_title);
        mLyt5GHz2Advices = (LinearLayout)view.findViewById(R.id.rtl_5ghz_2_advices);
        mTxv5GHz2lTitle = (TextView)view.findViewById(R.id.txv_5ghz_2_title);
        mTxv5GHz2lTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz_2));
        mTxv5GHz2Severity = (TextView)view.findViewById(R.id.txv_severity_5ghz_2);
        mImg5GHz2Severity = (ImageView)view.findViewById(R.id.img_severity_5ghz_2_icon);

        // If the params hold no per-interface severities, all three band sections stay visible
        // with default badges; otherwise a null severity hides both header and list of that band,
        // e.g. a router without a "Band5G_2" entry shows only the first two band sections.
        if (mParams.hasInterfaceSeverity()) {
            Severity severity2GHz =mParams.getSeverityPerInterface("Band2G");
            if (severity2GHz != null) {
                setAggregatedSeverities(mTxv2GHzSeverity, mImg2GHzSeverity, severity2GHz);
            } else {
                mRly2GHzAdvices.setVisibility(View.GONE);
                mLyt2GHzAdvices.setVisibility(View.GONE);
            }

            Severity severity5GHz =mParams.getSeverityPerInterface("Band5G");
            if (severity5GHz != null) {
                // On a tri-band router the first 5 GHz section is retitled with title_5ghz_1 to
                // set it apart from the "Band5G_2" section; null system info keeps the default
                // title.
                WifiDeviceSystemInfo systemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager().getRouterSystemInfo();
                if (systemInfo != null && systemInfo.isTriBand()) {
                    mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz_1));
                }
                setAggregatedSeverities(mTxv5GHzSeverity, mImg5GHzSeverity, severity5GHz);
            } else {
                mRly5GHzAdvices.setVisibility(View.GONE);
                mLyt5GHzAdvices.setVisibility(View.GONE);
            }

            Severity severity5GHz_2 =mParams.getSeverityPerInterface("Band5G_2");
            if (severity5GHz_2 != null) {
                setAggregatedSeverities(mTxv5GHz2Severity, mImg5GHz2Severity, severity5GHz_2);
            } else {
                mRly5_2GHzAdvices.setVisibility(View.GONE);
                mLyt5GHz2Advices.setVisibility(View.GONE);
            }

        }

        // Runs after visibility is settled and calls buildLayout for all three band layouts,
        // hidden or not.
        updateInterfacesAdvices();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroyView");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseCloudcheckLogger.debug(TAG, "onSaveInstanceState");
        outState.putParcelable(ADVICES_PARAMS, mParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(this.getActivity(), "AdvicesScreen", TAG);

        registerToReachability();
    }

    /**
     * The receiver is registered before resume and refreshAndNotify are called, so a notification
     * sent by that refresh can reach this fragment.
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
        unregisterFromReachability();
    }

    /**
     * Only removes this fragment's receiver; the manager itself is not paused here.
     */
    private void unregisterFromReachability() {
        final ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Sends SHOW_STATIONS_SCREEN with a false flag; the optimization fragment sends the same
     * action with true after a successful update.
     */
    public void onBackPressed() {
        LocalBroadcastNotify.notifyUIAction(new StationsParam(UIActions.SHOW_STATIONS_SCREEN, false));
    }

    /**
     * Builds the overall advice rows into the overall container using the activity and a fresh
     * layout inflater.
     */
    private void updateOverallAdvices(){
        List<String> response = mParams.getOverallAdvices();
        mUiAdviceBuilder.buildLayout(getActivity(),getLayoutInflater(null),mRltOverallAdvices,response);
    }

    /**
     * Each list stays null unless the params report per-interface advices; otherwise it is
     * whatever getAdvicesPerInterface returns for the band key.
     */
    private void updateInterfacesAdvices() {

        List<String> response2Ghz =null;
        List<String> response5Ghz = null;
        List<String> response5Ghz_2 = null;
        if (mParams.hasInterfaceAdvices()) {
            response2Ghz = mParams.getAdvicesPerInterface("Band2G");
            response5Ghz = mParams.getAdvicesPerInterface("Band5G");
            response5Ghz_2 = mParams.getAdvicesPerInterface("Band5G_2");
        }
        mUiAdviceBuilder.buildLayout(getActivity(),getLayoutInflater(null),mLyt2GHzAdvices,response2Ghz);
        mUiAdviceBuilder.buildLayout(getActivity(),getLayoutInflater(null),mLyt5GHzAdvices,response5Ghz);
        mUiAdviceBuilder.buildLayout(getActivity(),getLayoutInflater(null),mLyt5GHz2Advices,response5Ghz_2);
    }

    public NetworkAdvicesParameters getParams() {
        return mParams;
    }

    public void setParams(NetworkAdvicesParameters params) {
        mParams = params;
    }

    /**
     * Maps a severity to text, colour and icon: ACTION gives need_action_severity in red with the
     * high icon, WARN gives warning_severity in orange with the medium icon, INFO gives
     * info_severity in green with the low icon. Any other value leaves both views unchanged.
     * Callers pass only non-null values, because a switch on a null enum throws
     * NullPointerException.
     */
    private void setAggregatedSeverities(TextView severityText, ImageView severityIcon, Severity severityValue) {
        IResourceProvider rr = ResourceManager.getResourceProvider();

        switch (severityValue) {
            case ACTION:
                severityText.setText(rr.getString(ResourceConstants.need_action_severity));
                severityText.setTextColor(getResources().getColor(R.color.weldabex_red_4));
                severityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_high));
                break;
            case WARN:
                severityText.setText(rr.getString(ResourceConstants.warning_severity));
                severityText.setTextColor(getResources().getColor(R.color.weldabex_orange_1));
                severityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_medium));
                break;
            case INFO:
                severityText.setText(rr.getString(ResourceConstants.info_severity));
                severityText.setTextColor(getResources().getColor(R.color.weldabex_green_2));
                severityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_low));
                break;
        }


    }
}

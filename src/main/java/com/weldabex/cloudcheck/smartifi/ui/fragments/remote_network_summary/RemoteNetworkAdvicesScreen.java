/*
 * Shows the advice lists and aggregated severity for a remote WiFi network, once overall and once
 * per radio band. Parameters arrive through getInstance or setParams and are saved to the instance
 * state bundle, so onCreateView restores them before reading any severity. onCreateView binds the
 * overall section, then three band sections keyed Band2G, Band5G and Band5G_2. It colours each
 * header through setAggregatedSeverities and fills the rows through one shared
 * UIAdvicesRowBuilder. onBackPressed broadcasts a navigation action back to the remote stations
 * screen for the current router.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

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
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.views.UIAdvicesRowBuilder;

import java.util.List;

public class RemoteNetworkAdvicesScreen extends Fragment {

    public static final String TAG = RemoteNetworkAdvicesScreen.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores mParams and onCreateView reads it back.
     */
    private static final String ADVICES_PARAMS = "networking_advices_params";

    /**
     * Source of every severity and advice shown here; it must be non-null when onCreateView runs,
     * whether set by getInstance or setParams or restored from the saved bundle.
     */
    private NetworkAdvicesParameters mParams;

    private LinearLayout mRltOverallAdvices;
    private TextView mTxvOverallSeverity;
    private ImageView mImgOveralSeverity;

    private LinearLayout mLyt2GHzAdvices;
    private LinearLayout mLyt5GHzAdvices;
    private LinearLayout mLyt5GHz2Advices;

    private TextView mTxvOverallTitle;
    private TextView mTxv2GHzlTitle;
    private TextView mTxv5GHzlTitle;
    private TextView mTxv5GHz2lTitle;

    private TextView mTxv2GHzSeverity;
    private TextView mTxv5GHzSeverity;
    private TextView mTxv5GHz2Severity;

    private ImageView mImg2GHzSeverity;
    private ImageView mImg5GHzSeverity;
    private ImageView mImg5GHz2Severity;

    /**
     * Band header rows, each hidden together with its matching advice list when that band reports
     * no severity.
     */
    private RelativeLayout mRly2GHzAdvices;
    private RelativeLayout mRly5GHzAdvices;
    private RelativeLayout mRly5_2GHzAdvices;
    /**
     * Built in onCreateView with its severity map loaded; updateOverallAdvices and
     * updateInterfacesAdvices use it, so they must run after it exists.
     */
    UIAdvicesRowBuilder mUiAdviceBuilder;
    private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;

    /**
     * Params go straight into the field, not a fragment argument bundle, so across recreation they
     * survive only through onSaveInstanceState.
     */
    public static RemoteNetworkAdvicesScreen getInstance(NetworkAdvicesParameters params) {
        RemoteNetworkAdvicesScreen networkingAdvicesScreen = new RemoteNetworkAdvicesScreen();
        networkingAdvicesScreen.mParams = params;
        return networkingAdvicesScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        // Inflated with a null root, so the root element's XML layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.remote_network_advices_fragment, null);

        IResourceProvider factory = ResourceManager.getResourceProvider();
        mUiAdviceBuilder = new UIAdvicesRowBuilder(factory);
        // The severity map is loaded here, before any buildLayout call further down.
        mUiAdviceBuilder.loadSeverityMap();
        // Overall
        mRltOverallAdvices = (LinearLayout) view.findViewById(R.id.rtl_overall_advices);
        mTxvOverallTitle = (TextView) view.findViewById(R.id.txv_overall_title);
        mTxvOverallTitle.setText(ResourceManager.getResourceProvider()
                .getString(ResourceConstants.overall_title));
        mTxvOverallSeverity = (TextView) view.findViewById(R.id.txv_severity_overall);
        mImgOveralSeverity = (ImageView) view.findViewById(R.id.img_severity_overall_icon);
        // A saved bundle takes precedence over params set at construction, and this must come
        // before the first read of mParams below.
        if (savedInstanceState != null) {
            mParams = (NetworkAdvicesParameters) savedInstanceState.getParcelable(ADVICES_PARAMS);
        }
        // Without an overall severity, the overall text and icon keep their layout defaults.
        if (mParams.hasSeverity()) {
            setAggregatedSeverities(mTxvOverallSeverity, mImgOveralSeverity, mParams.getSeverity());
        }
        updateOverallAdvices();
        // Per interface
        mRly2GHzAdvices = (RelativeLayout) view.findViewById(R.id.rly_2ghz_title);
        mLyt2GHzAdvices = (LinearLayout) view.findViewById(R.id.rtl_24ghz_advices);
        mTxv2GHzlTitle = (TextView) view.findViewById(R.id.txv_24ghz_title);
        mTxv2GHzlTitle.setText(ResourceManager.getResourceProvider()
                .getString(ResourceConstants.title_2ghz));
        mTxv2GHzSeverity = (TextView) view.findViewById(R.id.txv_severity_2ghz);
        mImg2GHzSeverity = (ImageView) view.findViewById(R.id.img_severity_2ghz_icon);
        mRly5GHzAdvices = (RelativeLayout) view.findViewById(R.id.rly_5ghz_title);
        mLyt5GHzAdvices = (LinearLayout) view.findViewById(R.id.rtl_5ghz_advices);
        mTxv5GHzlTitle = (TextView) view.findViewById(R.id.txv_5ghz_title);
        mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider()
                .getString(ResourceConstants.title_5ghz));

        mTxv5GHzSeverity = (TextView) view.findViewById(R.id.txv_severity_5ghz);
        mImg5GHzSeverity = (ImageView) view.findViewById(R.id.img_severity_5ghz_icon);

        mRly5_2GHzAdvices = (RelativeLayout) view.findViewById(R.id.rly_5ghz_2_title);
        mLyt5GHz2Advices = (LinearLayout) view.findViewById(R.id.rtl_5ghz_2_advices);
        mTxv5GHz2lTitle = (TextView) view.findViewById(R.id.txv_5ghz_2_title);
        mTxv5GHz2lTitle.setText(ResourceManager.getResourceProvider()
                .getString(ResourceConstants.title_5ghz_2));
        mTxv5GHz2Severity = (TextView) view.findViewById(R.id.txv_severity_5ghz_2);
        mImg5GHz2Severity = (ImageView) view.findViewById(R.id.img_severity_5ghz_2_icon);

        // When the params carry no per-interface severity at all, every band section stays visible
        // with its default header text.
        if (mParams.hasInterfaceSeverity()) {
            // A null severity for a band hides that band's header and list; for example, a router
            // reporting only Band2G and Band5G keeps two sections and hides the third.
            Severity aggregated2GHzSeverity = mParams.getSeverityPerInterface("Band2G");
            if (aggregated2GHzSeverity != null) {
                setAggregatedSeverities(mTxv2GHzSeverity, mImg2GHzSeverity,
                        aggregated2GHzSeverity);
            } else {
                mRly2GHzAdvices.setVisibility(View.GONE);
                mLyt2GHzAdvices.setVisibility(View.GONE);
            }
            Severity aggregated5GHzSeverity = mParams.getSeverityPerInterface("Band5G");
            Severity aggregated5_2GHzSeverity = mParams.getSeverityPerInterface("Band5G_2");
            if (aggregated5GHzSeverity != null) {
                setAggregatedSeverities(mTxv5GHzSeverity, mImg5GHzSeverity,
                        aggregated5GHzSeverity);
            } else {
                mRly5GHzAdvices.setVisibility(View.GONE);
                mLyt5GHzAdvices.setVisibility(View.GONE);
            }
            // When a second 5 GHz band is present, the first 5 GHz header switches from title_5ghz
            // to title_5ghz_1 so the two bands can be told apart.
            if (aggregated5_2GHzSeverity != null) {
                mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider()
                        .getString(ResourceConstants.title_5ghz_1));
                setAggregatedSeverities(mTxv5GHz2Severity, mImg5GHz2Severity,
                        aggregated5_2GHzSeverity);
            } else {
                mRly5_2GHzAdvices.setVisibility(View.GONE);
                mLyt5GHz2Advices.setVisibility(View.GONE);
            }

        }
        // Advice rows are built for all three bands, including any section hidden above.
        updateInterfacesAdvices();
        mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a screen view to analytics on every resume, not only on first creation.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Remote Wifi Advices Screen", TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroyView");
    }

    /**
     * Reads the router id from the application's remote network summary manager, which needs a
     * current WiFi result, and broadcasts a REMOTE_STATIONS_SCREEN action for that router.
     */
    public void onBackPressed() {
        BaseCloudcheckLogger.debug(TAG, "onBackPressed");
        String routerId = Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager().getRemoteWiFiResult().getRouterId();
        LocalBroadcastNotify.notifyUIAction(new RemoteWifiDeviceIdParameters(UISections.REMOTE_MANAGER,
                UIActions.REMOTE_STATIONS_SCREEN, routerId,
                null, false));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseCloudcheckLogger.debug(TAG, "onSaveInstanceState");
        // Saves the same params object so onCreateView can rebuild the same sections after
        // recreation.
        outState.putParcelable(ADVICES_PARAMS, mParams);
    }

    private void updateOverallAdvices() {
        // Relies on mUiAdviceBuilder and mRltOverallAdvices, both assigned earlier in
        // onCreateView.
        List<String> advices = mParams.getOverallAdvices();
        mUiAdviceBuilder.buildLayout(getActivity(),
                getLayoutInflater(null), mRltOverallAdvices, advices);
    }

    private void updateInterfacesAdvices() {
        // The lists stay null when the params hold no per-interface advices, and are then passed
        // to buildLayout as null.
        List<String> advices_2GHzLayout = null;
        List<String> advices_5GHzLayout = null;
        List<String> advices_5_2GHzLayout = null;

        if (mParams.hasInterfaceAdvices()) {

            advices_2GHzLayout = mParams
                    .getAdvicesPerInterface("Band2G");

            advices_5GHzLayout = mParams
                    .getAdvicesPerInterface("Band5G");

            advices_5_2GHzLayout = mParams.getAdvicesPerInterface("Band5G_2");

        }

        mUiAdviceBuilder.buildLayout(getActivity(),
                getLayoutInflater(null), mLyt2GHzAdvices, advices_2GHzLayout);

        mUiAdviceBuilder.buildLayout(getActivity(),
                getLayoutInflater(null), mLyt5GHzAdvices, advices_5GHzLayout);

        mUiAdviceBuilder.buildLayout(getActivity(),
                getLayoutInflater(null), mLyt5GHz2Advices, advices_5_2GHzLayout);
    }

    public NetworkAdvicesParameters getParams() {
        return mParams;
    }

    /**
     * Replaces the params without redrawing views that are already built, so the change shows only
     * from the next onCreateView.
     */
    public void setParams(NetworkAdvicesParameters params) {
        this.mParams = params;
    }

    /**
     * Maps a severity to text, colour and icon: ACTION gives red with the high icon, WARN gives
     * orange with the medium icon, and INFO gives green with the low icon. Any other value leaves
     * both views unchanged. Every caller here checks for null first or guards with hasSeverity.
     */
    private void setAggregatedSeverities(TextView txv, ImageView img, Severity severity) {
        IResourceProvider factory = ResourceManager.getResourceProvider();
        switch (severity) {
            case ACTION:
                txv.setText(factory.getString(ResourceConstants.need_action_severity));
                txv.setTextColor(getResources().getColor(R.color.weldabex_red_4));
                img.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icondeviceseverity_high));
                break;
            case WARN:
                txv.setText(factory.getString(ResourceConstants.warning_severity));
                txv.setTextColor(getResources().getColor(R.color.weldabex_orange_1));
                img.setImageDrawable(getResources()
                        .getDrawable(R.drawable.icondeviceseverity_medium));
                break;
            case INFO:
                txv.setText(factory.getString(ResourceConstants.info_severity));
                txv.setTextColor(getResources().getColor(R.color.weldabex_green_2));
                img.setImageDrawable(getResources().getDrawable(
                        R.drawable.icondeviceseverity_low));
                break;
        }
    }
}

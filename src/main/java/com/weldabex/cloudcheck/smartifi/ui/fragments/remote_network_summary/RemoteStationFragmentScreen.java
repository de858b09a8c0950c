/*
 * Shows one remote router's network summary: its model, per-band network names, broadband speed
 * against a weekly average, a recommendations badge and a list of its devices. The fragment builds
 * a RemoteStationController with itself as the callback target, so the controller drives the
 * screen in stages. A first result fills the layout with live speeds cleared. Partial updates
 * merge live per-device speeds by MAC address. A final result fills in performance bars,
 * severities, the badge and an update time. Rows are drawn by an inner adapter that holds the
 * result's own station list, so sorting, filtering and speed changes made on the result appear
 * once the adapter redraws. Row taps, the router link, the advice panel and back navigation are
 * all sent out as broadcast UI actions.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteProfileInterface;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteServerStation;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteWiFiResult;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteDetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_controller.RemoteStationController;
import com.weldabex.cloudcheck.smartifi.ui.views.MeasureBar;
import com.weldabex.cloudcheck.smartifi.utils.Utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The controller calls back through the interface methods below, and each of them touches views,
 * so they have to run on the Android UI thread.
 */
public class RemoteStationFragmentScreen extends Fragment implements IRemoteStationFragmentScreenActions {


    /**
     * Used as the log tag for every message here and as the screen identifier in the screen-view
     * report sent on resume.
     */
    public static String TAG = RemoteStationFragmentScreen.class.getName();

    /**
     * Router identifier, set by getInstance or restored from the arguments in onCreateView. It is
     * passed to every controller request.
     */
    private String mWifiDeviceId;
    /**
     * Taken from the parameters and handed unchanged to the controller's first load in
     * onViewCreated.
     */
    private boolean mMustObtainNewWiFiResult;
    /**
     * Host activity, captured in onCreateView and used as the context for building the error
     * dialog.
     */
    private Context mContext;

    /**
     * Created anew in each onCreateView with this fragment as its callback target, so it is null
     * until the view has been built.
     */
    private RemoteStationController mRemoteStationController;


    /**
     * Wraps the device list. Pulling it asks the controller for a new first result, and its
     * spinner is the loading indicator that the callbacks turn on and off.
     */
    private SwipeRefreshLayout mSwipeRefreshListLayout;
    /**
     * Stays invisible until a final result stamps the local time onto it.
     */
    private TextView mLastUpdateTime;

    //router isAlive detection
    private LinearLayout mRouterOfflineLayout;
    /**
     * The offline label texts are loaded from the resource provider once, when the view is built,
     * and the banner's visibility is switched by updateIsAliveUI.
     */
    private TextView mTxvRouterOfflineLabel;
    private TextView mTxvOfflineLabel;

    /**
     * Shows the adapter's row count in parentheses and is refreshed only where station data is set
     * through setStationsOnList or the final-result path.
     */
    private TextView mStationsTitleCount;
    private TextView mTxvWifiDeviceName;
    private View mViewSpace;
    /**
     * Last toast shown. It is kept so that the next message cancels it instead of queueing behind
     * it.
     */
    private Toast mToast;
    /**
     * Last error dialog. It is kept so that a second error does not open another dialog while this
     * one is still showing.
     */
    private AlertDialog mAlert;
    /**
     * Broadband bar comparing the current download speed with the weekly average. Its layout is
     * visible only after a final result.
     */
    private MeasureBar mISPPerfBar;
    private View mISPPerformanceLayout;
    private View mISPGatheringLayout;

    private TextView mStationsListTitle;
    private TextView mTxv2_4_ghz_name;
    private TextView mTxv5_ghz_1_name;
    private TextView mTxv5_ghz_2_name;
    private TextView mTxv2_4_ghz_label;
    private TextView mTxv5_ghz_1_label;
    private TextView mTxv5_ghz_2_label;

    /**
     * Draws the station rows. Its data is the station list of whichever result was set last.
     */
    private RemoteStationsAdapter mRemoteStationsAdapter;
    private ListView mLvStations;
    private TextView mTxvOverallCount;
    private RelativeLayout mRlAdvices;
    private RelativeLayout mRlOverallRecommendations;
    private TextView mISPName;

    private LinearLayout mWifiDeviceDisclosureLayout;

    private LinearLayout mWifiDeviceInfoLayout;

    /**
     * Last final result that had a station list. setLayoutRefresh rebinds the list to it every
     * time the spinner is stopped, so messages and errors redraw the rows as final.
     */
    private RemoteWiFiResult mRemoteWifiResult;
    private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;

    /**
     * Bundle key under which getInstance stores the parcelable parameters.
     */
    private static final String ARG_PARAMS = "params";

    /**
     * Fields are set directly and the parameters are also kept in the arguments, so a fragment
     * that the system recreates takes them back in onCreateView.
     */
    public static RemoteStationFragmentScreen getInstance(final RemoteWifiDeviceIdParameters parameters) {
        final RemoteStationFragmentScreen fragment = new RemoteStationFragmentScreen();
        fragment.mWifiDeviceId = parameters.getWifiDeviceId();
        fragment.mMustObtainNewWiFiResult = parameters.mustObtainNewWiFiResult();
        final Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, parameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        // Inflated with no parent, so the root view's XML layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.remote_stations_fragment, null);
        mContext = getActivity();
        // When the system recreates the fragment, the fields that getInstance set are gone, so
        // they are read back from the arguments bundle. This path relies on the arguments that
        // getInstance stores.
        if (mWifiDeviceId == null) {
            final RemoteWifiDeviceIdParameters parameters = getArguments().getParcelable(ARG_PARAMS);
            mWifiDeviceId = parameters.getWifiDeviceId();
            mMustObtainNewWiFiResult = parameters.mustObtainNewWiFiResult();
        }
        // The controller is built here, before onViewCreated, which is the first place that calls
        // it. It receives the shared resource provider and the application's remote network
        // summary manager.
        mRemoteStationController = new RemoteStationController(this, ResourceManager.getResourceProvider(), Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager());
        // Each init step binds fields that the controller callbacks use later: initView binds the
        // list and labels, initBroadbandUi hides the broadband panels, and
        // initOverallRecomendationsUi sets the badge to zero.
        initView(view);
        initBroadbandUi(view);
        initOverallRecomendationsUi(view);
        BaseCloudcheckLogger.debug(TAG, "onCreateView after initView");
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Starts loading only once the view hierarchy exists, so that controller callbacks find
        // every view already bound. The last argument is true for this first request.
        mRemoteStationController.showNetworkSummaryInfo(mWifiDeviceId, mMustObtainNewWiFiResult, true);
    }

    private void initView(final View v) {

        mSwipeRefreshListLayout = (SwipeRefreshLayout) v.findViewById(R.id.network_summary_container);
        // Pull-to-refresh asks the controller for a first result again, passing false, for the
        // same router identifier.
        mSwipeRefreshListLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRemoteStationController.getFirstWifiResult(mWifiDeviceId, false);
            }
        });

        mLastUpdateTime = (TextView) v.findViewById(R.id.last_update_date);

        // INVISIBLE rather than GONE keeps the label's space, so the header does not shift when
        // the time appears.
        mLastUpdateTime.setVisibility(View.INVISIBLE);

        mRouterOfflineLayout = (LinearLayout) v.findViewById(R.id.router_offline_ly);
        mTxvRouterOfflineLabel = (TextView) v.findViewById(R.id.title_router_offline);
        mTxvOfflineLabel = (TextView) v.findViewById(R.id.title_offline);


        mTxvRouterOfflineLabel.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.router_offline_label));
        mTxvOfflineLabel.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.unreachable_offline_label));


        mStationsListTitle = (TextView) v.findViewById(R.id.stations_list_title);
        mStationsListTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.devices));
        mStationsTitleCount = (TextView) v.findViewById(R.id.stations_list_title_count);
        mLvStations = (ListView) v.findViewById(R.id.stations_list);
        mRemoteStationsAdapter = new RemoteStationsAdapter();
        mLvStations.setAdapter(mRemoteStationsAdapter);
        // A tap sends the station's MAC address and the current highest speed among all rows to
        // the detail screen, so the detail screen receives the same maximum that the list bars
        // use.
        mLvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                String stationMacAddress = mRemoteStationsAdapter.getItem(position).getMacAddress();
                BaseCloudcheckLogger.info(TAG, "User has selected station " + stationMacAddress + " at position " + position + " of " + mRemoteStationsAdapter.getCount());
                LocalBroadcastNotify.notifyUIAction(new RemoteDetailedStationParameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_DETAILED_DEVICE_SCREEN, stationMacAddress, mRemoteStationsAdapter.getMaxPerformanceValueFromData()));
            }
        });

        // Pull-to-refresh is disabled while a finger is down on the list and enabled again on
        // lift, so list gestures are not taken as a refresh pull. Returning false leaves the event
        // to the list for its own scrolling and clicks.
        mLvStations.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSwipeRefreshListLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        mSwipeRefreshListLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        ((TextView) v.findViewById(R.id.txv_wifidevice_label)).setText(ResourceManager.getResourceProvider().getString(ResourceConstants.router_label));
        mTxvWifiDeviceName = (TextView) v.findViewById(R.id.txv_wifidevice_name);
        // Starts with the router model known to the summary manager. A result that has a model
        // replaces it in the first and final stages.
        mTxvWifiDeviceName.setText(Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager().getRouterModel());
        mWifiDeviceDisclosureLayout = (LinearLayout) v.findViewById(R.id.layoutWifiDeviceDisclosure);


        mTxv2_4_ghz_label = (TextView) v.findViewById(R.id.txv_2_4_ghz_label);
        mTxv2_4_ghz_label.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.label_2_4HGz));
        mTxv2_4_ghz_name = (TextView) v.findViewById(R.id.txv_2_4_ghz_interface_name);
        mTxv5_ghz_1_label = (TextView) v.findViewById(R.id.txv_5_ghz_label);
        mTxv5_ghz_1_label.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.label_5HGz));
        mTxv5_ghz_1_name = (TextView) v.findViewById(R.id.txv_5_ghz_interface_name);
        mTxv5_ghz_2_label = (TextView) v.findViewById(R.id.txv_5_ghz_2_label);
        mTxv5_ghz_2_label.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.label_5GHz_2));
        mTxv5_ghz_2_name = (TextView) v.findViewById(R.id.txv_5_ghz_2_interface_name);
        // The spacer is shown only when a second 5 GHz band exists; see setInterfaceprofile.
        mViewSpace = (View) v.findViewById(R.id.view_spacer);
        mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(v);
    }

    /**
     * Sets the fixed broadband labels and hides both broadband panels. setISPPerformanceValue
     * later decides whether the performance panel is shown.
     */
    private void initBroadbandUi(final View view) {
        TextView gatheringDataText = (TextView) view.findViewById(R.id.gathering_data_text);
        gatheringDataText.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.gathering_data));

        TextView lblBroadbandLabel = (TextView) view.findViewById(R.id.txv_broadband_label);
        lblBroadbandLabel.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.broadband_label));

        mISPGatheringLayout = view.findViewById(R.id.isp_gathering_data);
        mISPGatheringLayout.setVisibility(View.GONE);

        mISPPerformanceLayout = view.findViewById(R.id.isp_performance_data_ly);
        mISPPerformanceLayout.setVisibility(View.GONE);
        mISPPerfBar = (MeasureBar) view.findViewById(R.id.isp_performance_bar);
        // Switches the bar to its remote display mode before any value is set on it.
        mISPPerfBar.setAsRemoteMeasureBar();
        mISPName = (TextView) view.findViewById(R.id.isp_provider_name);
        mISPName.setText("");

    }

    /**
     * The badge starts with the zero text. The advice row is shown only when a final result
     * carries at least one counted recommendation.
     */
    private void initOverallRecomendationsUi(final View view) {
        TextView lblOverallRecommendations = (TextView) view.findViewById(R.id.txv_overallRecommendations);
        lblOverallRecommendations.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.network_advices));
        mTxvOverallCount = (TextView) view.findViewById(R.id.txv_count_overall);
        mTxvOverallCount.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.zero_value));
        mRlAdvices = (RelativeLayout) view.findViewById(R.id.rl_advices);
        mRlOverallRecommendations = (RelativeLayout) view.findViewById(R.id.rtl_overallrec);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Google analytics
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Remote Network Summary Screen", TAG);

    }

    @Override
    public void onPause() {
        super.onPause();
        //prevents the refresh when the user has already "quit" the fragment
        if (mSwipeRefreshListLayout != null) {
            // Stops the spinner so that no refresh animation is left running after the screen is
            // left. The null check covers a pause that happens before onCreateView has bound the
            // layout.
            mSwipeRefreshListLayout.setRefreshing(false);
            mSwipeRefreshListLayout.destroyDrawingCache();
            mSwipeRefreshListLayout.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The previous toast is cancelled so only the newest message is visible, and the toast is
     * built on the application context rather than this fragment's. The spinner is then stopped,
     * which also rebinds the last final result, and the controls are enabled again.
     */
    @Override
    public void showMessage(final String message) {
        BaseCloudcheckLogger.debug(TAG, "showMessage");
        if (mToast != null) {
            mToast.cancel();
        }
        BaseCloudcheckLogger.info(TAG, message);
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();

        setLayoutRefresh(false);
        setButtonsEnable(true);

    }

    @Override
    public void showErrorMessage(final String message) {
        BaseCloudcheckLogger.debug(TAG, "showErrorMessage");
        // The spinner and the controls are reset before the dialog is built, so the screen is
        // usable once the dialog is dismissed, even if no new dialog opens.
        setLayoutRefresh(false);
        setButtonsEnable(true);
        // A new dialog is built only when none is showing, so further errors that arrive while one
        // is open are dropped, apart from the reset above.
        if (mAlert == null || !mAlert.isShowing()) {
            String ok = ResourceManager.getResourceProvider().getString(ResourceConstants.ok);
            String title = ResourceManager.getResourceProvider().getString(ResourceConstants.cc_error);
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setMessage(message).setCancelable(false).setPositiveButton(ok, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            });
            mAlert = builder.create();
            // Showing the dialog is skipped while the host activity is finishing. The cast assumes
            // the fragment's context is an Activity.
            if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                mAlert.show();
            }

        }
    }

    /**
     * First-result stage. Recommendations are hidden, and the broadband bar is reset to zero and
     * hidden. Stations are sorted with blocked ones last and filtered with their live fields
     * cleared. The router is shown as reachable, and the controls stay disabled until a final
     * result or a message enables them.
     */
    @Override
    public void setDataFromFirstWifiResult(final RemoteWiFiResult wifiResult) {
        if (wifiResult.hasModel()) {
            mTxvWifiDeviceName.setText(wifiResult.getModel());
        }
        //interface
        if (wifiResult.hasRemoteInterfaceMap()) {
            setInterfaceprofile(wifiResult.getRemoteIntefacesmap());
        }
        mRlOverallRecommendations.setVisibility(View.GONE);
        setISPPerformanceValue(wifiResult, false);
        if (wifiResult.getStations() != null) {
            // Sorting happens before filtering, so blocked rows are still at the end of the list
            // handed to the adapter.
            moveBlockedStationsToBottom(wifiResult.getStations());
            setStationsOnList(wifiResult, false, false);
        }


        // The router is marked reachable here whatever the result says. The final stage applies
        // the result's real state.
        updateIsAliveUI(true);
        setButtonsEnable(false);
        mSwipeRefreshListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPartialUpdates(final RemoteWiFiResult wiFiResult, final RemoteWiFiResult speedsWifiResult) {
        Map<String, Integer> macAddressSpeedMap = speedsWifiResult.getSpeedsMap();
        updateStationsWithRealTimeInfo(wiFiResult, macAddressSpeedMap);
    }

    @Override
    public void showRemoteRouterList() {
        onBackPressed();
    }

    private void updateStationsWithRealTimeInfo(final RemoteWiFiResult wiFiResult, final Map<String, Integer> macAddressSpeedMap) {
        // A null result, or one without stations, changes nothing, not even the adapter. A station
        // whose MAC is absent from the map keeps its current speed.
        if (wiFiResult != null && wiFiResult.hasStations()) {
            ArrayList<RemoteServerStation> remoteServerStations = wiFiResult.getStations();
            for (int i = 0; i < remoteServerStations.size(); i++) {
                RemoteServerStation currentStation = remoteServerStations.get(i);
                String macAddress = currentStation.getMacAddress();

                if (macAddressSpeedMap != null && macAddressSpeedMap.containsKey(macAddress)) {
                    // This writes into the result's own station objects, which are the adapter's
                    // list, so the rebind below shows the new speeds.
                    currentStation.setCurrentSpeed(macAddressSpeedMap.get(macAddress));
                }
            }
            mRemoteStationsAdapter.setData(wiFiResult, false);
        }
    }

    /**
     * Final-result stage. isDataAlsoSet chooses between filtering the stations, which drops
     * unconnected unblocked ones while keeping live values, and only rebinding them as they are.
     */
    @Override
    public void setFromFinalWifiResult(final RemoteWiFiResult wifiResult, final boolean isDataAlsoSet) {
        if (wifiResult.hasModel()) {
            mTxvWifiDeviceName.setText(wifiResult.getModel());
        }
        //interface
        if (wifiResult.hasRemoteInterfaceMap()) {
            setInterfaceprofile(wifiResult.getRemoteIntefacesmap());
        }
        setISPPerformanceValue(wifiResult, true);
        setOveralRecommendationValue(wifiResult);
        if (wifiResult.getStations() != null) {
            moveBlockedStationsToBottom(wifiResult.getStations());
            // Stored only when the result has a station list, so a result without one leaves the
            // previous result in place for setLayoutRefresh.
            mRemoteWifiResult = wifiResult;
            if (isDataAlsoSet) {
                setStationsOnList(wifiResult, true, true);
            } else {
                mRemoteStationsAdapter.setData(wifiResult, true);
                setStationsCount();
            }
        }

        // Unlike the first stage, reachability here comes from the result. isAlive false shows the
        // offline banner.
        updateIsAliveUI(wifiResult.isAlive());
        mSwipeRefreshListLayout.setVisibility(View.VISIBLE);

        setLastUpdatedTimeStamp();
        setButtonsEnable(true);
        // The router detail link gets its click listener only here, so before the first final
        // result it has none.
        mWifiDeviceDisclosureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                BaseCloudcheckLogger.info(TAG, "User has pressed wifi device details.");
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_WIFI_DEVICE_EXTRA_INFO));
            }
        });
        // Stopping the spinner also rebinds the adapter to mRemoteWifiResult as final.
        setLayoutRefresh(false);
    }

    /**
     * Formats the local time as hours, minutes, seconds, abbreviated month and day, using the
     * default locale and time zone. The result is prefixed with the "updated" text and " @ ".
     */
    private void setLastUpdatedTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss MMM d");
        String currentDateTimeString = sdf.format(calendar.getTime());
        String timeUpdated = ResourceManager.getResourceProvider().getString(ResourceConstants.updated);
        mLastUpdateTime.setText(timeUpdated + " @ " + currentDateTimeString);
        mLastUpdateTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUpdatingNetworkSummay() {
        setButtonsEnable(false);
        mSwipeRefreshListLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshListLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshListLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Row taps, the router link and the advice panel share one enabled state. It is false while a
     * first result or an update is showing, and true after a final result, a message or an error.
     */
    private void setButtonsEnable(final boolean status) {
        mLvStations.setEnabled(status);
        mWifiDeviceDisclosureLayout.setEnabled(status);
        mRlAdvices.setEnabled(status);
    }

    private void updateIsAliveUI(final boolean isAlive) {
        if (isAlive) {
            mRouterOfflineLayout.setVisibility(View.GONE);
        } else {
            mRouterOfflineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stopping rebinds the last final result, if there is one, so rows left in a provisional state
     * by partial updates are redrawn as final. Starting does not touch the adapter.
     */
    private void setLayoutRefresh(final boolean status) {
        mSwipeRefreshListLayout.setRefreshing(status);
        if (!status) {
            if (mRemoteWifiResult != null) {
                mRemoteStationsAdapter.setData(mRemoteWifiResult, true);
            }
        }
    }


    /**
     * Bands are looked up by the keys Band2G, Band5G and Band5G_2, and a band counts only if it
     * has an SSID. A missing 2.4 GHz band keeps its views and shows the not-available text, while
     * missing 5 GHz bands are hidden. Example: a map with only Band2G and Band5G gives two lines,
     * and the spacer is hidden.
     */
    private void setInterfaceprofile(final Map<String, RemoteProfileInterface> interfacesByBand) {

        RemoteProfileInterface firstInterface = interfacesByBand.get("Band2G");
        if (firstInterface != null && firstInterface.hasSsid()) {
            String firstInterfaceName = firstInterface.getSsid();
            showFirstBandInfo();
            mTxv2_4_ghz_name.setText(firstInterfaceName);
        } else {
            String notavaialble = ResourceManager.getResourceProvider().getString(ResourceConstants.not_available);
            mTxv2_4_ghz_name.setText(notavaialble);
        }
        RemoteProfileInterface secondInterface = interfacesByBand.get("Band5G");
        if (secondInterface != null && secondInterface.hasSsid()) {
            String secondInterfaceName = secondInterface.getSsid();
            showSecondBandInfo();
            mTxv5_ghz_1_name.setText(secondInterfaceName);
        } else {
            hideSecondBandInfo();
        }
        RemoteProfileInterface thirdInterface = interfacesByBand.get("Band5G_2");
        if (thirdInterface != null && thirdInterface.hasSsid()) {
            String thirdInterfaceName = thirdInterface.getSsid();
            showThirdBandInfo();
            // With two 5 GHz bands, the first one's label changes to its numbered form so the two
            // lines can be told apart.
            mTxv5_ghz_1_label.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.label_5GHz_1));
            mTxv5_ghz_2_name.setText(thirdInterfaceName);
            mViewSpace.setVisibility(View.VISIBLE);
        } else {
            hideThirdBandInfo();
            mViewSpace.setVisibility(View.GONE);
        }
    }

    /**
     * For a final result, the bar's maximum is the latest download speed and the weekly value is
     * the average, so the current value sits at the top of the scale. For a first result, or a
     * null one, all values are zeroed and the panel is hidden.
     */
    private void setISPPerformanceValue(final RemoteWiFiResult wifiResult, final boolean isFromFinalResult) {
        BaseCloudcheckLogger.debug(TAG, "Update ISP performance with info " + wifiResult);
        if (wifiResult != null) {
            // The ISP name is written in both stages, as long as the result is not null.
            mISPName.setText(wifiResult.getISPName());
            if (isFromFinalResult) {

                mISPPerfBar.setMaxValue(wifiResult.getLatestDownloadSpeed());
                if (wifiResult.isAlive()) {
                    mISPPerfBar.setCurrentTimestamp(System.currentTimeMillis());
                } else {
                    mISPPerfBar.setCurrentTimestamp(wifiResult.getLatestDownloadTimeStamp());
                }
                mISPPerfBar.setCurrentTimestamp(wifiResult.getLatestDownloadTimeStamp());
                mISPPerfBar.setLastWeekValueInKbps(wifiResult.getAverageDownloadSpeed());
                mISPPerfBar.setCurrentValueInKbps(wifiResult.getLatestDownloadSpeed());

                mISPPerformanceLayout.setVisibility(View.VISIBLE);
            } else {
                ///reset all the values until having the right ones...
                mISPPerfBar.setMaxValue(0);
                mISPPerfBar.setCurrentValueInKbps(0);
                mISPPerfBar.setCurrentTimestamp(System.currentTimeMillis());
                mISPPerfBar.setLastWeekValueInKbps(0);
                mISPPerformanceLayout.setVisibility(View.GONE);
            }
        } else {
            mISPPerfBar.setMaxValue(0);
            mISPPerfBar.setCurrentValueInKbps(0);
            mISPPerfBar.setCurrentTimestamp(System.currentTimeMillis());
            mISPPerfBar.setLastWeekValueInKbps(0);
            mISPPerformanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the overall recommendations plus those of interfaces whose key starts with "Band";
     * any other interface is only logged. Example: 2 overall, Band2G with 1 and an "Ethernet" key
     * with 3 gives a count of 3. The badge colour follows the result's maximum severity.
     */
    private void setOveralRecommendationValue(final RemoteWiFiResult wifiResult) {
        int recommendationsCount = 0;
        if (wifiResult.hasOverallRecommendations()) {
            List<String> overallRecommendations = wifiResult.getOverallRecommendations();
            recommendationsCount = overallRecommendations.size();
        }
        if (wifiResult.hasInterfaceRecomendations()) {
            Map<String, List<String>> interfaceRecommendations = wifiResult.getInterfaceRecomendations();
            for (String currentInterface : interfaceRecommendations.keySet()) {
                if (currentInterface.startsWith("Band")) {
                    List<String> recommendationsForCurrentInterface = interfaceRecommendations.get(currentInterface);
                    recommendationsCount += recommendationsForCurrentInterface.size();
                } else {
                    BaseCloudcheckLogger.debug(TAG, "Ignoring recommendation for non-wifi interfaces: " + currentInterface);
                }
            }
        }

        // With a count of zero, neither the badge nor the panel is changed, so they keep what an
        // earlier call set. The first stage is what hides the panel.
        if (recommendationsCount > 0) {
            Severity maxSeverity = wifiResult.getMaxSeverity();
            switch (maxSeverity) {
                case ACTION:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_high);
                    break;
                case INFO:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_low);
                    break;
                case WARN:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_medium);
                    break;
                case UNKNOWN:
                default:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_unknown);
                    break;
            }
        }

        if (recommendationsCount > 0) {
            mTxvOverallCount.setText("" + recommendationsCount);
            mRlAdvices.setVisibility(View.VISIBLE);
            // The listener captures this result, so a tap opens the advice of the result that set
            // it, even after a later result has arrived.
            mRlAdvices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showNetworkAdvices(wifiResult);
                }
            });
            mRlOverallRecommendations.setVisibility(View.VISIBLE);
            // getView returns null when the fragment has no view, and the helper then does
            // nothing.
            updateAdviceBackgroundUi(getView());
        }
    }


    /**
     * Lets the advanced settings provider model choose the image of the recommendations panel.
     */
    private void updateAdviceBackgroundUi(final View view) {
        if (view == null) {
            return;
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.rtl_overall_image_view);
        //set preferences component
        AdvancedSettingsFragment.ProviderModel.setImage(getContext(), imageView);
    }

    private void hideFirstBandInfo() {
        mTxv2_4_ghz_label.setVisibility(View.GONE);
        mTxv2_4_ghz_name.setVisibility(View.GONE);
    }

    private void showFirstBandInfo() {
        mTxv2_4_ghz_label.setVisibility(View.VISIBLE);
        mTxv2_4_ghz_name.setVisibility(View.VISIBLE);
    }

    private void hideSecondBandInfo() {
        mTxv5_ghz_1_label.setVisibility(View.GONE);
        mTxv5_ghz_1_name.setVisibility(View.GONE);
    }

    private void showSecondBandInfo() {
        mTxv5_ghz_1_label.setVisibility(View.VISIBLE);
        mTxv5_ghz_1_name.setVisibility(View.VISIBLE);
    }

    private void hideThirdBandInfo() {
        mTxv5_ghz_2_label.setVisibility(View.GONE);
        mTxv5_ghz_2_name.setVisibility(View.GONE);
    }

    private void showThirdBandInfo() {
        mTxv5_ghz_2_label.setVisibility(View.VISIBLE);
        mTxv5_ghz_2_name.setVisibility(View.VISIBLE);
    }


    /**
     * Clears the controller's stored result information first, then broadcasts the request to show
     * the router list. showRemoteRouterList takes this same path.
     */
    public void onBackPressed() {
        mRemoteStationController.cleanWiFiResultManagerInfo();
        LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_ROUTER_LIST_SCREEN));
    }

    /**
     * The list is filtered in place, then bound. isFinalResult decides whether the surviving
     * stations keep their live fields, and isFromFinalWifiResult decides how the rows are drawn.
     */
    private void setStationsOnList(final RemoteWiFiResult wifiResult, final boolean isFinalResult, final boolean isFromFinalWifiResult) {
        filterNotConnectedRemoteStations(wifiResult, isFinalResult);

        mRemoteStationsAdapter.setData(wifiResult, isFromFinalWifiResult);
        setStationsCount();

    }

    /**
     * Puts blocked stations after unblocked ones. Collections.sort is stable, so each group keeps
     * its previous order. Example: [B1, U1, B2, U2] with B blocked becomes [U1, U2, B1, B2].
     */
    private void moveBlockedStationsToBottom(final ArrayList<RemoteServerStation> stations) {
        Collections.sort(stations, new Comparator<RemoteServerStation>() {
            @Override
            public int compare(final RemoteServerStation r1, final RemoteServerStation r2) {
                int response = 0;
                if (!r1.isBlocked() && r2.isBlocked()) {
                    response = -1;
                }
                if (r1.isBlocked() && !r2.isBlocked()) {
                    response = 1;
                }
                if (r1.isBlocked() && r2.isBlocked()) {
                    response = 0;
                }
                if (!r1.isBlocked() && !r2.isBlocked()) {
                    response = 0;
                }
                return response;
            }
        });
    }

    /**
     * Keeps stations that have a connected interface or are blocked, and removes the rest in
     * place. After a removal, i steps back so that the element shifted into that slot is checked
     * too. Example: [A connected, B neither, C blocked] removes B at i=1, then checks C at i=1.
     */
    private void filterNotConnectedRemoteStations(final RemoteWiFiResult wifiResult, final boolean isFinalResult) {
        ArrayList<RemoteServerStation> originalStations = wifiResult.getStations();
        BaseCloudcheckLogger.debug(TAG, "REMOVING--- Complete list: " + originalStations);
        for (int i = 0; i < originalStations.size(); ++i) {
            RemoteServerStation currentStation = originalStations.get(i);
            //solo los conectados
            if (currentStation.hasConnectedInterface() || currentStation.isBlocked()) {
                // For a provisional result, the speed, average, IP and priority are cleared so
                // rows show no old values before partial or final data arrives.
                if (!isFinalResult) {
                    currentStation.setCurrentSpeed(0);
                    currentStation.setAverageSpeed(null);
                    currentStation.setIp("");
                    currentStation.setIsPrioritized(false);
                }
                BaseCloudcheckLogger.debug(TAG, "NOT REMOVING: " + currentStation.getName() + " interface: " + currentStation.getConnectedInterface());
            } else {
                BaseCloudcheckLogger.debug(TAG, "REMOVING: " + currentStation.getName() + " interface: " + currentStation.getConnectedInterface());
                originalStations.remove(i);
                --i;
            }
        }
    }


    /**
     * Writes the adapter's row count, or zero when there is no adapter. Nothing happens if the
     * title view is not bound.
     */
    private void setStationsCount() {
        if (mStationsTitleCount != null) {
            int stationCount = 0;
            if (mRemoteStationsAdapter != null) {
                stationCount = mRemoteStationsAdapter.getCount();
            }
            mStationsTitleCount.setText(getDevicesCountText(stationCount));
        }
    }

    /**
     * Example: 7 gives "(7)".
     */
    private String getDevicesCountText(final int quantity) {
        String output = "(" + String.valueOf(quantity) + ")";
        return output;
    }

    /**
     * Broadcasts the advice screen with the overall and per-interface recommendations and
     * severities of the given result. These lists are passed whole, including the interfaces that
     * the badge count ignores.
     */
    private void showNetworkAdvices(final RemoteWiFiResult wiFiResult) {
        LocalBroadcastNotify.notifyUIAction(new NetworkAdvicesParameters(UISections.REMOTE_MANAGER, UIActions.REMOTE_NETWORK_ADVICES_SCREEN,
                wiFiResult.getOverallRecommendations(), wiFiResult.getInterfaceRecomendations(),
                wiFiResult.getAggregatedSeverity(), wiFiResult.getInterfacesSeverity()));
    }

    /**
     * List adapter over the station list of a RemoteWiFiResult. It holds that list itself rather
     * than a copy, and rows read the router's reachability and per-station severity from
     * mGeneralData.
     */
    private class RemoteStationsAdapter extends BaseAdapter {

        private ArrayList<RemoteServerStation> mStationsData;
        private RemoteWiFiResult mGeneralData;
        private boolean mIsFromFinalWifiResult;

        private int mCurrentMaxPerformanceValue;

        /**
         * Takes the result's station list as its data and asks the list to redraw. The flag tells
         * rows whether to draw final or provisional performance values.
         */
        public void setData(final RemoteWiFiResult data, final boolean isPerformanceIndicatorsChange) {
            mGeneralData = data;
            mStationsData = mGeneralData.getStations();
            mRemoteStationsAdapter.notifyDataSetChanged();
            mIsFromFinalWifiResult = isPerformanceIndicatorsChange;
        }

        @Override
        public int getCount() {
            // Zero until data is set, so the list is empty before the first result.
            return mStationsData == null ? 0 : mStationsData.size();
        }

        @Override
        public RemoteServerStation getItem(final int position) {
            // Returns null for a position outside the current list.
            if (mStationsData != null && position >= 0 && position < mStationsData.size()) {
                return mStationsData.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // A new row finds its child views once and stores them in a StationViewHolder tag, and
            // recycled rows reuse that holder. The blocked-date views start out invisible.
            View vi = convertView;
            if (convertView == null) {
                LayoutInflater inflater = RemoteStationFragmentScreen.this.getLayoutInflater(null);
                vi = inflater.inflate(R.layout.remote_station_item, null, false);
                vi.setBackgroundColor(getResources().getColor(R.color.weldabex_white_background));

                ImageView ivTypeIcon = (ImageView) vi.findViewById(R.id.ivDeviceTypeIcon);
                TextView lblName = (TextView) vi.findViewById(R.id.lblDeviceName);
                TextView lblIp = (TextView) vi.findViewById(R.id.lblDeviceIp);
                TextView lblConnectedTo = (TextView) vi.findViewById(R.id.lblConnectedTo);
                lblConnectedTo.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.connected_to));
                TextView lblMeasureValue = (TextView) vi.findViewById(R.id.lblMeasureValue);
                TextView lblMeasureUnit = (TextView) vi.findViewById(R.id.lblMeasureUnit);
                ImageView ivDisclosure = (ImageView) vi.findViewById(R.id.ivDeviceDisclosure);

                //==== performance ======
                View rltStationPerformance = vi.findViewById(R.id.rltDevicPerformanceLayout);
                MeasureBar mMeasureBar = (MeasureBar) vi.findViewById(R.id.mBarDevicPerformance);
                mMeasureBar.setAsRemoteMeasureBar();
                //=======================

                //==== info ======
                View rltStationInfo = vi.findViewById(R.id.rltDeviceInfoLayout);
                //================

                //=== blocked data ====
                View rltBlockedLayout = vi.findViewById(R.id.rltDeviceBlockedLayout);
                TextView lblDeviceBlockedName = (TextView) vi.findViewById(R.id.lblDeviceBlockedName);
                LinearLayout lblDeviceBlockedTime = (LinearLayout) vi.findViewById(R.id.lblDeviceBlockedTime);
                lblDeviceBlockedTime.setVisibility(View.INVISIBLE);
                TextView lblDeviceBlockedTimeText = (TextView) vi.findViewById(R.id.lblDeviceBlockedTimeText);
                lblDeviceBlockedTimeText.setVisibility(View.INVISIBLE);
                //=====================
                ImageView ivSeverity = (ImageView) vi.findViewById(R.id.ivLocalManageableNetwork);
                StationViewHolder viewHolder = new StationViewHolder(ivTypeIcon, lblName, lblIp, lblMeasureValue, lblMeasureUnit, ivDisclosure, rltStationPerformance, mMeasureBar,
                        rltStationInfo, rltBlockedLayout, lblDeviceBlockedName, lblDeviceBlockedTime, lblDeviceBlockedTimeText, ivSeverity, lblConnectedTo);
                vi.setTag(viewHolder);
            }

            RemoteServerStation station = getItem(position);
            StationViewHolder viewHolder = (StationViewHolder) vi.getTag();

            // Binding may change the station object itself when the router is offline; see
            // updatePerformanceAccordingAliveInfo.
            viewHolder.updateWithStation(station, mIsFromFinalWifiResult);
            BaseCloudcheckLogger.debug(TAG, "mIsFromFinalWifiResult == " + mIsFromFinalWifiResult);
            int maxPerformanceValue = getMaxPerformanceValueFromData();
            if (mCurrentMaxPerformanceValue != maxPerformanceValue)
                mCurrentMaxPerformanceValue = maxPerformanceValue;

            return vi;
        }

        /**
         * Returns the highest value found across all stations, taking for each station the larger
         * of its current speed and its average on the connected interface. Values are cast to int,
         * and a negative first current speed is raised to 0. Example: stations with current 300
         * and average 500, and with current 800 and average 200, give 800.
         */
        public int getMaxPerformanceValueFromData() {
            int maxPerformance = 0;
            if (mStationsData != null && mStationsData.size() > 0) {
                //initialize with the first element
                maxPerformance = (int) mStationsData.get(0).getCurrentSpeed();
                if (maxPerformance < 0) {
                    maxPerformance = 0;
                }
            }
            for (RemoteServerStation current : mStationsData) {
                int currentValue = (int) (Math.max(current.getCurrentSpeed(), current.getAverageSpeed(current.getConnectedInterface())));
                currentValue = (int) (Math.max(current.getCurrentSpeed(), currentValue));
                if (currentValue > maxPerformance) {
                    maxPerformance = currentValue;
                }
            }
            return maxPerformance;
        }

        /**
         * Holds one row's child views so that rebinding needs no lookups. mIsFinalResult records
         * how the latest bind was asked to draw the row.
         */
        private class StationViewHolder {

            public final ImageView mIvTypeIcon;
            public final TextView mLblName;
            public final TextView mLblIp;
            public final TextView mlblMeasureValue;
            public final TextView mlblMeasureUnit;
            public final ImageView mIvDisclosure;
            public final View mRtlPerformanceLayout;
            public final MeasureBar mMbarPerformance;
            public final View mRtlInfoLayout;
            public final View mRtlBlockedLayout;
            public final TextView mLblBlockedName;
            public final LinearLayout mLblBlockedTime;
            public final TextView mLblBlockedTimeText;
            public final ImageView mIvSeverity;
            public final TextView mLblConnectedTo;
            private boolean mIsFinalResult;

            public StationViewHolder(final ImageView ivTypeIcon, final TextView lblName, final TextView lblIp, final TextView lblMeasureValue,
                                     final TextView lblMeasureUnit, final ImageView ivDisclosure, final View rtlPerformanceLayout,
                                     final MeasureBar mBarPerformance, final View rtlInfoLayout, final View rtlBlockedLayout,
                                     final TextView lblDeviceBlockedName, final LinearLayout lblDeviceBlockedTime,
                                     final TextView lblDeviceBlockedTimeText, final ImageView ivVulnerability,
                                     final TextView lblConnectedTo) {
                mIvTypeIcon = ivTypeIcon;
                mLblName = lblName;
                mLblIp = lblIp;
                mlblMeasureValue = lblMeasureValue;
                mlblMeasureUnit = lblMeasureUnit;
                mIvDisclosure = ivDisclosure;
                mRtlPerformanceLayout = rtlPerformanceLayout;
                mMbarPerformance = mBarPerformance;
                mRtlInfoLayout = rtlInfoLayout;
                mRtlBlockedLayout = rtlBlockedLayout;
                mLblBlockedName = lblDeviceBlockedName;
                mLblBlockedTime = lblDeviceBlockedTime;
                mLblBlockedTimeText = lblDeviceBlockedTimeText;
                mIvSeverity = ivVulnerability;
                mLblConnectedTo = lblConnectedTo;
            }

            public void updateWithStation(final RemoteServerStation station, final boolean isFromFinalWifiResult) {
                // The offline substitution runs before the blocked check, so both layouts see the
                // replaced values.
                updatePerformanceAccordingAliveInfo(station);
                mIsFinalResult = isFromFinalWifiResult;
                if (station.isBlocked()) {
                    updateWithBlockedInfo(station);
                } else {
                    updateWithUnblockedInfo(station);
                }
            }

            private void updatePerformanceAccordingAliveInfo(final RemoteServerStation station) {
                // When the router is not reachable, the station's speed, interface and last
                // connection date are replaced by its latest throughput values. The date is
                // replaced only if a throughput date exists. This changes the shared station
                // object, so the new values stay for later binds.
                if (!mGeneralData.isAlive()) {
                    //use information from the AccessPoint tput info
                    station.setCurrentSpeed(station.getLatestTputValue());
                    station.setConnectedInterface(station.getLatestTputInterface());
                    station.setLastConnectionDate(station.hasTputDate() ? station.getLatestTputDateInMilis() : station.getLastConnectionDate());
                }
            }

            /**
             * Blocked rows show only the name, or the unknown-device text, and a "blocked since"
             * date when the station has one.
             */
            private void updateWithBlockedInfo(final RemoteServerStation station) {
                BaseCloudcheckLogger.debug(TAG, "UPDATE WITH BLOCKED INFO");
                mRtlInfoLayout.setVisibility(View.GONE);
                mRtlPerformanceLayout.setVisibility(View.GONE);
                mRtlBlockedLayout.setVisibility(View.VISIBLE);
                String name = station.hasName() ? station.getName() : ResourceManager.getResourceProvider().getString(ResourceConstants.unknown_device_name);
                mLblBlockedName.setText(name);
                if (station.hasBlockedAt()) {
                    mLblBlockedTime.setVisibility(View.VISIBLE);
                    mLblBlockedTimeText.setVisibility(View.VISIBLE);
                    StringBuilder blockedSinceDateTextBuilder = new StringBuilder();
                    // The blocked time is handed to Date as epoch milliseconds and printed as a
                    // short date in the default locale.
                    blockedSinceDateTextBuilder.append(ResourceManager.getResourceProvider().getString(ResourceConstants.blocked_since)).append(" ")
                            .append(SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(new Date(station.getBlockedAt())));
                    mLblBlockedTimeText.setText(blockedSinceDateTextBuilder);
                } else {
                    mLblBlockedTime.setVisibility(View.INVISIBLE);
                    mLblBlockedTimeText.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Unblocked rows start with performance hidden and info shown. The IP address is shown
             * only when it is known and the router is reachable; otherwise the MAC address is
             * shown.
             */
            private void updateWithUnblockedInfo(final RemoteServerStation station) {
                mRtlPerformanceLayout.setVisibility(View.GONE);

                mRtlBlockedLayout.setVisibility(View.GONE);

                mRtlInfoLayout.setVisibility(View.VISIBLE);

                String unknownName = ResourceManager.getResourceProvider().getString(ResourceConstants.unknown_device_name);
                String name = station.hasName() ? station.getName() : unknownName;
                mLblName.setText(name);
                String ip = (station.hasIpAddress() && mGeneralData.isAlive()) ? station.getIp() : station.getMacAddress();
                mLblIp.setText(ip);
                // The band text defaults to value "5" and the ghz unit. Band5G changes the unit to
                // ghz_1, Band5G_2 to ghz_2, and Band2G changes the value to "2.4". Each comparison
                // ignores case.
                if (station.hasConnectedInterface()) {
                    mlblMeasureUnit.setVisibility(View.VISIBLE);
                    mLblConnectedTo.setVisibility(View.VISIBLE);
                    mlblMeasureValue.setVisibility(View.VISIBLE);
                    mlblMeasureUnit.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.ghz));
                    if (station.getConnectedInterface().equalsIgnoreCase("Band5G")) {
                        mlblMeasureUnit.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.ghz_1));
                    }
                    if (station.getConnectedInterface().equalsIgnoreCase("Band5G_2")) {
                        mlblMeasureUnit.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.ghz_2));
                    }
                    String measureValue = "5";
                    if (station.getConnectedInterface().equalsIgnoreCase("Band2G")) {
                        measureValue = "2.4";
                    }
                    mlblMeasureValue.setText(measureValue);
                } else {
                    mlblMeasureUnit.setVisibility(View.GONE);
                    mLblConnectedTo.setVisibility(View.GONE);
                    mlblMeasureValue.setVisibility(View.GONE);
                }

                // Severity is looked up by MAC address. UNKNOWN hides the icon and then falls into
                // default, which does nothing more, and null also hides it.
                Severity severity = mGeneralData.getStationSeverity(station.getMacAddress());
                if (severity != null) {
                    BaseCloudcheckLogger.debug(TAG, "Severity: " + severity.toString() + " ip: " + station.getIp());
                    mIvSeverity.setVisibility(View.VISIBLE);
                    switch (severity) {
                        case ACTION:
                            mIvSeverity.setImageResource(R.drawable.icondeviceseverity_high);
                            break;
                        case INFO:
                            mIvSeverity.setImageResource(R.drawable.icondeviceseverity_low);
                            break;
                        case WARN:
                            mIvSeverity.setImageResource(R.drawable.icondeviceseverity_medium);
                            break;
                        case UNKNOWN:
                            //not set the severity icon
                            mIvSeverity.setVisibility(View.GONE);
                        default:
                            break;
                    }
                } else {
                    mIvSeverity.setVisibility(View.GONE);
                    BaseCloudcheckLogger.debug(TAG, "Severity: " + "NULL" + " ip: " + station.getIp());
                }

                // The disclosure icon is set on every bind. A sleeping station gets the sleep icon
                // and skips updateData, so its performance layout stays hidden from the start of
                // this method.
                Context context = Cloudcheck.APPLICATION.getApplicationContext();
                mIvDisclosure.setImageDrawable(context.getResources().getDrawable(R.drawable.icondisclosure));
                if (!station.isSleeping()) {
                    mIvTypeIcon.setImageDrawable(context.getResources().getDrawable(Utils.convertDeviceTypeToResourceId(station.getType())));
                    updateData(station);
                } else {
                    mIvTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icondevice_sleep));
                }
            }

            /**
             * For a provisional result with neither current nor average speed above zero, the bar
             * stays hidden. A final result always shows the bar, even with zero values.
             */
            private void updateData(final RemoteServerStation station) {
                int currentSpeed = (int) station.getCurrentSpeed();
                int averageSpeed = station.getAverageSpeed(station.getConnectedInterface());
                if (!mIsFinalResult && currentSpeed <= 0 && averageSpeed <= 0) {
                    //has no data
                    updateWithUnitializedPerformanceInfo(station);
                } else {
                    updateWithPerformanceInfo(station);
                }
            }

            /**
             * The bar's maximum is the highest value among all rows, so every row shares one
             * scale. In provisional results, values of zero or less are hidden instead of drawn as
             * zero.
             */
            private void updateWithPerformanceInfo(final RemoteServerStation station) {
                mRtlPerformanceLayout.setVisibility(View.VISIBLE);

                int maxPerformance = RemoteStationsAdapter.this.getMaxPerformanceValueFromData();
                int currentSpeed = (int) station.getCurrentSpeed();
                int averageSpeed = station.getAverageSpeed(station.getConnectedInterface());
                mMbarPerformance.setMaxValue(maxPerformance);

                if (!mIsFinalResult && currentSpeed <= 0) {
                    mMbarPerformance.hideCurrentValue();
                } else {
                    mMbarPerformance.setCurrentValueInKbps(currentSpeed);
                    // With the router offline, the current value came from stored throughput, so
                    // the bar is told to show its timestamp even for zero values.
                    if (!mGeneralData.isAlive()) {
                        mMbarPerformance.showTimeStampForZeroValues();
                    }
                }

                if (!mIsFinalResult && averageSpeed <= 0) {
                    mMbarPerformance.hideLastWeekValue();
                } else {
                    mMbarPerformance.setLastWeekValueInKbps(averageSpeed);
                }

                // Choice of timestamp: a reachable router with a final result uses the station's
                // current-speed date and also sets its last connection to now. A reachable router
                // with a provisional result uses now. An offline router uses the last connection
                // date, which may have been replaced from throughput earlier.
                if (mGeneralData.isAlive()) {
                    if (mIsFinalResult) {
                        station.setLastConnectionDate(System.currentTimeMillis());
                        mMbarPerformance.setCurrentTimestamp(station.getCurrentSpeedDate());
                    } else {
                        mMbarPerformance.setCurrentTimestamp(System.currentTimeMillis());
                    }
                } else {
                    mMbarPerformance.setCurrentTimestamp(station.getLastConnectionDate());
                }
            }


            /**
             * The performance layout is hidden, but the bar is still loaded with zero current
             * speed, the average and the last connection date.
             */
            private void updateWithUnitializedPerformanceInfo(final RemoteServerStation station) {
                mRtlPerformanceLayout.setVisibility(View.GONE);
                int averageSpeed = station.getAverageSpeed(station.getConnectedInterface());
                mMbarPerformance.setCurrentValueInKbps(0);
                mMbarPerformance.setLastWeekValueInKbps(averageSpeed);
                mMbarPerformance.setCurrentTimestamp(station.getLastConnectionDate());
            }
        }
    }
}

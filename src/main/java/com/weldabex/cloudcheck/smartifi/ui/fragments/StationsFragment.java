/*
 * Drives the home-network status screen: router band SSIDs and model, a broadband speed bar, a
 * count of network advices, a boost-offer button and a list of connected stations. A refresh
 * starts from onResume or the update button, which first asks ConsentsManager for the
 * data-collection consent. When the consent comes back allowed, updateResults launches the router
 * system-info command, the offer request and the overall-recommendations command. The
 * recommendations result starts the StationsManager update, a successful station update requests
 * server connection info, and that result feeds the ISP bar, either from the realtime speed cached
 * from StationsManager or from a router detail command. Each asynchronous listener is registered
 * before its command starts and unregisters itself when the action finishes, and navigation goes
 * through LocalBroadcastNotify UI actions.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import static com.weldabex.cloudcheck.common.Cloudcheck.APPLICATION;
import static com.weldabex.cloudcheck.smartifi.resources.ResourceManager.getResourceProvider;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.server.commands.GetConnectionCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetOverallRecommendationsCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetConnectionResult;
import com.weldabex.cloudcheck.smartifi.server.responses.GetOverallRecommendationsResult;
import com.weldabex.cloudcheck.smartifi.server.responses.data.ConnectionInfo;
import com.weldabex.cloudcheck.smartifi.server.responses.data.GeneralWifiResult;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.DetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.views.MeasureBar;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.weldabex.cloudcheck.smartifi.wifidevice.IStationsManagerListener;
import com.weldabex.cloudcheck.smartifi.wifidevice.StationsManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetConnectionInfoDetailCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetConnectionInfoDetailResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WANInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class StationsFragment extends Fragment {

    /**
     * Used as the log tag for every message here and as the screen-view label sent to analytics in
     * onResume.
     */
    public static final String TAG = StationsFragment.class.getSimpleName();
    /**
     * Built once per fragment from the application's smartifi reachability manager;
     * mConnectivityReceiver calls handleReachability on it for every connectivity notification.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(APPLICATION.getSmartifiReachabilityManager());
    /**
     * Stays -1 until a successful overall-recommendations result supplies the download figure.
     * Because updateISPPerformanceValue raises its last-week value to the current speed when it is
     * not larger, -1 lets the current speed win: with -1 and a current 20000 kbps, the scale base
     * becomes 20000.
     */
    private int mLastWeekWanSpeed = -1;
    private TextView mStationsTitleCount;
    private ListView mLvStations;
    private StationsAdapter mLvStationsAdapter;
    private MeasureBar mISPPerfBar;
    private View mISPGatheringLayout;
    private View mISPPerformanceLayout;
    private RelativeLayout mRlOverallRecommendations;
    private TextView mTxvOverallCount;
    private TextView mTxvWifiDeviceName;
    private TextView mTxv2_4_ghz_label;
    private TextView mTxv5_ghz_1_label;
    private TextView mTxv5_ghz_2_label;
    private TextView mTxv2_4_ghz_name;
    private TextView mTxv5_ghz_1_name;
    private TextView mTxv5_ghz_2_name;
    private TextView mISPName;
    private Button mUpdateResultButton;
    /**
     * True only after the update button is pressed and false after each onResume refresh; the
     * connection-info listener reads it to report a successful case to the rate manager for
     * user-started refreshes alone.
     */
    private boolean mUserGeneratedUpdate;
    private ProgressBar mPgrUpdateResults;
    private TextView mStartBoostButton;
    /**
     * Read from OfferManager.isOfferEnabled when the view is built. It is passed to the
     * device-detail screen and decides whether the without-boost or with-boost throughput takes
     * part in the list's maximum.
     */
    private boolean mBoostIsStarted;
    private Toast mToast;
    /**
     * The recommendation lists and severities are filled by updateOverallRecommendations and
     * passed as they are to the advices screen; they stay null until a result carrying them
     * arrives.
     */
    private List<String> mOverallRecommendations;
    private Map<String, List<String>> mInterfaceRecommendations;
    /**
     * Set to true on every onCreateView and to false once the user presses update; updateStations
     * hands it to StationsManager.setFirstTimeStations before each station refresh.
     */
    private boolean mFirstTimeGetStations;
    private Severity mOverallSeverity;
    private Map<String, Severity> mInterfacesSeverity;
    /**
     * Assigned only by newInstance, so an instance created any other way keeps it null; onResume
     * checks for that.
     */
    private StationsParam mParams;
    private boolean mIsOfferAvailable;
    private LinearLayout mWifiDeviceDisclosureLayout;
    private RelativeLayout mRlAdvices;
    /**
     * The listeners are kept in fields so that the same instances can be unregistered from
     * ActionController and StationsManager in onDestroyView.
     */
    private OverallRecommendationsCommandListener mOverallRecommendationsListener = new OverallRecommendationsCommandListener();
    private GetWifiDeviceSystemInfoCommandListener mGetWifiDeviceSystemInfoCommandListener = new GetWifiDeviceSystemInfoCommandListener();
    private StationsManagerListener mStationsManagerListener = new StationsManagerListener();
    private WANInfo mWanInfo;
    private View mViewSpace;
    /**
     * Registered in onResume and in checkConsentAllowed. Once the consent status reaches Updated
     * or Error it unregisters itself, so each consent request is answered at most once by this
     * receiver.
     */
    private BroadcastReceiver mConsentsManagerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConsentsManager consentsManager = Cloudcheck.APPLICATION.getConsentsManager();
            switch (consentsManager.getStatus()) {
                case Updated:
                    consentsManager.unregisterReceiver(this);
                    // An allowed consent starts the full refresh. A refused one stops the progress
                    // animation and shows a dialog that cannot be dismissed and whose OK button
                    // resets the application.
                    if (consentsManager.isDataCollectionConsentAllowed()) {
                        BaseCloudcheckLogger.debug(TAG, "Data collection consent is allowed.");
                        updateResults();
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "Data collection consent is not allowed.");
                        stopUpdateResultAnimation();
                        needToRebootAlert();
                    }
                    break;

                case Error:
                    consentsManager.unregisterReceiver(this);
                    // Only a connection error sends the user to the error screen; any other
                    // consent error still runs the refresh.
                    if (consentsManager.getError() == ConsentsManager.Error.Connection) {
                        BaseCloudcheckLogger.error(TAG, "Failed to get data collection consent, connection error.");
                        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Failed to get data collection consent.");
                        updateResults();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Realtime broadband speed and its timestamp, written by the StationsManager callback. A speed
     * above zero lets updateConnectionInfoDetails fill the ISP bar without querying the router.
     */
    private int mRealtimeIspDownloadSpeed;
    private long mRealtimeIspDownloadTimestamp;
    /**
     * Registered in registerToReachability from onResume and removed in onPause, so connectivity
     * changes are handled only while the fragment is resumed.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            mReachbilityHandler.handleReachability();
        }
    };

    /**
     * Registered by updateOffer for the available-offer operation only. On Updated a trial offer
     * hides the boost button, an available offer shows the recommendations panel and the button,
     * and anything else hides both.
     */
    private BroadcastReceiver mOfferManagerGetOffersActionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            OfferManager offerManager = APPLICATION.getOfferManager();
            OfferManager.Status status = offerManager.getStatus();
            OfferManager.Error error = offerManager.getError();

            switch (status) {
                case Updated:
                    offerManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Get available offer success.");

                    // The availability flag is refreshed here on every successful update,
                    // replacing the value read in initRestartOfferUi.
                    mIsOfferAvailable = offerManager.isOfferAvailable();
                    if (offerManager.isOfferTrial()) {
                        BaseCloudcheckLogger.debug(TAG, "Available offer is trial.");
                        mStartBoostButton.setVisibility(View.INVISIBLE);
                    } else if (mIsOfferAvailable) {
                        BaseCloudcheckLogger.debug(TAG, "Offer Is Available");
                        mRlOverallRecommendations.setVisibility(View.VISIBLE);
                        mStartBoostButton.setVisibility(View.VISIBLE);
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "Offer is NOT Available nor Trial.");
                        mRlOverallRecommendations.setVisibility(View.GONE);
                        mStartBoostButton.setVisibility(View.INVISIBLE);
                    }
                    break;

                case Error:
                    offerManager.unregisterReceiver(this);
                    // A connection error is only logged when the app may work offline; otherwise
                    // the error screen is shown. Other offer errors are logged and the screen
                    // stays as it is.
                    if (error == OfferManager.Error.Connection) {
                        if (APPLICATION.getCanGoOfflineManager().canWorkOffline()) {
                            BaseCloudcheckLogger.error(TAG, "Couldn't obtain Offers. Smartifi is working offline.");
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Connection error");
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                    UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                        }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Failed to update offer");
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Registered by updateConnectionInfo after stations finish updating. Every outcome unregisters
     * it. Success and plain error both continue to updateConnectionInfoDetails. On a connection
     * error the ISP bar is cleared when offline work is allowed, and otherwise the error screen
     * replaces this one.
     */
    private IActionStatusListener<GetConnectionResult> mGetConnectionInfoListener = new IActionStatusListener<GetConnectionResult>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State actionState, GetConnectionResult result) {

            switch (actionState) {
                case STATE_DONE:
                    BaseCloudcheckLogger.error(TAG, "Got connection info.");
                    ActionController.INSTANCE.unregisterListener(mGetConnectionInfoListener, MonitoredAction.ACTION_SERVER_GET_CONNECTION);
                    // The ISP name changes only when the result succeeded and carries data;
                    // otherwise the text keeps its earlier value, which starts as the empty string
                    // set in initBroadbandUi.
                    if (result.isSuccess() && result.hasData()) {
                        ConnectionInfo connectionInfo = result.getData();

                        mISPName.setText(connectionInfo.getIspName());
                    }
                    updateConnectionInfoDetails();
                    // Only refreshes that started from the update button count as a successful
                    // case for the rate manager.
                    if (mUserGeneratedUpdate) {
                        APPLICATION.getRateManager().successfulCase();
                    }
                    break;

                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Failed to get connection info.");
                    ActionController.INSTANCE.unregisterListener(mGetConnectionInfoListener, MonitoredAction.ACTION_SERVER_GET_CONNECTION);
                    mISPName.setText(getResourceProvider().getString(ResourceConstants.unknown_isp_name));
                    updateConnectionInfoDetails();
                    break;

                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(mGetConnectionInfoListener, MonitoredAction.ACTION_SERVER_GET_CONNECTION);
                    if (APPLICATION.getCanGoOfflineManager().canWorkOffline()) {
                        BaseCloudcheckLogger.error(TAG, "Couldn't obtain Connection Info. Smartifi is working offline.");
                        // Passing null to updateISPPerformanceValue zeroes the bar, hides the
                        // performance layout and also removes the gathering-data placeholder.
                        mISPName.setText(getResourceProvider().getString(ResourceConstants.unknown_isp_name));
                        updateISPPerformanceValue(null);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Connection error.");
                        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                    }
                default:
                    break;
            }
        }
    };

    /**
     * Registered by updateConnectionInfoDetails when no realtime speed is cached. A successful
     * response hands its WAN data to the ISP bar; failure, error or a connection error pass null,
     * which hides the bar. It unregisters itself without naming an action.
     */
    private IActionStatusListener<GetConnectionInfoDetailResponse> mGetConnectionInfoDetailListener = new IActionStatusListener<GetConnectionInfoDetailResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, GetConnectionInfoDetailResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Got connection info details.");
                        updateISPPerformanceValue(response.getData());
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Failed to update connection info details.");
                        updateISPPerformanceValue(null);
                    }
                    break;

                case STATE_ERROR:
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Failed to update connection info details.");
                    ActionController.INSTANCE.unregisterListener(this);
                    updateISPPerformanceValue(null);

                default:
                    break;
            }
        }
    };

    /**
     * Parameters are stored straight into the field rather than in the fragment's argument Bundle,
     * so they exist only on the instance built here.
     */
    public static StationsFragment newInstance(StationsParam mParams) {

        BaseCloudcheckLogger.debug(TAG, "newInstance");

        StationsFragment stationsFragment = new StationsFragment();
        stationsFragment.mParams = mParams;

        return stationsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        BaseCloudcheckLogger.debug(TAG, "onCreateView");

        // Reset on each view creation so the next station refresh is announced to StationsManager
        // as a first-time load, until the user presses update.
        mFirstTimeGetStations = true;

        View view = inflater.inflate(R.layout.stations_fragment, container, false);

        // The init steps look up every view field. startUpdateResultAnimation touches the update
        // button, its progress bar and the boost button, so these must all be assigned before
        // onResume starts a refresh. initStationsUi runs last: it attaches the stations listener
        // and loads the stations already held by StationsManager.
        initInterfaceSsidsUi(view);
        initRouterModelUi(view);
        initBroadbandUi(view);
        initOverallRecomendationsUi(view);
        initRestartOfferUi(view);
        initUpdateRestulsUi(view);
        initStationsUi(view);

        return view;
    }

    /**
     * Lets the provider model choose the image for the advices panel; it is called only when there
     * is at least one advice to show.
     */
    private void updateAdviceBackgroundUi(View view) {
        ImageView image = (ImageView) view.findViewById(R.id.rtl_overall_image_view);
        AdvancedSettingsFragment.ProviderModel.setImage(getContext(), image);
    }

    private void initStationsUi(View view) {
        StationsManager stationsManager = APPLICATION.getStationsManager();
        // Attached on every view creation and removed in onDestroyView or when the boost button is
        // pressed.
        stationsManager.addListener(mStationsManagerListener);

        TextView stationsListTitle = ((TextView) view.findViewById(R.id.stations_list_title));
        stationsListTitle.setText(getResourceProvider().getString(ResourceConstants.devices));

        // The adapter is assigned to the field before setData is first called, because setData
        // notifies through that field.
        mLvStationsAdapter = new StationsAdapter();
        mLvStations = (ListView) view.findViewById(R.id.stations_list);
        mLvStations.setAdapter(mLvStationsAdapter);
        mLvStations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Station station = (Station) mLvStationsAdapter.getItem(position);
                String macAddress = station.getMacAddress();

                BaseCloudcheckLogger.info(TAG, "User has selected station " + macAddress + " at position " + position + " of " + mLvStationsAdapter.getCount());

                // The current maximum throughput is passed along so the detail screen can use the
                // same scale as the list bars.
                int currentMaxPerfValueFromData = mLvStationsAdapter.getMaxPerformanceValueFromData();
                LocalBroadcastNotify.notifyUIAction(new DetailedStationParameters(UIActions.SHOW_DETAILED_DEVICE_SCREEN, macAddress, currentMaxPerfValueFromData, mBoostIsStarted));

                // After posting the navigation action, the adapter's current list is kept in the
                // store manager's memory under the key "prioritizedDevicesList".
                APPLICATION.getStoreManager().saveObjectInMemory("prioritizedDevicesList", mLvStationsAdapter.mData);
            }
        });

        // The list starts with whatever StationsManager already holds, before any refresh has run.
        List<Station> stationsData = stationsManager.getStations();
        mLvStationsAdapter.setData(stationsData);
        mStationsTitleCount = (TextView) view.findViewById(R.id.stations_list_title_count);
        setStationsCount();
    }

    /**
     * Safe to call before the count view or adapter exists: with no count view nothing happens,
     * and with no adapter or no data the text becomes "(0)".
     */
    private void setStationsCount() {
        if (mStationsTitleCount != null) {
            int stationsCount = 0;

            if (mLvStationsAdapter != null)
                stationsCount = mLvStationsAdapter.getCount();

            mStationsTitleCount.setText(getDevicesCountText(stationsCount));
        }
    }

    /**
     * Wraps the number in parentheses, for example 3 becomes "(3)".
     */
    private String getDevicesCountText(int count) {
        return "(" + (String.valueOf(count) + ")");
    }

    /**
     * The update button turns off the first-time flag before asking for consent, so the coming
     * station refresh is not treated as a first load.
     */
    private void initUpdateRestulsUi(View view) {
        mUpdateResultButton = (Button) view.findViewById(R.id.btnUpdateResults);
        mUpdateResultButton.setText(getResourceProvider().getString(ResourceConstants.update_results));
        mUpdateResultButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                BaseCloudcheckLogger.info(TAG, "User has pressed update results.");
                mFirstTimeGetStations = false;
                checkConsentAllowed();
                // Set right after the consent request is started; it is read only later, when
                // connection info arrives.
                mUserGeneratedUpdate = true;
            }
        });

        mPgrUpdateResults = (ProgressBar) view.findViewById(R.id.pgrUpdateResults);
        // The progress bar stays hidden until startUpdateResultAnimation shows it.
        mPgrUpdateResults.setVisibility(ProgressBar.GONE);
    }

    /**
     * Starts the progress animation and disables both buttons, registers the consent receiver and
     * asks for the data-collection consent; the receiver then continues with updateResults or the
     * reboot dialog.
     */
    private void checkConsentAllowed() {
        startUpdateResultAnimation();
        ConsentsManager consentsManager = APPLICATION.getConsentsManager();
        consentsManager.registerReceiver(mConsentsManagerReceiver);
        consentsManager.update(ConsentsManager.UpdateOperations.GetDataCollectionConsent);
    }

    private void initRestartOfferUi(View view) {
        mStartBoostButton = (TextView) view.findViewById(R.id.btn_start_boost);
        mStartBoostButton.setText(getResourceProvider().getString(ResourceConstants.boost_your_wifi_now));
        mStartBoostButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseCloudcheckLogger.info(TAG, "User has pressed Smartifi your wifi NOW.");
                APPLICATION.getStationsManager().removeListener(mStationsManagerListener);
                APPLICATION.getNetworkOptimizationManager().reset();
                LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_OPTIMIZING_SCREEN));
            }
        });
        // Hidden until the offer receiver decides visibility from the offer status.
        mStartBoostButton.setVisibility(View.INVISIBLE);

        OfferManager offerManager = APPLICATION.getOfferManager();
        // Both flags come from OfferManager's current state at view creation; only the
        // availability flag is refreshed later, in the offer receiver.
        mBoostIsStarted = offerManager.isOfferEnabled();
        mIsOfferAvailable = offerManager.isOfferAvailable();
    }

    /**
     * The badge starts at the zero-value string; clicking the advices row opens the
     * recommendations screen with whatever recommendation data is stored at that moment.
     */
    private void initOverallRecomendationsUi(View view) {
        ((TextView) view.findViewById(R.id.txv_overallRecommendations)).setText(getResourceProvider().getString(ResourceConstants.network_advices));
        mTxvOverallCount = (TextView) view.findViewById(R.id.txv_count_overall);
        mTxvOverallCount.setText(getResourceProvider().getString(ResourceConstants.zero_value));
        mRlAdvices = (RelativeLayout) view.findViewById(R.id.rl_advices);
        mRlAdvices.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showNetworkAdvices();
            }
        });
        mRlOverallRecommendations = (RelativeLayout) view.findViewById(R.id.rtl_overallrec);
    }

    /**
     * The placeholder is shown and the performance block hidden until updateISPPerformanceValue
     * runs, which hides the placeholder in every case.
     */
    private void initBroadbandUi(View view) {
        ((TextView) view.findViewById(R.id.gathering_data_text)).setText(getResourceProvider().getString(ResourceConstants.gathering_data));
        ((TextView) view.findViewById(R.id.txv_broadband_label)).setText(getResourceProvider().getString(ResourceConstants.broadband_label));
        mISPGatheringLayout = view.findViewById(R.id.isp_gathering_data);
        mISPGatheringLayout.setVisibility(View.VISIBLE);
        mISPPerformanceLayout = view.findViewById(R.id.isp_performance_data);
        mISPPerformanceLayout.setVisibility(View.GONE);
        mISPPerfBar = (MeasureBar) view.findViewById(R.id.isp_performance_bar);
        mISPName = (TextView) view.findViewById(R.id.isp_provider_name);
        mISPName.setText("");
    }

    /**
     * The router-details row stays disabled until a successful system-info response enables it.
     */
    private void initRouterModelUi(View view) {
        ((TextView) view.findViewById(R.id.txv_wifidevice_label)).setText(getResourceProvider().getString(ResourceConstants.router_label));
        mTxvWifiDeviceName = (TextView) view.findViewById(R.id.txv_wifidevice_name);
        mWifiDeviceDisclosureLayout = (LinearLayout) view.findViewById(R.id.layoutWifiDeviceDisclosure);
        mWifiDeviceDisclosureLayout.setEnabled(false);
        mWifiDeviceDisclosureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseCloudcheckLogger.info(TAG, "User has pressed wifi device details.");
                LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_WIFI_DEVICE_EXTRA_INFO_SCREEN));
            }
        });

    }

    /**
     * The spacer view is shown or hidden together with the third band in
     * updateWifiDeviceSystemInfoOk.
     */
    private void initInterfaceSsidsUi(View view) {
        mTxv2_4_ghz_label = (TextView) view.findViewById(R.id.txv_2_4_ghz_label);
        mTxv2_4_ghz_label.setText(getResourceProvider().getString(ResourceConstants.label_2_4HGz));
        mTxv2_4_ghz_name = (TextView) view.findViewById(R.id.txv_2_4_ghz_interface_name);

        mTxv5_ghz_1_label = (TextView) view.findViewById(R.id.txv_5_ghz_label);
        mTxv5_ghz_1_label.setText(getResourceProvider().getString(ResourceConstants.label_5HGz));
        mTxv5_ghz_1_name = (TextView) view.findViewById(R.id.txv_5_ghz_interface_name);

        mTxv5_ghz_2_label = (TextView) view.findViewById(R.id.txv_5_ghz_2_label);
        mTxv5_ghz_2_label.setText(getResourceProvider().getString(ResourceConstants.label_5GHz_2));
        mTxv5_ghz_2_name = (TextView) view.findViewById(R.id.txv_5_ghz_2_interface_name);

        mViewSpace = view.findViewById(R.id.view_spacer);
    }

    /**
     * Each hide or show helper toggles the label and the SSID name of one band as a pair, so the
     * two never disagree.
     */
    private void hideFirstBandInfo() {
        mTxv2_4_ghz_label.setVisibility(View.GONE);
        mTxv2_4_ghz_name.setVisibility(View.GONE);
    }

    private void hideSecondBandInfo() {
        mTxv5_ghz_1_label.setVisibility(View.GONE);
        mTxv5_ghz_1_name.setVisibility(View.GONE);
    }

    private void hideThirdBandInfo() {
        mTxv5_ghz_2_label.setVisibility(View.GONE);
        mTxv5_ghz_2_name.setVisibility(View.GONE);
    }

    private void showFirstBandInfo() {
        mTxv2_4_ghz_label.setVisibility(View.VISIBLE);
        mTxv2_4_ghz_name.setVisibility(View.VISIBLE);
    }

    private void showSecondBandInfo() {
        mTxv5_ghz_1_label.setVisibility(View.VISIBLE);
        mTxv5_ghz_1_name.setVisibility(View.VISIBLE);
    }

    private void showThirdBandInfo() {
        mTxv5_ghz_2_label.setVisibility(View.VISIBLE);
        mTxv5_ghz_2_name.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any running station update and detaches this fragment's stations listener, its
     * action listeners and the offer receiver, tying their lifetime to the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroyView");

        StationsManager stationsManager = APPLICATION.getStationsManager();
        stationsManager.cancelUpdates();
        stationsManager.removeListener(mStationsManagerListener);

        ActionController.INSTANCE.unregisterListener(mGetConnectionInfoListener);
        ActionController.INSTANCE.unregisterListener(mOverallRecommendationsListener);
        ActionController.INSTANCE.unregisterListener(mGetWifiDeviceSystemInfoCommandListener);
        APPLICATION.getOfferManager().unregisterReceiver(mOfferManagerGetOffersActionReceiver);
    }

    /**
     * Registers for reachability and consent broadcasts, records the screen view, and refreshes
     * results.
     */
    @Override
    public void onResume() {
        super.onResume();

        BaseCloudcheckLogger.debug(TAG, "onResume");

        registerToReachability();

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "StationsScreen", TAG);

        APPLICATION.getConsentsManager().registerReceiver(mConsentsManagerReceiver);

        // Results are refreshed when the fragment is visible, or when the launch parameters ask
        // for it while hidden. Without parameters from newInstance, a hidden fragment is not refreshed.
        if (!isHidden() || (mParams != null && mParams.shouldUpdateResults())) {
            // A visible fragment always refreshes; a hidden one refreshes only when its launch
            // parameters ask for it.
            checkConsentAllowed();
            // Cleared after the refresh starts, so refreshes triggered by resuming are not
            // reported to the rate manager.
            mUserGeneratedUpdate = false;
        }
    }

    /**
     * The receiver is registered before resume and refreshAndNotify, so a notification produced by
     * the refresh can reach mConnectivityReceiver.
     */
    private void registerToReachability() {
        ReachabilityManager smartifiReachabilityManager = APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.registerReceiver(mConnectivityReceiver);
        smartifiReachabilityManager.resume();
        smartifiReachabilityManager.refreshAndNotify();
    }

    /**
     * Removes the consent and connectivity receivers; the reachability manager itself is not
     * paused here.
     */
    @Override
    public void onPause() {
        super.onPause();

        BaseCloudcheckLogger.debug(TAG, "onPause");
        APPLICATION.getConsentsManager().unregisterReceiver(mConsentsManagerReceiver);
        unregisterFromReachability();
    }

    private void unregisterFromReachability() {
        APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);

    }

    /**
     * Both steps only launch asynchronous work, so their order fixes the launch order and not the
     * order in which results arrive.
     */
    private void updateResults() {
        updateWithAgentData();
        updateWithServer();
    }

    private void updateWithAgentData() {
        updateWifiDeviceSystemInfo();
    }

    /**
     * The listener is registered before the command starts so that its status change is not
     * missed; this command runs through executeInParallel, unlike the server commands.
     */
    private void updateWifiDeviceSystemInfo() {
        ActionController.INSTANCE.registerListener(mGetWifiDeviceSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
        new GetWifiDeviceSystemInfoCommand().executeInParallel();
    }

    private void updateWithServer() {
        updateOffer();
        updateOverallRecomendations();
    }

    /**
     * The receiver is limited to the available-offer operation and unregisters itself once that
     * status is Updated or Error.
     */
    private void updateOffer() {
        OfferManager offerManager = APPLICATION.getOfferManager();
        offerManager.registerReceiver(mOfferManagerGetOffersActionReceiver, OfferManager.GET_AVAILABLE_OFFER_OPERATION);
        offerManager.getAvailableOffer();
    }

    /**
     * Completion of this command, whether done, error or connection error, starts the station
     * update, so stations refresh even without recommendations.
     */
    private void updateOverallRecomendations() {
        ActionController.INSTANCE.registerListener(mOverallRecommendationsListener, MonitoredAction.ACTION_SERVER_GET_OVERALL_RECOMMENDATIONS);
        new GetOverallRecommendationsCommand().execute();
    }

    /**
     * Redraws the current rows, tells StationsManager whether this is a first-time load, then
     * starts the update; progress and results come back through StationsManagerListener.
     */
    private void updateStations() {
        if (mLvStationsAdapter != null)
            mLvStationsAdapter.notifyDataSetChanged();

        StationsManager stationsManager = APPLICATION.getStationsManager();
        stationsManager.setFirstTimeStations(mFirstTimeGetStations);
        stationsManager.updateStations();
    }

    /**
     * Disables the update and boost buttons and grays the boost text while a refresh runs;
     * stopUpdateResultAnimation restores them and the green text.
     */
    private void startUpdateResultAnimation() {

        BaseCloudcheckLogger.debug(TAG, "Start update Result Animation");
        mUpdateResultButton.setEnabled(false);
        mPgrUpdateResults.setVisibility(ProgressBar.VISIBLE);
        mStartBoostButton.setEnabled(false);
        mStartBoostButton.setTextColor(getResources().getColor(R.color.weldabex_gray_22));
    }

    private void stopUpdateResultAnimation() {

        BaseCloudcheckLogger.debug(TAG, "Stop update Result Animation");
        mUpdateResultButton.setEnabled(true);
        mPgrUpdateResults.setVisibility(ProgressBar.GONE);
        mStartBoostButton.setEnabled(true);
        mStartBoostButton.setTextColor(getResources().getColor(R.color.weldabex_green_3));
    }

    /**
     * A previous toast is cancelled first so messages replace each other instead of queueing. The
     * toast uses the application context.
     */
    private void showMessage(ResourceConstants msgId) {
        if (mToast != null)
            mToast.cancel();

        String message = getResourceProvider().getString(msgId);
        BaseCloudcheckLogger.info(TAG, message);

        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * The lists, maps and severities may still be null if no recommendation result has arrived
     * yet.
     */
    private void showNetworkAdvices() {
        LocalBroadcastNotify.notifyUIAction(new NetworkAdvicesParameters(UISections.SMARTIFI, UIActions.SHOW_OVERALL_RECOMMENDATIONS_SCREEN,
                mOverallRecommendations, mInterfaceRecommendations, mOverallSeverity, mInterfacesSeverity));
    }

    /**
     * The dialog cannot be cancelled; its single OK button resets the application.
     */
    private void needToRebootAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getResourceProvider().getString(ResourceConstants.user_consent_not_found));
        alert.setMessage(getResourceProvider().getString(ResourceConstants.consent_not_found_desc)).setCancelable(false)
                .setNeutralButton(getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        APPLICATION.reset();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * StationsManager callbacks are posted to the UI thread, and each one does nothing once the
     * fragment is no longer added, so getActivity is only used while it is attached.
     */
    private class StationsManagerListener implements IStationsManagerListener {

        @Override
        public void didUpdateStationsWithSuccess() {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        stopUpdateResultAnimation();
                        updateStationsDataAndCount();
                        updateConnectionInfo();
                    }
                });
        }

        @Override
        public void didUpdateStationsWithProgress() {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateStationsDataAndCount();
                    }
                });
        }

        @Override
        public void didUpdateStationsWithError(int error) {
            if (isAdded()) {
                // A final copy lets the anonymous Runnable read the error code.
                final int finalError = error;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        stopUpdateResultAnimation();

                        // Code 6 replaces the screen with the generic error screen and skips the
                        // list and connection-info refresh. Codes 4, 2, 3 and 7 each show a toast;
                        // any other code only stops the animation. For every code except 6 the
                        // rows are redrawn and connection info is requested.
                        if (finalError == 6) {
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                    UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON));
                        }
                        else if (finalError == 4)
                            showMessage(ResourceConstants.unable_to_retrieve_device_history_data);
                        else if (finalError == 2)
                            showMessage(ResourceConstants.unable_to_retrieve_device_cache_data);
                        else if (finalError == 3)
                            showMessage(ResourceConstants.unable_to_retrieve_device_realtime_data);
                        else if (finalError == 7) {
                            showMessage(ResourceConstants.check_internet_connectivity);
                        }

                        if (finalError != 6) {
                            mLvStationsAdapter.notifyDataSetChanged();
                            updateConnectionInfo();
                        }
                    }
                });
            }

        }

        @Override
        public void didStartUpdateStation() {
        }

        /**
         * A cancelled update only stops the animation and redraws the existing rows.
         */
        @Override
        public void didCancelStationsUpdate() {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        stopUpdateResultAnimation();
                        mLvStationsAdapter.notifyDataSetChanged();
                    }
                });
        }

        /**
         * Updates started by StationsManager itself also show the progress animation and disable
         * the buttons.
         */
        @Override
        public void didUpdateStationsStart() {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startUpdateResultAnimation();
                    }
                });
        }

        @Override
        public void didSortStations() {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mLvStationsAdapter.notifyDataSetChanged();
                    }
                });
        }

        /**
         * A single-station update reloads the list and count but does not stop the animation.
         */
        @Override
        public void didUpdateStationWithSuccess() {
            if (isAdded())
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        updateStationsDataAndCount();
                    }
                });
        }

        @Override
        public void didUpdateStationWithError(int responseUnknownDeviceDetails) {
        }

        /**
         * Runs on the calling thread without posting. The timestamp is replaced only when
         * positive, so a zero keeps the previous one, while the speed is always replaced; a zero
         * speed makes the next updateConnectionInfoDetails query the router instead.
         */
        @Override
        public void didGetBroadbandSpeedWithSuccess(long tstamp, int speed) {

            if (tstamp > 0) {
                mRealtimeIspDownloadTimestamp = tstamp;
            }

            mRealtimeIspDownloadSpeed = speed;
        }
    }

    /**
     * Unregisters on done, error and connection error, and each of these branches ends by calling
     * updateStations. The download figure is stored as last week's WAN speed only on a successful
     * result with data.
     */
    private class OverallRecommendationsCommandListener implements IActionStatusListener<GetOverallRecommendationsResult> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State actionState, GetOverallRecommendationsResult result) {

            switch (actionState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (result.isSuccess() && result.hasData()) {
                        GeneralWifiResult hybridGeneralWiFi = result.getData();
                        updateOverallRecommendations(hybridGeneralWiFi);
                        mLastWeekWanSpeed = hybridGeneralWiFi.getDownloadResults();
                    }
                    updateStations();
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    updateStations();
                    BaseCloudcheckLogger.error(TAG, "Failed to update overall recomendations.");
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (APPLICATION.getCanGoOfflineManager().canWorkOffline()) {
                        BaseCloudcheckLogger.error(TAG, "Couldn't obtain Recommendations. Smartifi is working offline.");
                        // Offline mode hides the recommendations panel instead of showing the
                        // error screen.
                        mRlOverallRecommendations.setVisibility(View.GONE);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Connection error");
                        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                    }
                    updateStations();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Fills the band SSIDs and router model on success; failure disables the router-details row.
     */
    private class GetWifiDeviceSystemInfoCommandListener implements IActionStatusListener<GetWifiDeviceSystemInfoResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State actionState, GetWifiDeviceSystemInfoResponse response) {
            switch (actionState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess())
                        updateWifiDeviceSystemInfoOk(response);
                    else
                        updateWifiDeviceSystemInfoFail();
                    break;

                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    updateWifiDeviceSystemInfoFail();

                default:
                    break;
            }
        }

        private void updateWifiDeviceSystemInfoOk(GetWifiDeviceSystemInfoResponse response) {
            WifiDeviceSystemInfo wifiDeviceSystemInfo = response.getData();

            // A band whose SSID is null has its label and name hidden. For the first band the
            // hidden name is also set to the not-available text.
            if (wifiDeviceSystemInfo.getSsidForConnectionBand("Band2G") == null) {
                hideFirstBandInfo();
                mTxv2_4_ghz_name.setText(getResourceProvider().getString(ResourceConstants.not_available));
            } else {
                showFirstBandInfo();
                mTxv2_4_ghz_name.setText(wifiDeviceSystemInfo.getSsidForConnectionBand("Band2G"));
            }

            if (wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G") == null) {
                hideSecondBandInfo();
            } else {
                showSecondBandInfo();
                mTxv5_ghz_1_name.setText(wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G"));
            }

            // With a third band, the first 5 GHz label switches to its numbered form and the
            // spacer is shown; without one, the spacer is hidden.
            if (wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G_2") == null) {
                hideThirdBandInfo();
                mViewSpace.setVisibility(View.GONE);
            } else {
                showThirdBandInfo();
                mTxv5_ghz_1_label.setText(getResourceProvider().getString(ResourceConstants.label_5GHz_1));
                mTxv5_ghz_2_name.setText(wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G_2"));
                mViewSpace.setVisibility(View.VISIBLE);
            }

            // Rows are rebound because each unblocked row reads router system info from
            // WifiDeviceManager to choose its band unit label.
            if (mLvStationsAdapter != null)
                mLvStationsAdapter.notifyDataSetChanged();

            mTxvWifiDeviceName.setText(wifiDeviceSystemInfo.getModel());
            // The router-details row is enabled only here, once system info has been received.
            mWifiDeviceDisclosureLayout.setEnabled(true);
        }

        private void updateWifiDeviceSystemInfoFail() {
            BaseCloudcheckLogger.error(TAG, "Failed to get router system info.");
            mWifiDeviceDisclosureLayout.setEnabled(false);
        }

    }

    /**
     * Counts the overall recommendations plus the per-interface ones whose key starts with "Band".
     * For example, 2 overall, Band2G with 1, Band5G with 3 and a "WAN" key with 4 give 6, because
     * the WAN entries are only logged. A positive count colours the badge by maximum severity and
     * shows the panels; otherwise the panel is hidden when boost is started, and the advices row
     * is made invisible when it is not.
     */
    @SuppressLint("NewApi")
    private void updateOverallRecommendations(GeneralWifiResult hybridGeneralWiFi) {
        Boolean isStateOK = false;
        int recomendationsCount = 0;

        if (hybridGeneralWiFi.hasOverallRecommendations()) {
            mOverallRecommendations = hybridGeneralWiFi.getOverallRecommendations();
            recomendationsCount = mOverallRecommendations.size();
        }

        if (hybridGeneralWiFi.hasInterfaceRecomendations()) {
            mInterfaceRecommendations = hybridGeneralWiFi.getInterfaceRecomendations();
            for (String interfaceName : mInterfaceRecommendations.keySet()) {
                if (interfaceName.startsWith("Band")) {
                    List<String> interfaceRec = mInterfaceRecommendations.get(interfaceName);
                    recomendationsCount += interfaceRec.size();

                } else {
                    BaseCloudcheckLogger.debug(TAG, "Ignoring recommendation for non-wifi interfaces: " + interfaceName);
                }
            }
        }

        if (recomendationsCount > 0)
            isStateOK = true;

        if (isStateOK) {
            // ACTION maps to the high-severity background, WARN to medium and INFO to low; any
            // other severity gets the unknown background.
            switch (hybridGeneralWiFi.getMaxSeverity()) {
                case ACTION:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_high);
                    break;
                case INFO:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_low);
                    break;
                case WARN:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_medium);
                    break;
                default:
                    mTxvOverallCount.setBackgroundResource(R.drawable.background_severity_unknown);
                    break;
            }
            mTxvOverallCount.setText(recomendationsCount + "");
            mRlAdvices.setVisibility(View.VISIBLE);
            // getView() is the fragment's root view, where the advice image is looked up.
            updateAdviceBackgroundUi(getView());
            mRlOverallRecommendations.setVisibility(View.VISIBLE);
            // Severities are stored only when there is at least one recommendation, so the advices
            // screen receives the severities from the last result that had recommendations.
            mOverallSeverity = hybridGeneralWiFi.getOverallSeverity();
            mInterfacesSeverity = hybridGeneralWiFi.getInterfacesSeverity();

        } else if (mBoostIsStarted == true) {
            mRlOverallRecommendations.setVisibility(View.GONE);
        } else {
            mRlAdvices.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes the current list reference from StationsManager, hands it to the adapter, which
     * redraws, and updates the "(n)" count.
     */
    private void updateStationsDataAndCount() {

        StationsManager stationsManager = Cloudcheck.APPLICATION.getStationsManager();
        mLvStationsAdapter.setData(stationsManager.getStations());
        setStationsCount();
    }

    /**
     * Requests server connection info; mGetConnectionInfoListener then sets the ISP name and
     * continues with updateConnectionInfoDetails.
     */
    private void updateConnectionInfo() {
        ActionController.INSTANCE.registerListener(mGetConnectionInfoListener, MonitoredAction.ACTION_SERVER_GET_CONNECTION);
        new GetConnectionCommand().execute();
    }

    private void updateConnectionInfoDetails() {
        // A realtime speed above zero is wrapped in a WANInfo with its timestamp and shown at
        // once; otherwise the router detail command is run and its listener fills the bar.
        if (mRealtimeIspDownloadSpeed > 0) {
            WANInfo wanInfo = new WANInfo(mRealtimeIspDownloadTimestamp, mRealtimeIspDownloadSpeed);
            updateISPPerformanceValue(wanInfo);
        } else {
            ActionController.INSTANCE.registerListener(mGetConnectionInfoDetailListener,
                    MonitoredAction.ACTION_WIFIDEVICE_GET_CONNECTION_INFO_DETAIL);
            new GetConnectionInfoDetailCommand().execute();
        }
    }

    /**
     * The bar's maximum is the largest of the current speed, last week's speed and
     * getBeforeBoostInKbps. For example, with current 50000 kbps and last week 40000, the
     * last-week candidate rises to 50000; with 60000 from getBeforeBoostInKbps the maximum is
     * 60000. The last-week mark itself receives the raw field, which is -1 before recommendations
     * arrive. Null zeroes the bar, stamps it with the current time and hides it.
     */
    private void updateISPPerformanceValue(WANInfo wanInfo) {
        BaseCloudcheckLogger.debug(TAG, "Update ISP performance with info " + wanInfo);

        mWanInfo = wanInfo;
        if (wanInfo != null) {
            int currentPerfValue = wanInfo.getSpeedInKbps();
            int lastWeekPerfValue = mLastWeekWanSpeed;
            if (lastWeekPerfValue <= currentPerfValue)
                lastWeekPerfValue = currentPerfValue;

            int afterBoostPerfValue = mWanInfo.getBeforeBoostInKbps();
            int maxValue = (afterBoostPerfValue > lastWeekPerfValue) ? afterBoostPerfValue : lastWeekPerfValue;

            mISPPerfBar.setMaxValue(maxValue);
            mISPPerfBar.setCurrentValueInKbps(currentPerfValue);
            mISPPerfBar.setCurrentTimestamp(mWanInfo.getCurrentTimestamp());
            mISPPerfBar.setLastWeekValueInKbps(mLastWeekWanSpeed);
            mISPPerformanceLayout.setVisibility(View.VISIBLE);
        }
        else {
            mISPPerfBar.setMaxValue(0);
            mISPPerfBar.setCurrentValueInKbps(0);
            mISPPerfBar.setCurrentTimestamp(System.currentTimeMillis());
            mISPPerfBar.setLastWeekValueInKbps(0);
            mISPPerformanceLayout.setVisibility(View.GONE);
        }

        // The gathering placeholder is hidden whether or not data arrived, so the broadband area
        // ends either showing the bar or empty.
        mISPGatheringLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the station list reference given by setData, without copying it, and binds each row
     * through a StationViewHolder.
     */
    private class StationsAdapter extends BaseAdapter {

        private List<Station> mData;
        private int mCurrentMaxPerformanceValue;

        @Override
        public int getCount() {
            // With no data the list shows zero rows.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position or missing data returns null instead of throwing.
            if (mData == null || position < 0 || position >= mData.size())
                return null;

            return mData.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            StationViewHolder stationViewHolder = null;

            // A recycled row reuses the holder stored in its tag; a new row is inflated and its
            // sub-views looked up once.
            if (rowView == null) {
                rowView = getLayoutInflater(null).inflate(R.layout.station_item, null, false);

                ImageView ivDeviceTypeIcon = (ImageView) rowView.findViewById(R.id.ivDeviceTypeIcon);
                TextView lblDeviceName = (TextView) rowView.findViewById(R.id.lblDeviceName);
                TextView lblDeviceIp = (TextView) rowView.findViewById(R.id.lblDeviceIp);
                TextView lblConnectedTo = (TextView) rowView.findViewById(R.id.lblConnectedTo);
                lblConnectedTo.setText(getResourceProvider().getString(ResourceConstants.connected_to));
                TextView lblMeasureValue = (TextView) rowView.findViewById(R.id.lblMeasureValue);
                TextView lblMeasureUnit = (TextView) rowView.findViewById(R.id.lblMeasureUnit);
                ProgressBar pgrDeviceProgress = (ProgressBar) rowView.findViewById(R.id.pgrDeviceProgress);
                ImageView ivDeviceDisclosure = (ImageView) rowView.findViewById(R.id.ivDeviceDisclosure);
                View rtlDeviceInfoLayout = rowView.findViewById(R.id.rltDeviceInfoLayout);
                View rtlPerformanceLayout = rowView.findViewById(R.id.rltDevicPerformanceLayout);
                MeasureBar mBarDevicPerformance = (MeasureBar) rowView.findViewById(R.id.mBarDevicPerformance);
                View rtlDeviceBlockedLayout = rowView.findViewById(R.id.rltDeviceBlockedLayout);
                TextView deviceBlockedName = (TextView) rowView.findViewById(R.id.lblDeviceBlockedName);
                LinearLayout deviceBlockedTime = (LinearLayout) rowView.findViewById(R.id.lblDeviceBlockedTime);
                // The blocked-time views start invisible and become visible only for blocked
                // stations that carry a block time.
                deviceBlockedTime.setVisibility(View.INVISIBLE);
                TextView deviceBlockedTimeText = (TextView) rowView.findViewById(R.id.lblDeviceBlockedTimeText);
                deviceBlockedTimeText.setVisibility(View.INVISIBLE);
                ImageView ivLocalManageableNetwork = (ImageView) rowView.findViewById(R.id.ivLocalManageableNetwork);

                stationViewHolder = new StationViewHolder(ivDeviceTypeIcon, lblDeviceName, lblDeviceIp, lblMeasureValue, lblMeasureUnit, pgrDeviceProgress,
                        ivDeviceDisclosure, rtlPerformanceLayout, mBarDevicPerformance, rtlDeviceInfoLayout, rtlDeviceBlockedLayout, deviceBlockedName, deviceBlockedTime
                        , deviceBlockedTimeText, ivLocalManageableNetwork);

                rowView.setTag(stationViewHolder);
            }
            else {
                stationViewHolder = (StationViewHolder) rowView.getTag();
            }

            Station station = mData.get(position);
            stationViewHolder.updateWithStation(station);
            // The maximum is recomputed across all stations for every row bound, so its cost grows
            // with the list size.
            int maxPerformanceValue = getMaxPerformanceValueFromData();
            if (mCurrentMaxPerformanceValue != maxPerformanceValue)
                mCurrentMaxPerformanceValue = maxPerformanceValue;

            return rowView;
        }

        public void setData(List<Station> data) {
            mData = data;
            // Notifies through the fragment's adapter field, which must already point to this
            // adapter when setData runs.
            mLvStationsAdapter.notifyDataSetChanged();
        }

        /**
         * Starts from the first station's throughput when it is not negative. For each station it
         * takes the larger of current and last-week throughput, then compares it with the
         * without-boost value when boost is started and with the with-boost value otherwise.
         * Example, boost not started: A has 10, 15 and 20, giving 20; B has 30, 5 and 25, giving
         * 30; the result is 30. It returns 0 for an empty list.
         */
        public int getMaxPerformanceValueFromData() {
            int maxPerformanceValue = 0;
            if (mData != null && mData.size() > 0) {
                Station firstStation = mData.get(0);
                int firstThruPut = firstStation.getThruPut();
                if (firstThruPut >= 0)
                    maxPerformanceValue = firstThruPut;
            }
            for (Station stationToDrawOnGraph : mData) {
                int lastWeekPerformanceValue = stationToDrawOnGraph.getThruPutLastWeekForConnectionBand(stationToDrawOnGraph.getConnectionBand());
                int currentPerformanceValue = stationToDrawOnGraph.getThruPut();
                int latestPerformanceValue = 0;
                if (lastWeekPerformanceValue > currentPerformanceValue)
                    currentPerformanceValue = lastWeekPerformanceValue;
                if (mBoostIsStarted) {
                    int preboostPerformanceValue = stationToDrawOnGraph.getThruPutWithoutBoost();
                    latestPerformanceValue = (preboostPerformanceValue > currentPerformanceValue) ? preboostPerformanceValue : currentPerformanceValue;
                }
                else {
                    int withBoostPerformanceValue = stationToDrawOnGraph.getThruPutWithBoost();
                    latestPerformanceValue = (withBoostPerformanceValue > currentPerformanceValue) ? withBoostPerformanceValue : currentPerformanceValue;
                }

                if (latestPerformanceValue > maxPerformanceValue)
                    maxPerformanceValue = latestPerformanceValue;
            }
            return maxPerformanceValue;
        }

        /**
         * Caches a row's sub-views. The image passed as ivLocalManageableNetwork is stored as
         * mIvSeverity and shows the advice-severity icon.
         */
        private class StationViewHolder {

            public final ImageView mIvTypeIcon;
            public final TextView mLblName;
            public final TextView mLblIp;
            public final TextView mlblMeasureValue;
            public final TextView mlblMeasureUnit;
            public final ProgressBar mPgrProgress;
            public final ImageView mIvDisclosure;
            public final View mRtlPerformanceLayout;
            public final MeasureBar mMbarPerformance;
            public final View mRtlInfoLayout;
            public final View mRtlBlockedLayout;
            public final TextView mLblBlockedName;
            public final LinearLayout mLblBlockedTime;
            public final TextView mLblBlockedTimeText;
            public final ImageView mIvSeverity;

            public StationViewHolder(ImageView ivTypeIcon, TextView lblName, TextView lblIp, TextView lblMeasureValue, TextView lblMeasureUnit, ProgressBar pgrProgress,
                    ImageView ivDisclosure, View rltPerformanceLayout, MeasureBar mBarPerformance, View rltInfoLayout, View rltBlockedLayout, TextView lblBlockedName,
                    LinearLayout lblBlockedTime,
                    TextView lblBlockedTimeText, ImageView ivSeverity) {
                this.mIvTypeIcon = ivTypeIcon;
                this.mLblName = lblName;
                this.mLblIp = lblIp;
                this.mlblMeasureValue = lblMeasureValue;
                this.mlblMeasureUnit = lblMeasureUnit;
                this.mPgrProgress = pgrProgress;
                this.mIvDisclosure = ivDisclosure;
                this.mRtlPerformanceLayout = rltPerformanceLayout;
                this.mMbarPerformance = mBarPerformance;
                this.mRtlInfoLayout = rltInfoLayout;
                this.mRtlBlockedLayout = rltBlockedLayout;
                this.mLblBlockedName = lblBlockedName;
                this.mLblBlockedTime = lblBlockedTime;
                this.mLblBlockedTimeText = lblBlockedTimeText;
                this.mIvSeverity = ivSeverity;
            }

            /**
             * Blocked and unblocked stations use separate layouts; each branch sets the visibility
             * of all three layouts it owns, so recycled rows do not keep a previous state.
             */
            public void updateWithStation(Station station) {
                if (station.isBlocked()) {
                    updateWithBlockedInfo(station);
                }
                else {
                    updateWithUnblockedInfo(station);
                }
            }

            /**
             * Shows only the blocked layout, with the station name or the unknown-device text.
             */
            private void updateWithBlockedInfo(Station station) {
                mPgrProgress.setVisibility(View.GONE);
                mRtlInfoLayout.setVisibility(View.GONE);
                mRtlPerformanceLayout.setVisibility(View.GONE);
                mRtlBlockedLayout.setVisibility(View.VISIBLE);

                String deviceName = station.hasName() ? station.getName() :
                        getResourceProvider().getString(ResourceConstants.unknown_device_name);
                mLblBlockedName.setText(deviceName);
                if (station.hasBlockedAt()) {
                    mLblBlockedTime.setVisibility(View.VISIBLE);
                    mLblBlockedTimeText.setVisibility(View.VISIBLE);
                    StringBuilder blockedSinceString = new StringBuilder()
                            .append(getResourceProvider().getString(ResourceConstants.blocked_since))
                            .append(" ");
                    // The block time is read as epoch milliseconds through Date and formatted as a
                    // short date in the default locale, after the blocked-since text and a space.
                    DateFormat blockedDateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
                    String blockedSinceDate = blockedDateFormat.format(new Date(station.getBlockedAt()));
                    blockedSinceString.append(blockedSinceDate);
                    mLblBlockedTimeText.setText(blockedSinceString);
                }
                else {
                    mLblBlockedTime.setVisibility(View.INVISIBLE);
                    mLblBlockedTimeText.setVisibility(View.INVISIBLE);
                }
            }

            /**
             * Shows the info layout and hides the performance layout, which
             * updateWithPerformanceInfo may show again later in this call.
             */
            private void updateWithUnblockedInfo(Station station) {
                mRtlPerformanceLayout.setVisibility(View.GONE);
                mRtlBlockedLayout.setVisibility(View.GONE);
                mRtlInfoLayout.setVisibility(View.VISIBLE);

                String manufactorer = getResourceProvider().getString(ResourceConstants.unknown_device_name);
                String deviceName = station.hasName() ? station.getName() : manufactorer;
                mLblName.setText(deviceName);

                // The MAC address is shown when the station has no IP address.
                String deviceIp = station.hasIpAddress() ? station.getIpAddress() : station.getMacAddress();
                mLblIp.setText(deviceIp);
                String measureValue = getResourceProvider().getString(ResourceConstants.not_available);
                // The unit defaults to the plain GHz text. On a tri-band router Band5G_2 gets the
                // second and Band5G the first numbered label, and Band5G_2 gets the second label
                // on any router. The value is "2.4" for Band2G and "5" for every other band, so
                // Band5G on a tri-band router shows "5" with the first label. Without a band the
                // value is the not-available text.
                if (station.hasConnectionBand()) {
                    mlblMeasureUnit.setText(getResourceProvider().getString(ResourceConstants.ghz));
                    WifiDeviceSystemInfo systemInfo = APPLICATION.getWifiDeviceManager().getRouterSystemInfo();

                    if (systemInfo != null && systemInfo.isTriBand()) {
                        if (station.getConnectionBand().equalsIgnoreCase("Band5G_2")) {
                            mlblMeasureUnit.setText(getResourceProvider().getString(ResourceConstants.ghz_2));
                        }
                        else if (station.getConnectionBand().equalsIgnoreCase("Band5G"))
                            mlblMeasureUnit.setText(getResourceProvider().getString(ResourceConstants.ghz_1));
                    }
                    if (station.getConnectionBand().equalsIgnoreCase("Band5G_2")) {
                        mlblMeasureUnit.setText(getResourceProvider().getString(ResourceConstants.ghz_2));
                    }
                    measureValue = station.getConnectionBand().equalsIgnoreCase("Band2G") ? "2.4" : "5";
                }

                mlblMeasureValue.setText(measureValue);

                // Null or UNKNOWN severity hides the icon, and the three known levels pick the
                // high, medium or low icon; any other value leaves the icon as it was.
                Severity adviceSeverity = station.getAdviceSeverity();
                if (adviceSeverity != null) {
                    mIvSeverity.setVisibility(View.VISIBLE);
                    switch (adviceSeverity) {
                        case ACTION:
                            mIvSeverity.setImageResource(R.drawable.icondeviceseverity_high);
                            break;
                        case WARN:
                            mIvSeverity.setImageResource(R.drawable.icondeviceseverity_medium);
                            break;
                        case INFO:
                            mIvSeverity.setImageResource(R.drawable.icondeviceseverity_low);
                            break;
                        case UNKNOWN:
                            mIvSeverity.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } else {
                    mIvSeverity.setVisibility(View.GONE);
                }

                Context context = Cloudcheck.APPLICATION.getApplicationContext();
                mIvDisclosure.setImageDrawable(context.getResources().getDrawable(R.drawable.icondisclosure));

                // A sleeping station gets the sleep icon and no performance update, so its
                // performance layout stays hidden; an awake one gets its device-type icon and the
                // performance display.
                if (!station.isSleeping()) {
                    mIvTypeIcon.setImageDrawable(context.getResources().getDrawable(Utils.convertDeviceTypeToResourceId(station.getType())));
                    updateWithPerformanceInfo(station);
                }
                else {
                    mPgrProgress.setVisibility(View.GONE);
                    mIvTypeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icondevice_sleep));
                }
            }

            /**
             * Picks one of three displays: data marked not available, data already initialized
             * from realtime or history, or still loading.
             */
            private void updateWithPerformanceInfo(Station station) {
                if (station.isPerformanceDataNotAvailable())
                    updateWithPerformanceDataNotAvailableInfo(station);
                else if (station.hasRealtimePerformanceDataBeenInitialized() || station.hasHistoricalPerformanceDataBeenInitialized())
                    updateWithInitializedPerformanceInfo(station);
                else
                    updateWithUnitializedPerformanceInfo(station);
            }

            /**
             * Shows an empty bar with zero values but the station's last realtime timestamp.
             */
            private void updateWithPerformanceDataNotAvailableInfo(Station station) {
                mPgrProgress.setVisibility(View.GONE);
                mRtlPerformanceLayout.setVisibility(View.VISIBLE);
                mMbarPerformance.setMaxValue(0);
                mMbarPerformance.setCurrentValueInKbps(0);
                mMbarPerformance.setLastWeekValueInKbps(0);
                mMbarPerformance.setCurrentTimestamp(station.getRealtimeLastUpdateTimestamp());
            }

            /**
             * Uses the maximum across all stations as the bar scale, so every row's bar is drawn
             * against the same value.
             */
            private void updateWithInitializedPerformanceInfo(Station station) {
                mPgrProgress.setVisibility(View.GONE);
                mRtlPerformanceLayout.setVisibility(View.VISIBLE);
                int maxPerformanceValue = getMaxPerformanceValueFromData();
                int currentPerformanceValue = station.getThruPut();
                int lastWeekPerformanceValue = station.getThruPutLastWeekForConnectionBand(station.getConnectionBand());
                int afterBoostPerformanceValue = station.getThruPutWithBoost();
                int preboostPerformanceValue = 0;
                if (mBoostIsStarted)
                    preboostPerformanceValue = station.getThruPutWithoutBoost();

                mMbarPerformance.setMaxValue(maxPerformanceValue);
                mMbarPerformance.setCurrentValueInKbps(currentPerformanceValue);
                mMbarPerformance.setLastWeekValueInKbps(lastWeekPerformanceValue);
                mMbarPerformance.setCurrentTimestamp(station.getRealtimeLastUpdateTimestamp());
            }

            /**
             * Shows a spinner instead of the bar, while still loading the bar with zero current
             * speed and the last-week value for the station's band, ready for when it becomes
             * visible.
             */
            private void updateWithUnitializedPerformanceInfo(Station station) {
                mRtlPerformanceLayout.setVisibility(View.GONE);
                mPgrProgress.setVisibility(View.VISIBLE);
                String connectionBand = station.getConnectionBand();
                int lastWeekPerformanceValue = station.getThruPutLastWeekForConnectionBand(connectionBand);
                mMbarPerformance.setCurrentValueInKbps(0);
                mMbarPerformance.setLastWeekValueInKbps(lastWeekPerformanceValue);
                mMbarPerformance.setCurrentTimestamp(station.getRealtimeLastUpdateTimestamp());
            }
        }
    }
}

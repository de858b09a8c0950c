/*
 * Shows one Wi-Fi station's details: name, type, IP, vendor, band and SSID, a throughput bar, an
 * advice severity badge and per-band advices. It also lets the user block, unblock or re-establish
 * that station's link. Each action starts from a button that sets mCurrentState, then asks
 * ConsentsManager for the data-collection consent, and the consent receiver reads mCurrentState to
 * choose between restablishLink and block. Blocking and unblocking take two steps, a server
 * command and then, on success, a MacAddressBlockerCommand to the router; each reports through an
 * IActionStatusListener registered on ActionController just before its command runs and
 * unregistered when it reports. Every handle* method ends by calling updateButtonsUi, which draws
 * the current state and turns each *_DONE state back into UI_STATE_IDLE.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.ActionController.State;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.commands.BlockStationCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.UnblockStationCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.DetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.views.MeasureBar;
import com.weldabex.cloudcheck.smartifi.ui.views.UIAdvicesRowBuilder;
import com.weldabex.cloudcheck.smartifi.wifidevice.IStationsManagerListener;
import com.weldabex.cloudcheck.smartifi.wifidevice.StationsManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.MacAddressBlockerCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RestablishLinkCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.MacAddressBlockerResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RestablishLinkResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.MacAddressBlocker;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.ReestablishLinkInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.util.List;

public class StationDetailsFragment extends Fragment {

    /**
     * Progress of the single user action the screen runs at a time. An *ING value disables the
     * buttons and shows a spinner, and updateButtonsUi consumes the matching *_DONE value and sets
     * IDLE again; UI_STATE_UNKNOWN and UI_STATE_IDLE both fall into its default branch.
     */
    private static enum UI_STATES {
        UI_STATE_UNKNOWN,
        UI_STATE_IDLE,
        UI_STATE_BLOCKING,
        UI_STATE_BLOCKING_DONE,
        UI_STATE_UNBLOCKING,
        UI_STATE_UNBLOCKING_DONE,
        UI_STATE_REESTABLISHLINK,
        UI_STATE_REESTABLISHLINK_DONE
    }

    public static final String TAG = StationDetailsFragment.class.getSimpleName();

    /**
     * Built during field initialisation, so Cloudcheck.APPLICATION and its reachability manager
     * must exist before the fragment is constructed; mConnectivityReceiver hands every
     * reachability broadcast to this handler.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());

    /**
     * Looked up by MAC in onCreateView from StationsManager. Block and unblock results are written
     * back into it with setBlocked, and its isBlocked value drives the buttons, advices and
     * measure bar.
     */
    private Station mStation;
    private DetailedStationParameters mParams;
    private static final String ARG_PARAMS = "params";

    /**
     * Receives the router system info requested by updateStationConnectedTo and stores the result
     * in wifiDeviceSystemInfo.
     */
    private GetWifiDeviceSystemInfoCommandListener mGetWifiDeviceSystemInfoCommandListener = new GetWifiDeviceSystemInfoCommandListener();
    /**
     * Added to StationsManager only from the different-SSID branch of the re-establish dialog, and
     * removed in onDestroyView.
     */
    private IStationsManagerListener mStationManagerListener = new StationsManagerListener();

    private MeasureBar mMeasureBar;

    private RelativeLayout mAdvicesLayout;
    private RelativeLayout mAdvicesTileLayout;
    private RelativeLayout m2GRelativeLayout;
    private LinearLayout mRlt2GHzAdvices;
    private RelativeLayout m5GRelativeLayout;
    private LinearLayout mRlt5GHzAdvices;
    private RelativeLayout m5G2RelativeLayout;
    private LinearLayout mRlt5GHz2Advices;

    private TextView mTxvStationIpTitle;
    private TextView mTxvStationIpValue;

    private TextView mTxvStationConnToTitle;
    private TextView mTxvStationConnToValue;

    private TextView mTxvStationVendorTitle;
    private TextView mTxvStationVendorValue;

    private TextView mTxv2GHzlTitle;
    private TextView mTxv5GHzlTitle;
    private TextView mTxv5GHz2lTitle;

    private TextView mTxvSeverity;
    private LinearLayout mPercentLayout;
    private TextView mTxvDeviceSleepingMessage;
    private MeasureBar mMeasureBarStationSleeping;

    private ImageView mImgSeverity;

    private Button mBtnExtraInfo;
    private ProgressBar mPrgRestablishLink;
    private ProgressBar mPrgBlockStation;

    private Button mBtnRestablishLink;
    private Button mBtnBlockStation;

    /**
     * The last toast shown, kept so showMessage can cancel it before showing the next one.
     */
    private Toast mToast;

    /**
     * Becomes true after a successful router unblock; onBackPressed then removes the station from
     * StationsManager before the list is sorted and shown again.
     */
    private boolean mShouldRemoveStationFromListWhenGoingBack;
    /**
     * Router system info from the last successful GetWifiDeviceSystemInfoCommand taken while the
     * station was not blocked, and null until then; ReestablishLinkAlertDialog.getMessage reads it
     * to fill the SSID placeholders.
     */
    private WifiDeviceSystemInfo wifiDeviceSystemInfo;
    private UIAdvicesRowBuilder mUiAdviceRowBuilder;

    /**
     * Starts at IDLE, so the first updateButtonsUi call from onCreateView takes the default branch
     * and draws the buttons from the station's blocked flag.
     */
    private UI_STATES mCurrentState = UI_STATES.UI_STATE_IDLE;

    private LinearLayout mllDeviceSleeping;

    private LinearLayout mSeverityLyt;

    /**
     * Parameters go in through a setter and are also kept in the arguments, so onCreateView, which
     * needs them, still has them after the system recreates the fragment.
     */
    public static StationDetailsFragment newInstance(DetailedStationParameters params) {
        StationDetailsFragment fragment = new StationDetailsFragment();
        fragment.setParams(params);
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        View fragmentView = inflater.inflate(R.layout.station_details_fragment, container, false);
        IResourceProvider provider = ResourceManager.getResourceProvider();
        if (mParams == null) {
            mParams = getArguments().getParcelable(ARG_PARAMS);
        }

        // The parameters supply only the MAC used here; everything else shown about the station
        // comes from the Station held by StationsManager. No null check follows, so the MAC must
        // belong to a station the manager still holds.
        mStation = Cloudcheck.APPLICATION.getStationsManager().getStationWithMacAddress(mParams.getStationMacAddress());

        mUiAdviceRowBuilder = new UIAdvicesRowBuilder(provider);
        // The severity map is loaded before updateAdvices builds any rows with this builder.
        mUiAdviceRowBuilder.loadSeverityMap();

        mPercentLayout = (LinearLayout) fragmentView.findViewById(R.id.speed_layout);

        mMeasureBar = (MeasureBar) fragmentView.findViewById(R.id.measureBarStation);
        mTxvDeviceSleepingMessage = (TextView) fragmentView.findViewById(R.id.device_sleeping_message);
        mMeasureBarStationSleeping = (MeasureBar) fragmentView.findViewById(R.id.measureBarStationSleeping);
        mllDeviceSleeping = (LinearLayout) fragmentView.findViewById(R.id.ll_device_sleeping_message);

        // Initial measure bar values: the scale maximum comes from the parameters, the current
        // throughput from the station, and last week's value from the band the station is
        // connected to. updateUnblockedVelocityUI repeats the same computation when a station
        // becomes unblocked.
        int mMaxValue = mParams.getMaxPerformanceValue();
        int mCurrentValue = mStation.getThruPut();
        int mLastWeekValue = mStation.getThruPutLastWeekForConnectionBand(mStation.getConnectionBand());
        String notAvailable = provider.getString(ResourceConstants.not_available);

        // The sleeping row is also used as the blocked banner, and updateButtonsUi below repaints
        // it when the station is blocked.
        if (mStation.isSleeping()) {
            mllDeviceSleeping.setVisibility(View.VISIBLE);
        } else {
            mllDeviceSleeping.setVisibility(View.GONE);
        }

        mMeasureBar.setMaxValue(mMaxValue);
        mMeasureBar.setCurrentValueInKbps(mCurrentValue);
        mMeasureBar.setLastWeekValueInKbps(mLastWeekValue);
        mMeasureBar.setCurrentTimestamp(mStation.getRealtimeLastUpdateTimestamp());

        TextView deviceNameTitle = (TextView) fragmentView.findViewById(R.id.station_name_title);
        TextView deviceTypeTitle = (TextView) fragmentView.findViewById(R.id.station_type_title);

        mTxvStationIpTitle = (TextView) fragmentView.findViewById(R.id.station_ip_title);
        mTxvStationConnToTitle = (TextView) fragmentView.findViewById(R.id.station_conn_to_title);


        TextView deviceNameValue = (TextView) fragmentView.findViewById(R.id.station_station_value);
        TextView deviceTypeValue = (TextView) fragmentView.findViewById(R.id.station_type_value);

        mTxvStationIpValue = (TextView) fragmentView.findViewById(R.id.station_ip_value);
        mTxvStationConnToValue = (TextView) fragmentView.findViewById(R.id.station_conn_to_value);

        deviceNameTitle.setText(provider.getString(ResourceConstants.name));
        deviceTypeTitle.setText(provider.getString(ResourceConstants.type));
        mTxvStationIpTitle.setText(provider.getString(ResourceConstants.deviceid_ip));
        mTxvStationConnToTitle.setText(provider.getString(ResourceConstants.station_interface));

        // Each field falls back to the localised not-available text when the station has no such
        // value.
        deviceNameValue.setText(mStation.hasName() ? mStation.getName() : notAvailable);
        deviceTypeValue.setText(mStation.hasType() ? mStation.getType() : notAvailable);
        mTxvStationIpValue.setText(mStation.hasIpAddress() ? mStation.getIpAddress() : notAvailable);

        mTxvStationVendorTitle = (TextView) fragmentView.findViewById(R.id.station_vendor);
        mTxvStationVendorTitle.setText(provider.getString(ResourceConstants.vendor));

        mTxvStationVendorValue = (TextView) fragmentView.findViewById(R.id.station_vendor_value);
        mTxvStationVendorValue.setText(mStation.hasVendor() ? mStation.getVendorName() : notAvailable);

        // The connected-to value arrives asynchronously through
        // GetWifiDeviceSystemInfoCommandListener, so it is not set in this method.
        updateStationConnectedTo();

        mAdvicesTileLayout = (RelativeLayout) fragmentView.findViewById(R.id.network_adv_title_ly);
        TextView advicesTitle = (TextView) fragmentView.findViewById(R.id.network_adv_title);
        advicesTitle.setText(provider.getString(ResourceConstants.network_advice));

        mTxvSeverity = (TextView) fragmentView.findViewById(R.id.txv_severity_overall);
        mImgSeverity = (ImageView) fragmentView.findViewById(R.id.img_severity_overall_icon);

        mAdvicesLayout = ((RelativeLayout) fragmentView.findViewById(R.id.rtl_advices));
        mSeverityLyt = (LinearLayout) fragmentView.findViewById(R.id.severity_lyt);

        // Must run after mSeverityLyt, mTxvSeverity and mImgSeverity are bound, because it writes
        // to all three.
        updateAggregatedSeverity();

        m2GRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.rly_2ghz_title);
        mRlt2GHzAdvices = (LinearLayout) fragmentView.findViewById(R.id.rtl_24ghz_advices);
        mTxv2GHzlTitle = (TextView) fragmentView.findViewById(R.id.txv_24ghz_title);
        mTxv2GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_2ghz));

        m5GRelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.rly_5ghz_title);
        mRlt5GHzAdvices = (LinearLayout) fragmentView.findViewById(R.id.rtl_5ghz_advices);
        mTxv5GHzlTitle = (TextView) fragmentView.findViewById(R.id.txv_5ghz_title);
        mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz));

        m5G2RelativeLayout = (RelativeLayout) fragmentView.findViewById(R.id.rly_5ghz_2_title);
        mRlt5GHz2Advices = (LinearLayout) fragmentView.findViewById(R.id.rtl_5ghz_2_advices);
        mTxv5GHz2lTitle = (TextView) fragmentView.findViewById(R.id.txv_5ghz_2_title);
        mTxv5GHz2lTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz_2));

        // Runs only after the title, container and title text of all three bands are bound, since
        // it either fills or hides them.
        updateAdvices();

        mBtnExtraInfo = (Button) fragmentView.findViewById(R.id.btnExtraInfo);
        mBtnExtraInfo.setText(provider.getString(ResourceConstants.extra_info));
        mBtnExtraInfo.setOnClickListener(mExtraInfoClickListener);

        mPrgRestablishLink = (ProgressBar) fragmentView.findViewById(R.id.pgrReestablishLink);
        mBtnRestablishLink = (Button) fragmentView.findViewById(R.id.btnReEstablish);
        mBtnRestablishLink.setText(provider.getString(ResourceConstants.re_establish));
        mBtnRestablishLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is set to REESTABLISHLINK before the consent check because the consent
                // receiver reads mCurrentState to pick restablishLink over block. updateButtonsUi
                // disables all three buttons in that state, so a second tap cannot start another
                // check.
                changeRestablishLinkState();
                checkConsentAllowed();
            }
        });

        mPrgBlockStation = (ProgressBar) fragmentView.findViewById(R.id.pgrBlockStation);
        mBtnBlockStation = (Button) fragmentView.findViewById(R.id.btnBlockStation);
        mBtnBlockStation.setText(provider.getString(ResourceConstants.block_device));
        mBtnBlockStation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // blockButtons picks BLOCKING or UNBLOCKING from the station's current flag.
                // Either value makes the consent receiver call block, which checks the flag again
                // to choose BlockStationCommand or UnblockStationCommand.
                blockButtons();
                checkConsentAllowed();
            }
        });

        // Draws the initial button state. With mCurrentState at IDLE this also applies the blocked
        // look and disables the block button when the station is this phone.
        updateButtonsUi();

        return fragmentView;
    }

    /**
     * Consent is fetched again on every tap. The receiver is registered before the update is
     * requested so the status broadcast reaches it, and mConsentsManagerReceiver unregisters
     * itself once the status is Updated or Error.
     */
    private void checkConsentAllowed() {
        ConsentsManager consentsManager = Cloudcheck.APPLICATION.getConsentsManager();
        consentsManager.registerReceiver(mConsentsManagerReceiver);
        consentsManager.update(ConsentsManager.UpdateOperations.GetDataCollectionConsent);
    }

    /**
     * Public hook for back navigation, which refreshes and shows the stations list unless an
     * action is still pending.
     */
    public void onBackPressed() {
        // Because updateButtonsUi turns each *_DONE state back into IDLE, IDLE is the usual value
        // here after an action completes. The refresh is skipped while mCurrentState is BLOCKING,
        // UNBLOCKING or REESTABLISHLINK.
        boolean mustRefreshStations = (
                (mCurrentState == UI_STATES.UI_STATE_BLOCKING_DONE) ||
                        (mCurrentState == UI_STATES.UI_STATE_REESTABLISHLINK_DONE) ||
                        (mCurrentState == UI_STATES.UI_STATE_IDLE));

        if (mustRefreshStations) {
            // Set after a successful unblock, so the stations list shown next no longer contains
            // this station.
            if (mShouldRemoveStationFromListWhenGoingBack) {
                Cloudcheck.APPLICATION.getStationsManager().removeStation(mStation);
            }

            StationsManager stationsManager = Cloudcheck.APPLICATION.getStationsManager();

            StationsParam stationsParam = new StationsParam(UIActions.SHOW_STATIONS_SCREEN, false);

            // Sorting and notifying come before the navigation broadcast, so the stations screen
            // is opened after the list has been put in order.
            stationsManager.sortAndNotify();

            LocalBroadcastNotify.notifyUIAction(stationsParam);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroyView");

        // Unregisters every action listener, including those that already unregister themselves
        // when their action ends, so a command finishing after the view is destroyed no longer
        // reaches the views held in fields.
        ActionController.INSTANCE.unregisterListener(mRouterBlockerListener);
        ActionController.INSTANCE.unregisterListener(mRouterUnblockerListener);
        ActionController.INSTANCE.unregisterListener(mServerBlockerListaner);
        ActionController.INSTANCE.unregisterListener(mServerUnblockerListaner);
        ActionController.INSTANCE.unregisterListener(mReestablishLinkListener);
        ActionController.INSTANCE.unregisterListener(mGetWifiDeviceSystemInfoCommandListener);

        Cloudcheck.APPLICATION.getStationsManager().removeListener(mStationManagerListener);

        BaseCloudcheckLogger.debug(TAG, "--onDestroyView");
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        // The screen view is reported on every resume, not only on creation.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "StationDetailsScreen", TAG);
        // Reachability is watched only while the fragment is resumed; onPause unregisters the same
        // receiver.
        registerToReachability();
    }

    private void registerToReachability() {
        ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        reachabilityManager.registerReceiver(mConnectivityReceiver);
        reachabilityManager.resume();
        // refreshAndNotify is called after the receiver is registered, so any notification it
        // sends reaches mConnectivityReceiver.
        reachabilityManager.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        unregisterFromReachability();
    }

    private void unregisterFromReachability() {
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Opens the extra-info screen for this station, identified by its MAC, through a UI action
     * broadcast.
     */
    private View.OnClickListener mExtraInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            BaseCloudcheckLogger.info(TAG, "User has pressed extra info.");
            LocalBroadcastNotify.notifyUIAction(new DetailedStationParameters(UIActions.SHOW_DEVICE_EXTRA_INFO_SCREEN, mStation.getMacAddress()));
        }
    };

    /**
     * Final step of blocking, registered by mServerBlockerListaner after the server has accepted
     * the block. Every outcome goes through handleRouterBlockResponse, which sets the station flag
     * to the result and ends in BLOCKING_DONE; only an unreachable router also opens the error
     * screen.
     */
    private IActionStatusListener<MacAddressBlockerResponse> mRouterBlockerListener = new IActionStatusListener<MacAddressBlockerResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, State state, MacAddressBlockerResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
                    // A failed response is first checked for the unreachable code; any other
                    // failure only shows the block-failed toast from handleRouterBlockResponse.
                    if (response.isSuccess() == false) {
                        if (response.getCode() == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE) {
                            handleRouterBlockResponse(false);
                            BaseCloudcheckLogger.error(TAG, "Wifi device is not reachable. Unable to block mac address in router | " + mStation.getMacAddress());
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON));
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Unable to block mac address in router | " + mStation.getMacAddress());
                            handleRouterBlockResponse(false);
                        }

                    } else {
                        // A successful response can still report that the router did not apply the
                        // block, so blockSuccess decides the final flag.
                        MacAddressBlocker macBlock = response.getData();
                        if (macBlock.blockSuccess()) {
                            BaseCloudcheckLogger.debug(TAG, "Block mac address in wifi device success | " + mStation.getMacAddress());
                            handleRouterBlockResponse(true);
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Unable to block mac address in wifi device | " + mStation.getMacAddress());
                            handleRouterBlockResponse(false);
                        }
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
                    BaseCloudcheckLogger.error(TAG, "Unable to block mac address in router | " + mStation.getMacAddress());
                    handleRouterBlockResponse(false);
                    break;
            }
        }
    };

    /**
     * Final step of unblocking. DONE and ERROR share one path, so handleRouterUnblockResponse gets
     * the response in both cases and works out success from its flags.
     */
    private IActionStatusListener<MacAddressBlockerResponse> mRouterUnblockerListener = new IActionStatusListener<MacAddressBlockerResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, State state, MacAddressBlockerResponse response) {
            switch (state) {
                case STATE_DONE:
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
                    handleRouterUnblockResponse(response);
                    break;
            }
        }
    };

    /**
     * First step of blocking. The action check makes it ignore callbacks for any other monitored
     * action. A server success leads straight into the router command, with mRouterBlockerListener
     * registered first, and does not touch the station flag itself.
     */
    private IActionStatusListener<BlockStationResponse> mServerBlockerListaner = new IActionStatusListener<BlockStationResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, State state, BlockStationResponse response) {
            if (action != MonitoredAction.ACTION_SERVER_BLOCK_STATION) {
                return;
            }

            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_BLOCK_STATION);

                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Block mac address in server success | " + mStation.getMacAddress() + " | " + response.getCode() + " | " + response.getMessage());
                        ActionController.INSTANCE.registerListener(mRouterBlockerListener, MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
                        MacAddressBlockerCommand cmd = new MacAddressBlockerCommand(MacAddressBlockerCommand.BlockAction.Block, mStation.getMacAddress());
                        cmd.executeInParallel();
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to block mac address in server | " + mStation.getMacAddress() + " | " + response.getCode() + " | " + response.getMessage());
                        // showErrorDialog is true here, so the block-failed toast appears and the
                        // station flag is set to not blocked.
                        handleServerBlockResponse(false, true);
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_BLOCK_STATION);
                    BaseCloudcheckLogger.error(TAG, "Unable to block mac address in server | " + mStation.getMacAddress());
                    handleServerBlockResponse(false, true);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_BLOCK_STATION);
                    BaseCloudcheckLogger.error(TAG, "Unable to block mac address in server. Connection error");
                    // For connection errors the toast is suppressed by passing false, because the
                    // user gets either the offline alert or the error screen instead.
                    handleServerBlockResponse(false, false);

                    // canWorkOffline chooses between a dismiss-only alert that keeps the user on
                    // this screen and navigation to the something-went-wrong screen.
                    if(Cloudcheck.APPLICATION.getCanGoOfflineManager().canWorkOffline()) {
                        showServerUnreachableAlert();
                    } else {
                        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                                SomethingWentWrongParameters.SomethingWentWrongReason.SERVICE_WAS_NOT_SUCCESS));
                    }
                    break;
            }
        }
    };

    /**
     * Fills the connected-to row from router system info. A blocked station shows not-available
     * and its info is not stored. A failed response or STATE_ERROR leaves both the row and
     * wifiDeviceSystemInfo unchanged. Both DONE and ERROR unregister the listener, so each request
     * needs a fresh registration, which updateStationConnectedTo performs.
     */
    private class GetWifiDeviceSystemInfoCommandListener implements IActionStatusListener<GetWifiDeviceSystemInfoResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, State state, GetWifiDeviceSystemInfoResponse response) {
            if (state == State.STATE_DONE) {
                ActionController.INSTANCE.unregisterListener(mGetWifiDeviceSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
                if (response.isSuccess()) {

                    if(mStation.isBlocked() == false) {
                        wifiDeviceSystemInfo = response.getData();
                        mTxvStationConnToValue.setText(buildConnectedToString(response.getData()));
                    } else {
                        IResourceProvider provider = ResourceManager.getResourceProvider();
                        mTxvStationConnToValue.setText(provider.getString(ResourceConstants.not_available));
                    }

                } else {
                    BaseCloudcheckLogger.debug(TAG, "Failed to get router system info.");
                }
            } else if (state == State.STATE_ERROR) {
                BaseCloudcheckLogger.debug(TAG, "Failed to get router system info.");
                ActionController.INSTANCE.unregisterListener(mGetWifiDeviceSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
            }
        }
    }

    /**
     * Unblock counterpart of mServerBlockerListaner. A server success starts
     * MacAddressBlockerCommand with the Unblock action and mRouterUnblockerListener, and each
     * failure goes to handleServerUnblockResponse, which keeps the station blocked.
     */
    private IActionStatusListener<UnblockStationResponse> mServerUnblockerListaner = new IActionStatusListener<UnblockStationResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, State state, UnblockStationResponse response) {
            if (action != MonitoredAction.ACTION_SERVER_UNBLOCK_STATION) {
                return;
            }

            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_UNBLOCK_STATION);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Unblock mac address in server success | " + mStation.getMacAddress() + " | " + response.getCode() + " | " + response.getMessage());
                        ActionController.INSTANCE.registerListener(mRouterUnblockerListener, MonitoredAction.ACTION_WIFIDEVICE_MACADDRESS_BLOCKER);
                        MacAddressBlockerCommand cmd = new MacAddressBlockerCommand(MacAddressBlockerCommand.BlockAction.Unblock, mStation.getMacAddress());
                        cmd.executeInParallel();
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address in server | " + mStation.getMacAddress() + " | " + response.getCode() + " | " + response.getMessage());
                        handleServerUnblockResponse(false, true);
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_UNBLOCK_STATION);
                    BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address in server | " + mStation.getMacAddress());
                    handleServerUnblockResponse(false, true);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_SERVER_UNBLOCK_STATION);
                    BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address in server. Connection error");
                    handleServerUnblockResponse(false, false);

                    if(Cloudcheck.APPLICATION.getCanGoOfflineManager().canWorkOffline()) {
                        showServerUnreachableAlert();
                    } else {
                        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                                SomethingWentWrongParameters.SomethingWentWrongReason.SERVICE_WAS_NOT_SUCCESS));
                    }
                    break;
            }
        }
    };

    /**
     * DONE and ERROR are handled alike; handleRestablishLink reads the code and success flag of
     * whichever response arrives.
     */
    private IActionStatusListener<RestablishLinkResponse> mReestablishLinkListener = new IActionStatusListener<RestablishLinkResponse>() {
        @Override
        public void actionStatusChange(MonitoredAction action, State state, RestablishLinkResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_WIFIDEVICE_REESTABLISH_LINK);
                    handleRestablishLink(response);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this, MonitoredAction.ACTION_WIFIDEVICE_REESTABLISH_LINK);
                    handleRestablishLink(response);
                    break;
            }
        }
    };

    /**
     * Continues a button tap once ConsentsManager reports a status. Updated with consent allowed
     * resumes the action that mCurrentState names, and without consent unBlockButtons restores the
     * buttons and an alert explains why. Statuses other than Updated and Error leave the receiver
     * registered and do nothing.
     */
    private BroadcastReceiver mConsentsManagerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConsentsManager consentsManager = Cloudcheck.APPLICATION.getConsentsManager();

            switch (consentsManager.getStatus()) {
                case Updated:
                    consentsManager.unregisterReceiver(this);
                    if(consentsManager.isDataCollectionConsentAllowed()) {
                        BaseCloudcheckLogger.debug(TAG, "Data collection consent is allowed.");

                        // Any state other than REESTABLISHLINK leads to block, which itself
                        // chooses block or unblock from the station flag.
                        if(mCurrentState.equals(UI_STATES.UI_STATE_REESTABLISHLINK)) {
                            restablishLink();
                        } else {
                            block();
                        }

                    } else {
                        // Consent that is not found or unknown gives an alert that only dismisses.
                        // Consent that exists but is denied gives the alert whose OK resets the
                        // application.
                        if(consentsManager.isDataCollectionConsentNotFound() || consentsManager.isDataCollectionConsentUnknown()) {
                            BaseCloudcheckLogger.debug(TAG, "Data collection consent is unknown or was not found.");
                            unBlockButtons();
                            PermissionNotFoundAlert();
                        } else {
                            BaseCloudcheckLogger.debug(TAG, "Data collection consent is not allowed.");
                            unBlockButtons();
                            needToRebootAlert();
                        }
                    }
                    break;
                case Error:
                    consentsManager.unregisterReceiver(this);
                    // Connection failures suppress the toast and use the offline alert or the
                    // error screen, as the server listeners do; other errors show the block-failed
                    // toast through handleServerBlockResponse.
                    if(consentsManager.getError() == ConsentsManager.Error.Connection) {
                        BaseCloudcheckLogger.error(TAG, "Failed to get data collection consent, connection error.");
                        handleServerBlockResponse(false, false);
                        if(Cloudcheck.APPLICATION.getCanGoOfflineManager().canWorkOffline()) {
                            showServerUnreachableAlert();
                        } else {
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                                    SomethingWentWrongParameters.SomethingWentWrongReason.SERVICE_WAS_NOT_SUCCESS));
                        }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Failed to get data collection consent.");
                        handleServerBlockResponse(false, true);
                    }
                    break;
            }
        }
    };

    /**
     * Modal alert asking the user to check connectivity. It is not cancelable, so OK is the only
     * way to close it.
     */
    private void showServerUnreachableAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        dialog.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.cloudcheck));
        dialog.setMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.check_internet_connectivity)).setCancelable(false);
        dialog.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Registered only between onResume and onPause, and passes every broadcast to
     * mReachbilityHandler.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");

            mReachbilityHandler.handleReachability();
        }
    };

    private void setParams(DetailedStationParameters params) {
        mParams = params;
    }

    /**
     * A null severity hides the badge with INVISIBLE, which keeps its space in the layout, unlike
     * the GONE used for the advice sections.
     */
    private void updateAggregatedSeverity() {
        Severity severity = mStation.getAdviceSeverity();

        if (severity != null) {
            mSeverityLyt.setVisibility(View.VISIBLE);
            setAggregatedSeverity(mTxvSeverity, mImgSeverity, severity);
        } else {
            mSeverityLyt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Advice lists are fetched per band key Band2G, Band5G and Band5G_2, and a null or empty list
     * counts as having no advices. The whole section is hidden when the station is blocked or no
     * band has any. For example, an empty 2G list, a 5G list of two and an empty 5G_2 list give a
     * visible section in which only the 5G block is filled. Rows are still built for bands that
     * have advices even when the station is blocked; only the outer layouts are hidden.
     */
    private void updateAdvices() {
        List<String> band2GAdvices = mStation.getAdvicesForBand("Band2G");
        List<String> band5GAdvices = mStation.getAdvicesForBand("Band5G");
        List<String> band5G_2Advices = mStation.getAdvicesForBand("Band5G_2");

        boolean has2GAdvices = band2GAdvices != null && band2GAdvices.size() != 0;
        boolean has5GAdvices = band5GAdvices != null && band5GAdvices.size() != 0;
        boolean has5G2Advices = band5G_2Advices != null && band5G_2Advices.size() != 0;
        boolean noAdvices = (has2GAdvices || has5GAdvices || has5G2Advices) == false;

        if (mStation.isBlocked() || noAdvices) {
            mAdvicesLayout.setVisibility(View.GONE);
            mAdvicesTileLayout.setVisibility(View.GONE);
        } else {
            mAdvicesLayout.setVisibility(View.VISIBLE);
            mAdvicesTileLayout.setVisibility(View.VISIBLE);
        }

        if (has2GAdvices) {
            mUiAdviceRowBuilder.buildLayout(getActivity(), getLayoutInflater(null), mRlt2GHzAdvices, band2GAdvices);
        } else {
            m2GRelativeLayout.setVisibility(View.GONE);
            mRlt2GHzAdvices.setVisibility(View.GONE);
        }

        if (has5GAdvices) {
            // On a tri-band router the first 5 GHz band gets the numbered title so it reads apart
            // from Band5G_2. The router info here comes from WifiDeviceManager, not from
            // wifiDeviceSystemInfo.
            WifiDeviceSystemInfo info = Cloudcheck.APPLICATION.getWifiDeviceManager().getRouterSystemInfo();
            if (info != null && info.isTriBand()) {
                mTxv5GHzlTitle.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.title_5ghz_1));
            }
            mUiAdviceRowBuilder.buildLayout(getActivity(), getLayoutInflater(null), mRlt5GHzAdvices, band5GAdvices);
        } else {
            m5GRelativeLayout.setVisibility(View.GONE);
            mRlt5GHzAdvices.setVisibility(View.GONE);
        }

        if (has5G2Advices) {
            mUiAdviceRowBuilder.buildLayout(getActivity(), getLayoutInflater(null), mRlt5GHz2Advices, band5G_2Advices);
        } else {
            m5G2RelativeLayout.setVisibility(View.GONE);
            mRlt5GHz2Advices.setVisibility(View.GONE);
        }
    }

    /**
     * Registers the listener before executing so the result cannot arrive unobserved, and the
     * listener unregisters itself when the result comes. It is called from onCreateView, from
     * updateUnblockedExtrasUI and after a successful stations update.
     */
    private void updateStationConnectedTo() {
        ActionController.INSTANCE.registerListener(mGetWifiDeviceSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
        GetWifiDeviceSystemInfoCommand getDeviceInfoCommand = new GetWifiDeviceSystemInfoCommand();
        getDeviceInfoCommand.executeInParallel();
    }

    /**
     * Runs after consent is allowed. When the selected station is this phone, reachability
     * notifications are switched off before the command starts. Each own-device branch of
     * handleRestablishLink turns them back on, the failure branch only once its OK is tapped.
     */
    private void restablishLink() {
        BaseCloudcheckLogger.info(TAG, "User has re-established link to a device.");

        String currentDeviceMac = BaseNetworkUtils.getMyMacAddress();
        // MACs are compared ignoring case, so upper- and lower-case forms of the same address
        // match.
        boolean currentDeviceIsTheStationDevice = mStation.getMacAddress().equalsIgnoreCase(currentDeviceMac);

        if (currentDeviceIsTheStationDevice) {
            ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
            reachabilityManager.enableNotifications(false);
        }

        ActionController.INSTANCE.registerListener(mReestablishLinkListener, MonitoredAction.ACTION_WIFIDEVICE_REESTABLISH_LINK);
        RestablishLinkCommand cmd = new RestablishLinkCommand(mStation.getMacAddress());
        cmd.executeInParallel();
    }

    private void changeRestablishLinkState() {
        BaseCloudcheckLogger.info(TAG, "User taped on Re-establish Link button.");
        mCurrentState = UI_STATES.UI_STATE_REESTABLISHLINK;
        updateButtonsUi();
    }

    /**
     * Sets REESTABLISHLINK_DONE and redraws first, so the buttons are usable again whatever the
     * outcome. The branch order matters: the unreachable code is tested before success, then
     * own-device success, then other-device success, and anything else shows the failure dialog.
     */
    private void handleRestablishLink(RestablishLinkResponse response) {
        mCurrentState = UI_STATES.UI_STATE_REESTABLISHLINK_DONE;
        updateButtonsUi();

        String currentDeviceMac = BaseNetworkUtils.getMyMacAddress();
        boolean currentDeviceIsTheStationDevice = mStation.getMacAddress().equalsIgnoreCase(currentDeviceMac);

        if (response.getCode() == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE) {
            if (currentDeviceIsTheStationDevice) {
                Cloudcheck.APPLICATION.getSmartifiReachabilityManager().enableNotifications(true);
            }
            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON));
        } else if (currentDeviceIsTheStationDevice && response.isSuccess()) {
            ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
            reachabilityManager.enableNotifications(true);
            reachabilityManager.refreshAndNotify();
        } else if (currentDeviceIsTheStationDevice == false && response.isSuccess()) {
            // A successful command still carries a status. Only ReestablishLinkInfo.SUCCESS ends
            // silently; any other value opens ReestablishLinkAlertDialog with a message and OK
            // action for that status.
            ReestablishLinkInfo data = response.getData();

            if (data != ReestablishLinkInfo.SUCCESS) {
                new ReestablishLinkAlertDialog(mStation, data).show();
            }
        } else {
            String message = ResourceManager.getResourceProvider().getString(ResourceConstants.reestablish_link_fail);

            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

            dialog.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.cloudcheck));
            dialog.setMessage(message).setCancelable(false);
            // OK restores the reachability notifications, refreshes them and returns to the
            // stations list. The dialog is not cancelable, so this is the only way out.
            dialog.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ReachabilityManager reachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
                    reachabilityManager.enableNotifications(true);
                    reachabilityManager.refreshAndNotify();
                    LocalBroadcastNotify.notifyUIAction(new StationsParam(UIActions.SHOW_STATIONS_SCREEN, false));
                }
            });
            dialog.create().show();
        }
    }

    /**
     * Chooses the pending state from the station's current flag: an unblocked station enters
     * BLOCKING and a blocked one UNBLOCKING, and both states disable all three buttons.
     */
    private void blockButtons() {
        if (mStation.isBlocked() == false) {
            BaseCloudcheckLogger.info(TAG, "User has blocked a device.");
            mCurrentState = UI_STATES.UI_STATE_BLOCKING;
            updateButtonsUi();
        } else {
            BaseCloudcheckLogger.info(TAG, "User has un-blocked a device.");
            mCurrentState = UI_STATES.UI_STATE_UNBLOCKING;
            updateButtonsUi();
        }
    }

    /**
     * Restores the buttons when consent is missing, without changing the station flag. An
     * unblocked station goes through UNBLOCKING_DONE and a blocked one through BLOCKING_DONE; each
     * redraws the buttons for the current flag and returns to IDLE.
     */
    private void unBlockButtons() {
        if (mStation.isBlocked() == false) {
            BaseCloudcheckLogger.info(TAG, "User has blocked a device.");
            mCurrentState = UI_STATES.UI_STATE_UNBLOCKING_DONE;
            updateButtonsUi();
        } else {
            BaseCloudcheckLogger.info(TAG, "User has un-blocked a device.");
            mCurrentState = UI_STATES.UI_STATE_BLOCKING_DONE;
            updateButtonsUi();
        }
    }

    /**
     * The own-device check repeats the rule that updateButtonsUi enforces by disabling the block
     * button. Here it shows the block-yourself or unblock-yourself message and sends no command;
     * otherwise the server command matching the current flag runs, with its listener registered
     * first.
     */
    private void block() {
        String currentDeviceMac = BaseNetworkUtils.getMyMacAddress();
        boolean currentDeviceIsTheStationDevice = mStation.getMacAddress().equalsIgnoreCase(currentDeviceMac);

        if (currentDeviceIsTheStationDevice) {
            showMessage(mStation.isBlocked() ? ResourceConstants.unblock_your_self : ResourceConstants.block_your_self);
            return;
        }

        if (mStation.isBlocked() == false) {
            ActionController.INSTANCE.registerListener(mServerBlockerListaner, MonitoredAction.ACTION_SERVER_BLOCK_STATION);
            BlockStationCommand cmd = new BlockStationCommand(mStation.getMacAddress());
            cmd.executeInParallel();
        } else {
            ActionController.INSTANCE.registerListener(mServerUnblockerListaner, MonitoredAction.ACTION_SERVER_UNBLOCK_STATION);
            UnblockStationCommand cmd = new UnblockStationCommand(mStation.getMacAddress());
            cmd.executeInParallel();
        }
    }

    /**
     * Router result of a block. The flag becomes the result, so false leaves the station
     * unblocked, and removal on back is cleared. A failure shows the block-failed toast before the
     * buttons are redrawn.
     */
    private void handleRouterBlockResponse(boolean blockSuccess) {
        mCurrentState = UI_STATES.UI_STATE_BLOCKING_DONE;
        mShouldRemoveStationFromListWhenGoingBack = false;
        mStation.setBlocked(blockSuccess);

        if (blockSuccess == false) {
            showMessage(ResourceConstants.block_device_fail);
        }

        updateButtonsUi();
    }

    private void handleRouterUnblockResponse(MacAddressBlockerResponse response) {
        MacAddressBlocker data = null;
        boolean unblockSuccess = false;
        boolean routerNotReachable = false;
        data = response.getData();
        // && short-circuits, so data is read only when isSuccess() is true and never for a failed
        // response.
        unblockSuccess = (response.isSuccess() && data.unblockSuccess());
        routerNotReachable = (response.getCode() == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE);

        // Success unblocks the station and marks it for removal on back. An unreachable router or
        // any other failure keeps it blocked; the first case opens the error screen and the second
        // shows a toast.
        if (unblockSuccess) {
            BaseCloudcheckLogger.debug(TAG, "Unblock mac address in router success | " + mStation.getMacAddress());
            mShouldRemoveStationFromListWhenGoingBack = true;
            mStation.setBlocked(false);
        } else if (routerNotReachable) {
            BaseCloudcheckLogger.error(TAG, "Wifi device is not reachable. Unable to unblock mac address in router | " + mStation.getMacAddress());
            mShouldRemoveStationFromListWhenGoingBack = false;
            mStation.setBlocked(true);
            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON));
        } else {
            BaseCloudcheckLogger.debug(TAG, "Unable to unblock mac address in router | " + mStation.getMacAddress());
            mShouldRemoveStationFromListWhenGoingBack = false;
            mStation.setBlocked(true);
            showMessage(ResourceConstants.unblock_device_fail);
        }

        mCurrentState = UI_STATES.UI_STATE_UNBLOCKING_DONE;
        updateButtonsUi();
    }

    /**
     * Used for server-side block failures and consent errors. With showErrorDialog false the toast
     * is skipped because the caller shows its own alert or screen.
     */
    private void handleServerBlockResponse(boolean success, boolean showErrorDialog) {
        mShouldRemoveStationFromListWhenGoingBack = false;
        mStation.setBlocked(success);

        if (success == false && showErrorDialog) {
            showMessage(ResourceConstants.block_device_fail);
        }

        mCurrentState = UI_STATES.UI_STATE_BLOCKING_DONE;
        updateButtonsUi();
    }

    /**
     * Unblock counterpart: success clears the blocked flag and marks the station for removal on
     * back, and failure keeps it blocked.
     */
    private void handleServerUnblockResponse(boolean success, boolean showErrorDialog) {
        mShouldRemoveStationFromListWhenGoingBack = success;
        mStation.setBlocked(!success);

        if (success == false && showErrorDialog) {
            showMessage(ResourceConstants.unblock_device_fail);
        }

        mCurrentState = UI_STATES.UI_STATE_UNBLOCKING_DONE;
        updateButtonsUi();
    }

    /**
     * Draws mCurrentState onto the buttons, spinners and station panels. The *ING states only
     * disable the three buttons and show a spinner. Each *_DONE state redraws for the station's
     * flag and sets IDLE, so a later onBackPressed sees IDLE.
     */
    private void updateButtonsUi() {
        String currentDeviceMac = BaseNetworkUtils.getMyMacAddress();
        IResourceProvider provider = ResourceManager.getResourceProvider();


        switch (mCurrentState) {
            case UI_STATE_BLOCKING:
                mPrgBlockStation.setVisibility(View.VISIBLE);
                mBtnBlockStation.setEnabled(false);
                mBtnRestablishLink.setEnabled(false);
                mBtnExtraInfo.setEnabled(false);
                break;
            // Reached after a block attempt whose result is already in mStation. A successful
            // block switches the button to unblock and hides the advices; a failed one just
            // enables the buttons again.
            case UI_STATE_BLOCKING_DONE:
                mPrgBlockStation.setVisibility(View.GONE);


                if (mStation.isBlocked()) {
                    mBtnBlockStation.setText(provider.getString(ResourceConstants.unblock_device));
                    mBtnBlockStation.setEnabled(true);
                    mBtnRestablishLink.setEnabled(false);

                    updateBlockedExtrasUI();
                    updateBlockedVelocityUI();

                    mAdvicesTileLayout.setVisibility(View.GONE);
                    mAdvicesLayout.setVisibility(View.GONE);
                } else {
                    mBtnBlockStation.setEnabled(true);
                    mBtnRestablishLink.setEnabled(true);
                }

                mBtnExtraInfo.setEnabled(true);
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            case UI_STATE_UNBLOCKING:
                mPrgBlockStation.setVisibility(View.VISIBLE);
                mBtnBlockStation.setEnabled(false);
                mBtnRestablishLink.setEnabled(false);
                mBtnExtraInfo.setEnabled(false);
                break;
            // updateAdvices runs again because an unblocked station shows its advice section once
            // more.
            case UI_STATE_UNBLOCKING_DONE:
                mPrgBlockStation.setVisibility(View.GONE);
                if (mStation.isBlocked() == false) {
                    mBtnBlockStation.setText(provider.getString(ResourceConstants.block_device));
                    mBtnBlockStation.setEnabled(true);
                    mBtnRestablishLink.setEnabled(true);

                    updateUnblockedExtrasUI();
                    updateUnblockedVelocityUI();
                } else {
                    mBtnBlockStation.setEnabled(true);
                    mBtnRestablishLink.setEnabled(false);
                }

                mBtnExtraInfo.setEnabled(true);
                updateAdvices();
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            case UI_STATE_REESTABLISHLINK:
                mPrgRestablishLink.setVisibility(View.VISIBLE);
                mBtnBlockStation.setEnabled(false);
                mBtnRestablishLink.setEnabled(false);
                mBtnExtraInfo.setEnabled(false);
                break;
            // Hides the link spinner and enables everything, except the block button when the
            // station is this phone.
            case UI_STATE_REESTABLISHLINK_DONE:
                mPrgRestablishLink.setVisibility(View.GONE);
                mBtnBlockStation.setEnabled(true);
                mBtnRestablishLink.setEnabled(true);
                mBtnExtraInfo.setEnabled(true);

                if (mStation.getMacAddress().equalsIgnoreCase(currentDeviceMac)) {
                    mBtnBlockStation.setEnabled(false);
                }

                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            default:
                mPrgBlockStation.setVisibility(View.GONE);
                mPrgRestablishLink.setVisibility(View.GONE);
                mBtnBlockStation.setEnabled(true);
                mBtnRestablishLink.setEnabled(true);
                mBtnBlockStation.setText(provider.getString(ResourceConstants.block_device));


                // The unblocked views are drawn first, which also restarts the system-info
                // request. A blocked station then has them overwritten by the blocked variants.
                updateUnblockedExtrasUI();
                updateUnblockedVelocityUI();

                if (mStation.isBlocked()) {
                    mBtnBlockStation.setText(provider.getString(ResourceConstants.unblock_device));
                    mBtnRestablishLink.setEnabled(false);

                    updateBlockedExtrasUI();
                    updateBlockedVelocityUI();

                    mAdvicesTileLayout.setVisibility(View.GONE);
                    mAdvicesLayout.setVisibility(View.GONE);
                }

                // The same own-device rule as in REESTABLISHLINK_DONE, applied after the blocked
                // or unblocked look is set.
                if (mStation.getMacAddress().equalsIgnoreCase(currentDeviceMac)) {
                    mBtnBlockStation.setEnabled(false);
                }

                updateAdvices();
                break;
        }

    }

    /**
     * The blocked layout keeps the rows visible but fills IP and connected-to with not-available,
     * while the vendor keeps its text. updateAdvices then hides the advice section because the
     * station is blocked.
     */
    private void updateBlockedExtrasUI() {
        IResourceProvider provider = ResourceManager.getResourceProvider();

        mTxvStationIpTitle.setVisibility(View.VISIBLE);
        mTxvStationIpValue.setVisibility(View.VISIBLE);
        mTxvStationIpValue.setText(provider.getString(ResourceConstants.not_available));
        mTxvStationConnToTitle.setVisibility(View.VISIBLE);
        mTxvStationConnToValue.setVisibility(View.VISIBLE);
        mTxvStationConnToValue.setText(provider.getString(ResourceConstants.not_available));
        mTxvStationVendorTitle.setVisibility(View.VISIBLE);
        mTxvStationVendorValue.setVisibility(View.VISIBLE);

        updateAdvices();
    }

    /**
     * Uses the sleeping row as the blocked banner: its small bar is hidden and its text is
     * replaced and given a bordered background. The throughput bar is made INVISIBLE and its
     * values are set to -1.
     */
    private void updateBlockedVelocityUI() {
        IResourceProvider provider = ResourceManager.getResourceProvider();


        mllDeviceSleeping.setVisibility(View.VISIBLE);
        mMeasureBarStationSleeping.setVisibility(View.GONE);
        mTxvDeviceSleepingMessage.setText(provider.getString(ResourceConstants.device_is_blocked));

        mTxvDeviceSleepingMessage.setBackgroundResource(R.drawable.top_and_bottom_borders);

        mMeasureBar.setVisibility(View.INVISIBLE);
        mMeasureBar.setMaxValue(-1);
        mMeasureBar.setCurrentValueInKbps(-1);
        mMeasureBar.setLastWeekValueInKbps(-1);
    }

    /**
     * Restores what the blocked variants changed: the real IP and vendor, and the sleeping text
     * without a background, since resource 0 clears it. It hides the sleeping row unless the
     * station is sleeping, and requests the connected-to value again instead of setting it here.
     */
    private void updateUnblockedExtrasUI() {
        IResourceProvider provider = ResourceManager.getResourceProvider();

        mTxvStationIpTitle.setVisibility(View.VISIBLE);
        mTxvStationIpValue.setVisibility(View.VISIBLE);
        mTxvStationIpValue.setText(mStation.hasIpAddress() ? mStation.getIpAddress() : provider.getString(ResourceConstants.not_available));
        mTxvStationConnToTitle.setVisibility(View.VISIBLE);
        mTxvStationConnToValue.setVisibility(View.VISIBLE);

        mMeasureBarStationSleeping.setVisibility(View.VISIBLE);
        mTxvDeviceSleepingMessage.setText(provider.getString(ResourceConstants.device_is_sleeping));
        mTxvDeviceSleepingMessage.setBackgroundResource(0);
        if (!mStation.isSleeping()) {
            mllDeviceSleeping.setVisibility(View.GONE);
        }

        mTxvStationVendorTitle.setVisibility(View.VISIBLE);
        mTxvStationVendorValue.setVisibility(View.VISIBLE);
        mTxvStationVendorValue.setText(mStation.hasVendor() ? mStation.getVendorName() : provider.getString(ResourceConstants.not_available));

        updateStationConnectedTo();
    }

    private void updateUnblockedVelocityUI() {
        ResourceManager.getResourceProvider();

        // Shows the throughput bar with the same values onCreateView uses: the maximum from the
        // parameters, the current throughput, last week's value for the connection band, and the
        // realtime timestamp.
        mPercentLayout.setVisibility(View.VISIBLE);

        int mMaxValue = mParams.getMaxPerformanceValue();

        int mCurrentValue = mStation.getThruPut();
        int mLastWeekValue = mStation.getThruPutLastWeekForConnectionBand(mStation.getConnectionBand());

        if (mParams.isBoostStarted()) {
            mStation.getThruPutWithoutBoost();
        } else {
            mStation.getThruPutWithBoost();
        }

        mMeasureBar.setVisibility(View.VISIBLE);
        mMeasureBar.setMaxValue(mMaxValue);
        mMeasureBar.setCurrentValueInKbps(mCurrentValue);
        mMeasureBar.setLastWeekValueInKbps(mLastWeekValue);
        mMeasureBar.setCurrentTimestamp(mStation.getRealtimeLastUpdateTimestamp());
    }

    private void showMessage(ResourceConstants resourceCode) {
        // Cancels the previous toast first, so consecutive messages replace each other instead of
        // queueing; the new toast is built on the application context.
        if (mToast != null) {
            mToast.cancel();
        }

        IResourceProvider provider = ResourceManager.getResourceProvider();
        String message = provider.getString(resourceCode);

        BaseCloudcheckLogger.info(TAG, message);
        this.mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    /**
     * Wraps the AlertDialog shown after a successful re-establish command on another device whose
     * status is not SUCCESS. The dialog is built in the constructor with getActivity(), so
     * instances must be created while the fragment is attached. Both the message and the OK action
     * depend on the status.
     */
    private class ReestablishLinkAlertDialog {
        private Station mStation;
        private ReestablishLinkInfo mStatus;
        private AlertDialog mAlertDialog;

        public ReestablishLinkAlertDialog(Station station, ReestablishLinkInfo status) {
            mStation = station;
            mStatus = status;
            mAlertDialog = buildDialog();
        }

        private AlertDialog buildDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.cloudcheck));
            // setCancelable(true) lets back or an outside tap close the dialog without running any
            // OK action. A status with no case below gets the generic failure message and no
            // button at all.
            builder.setMessage(getMessage()).setCancelable(true);

            BaseCloudcheckLogger.debug(TAG, "Status: " + mStatus);
            switch (mStatus) {
                case CONNECT_BACK_TO_SAME_ROUTER_BUT_DIFFERENT_SSID:
                    builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After OK, the stations listener is added before the cache reload, so
                            // didUpdateStationsWithSuccess refreshes the connected-to row; the
                            // detailed screen is then requested again.
                            BaseCloudcheckLogger.info(TAG, "User pressed ok.");
                            dismiss();

                            StationsManager stationsManager = Cloudcheck.APPLICATION.getStationsManager();
                            stationsManager.addListener(mStationManagerListener);
                            stationsManager.updateStationsFromCache();

                            LocalBroadcastNotify.notifyUIAction(new DetailedStationParameters(UIActions.SHOW_DETAILED_DEVICE_SCREEN));
                        }
                    });
                    break;
                case NOT_CONNECT_BACK_TO_SAME_ROUTER:
                case DEVICE_IS_NOT_CURRENTLY_CONNECTED:
                    builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For these two statuses the station is removed from StationsManager
                            // before the stations screen is shown.
                            BaseCloudcheckLogger.info(TAG, "User pressed ok.");
                            StationsManager stationsManager = Cloudcheck.APPLICATION.getStationsManager();
                            stationsManager.removeStation(mStation);
                            LocalBroadcastNotify.notifyUIAction(new StationsParam(UIActions.SHOW_STATIONS_SCREEN, false));
                            dismiss();
                        }
                    });
                    break;
                case ANOTHER_ACTION_IN_PROGRESS:
                    builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cache is reloaded and the detail screen requested again, and the
                            // station stays in the list.
                            BaseCloudcheckLogger.info(TAG, "User pressed ok.");
                            Cloudcheck.APPLICATION.getStationsManager().updateStationsFromCache();
                            LocalBroadcastNotify.notifyUIAction(new DetailedStationParameters(UIActions.SHOW_DETAILED_DEVICE_SCREEN));
                            dismiss();
                        }
                    });
                    break;
            }
            return builder.create();
        }

        public void show() {
            mAlertDialog.show();
        }

        public void dismiss() {
            mAlertDialog.dismiss();
        }

        private String getMessage() {
            IResourceProvider provider = ResourceManager.getResourceProvider();
            // Starts from the generic failure text, which is kept for any status without a case.
            String message = provider.getString(ResourceConstants.reestablish_link_fail);

            BaseCloudcheckLogger.info(TAG, message);

            switch (mStatus) {
                case CONNECT_BACK_TO_SAME_ROUTER_BUT_DIFFERENT_SSID:
                    message = provider.getString(ResourceConstants.device_is_connected_to_a_different_ssid);

                    // Both SSIDs need the band and the cached router info. For Band2G, TAG_SSID_1
                    // becomes the quoted Band5G SSID and TAG_SSID_2 the quoted Band2G SSID; for
                    // every other band, Band5G_2 included, the two are swapped.
                    if (mStation.getConnectionBand() != null && wifiDeviceSystemInfo != null) {
                        String ssid5G = wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G");
                        String ssid2G = wifiDeviceSystemInfo.getSsidForConnectionBand("Band2G");

                        if (mStation.getConnectionBand().equalsIgnoreCase("Band2G")) {
                            message = message.replace("TAG_SSID_1", "'" + ssid5G + "'");
                            message = message.replace("TAG_SSID_2", "'" + ssid2G + "'");

                        } else {
                            message = message.replace("TAG_SSID_1", "'" + ssid2G + "'");
                            message = message.replace("TAG_SSID_2", "'" + ssid5G + "'");

                        }
                    } else {
                        // Without band or router info the first placeholder is removed and the
                        // second becomes the word SSID. replaceAll treats the tag as a regular
                        // expression, which matches literally here because the tag has no special
                        // characters.
                        message = message.replaceAll("TAG_SSID_1", "");
                        message = message.replaceAll("TAG_SSID_2", "SSID");
                    }


                    break;
                case NOT_CONNECT_BACK_TO_SAME_ROUTER:
                    message = provider.getString(ResourceConstants.device_is_connected_to_a_different_router);
                    // TAG_SSID becomes the quoted SSID returned by
                    // NetworkUtils.getWifiConnectedInterfaceSsid.
                    message = message.replace("TAG_SSID", "'" + NetworkUtils.getWifiConnectedInterfaceSsid() + "'");
                    break;
                case DEVICE_IS_NOT_CURRENTLY_CONNECTED:
                    message = provider.getString(ResourceConstants.device_has_been_disconnected);
                    break;
                case ANOTHER_ACTION_IN_PROGRESS:
                    message = provider.getString(ResourceConstants.reestablish_link_another_action_in_progress);
                    break;
            }
            return message;
        }
    }

    /**
     * Formats the connected-to row as a band label plus the SSID in parentheses. For example, a
     * Band5G station on a tri-band router gives the band_5HGz_1 text, then " (", the Band5G SSID
     * and ")". Band names are compared ignoring case, and an unknown band, a null band or null
     * info gives not-available.
     */
    private String buildConnectedToString(WifiDeviceSystemInfo systemInfo) {
        StringBuilder builder = new StringBuilder();
        IResourceProvider provider = ResourceManager.getResourceProvider();

        if (mStation.getConnectionBand() != null && systemInfo != null) {
            if (mStation.getConnectionBand().equalsIgnoreCase("Band2G")) {
                builder.append(provider.getString(ResourceConstants.band_2_4HGz));
                builder.append(" (");
                builder.append(systemInfo.getSsidForConnectionBand("Band2G"));
                builder.append(")");
            } else if (mStation.getConnectionBand().equalsIgnoreCase("Band5G")) {
                if (systemInfo.isTriBand()) {
                    builder.append(provider.getString(ResourceConstants.band_5HGz_1));
                } else {
                    builder.append(provider.getString(ResourceConstants.band_5HGz));
                }
                builder.append(" (");
                builder.append(systemInfo.getSsidForConnectionBand("Band5G"));
                builder.append(")");
            } else if (mStation.getConnectionBand().equalsIgnoreCase("Band5G_2")) {
                builder.append(provider.getString(ResourceConstants.band_5HGz_2));
                builder.append(" (");
                builder.append(systemInfo.getSsidForConnectionBand("Band5G_2"));
                builder.append(")");
            } else {
                builder.append(provider.getString(ResourceConstants.not_available));
            }
        } else {
            builder.append(provider.getString(ResourceConstants.not_available));
        }

        return builder.toString();
    }

    /**
     * Only the success callback does any work: it requests the connected-to value again on the UI
     * thread. It skips the update when the fragment is no longer added, because getActivity can
     * then return null.
     */
    private class StationsManagerListener implements IStationsManagerListener {

        @Override
        public void didUpdateStationsWithSuccess() {
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateStationConnectedTo();
                    }
                });
            }
        }

        @Override
        public void didUpdateStationsWithProgress() {
        }

        @Override
        public void didSortStations() {
        }

        @Override
        public void didStartUpdateStation() {
        }

        @Override
        public void didUpdateStationWithSuccess() {
        }

        @Override
        public void didUpdateStationsStart() {
        }

        @Override
        public void didCancelStationsUpdate() {
        }

        @Override
        public void didUpdateStationWithError(int errorCode) {
        }

        @Override
        public void didUpdateStationsWithError(int errorCode) {
        }

        @Override
        public void didGetBroadbandSpeedWithSuccess(long result, int errorCode) {
        }
    }

    /**
     * Maps ACTION, WARN and INFO to a text, colour and icon; any other value leaves both views as
     * they are.
     */
    private void setAggregatedSeverity(TextView severityText, ImageView severityIcon, Severity severity) {
        IResourceProvider provider = ResourceManager.getResourceProvider();
        switch (severity) {
            case ACTION:
                severityText.setText(provider.getString(ResourceConstants.need_action_severity));
                severityText.setTextColor(getResources().getColor(R.color.weldabex_red_4));
                severityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_high));
                break;
            case WARN:
                severityText.setText(provider.getString(ResourceConstants.warning_severity));
                severityText.setTextColor(getResources().getColor(R.color.weldabex_orange_1));
                severityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_medium));
                break;
            case INFO:
                severityText.setText(provider.getString(ResourceConstants.info_severity));
                severityText.setTextColor(getResources().getColor(R.color.weldabex_green_2));
                severityIcon.setImageDrawable(getResources().getDrawable(R.drawable.icondeviceseverity_low));
                break;
        }
    }

    /**
     * Shown when consent exists but is denied. It cannot be cancelled, and OK calls
     * Cloudcheck.APPLICATION.reset().
     */
    private void needToRebootAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_not_found));
        builder.setMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.consent_not_found_desc)).setCancelable(false);
        builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Cloudcheck.APPLICATION.reset();
            }
        });
        builder.create().show();
    }

    /**
     * Shown when consent is unknown or not found. OK only dismisses, leaving the buttons as
     * unBlockButtons restored them.
     */
    private void PermissionNotFoundAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_not_found));
        builder.setMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.user_consent_not_found_connection_issues)).setCancelable(false);
        builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}

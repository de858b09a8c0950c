/*
 * Shows a details screen for one Wi-Fi station, found by MAC address through the application's
 * stations manager, with every label text taken from the resource provider and every value taken
 * from the station or replaced by a "not available" string. For a station that is not blocked, it
 * also asks the Wi-Fi device for its system info in parallel. A listener registered with
 * ActionController receives the result and fills in the "connected to" text with a band label and
 * SSID. While resumed, the fragment receives the reachability manager's broadcasts and passes each
 * one to a reachability handler. Going back broadcasts a request for the detailed device screen
 * and removes this fragment by its tag.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.smartifi.DefaultReachbilityHandlerForFragments;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.DetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

public class StationExtraInfoFragment extends Fragment {

    /**
     * Also used as the transaction tag in onBackPressed, so the fragment must have been added
     * under this tag for findFragmentByTag to find it.
     */
    public static final String TAG = StationExtraInfoFragment.class.getSimpleName();
    /**
     * Built during field initialisation, so Cloudcheck.APPLICATION must already hold the
     * reachability manager when the fragment is constructed.
     */
    private final ReachabilityHandler mReachbilityHandler = new DefaultReachbilityHandlerForFragments(Cloudcheck.APPLICATION.getSmartifiReachabilityManager());
    private TextView mTxvStationConnToValue;
    /**
     * Null when no station with the requested MAC is known; onCreateView then shows "not
     * available" for every value.
     */
    private Station mStation;
    private DetailedStationParameters mParams;
    private static final String ARG_PARAMS = "params";
    /**
     * A single instance, so the same object that updateStationConnectedTo registers can later be
     * unregistered by the listener itself and by onDestroyView.
     */
    private GetRouterSystemInfoCommandListener mGetRouterSystemInfoCommandListener = new GetRouterSystemInfoCommandListener();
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

    /**
     * Stores the parameters both in the fields and in the arguments bundle, so a fragment rebuilt
     * from saved state (with fresh fields) can restore them in onCreateView.
     */
    public static StationExtraInfoFragment newInstance(final DetailedStationParameters params) {
        StationExtraInfoFragment fragment = new StationExtraInfoFragment();
        fragment.setParams(params);
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        // mParams is null here when the fragment was recreated without newInstance; setParams then
        // reads the parcel written by newInstance and looks the station up again.
        if (mParams == null) {
            setParams(getArguments().getParcelable(ARG_PARAMS));
        }

        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        String notAvailable = resourceProvider.getString(ResourceConstants.not_available);
        // Suffix added after signal readings, e.g. an RSSI of -55 is shown as "-55" followed by a
        // space and this bracketed unit.
        String dbm = " (" + resourceProvider.getString(ResourceConstants.dbm) + ")";

        // get views and set their title
        View rootView = inflater.inflate(R.layout.station_extra_info_fragment, container, false);
        TextView txvStationNameTitle = (TextView) rootView.findViewById(R.id.station_name_title);
        TextView txvTypeTitle = (TextView) rootView.findViewById(R.id.station_type_title);
        TextView txvVendorTitle = (TextView) rootView.findViewById(R.id.station_vendor_title);
        TextView txvIpTitle = (TextView) rootView.findViewById(R.id.station_ip_title);
        TextView txvConnToTitle = (TextView) rootView.findViewById(R.id.station_conn_to_title);
        TextView txvMacTitle = (TextView) rootView.findViewById(R.id.station_mac_title);
        TextView txvRssiTitle = (TextView) rootView.findViewById(R.id.station_rssi_title);
        TextView txvNoiseTitle = (TextView) rootView.findViewById(R.id.station_noise_title);
        TextView txvLasUpdTitle = (TextView) rootView.findViewById(R.id.station_last_upd_title);
        TextView txvName = (TextView) rootView.findViewById(R.id.station_station_value);
        TextView txvType = (TextView) rootView.findViewById(R.id.station_type_value);
        TextView txvVendor = (TextView) rootView.findViewById(R.id.station_vendor_value);
        TextView txvIp = (TextView) rootView.findViewById(R.id.station_ip_value);
        // Kept as a field because the system-info listener writes to this view after onCreateView
        // has returned.
        mTxvStationConnToValue = (TextView) rootView.findViewById(R.id.station_conn_to_value);
        TextView txvMac = (TextView) rootView.findViewById(R.id.station_mac_value);
        TextView txvRssi = (TextView) rootView.findViewById(R.id.station_rssi_value);
        TextView txvNoise = (TextView) rootView.findViewById(R.id.station_noise_value);
        TextView txvLastUpdated = (TextView) rootView.findViewById(R.id.station_last_upd_value);

        txvStationNameTitle.setText(resourceProvider.getString(ResourceConstants.name));
        txvTypeTitle.setText(resourceProvider.getString(ResourceConstants.type));
        txvVendorTitle.setText(resourceProvider.getString(ResourceConstants.vendor));
        txvIpTitle.setText(resourceProvider.getString(ResourceConstants.deviceid_ip));
        txvConnToTitle.setText(resourceProvider.getString(ResourceConstants.station_interface));
        txvMacTitle.setText(resourceProvider.getString(ResourceConstants.mac));
        txvRssiTitle.setText(resourceProvider.getString(ResourceConstants.rssi));
        txvNoiseTitle.setText(resourceProvider.getString(ResourceConstants.noise_level));
        txvLasUpdTitle.setText(resourceProvider.getString(ResourceConstants.last_update));

        // Three cases: unknown station (all values unavailable), unblocked station (all values
        // plus an async "connected to" lookup), and blocked station (identity values only).
        if (null == mStation) { // station not found

            txvName.setText(notAvailable);
            txvType.setText(notAvailable);
            txvVendor.setText(notAvailable);
            txvMac.setText(notAvailable);
            txvLastUpdated.setText(notAvailable);
            txvIp.setText(notAvailable);
            txvRssi.setText(notAvailable);
            txvNoise.setText(notAvailable);
            mTxvStationConnToValue.setText(notAvailable);
        } else if (!mStation.isBlocked()) {
            // Updating the values in the UI
            txvName.setText(mStation.hasName() ? mStation.getName() : notAvailable);
            txvType.setText(mStation.hasType() ? mStation.getType() : notAvailable);
            txvVendor.setText(mStation.hasVendor() ? mStation.getVendorName() : notAvailable);
            // No fallback is needed, because the station was found by this MAC.
            txvMac.setText(mStation.getMacAddress());
            txvLastUpdated.setText(mStation.hasRealtimeLastUpdateTimestamp() ? BaseUtils.getTimeString(mStation.getRealtimeLastUpdateTimestamp()) : notAvailable);
            txvIp.setText(mStation.hasIpAddress() ? mStation.getIpAddress() : notAvailable);
            // Only negative readings count as valid, so 0 or a positive value shows "not
            // available"; for example, -62 becomes "-62" plus the dBm suffix.
            txvRssi.setText((mStation.getRssi() < 0) ? mStation.getRssi() + dbm : notAvailable);
            txvNoise.setText((mStation.getNoise() < 0) ? mStation.getNoise() + dbm : notAvailable);

            // Only this branch starts the system-info request, so the "connected to" text keeps
            // its layout content until the listener sets it.
            updateStationConnectedTo();
        } else {
            // station is blocked - only name, type, vendor, MAC address and last updated time are shown
            txvName.setText(mStation.hasName() ? mStation.getName() : notAvailable);
            txvType.setText(mStation.hasType() ? mStation.getType() : notAvailable);
            txvVendor.setText(mStation.hasVendor() ? mStation.getVendorName() : notAvailable);
            txvMac.setText(mStation.getMacAddress());
            txvLastUpdated.setText(mStation.hasRealtimeLastUpdateTimestamp() ? (BaseUtils.getTimeString(mStation.getRealtimeLastUpdateTimestamp())) : notAvailable);
            // A blocked station hides network details even if the station object holds them.
            txvIp.setText(notAvailable);
            txvRssi.setText(notAvailable);
            txvNoise.setText(notAvailable);
            mTxvStationConnToValue.setText(notAvailable);
        }

        return rootView;
    }

    /**
     * Public but not an override, so the hosting code must call it. It rebroadcasts the same MAC,
     * max performance value and boost flag so the detailed device screen can be rebuilt. It then
     * removes this fragment through the application's fragment manager.
     */
    public void onBackPressed() {
        LocalBroadcastNotify.notifyUIAction(new DetailedStationParameters(UIActions.SHOW_DETAILED_DEVICE_SCREEN, mParams.getStationMacAddress(), mParams.getMaxPerformanceValue(), mParams.isBoostStarted()));
        FragmentManager manager = Cloudcheck.APPLICATION.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(manager.findFragmentByTag(TAG));
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseCloudcheckLogger.debug(TAG, "onResume");

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "StationExtraInfoScreen", TAG);

        // Registering here and unregistering in onPause keeps the receiver active only while the
        // screen is in the foreground.
        registerToReachability();
    }

    private void registerToReachability() {
        // register to reachability
        ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.registerReceiver(mConnectivityReceiver);

        // The receiver is registered first, so the notification from refreshAndNotify can already
        // reach it.
        smartifiReachabilityManager.resume();
        smartifiReachabilityManager.refreshAndNotify();
    }

    @Override
    public void onPause() {
        super.onPause();

        BaseCloudcheckLogger.debug(TAG, "onPause");

        unregisterFromReachability();
    }

    private void unregisterFromReachability() {
        ReachabilityManager smartifiReachabilityManager = Cloudcheck.APPLICATION.getSmartifiReachabilityManager();
        smartifiReachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        BaseCloudcheckLogger.debug(TAG, "onDestroy");

        // Removes the listener if the response has not arrived yet, so it will not write to the
        // text view of a destroyed view.
        ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener);
    }

    /**
     * The station is looked up again on every call, so it reflects the stations manager's data at
     * that moment rather than anything stored in the parcel.
     */
    private void setParams(DetailedStationParameters params) {

        mStation = Cloudcheck.APPLICATION.getStationsManager().getStationWithMacAddress(params.getStationMacAddress());
        mParams = params;
    }

    private void updateStationConnectedTo() {
        // Registered before the command runs, so a response that completes quickly is not missed.
        ActionController.INSTANCE.registerListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);

        GetWifiDeviceSystemInfoCommand getWifiDeviceSystemInfoCommand = new GetWifiDeviceSystemInfoCommand();
        getWifiDeviceSystemInfoCommand.executeInParallel();
    }

    /**
     * Band names are matched case-insensitively, e.g. "band2g" gives the 2.4 GHz label plus "
     * (SSID)". "Band5G" uses the first-5 GHz label on tri-band devices and the plain 5 GHz label
     * otherwise. A band matching none of the three returns an empty string, while a missing
     * station, band or info returns "not available".
     */
    private String buildConnectedToString(final WifiDeviceSystemInfo wifiDeviceSystemInfo) {
        StringBuilder sb = new StringBuilder();
        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        if (null != mStation && null != mStation.getConnectionBand() && null != wifiDeviceSystemInfo) {
            if (mStation.getConnectionBand().equalsIgnoreCase("Band2G")) {
                sb.append(resourceProvider.getString(ResourceConstants.band_2_4HGz));
                sb.append(" (");
                sb.append(wifiDeviceSystemInfo.getSsidForConnectionBand("Band2G"));
                sb.append(")");
            } else if (mStation.getConnectionBand().equalsIgnoreCase("Band5G")) {
                if (wifiDeviceSystemInfo.isTriBand()) {
                    sb.append(resourceProvider.getString(ResourceConstants.band_5HGz_1));
                } else {
                    sb.append(resourceProvider.getString(ResourceConstants.band_5HGz));
                }

                sb.append(" (");
                sb.append(wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G"));
                sb.append(")");
            } else if (mStation.getConnectionBand().equalsIgnoreCase("Band5G_2")) {
                sb.append(resourceProvider.getString(ResourceConstants.band_5HGz_2));
                sb.append(" (");
                sb.append(wifiDeviceSystemInfo.getSsidForConnectionBand("Band5G_2"));
                sb.append(")");
            }
        } else {
            sb.append(resourceProvider.getString(ResourceConstants.not_available));
        }

        return sb.toString();
    }

    private class GetRouterSystemInfoCommandListener implements IActionStatusListener<GetWifiDeviceSystemInfoResponse> {

        @Override
        public void actionStatusChange(final MonitoredAction monitoredAction, final ActionController.State state, final GetWifiDeviceSystemInfoResponse getRouterSystemInfoResponse) {
            // Both the done and error states unregister the listener; any other state is ignored
            // and leaves it registered.
            if (state == ActionController.State.STATE_DONE) {
                ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);

                // An unsuccessful response is only logged, and the "connected to" text is left
                // unchanged.
                if (getRouterSystemInfoResponse.isSuccess()) {
                    // Checks the blocked flag again on the current station object before showing
                    // the band, because the reply arrives after the initial check.
                    if (!mStation.isBlocked())
                        mTxvStationConnToValue.setText(buildConnectedToString(getRouterSystemInfoResponse.getData()));
                    else {
                        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
                        mTxvStationConnToValue.setText(resourceProvider.getString(ResourceConstants.not_available));
                    }
                } else {
                    BaseCloudcheckLogger.debug(TAG, "Failed to get router system info.");
                }
            } else if (state == ActionController.State.STATE_ERROR) {
                BaseCloudcheckLogger.debug(TAG, "Failed to get router system info.");
                ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
            }
        }
    }
}

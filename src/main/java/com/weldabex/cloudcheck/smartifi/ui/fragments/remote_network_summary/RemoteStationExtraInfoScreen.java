/*
 * Shows the details of one remote network station, found by its MAC address. onCreateView first
 * calls obtainStationInfo, which takes the manager from the application and looks up the station.
 * It then fills a two-column table of label and value TextViews with localized labels, and uses
 * the not-available text for each field the station lacks. onBackPressed broadcasts a UI action
 * that leads back to the detailed device screen for the same MAC address.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteServerStation;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteDetailedStationParameters;

/**
 * Meant to be created through getInstance, which puts the MAC address both in mParams and in the
 * arguments bundle; a fragment built any other way has neither source for it.
 */
public class RemoteStationExtraInfoScreen extends Fragment {
    
    /**
     * Used as the log tag and also passed as the last argument of the analytics screen-view call
     * in onResume.
     */
    public static final String TAG = RemoteStationExtraInfoScreen.class.getSimpleName();
    
    /** Arguments key for the station MAC address */
    private static final String ARG_MAC_ADDRESS = "mac_address";
    
    /** Screen parameters */
    private RemoteDetailedStationParameters mParams;
    
    /** Station property */
    private RemoteServerStation mStation;
    
    /** Resource manager */
    private IResourceProvider resProvider;
    
    /** Remote Network Summary manager */
    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    
    /** Connected-to value text view */
    private TextView mTxvStationConnToValue;
    
    /**
     * Set from the inflated layout at the end of onCreateView.
     */
    private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;
    
    /**
     * Return a new instance of this fragment.
     * 
     * @param p
     * @return {@link RemoteStationExtraInfoScreen}
     */
    public static RemoteStationExtraInfoScreen getInstance(RemoteDetailedStationParameters p) {
        RemoteStationExtraInfoScreen fragment = new RemoteStationExtraInfoScreen();
        // The parameters are stored in a field and are lost if the system re-creates the fragment;
        // the MAC address is also kept in the arguments bundle so obtainStationInfo can still find
        // the station, while onBackPressed then reads a null mParams.
        Bundle args = new Bundle();
        // p must be non-null, since its MAC address is read right away.
        args.putString(ARG_MAC_ADDRESS, p.getMacAdrress());
        fragment.setArguments(args);
        fragment.mParams = p;
        return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "onCreateView");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.remote_station_extra_info_fragment, container, false);
        
        resProvider = ResourceManager.getResourceProvider();
        // Shown for each field the station lacks, and for every field when no station is found.
        String notAvailable = resProvider.getString(ResourceConstants.not_available);
        // Suffix placed after the RSSI number: a space, then the dbm resource text in parentheses.
        String sdbm = " (" + resProvider.getString(ResourceConstants.dbm) + ")";
 
        // Must run before the values are filled, because it sets both mStation and
        // mRemoteNetworkSummaryManager, which the branches below read.
        obtainStationInfo();
        
        // Station property labels
        TextView stationNameTitle = (TextView) view.findViewById(R.id.station_name_title);
        TextView stationTypeTitle = (TextView) view.findViewById(R.id.station_type_title);
        TextView stationVendorTitle = (TextView) view.findViewById(R.id.station_vendor_title);
        TextView stationIpTitle = (TextView) view.findViewById(R.id.station_ip_title);
        TextView stationConnToTitle = (TextView) view.findViewById(R.id.station_conn_to_title);
        TextView stationMacTitle = (TextView) view.findViewById(R.id.station_mac_title);
        TextView stationRssiTitle = (TextView) view.findViewById(R.id.station_rssi_title);
        TextView stationLastUpdTitle = (TextView) view.findViewById(R.id.station_last_upd_title);

        // Station property values
        TextView stationStationValue = (TextView) view.findViewById(R.id.station_station_value);
        TextView stationTypeValue = (TextView) view.findViewById(R.id.station_type_value);
        TextView stationVendorValue = (TextView) view.findViewById(R.id.station_vendor_value);
        TextView stationIpValue = (TextView) view.findViewById(R.id.station_ip_value);
        mTxvStationConnToValue = (TextView) view.findViewById(R.id.station_conn_to_value);
        TextView stationMacValue = (TextView) view.findViewById(R.id.station_mac_value);
        TextView stationRssiValue = (TextView) view.findViewById(R.id.station_rssi_value);
        TextView stationLastUpdValue = (TextView) view.findViewById(R.id.station_last_upd_value);

        // set station Info labels
        stationNameTitle.setText(resProvider.getString(ResourceConstants.name));
        stationTypeTitle.setText(resProvider.getString(ResourceConstants.type));
        stationVendorTitle.setText(resProvider.getString(ResourceConstants.vendor));
        stationIpTitle.setText(resProvider.getString(ResourceConstants.deviceid_ip));
        stationConnToTitle.setText(resProvider.getString(ResourceConstants.station_interface));
        stationMacTitle.setText(resProvider.getString(ResourceConstants.mac));
        stationRssiTitle.setText(resProvider.getString(ResourceConstants.rssi));
        stationLastUpdTitle.setText(resProvider.getString(ResourceConstants.last_update));

        // set station Info values
        if(mStation == null) {
            stationStationValue.setText(notAvailable);
            stationTypeValue.setText(notAvailable);
            stationVendorValue.setText(notAvailable);
            stationMacValue.setText(notAvailable);
            stationLastUpdValue.setText(notAvailable);
            stationIpValue.setText(notAvailable);
            stationRssiValue.setText(notAvailable);
            mTxvStationConnToValue.setText(notAvailable);
        } else if(mStation.isBlocked()) {
            stationStationValue.setText(mStation.hasName() ? mStation.getName() : notAvailable);
            stationTypeValue.setText(mStation.hasType() ? mStation.getType() : notAvailable);
            stationVendorValue.setText(mStation.hasVendor() ? mStation.getVendorName() : notAvailable);
            // The MAC address is written without a has-check, unlike the other fields.
            stationMacValue.setText(mStation.getMacAddress());
            stationLastUpdValue.setText(mStation.hasLastConnectionDate() ? BaseUtils.getTimeString(mStation.getLastConnectionDate()) : notAvailable);
            stationIpValue.setText(notAvailable);
            stationRssiValue.setText(notAvailable); 
            // The interface text comes from the manager, which turns the station's connected
            // interface into a band description.
            mTxvStationConnToValue.setText(mStation.hasConnectedInterface()? mRemoteNetworkSummaryManager.getConnectedInterfaceDetailByBand(mStation.getConnectedInterface()): notAvailable);
        } else {
            stationStationValue.setText(mStation.hasName() ? mStation.getName() : notAvailable);
            stationTypeValue.setText(mStation.hasType() ? mStation.getType() : notAvailable);
            stationVendorValue.setText(mStation.hasVendor() ? mStation.getVendorName() : notAvailable);
            stationMacValue.setText(mStation.getMacAddress());
            stationLastUpdValue.setText(mStation.hasLastConnectionDate() ? BaseUtils.getTimeString(mStation.getLastConnectionDate()) : notAvailable);
            stationIpValue.setText(mStation.hasIpAddress() ? mStation.getIp() : notAvailable);
            // RSSI shows only when it is strictly negative; for example, -62 becomes "-62"
            // followed by the dbm suffix, while 0 or any positive value shows not available.
            stationRssiValue.setText(mStation.getRssi() < 0 ? String.valueOf(mStation.getRssi()) + sdbm: notAvailable);        
            mTxvStationConnToValue.setText(mStation.hasConnectedInterface()? mRemoteNetworkSummaryManager.getConnectedInterfaceDetailByBand(mStation.getConnectedInterface()): notAvailable);
        }
        
        mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(view);

        return view;
    }

    
    /**
     * Prefers the MAC address from mParams; when mParams is null, it uses the copy kept in the
     * arguments bundle. A null station from the lookup is handled in onCreateView by the
     * not-available branch.
     */
    private void obtainStationInfo () {
        mRemoteNetworkSummaryManager = Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager();
        String macAddress = mParams != null ? mParams.getMacAdrress() : getArguments().getString(ARG_MAC_ADDRESS);
        mStation = mRemoteNetworkSummaryManager.getStatioByMacAddress(macAddress);
    }
    
    /**
     * Notifies UI about back button pressing.
     */
    public void onBackPressed() {
        BaseCloudcheckLogger.debug(TAG, "onBackPressed");
        // Sends the detailed device screen action for the REMOTE_MANAGER section, with the same
        // MAC address and maximum performance value. It reads mParams directly, so it relies on
        // the instance made by getInstance.
        LocalBroadcastNotify.notifyUIAction(new RemoteDetailedStationParameters(UISections.REMOTE_MANAGER, 
                UIActions.REMOTE_DETAILED_DEVICE_SCREEN, mParams.getMacAdrress(), mParams.getMaxPerformanceValue()));
    }
    
    @Override
    public void onResume() {
        super.onResume();        
        BaseCloudcheckLogger.debug(TAG, "onResume");
        
        // A screen view is sent on every resume, with a fixed screen name and TAG.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "Remote Station Extra Info Screen", TAG);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");

    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "onDestroy");
    }
    
    /**
     * Maps the band identifiers Band2G, Band5G and Band5G_2 to their localized labels and returns
     * any other string unchanged; for example, Band5G_2 yields the band_5HGz_2 text. It uses
     * resProvider, which is set only in onCreateView, and calls equals on the argument, so
     * connectedTo must be non-null.
     */
    private String buildConnectedToString(String connectedTo) {
        
        if (connectedTo.equals("Band2G")) {
            connectedTo = resProvider.getString(ResourceConstants.band_2_4HGz);
        } else if (connectedTo.equals("Band5G")) {
            connectedTo = resProvider.getString(ResourceConstants.band_5HGz);
        } else if (connectedTo.equals("Band5G_2")) {
            connectedTo = resProvider.getString(ResourceConstants.band_5HGz_2);
        }

        return connectedTo;
    }
    
}

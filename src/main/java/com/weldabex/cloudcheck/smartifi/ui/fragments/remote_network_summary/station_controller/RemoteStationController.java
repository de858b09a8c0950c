/*
 * Fills a station screen from RemoteNetworkSummaryManager. On a first request it shows an updating
 * notice, then registers a new RMWifiResultReceiver for GET_REMOTE_NETWORK_SUMMARY_INFO, and only
 * then starts the request, so results come back through that receiver. Otherwise it passes the
 * result the manager already holds straight to the screen. cleanWiFiResultManagerInfo clears that
 * held result.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_controller;

import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteStationFragmentScreenActions;

public class RemoteStationController {
    public static final String TAG = "RemoteStationController";
    
    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;

    private IRemoteStationFragmentScreenActions mRemoteStationFragmentScreenActions;
    private IResourceProvider mResourceProvider;

    
    public RemoteStationController (IRemoteStationFragmentScreenActions remoteStationFragmentScreenActions, IResourceProvider resourceProvider,  RemoteNetworkSummaryManager remoteNetworkSummaryManager) {
        mRemoteStationFragmentScreenActions = remoteStationFragmentScreenActions;
        mRemoteNetworkSummaryManager = remoteNetworkSummaryManager;
        mResourceProvider = resourceProvider;
    }
    
    /**
     * When requestingNetworkSummaryIfEmpty_ is false, the manager must already hold a WiFi result,
     * because isAlive is called on it.
     */
    public void showNetworkSummaryInfo( String macAddress,  boolean requestingNetworkSummaryIfEmpty_, boolean immediateRefresh) {   
        // this is done only for the first request !!!
        if(requestingNetworkSummaryIfEmpty_) {  
            getFirstWifiResult(macAddress, immediateRefresh);
        } else {
            // The result's alive flag is passed as the second argument, in the same slot the
            // receiver fills with false or true.
            boolean isNetworkAlive = mRemoteNetworkSummaryManager.getRemoteWiFiResult().isAlive();
            mRemoteStationFragmentScreenActions.setFromFinalWifiResult(mRemoteNetworkSummaryManager.getRemoteWiFiResult(), isNetworkAlive);
        }

    }
    
    /**
     * Each call creates and registers its own receiver, which unregisters itself once a terminal
     * status or an error arrives.
     */
    public void getFirstWifiResult(String macAddress, boolean immediateRefresh) {
        // must show notification to the end user that we requested the
        // networkSummary
        mRemoteStationFragmentScreenActions.showUpdatingNetworkSummay();
        
        RMWifiResultReceiver receiver = new RMWifiResultReceiver(mRemoteStationFragmentScreenActions, mRemoteNetworkSummaryManager, mResourceProvider);
        // Registration comes before the request, so a broadcast sent for this request finds the
        // receiver in place.
        mRemoteNetworkSummaryManager.registerReceiver(receiver,  RemoteNetworkSummaryManager.GET_REMOTE_NETWORK_SUMMARY_INFO);
        mRemoteNetworkSummaryManager.obtainFirstRemoteNetworkSummaryInfo(macAddress, immediateRefresh);
    }
    
    /**
     * clean the WiFi Result Manger
     */
    public void cleanWiFiResultManagerInfo () {
        mRemoteNetworkSummaryManager.cleanWiFiResult();
    }
}

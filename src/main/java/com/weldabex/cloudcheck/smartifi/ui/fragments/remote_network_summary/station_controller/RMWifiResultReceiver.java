/*
 * Receives broadcasts while a remote network summary request is running and forwards the outcome
 * to the station screen. Each broadcast is judged only by the manager's current status, not by the
 * intent. The intermediate statuses pass data on and keep the receiver registered for later
 * broadcasts. UpdatedNotAlive, UpdatedAndFinished and Error unregister it first, then deliver the
 * final result or an error message.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteStationFragmentScreenActions;

public class RMWifiResultReceiver extends BroadcastReceiver {

    private static final String TAG = RMWifiResultReceiver.class.getSimpleName();
    
    /**
     * Screen callbacks that get each result or error; they are fixed at construction.
     */
    private final IRemoteStationFragmentScreenActions mRemoteStationFragmentScreenActions;
    
    private final RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private final IResourceProvider mResourceProvider;

    
    
    public RMWifiResultReceiver(IRemoteStationFragmentScreenActions remoteStationFragmentScreenActions, RemoteNetworkSummaryManager networkResult, IResourceProvider resProvider) {
        mRemoteStationFragmentScreenActions = remoteStationFragmentScreenActions;
        mRemoteNetworkSummaryManager = networkResult;
        mResourceProvider = resProvider;
    }

    @Override
    public void onReceive(Context c, Intent i) {
        // Neither the context nor the intent is read; the status, result and error all come from
        // the manager.
        switch (mRemoteNetworkSummaryManager.getStatus()) {
        case UpdatedAlive:
            // will expect at least another result
            BaseCloudcheckLogger.debug(TAG, "WiFi Result ok & device is alive. Expect more results " + mRemoteNetworkSummaryManager.getStatus());
            // The device is alive and more broadcasts will follow, so the receiver stays
            // registered.
            mRemoteStationFragmentScreenActions.setDataFromFirstWifiResult(mRemoteNetworkSummaryManager.getRemoteWiFiResult());
            break;


        case UpdatedNotAlive:
            // last result, will not expect more
            mRemoteNetworkSummaryManager.unregisterReceiver(this);
            BaseCloudcheckLogger.debug(TAG, "WiFi Result ok & device is not alive. Do not expect any other results " + mRemoteNetworkSummaryManager.getStatus());

            // False goes in the slot where the controller passes the result's isAlive value;
            // UpdatedAndFinished passes true.
            mRemoteStationFragmentScreenActions.setFromFinalWifiResult(mRemoteNetworkSummaryManager.getRemoteWiFiResult(), false);
            break;

        case UpdatedNotFinished:

            // the router alive, we expect more results asynchronously
            // call delegate to set data in ui
            BaseCloudcheckLogger.debug(TAG, "WiFi Result ok & not finished - " + mRemoteNetworkSummaryManager.getStatus());
            // Passes both the overall result and the manager's list of partial results, so the
            // screen can show progress.
            mRemoteStationFragmentScreenActions.setPartialUpdates(mRemoteNetworkSummaryManager.getRemoteWiFiResult(), mRemoteNetworkSummaryManager.getParcialWiFiResults());
            break;

        case UpdatedAndFinished:
            // final results arrived, stop listening and show them
            mRemoteNetworkSummaryManager.unregisterReceiver(this);
            BaseCloudcheckLogger.debug(TAG, "WiFi Result ok & finished - " + mRemoteNetworkSummaryManager.getStatus());
            // Both terminal success paths deliver through setFromFinalWifiResult and differ only
            // in the boolean.
            mRemoteStationFragmentScreenActions.setFromFinalWifiResult(mRemoteNetworkSummaryManager.getRemoteWiFiResult(), true);
            break;
        case Error:
            BaseCloudcheckLogger.debug(TAG, "WiFi Result Error - " + mRemoteNetworkSummaryManager.getError());
            // Unregistered before the error is handled, so the error path ends the listening just
            // as the final results do.
            mRemoteNetworkSummaryManager.unregisterReceiver(this);
            // Connection errors and consent refusals get their own messages; EmptyInformation,
            // CannotObtainRemoteNetworkSummaryInformation and any other error share the general
            // message.
            switch (mRemoteNetworkSummaryManager.getError()) {

            case Connection:
                mRemoteStationFragmentScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_getting_remote_network_summary_connectivity));
                break;
                
            case EmptyInformation:
                mRemoteStationFragmentScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_getting_remote_network_summary));
                break;
                
            case CannotObtainRemoteNetworkSummaryInformation:
                mRemoteStationFragmentScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_getting_remote_network_summary));
                break;
                
            case ConsentsAreNotAllowedForThisRouter:
                mRemoteStationFragmentScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_consents_not_allowed_for_router));
                break;
                
            default:
                mRemoteStationFragmentScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_getting_remote_network_summary));
                break;
            }

            // IF NO Value show LIST
            if (mRemoteNetworkSummaryManager.getRemoteWiFiResult() == null) {
                mRemoteStationFragmentScreenActions.showRemoteRouterList();
            }

        // Other statuses are ignored and the receiver stays registered.
        default:
            break;
        }
    }
}

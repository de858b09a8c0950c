/*
 * Turns the manager's result for a station unblock request into screen updates, in the same way as
 * the block receiver. The details controller creates one instance per request and registers it for
 * the unblock broadcast. On its first broadcast the receiver detaches itself, then reads the
 * manager's shared status and error to pick success or an error message.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_details_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteStationDetailsScreenActions;

public class RMUnblockStationReceiver extends BroadcastReceiver {

    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private IRemoteStationDetailsScreenActions mRemoteStationDetailsScreenActions;
    private IResourceProvider mResourceProvider;

    public RMUnblockStationReceiver(final RemoteNetworkSummaryManager mRemoteNetworkSummaryManager,
                                    final IRemoteStationDetailsScreenActions mRemoteStationDetailsScreenActions,
                                    final IResourceProvider resourceProvider) {

        this.mRemoteNetworkSummaryManager = mRemoteNetworkSummaryManager;
        this.mRemoteStationDetailsScreenActions = mRemoteStationDetailsScreenActions;
        this.mResourceProvider = resourceProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering before the switch means only one broadcast is ever handled. Statuses other
        // than Updated and Error change nothing on screen.
        mRemoteNetworkSummaryManager.unregisterReceiver(this);
        switch (mRemoteNetworkSummaryManager.getStatus()) {

            case Updated:
                // Success goes to unblockSuccess(); the in-progress state is not reset here.
                mRemoteStationDetailsScreenActions.unblockSuccess();
                break;
            case Error:
                mRemoteStationDetailsScreenActions.enableBlockStatus(false);
                switch (mRemoteNetworkSummaryManager.getError()) {
                    // The unblock result is matched against the CannotBlockStation and Connection
                    // codes, and both show the unblock failure text. Any other code only switches
                    // the in-progress state off.
                    case CannotBlockStation:
                        mRemoteStationDetailsScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.unblock_device_fail));
                        break;
                    case Connection:
                        mRemoteStationDetailsScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.unblock_device_fail));
                        break;
                }
                break;

        }

    }
}

/*
 * Turns the manager's result for a station block request into screen updates. The station details
 * controller makes a new instance for each request and registers it on the manager for the block
 * broadcast. On its first broadcast the receiver detaches itself. It then reads the manager's
 * shared status and error to choose between success and an error message.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_details_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteStationDetailsScreenActions;

public class RMBlockStationReceiver extends BroadcastReceiver {
    private final RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private final IRemoteStationDetailsScreenActions mRemoteStationDetailsScreenActions;
    private final IResourceProvider mResourceProvider;

    public RMBlockStationReceiver(final RemoteNetworkSummaryManager mRemoteNetworkSummaryManager,
                                  final IRemoteStationDetailsScreenActions mRemoteStationDetailsScreenActions,
                                  final IResourceProvider resourceProvider) {

        this.mRemoteNetworkSummaryManager = mRemoteNetworkSummaryManager;
        this.mRemoteStationDetailsScreenActions = mRemoteStationDetailsScreenActions;
        this.mResourceProvider = resourceProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering comes first, so this receiver acts on exactly one broadcast. Statuses
        // other than Updated and Error are dropped with no screen change.
        mRemoteNetworkSummaryManager.unregisterReceiver(this);
        switch (mRemoteNetworkSummaryManager.getStatus()) {

            case Updated:
                // Success hands the screen to blockSuccess(); this branch does not call
                // enableBlockStatus(false).
                mRemoteStationDetailsScreenActions.blockSuccess();
                break;
            case Error:
                // On error the block-in-progress state is switched off before any message is
                // shown. Both listed error codes show the same block failure text, and any other
                // code shows nothing.
                mRemoteStationDetailsScreenActions.enableBlockStatus(false);
                switch (mRemoteNetworkSummaryManager.getError()) {
                    case CannotBlockStation:
                        mRemoteStationDetailsScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.block_device_fail));
                        break;
                    case Connection:
                        mRemoteStationDetailsScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.block_device_fail));
                        break;
                }
                break;

        }

    }
}

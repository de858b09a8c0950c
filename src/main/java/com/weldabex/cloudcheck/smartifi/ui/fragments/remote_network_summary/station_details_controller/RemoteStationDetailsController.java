/*
 * Starts block, unblock and link re-establish requests for one station on the shared
 * RemoteNetworkSummaryManager and routes their results to the details screen. Each request follows
 * the same order: mark the screen as busy, register a receiver for the manager's matching
 * broadcast, then start the manager call. Block and unblock get a fresh receiver on every call,
 * while re-establish reuses the single listener held in a field. Results are read from the
 * manager's status and error, never from the broadcast intent.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.station_details_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteServerStation;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.IRemoteStationDetailsScreenActions;

public class RemoteStationDetailsController {

    private static String TAG = "RemoteStationDetailsController";

    private IRemoteStationDetailsScreenActions mRemoteStationDetailsScreenActions;
    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;
    private IResourceProvider mResourceProvider;

    public RemoteStationDetailsController(IRemoteStationDetailsScreenActions remoteStationDetailsScreenActions,
                                          RemoteNetworkSummaryManager remoteNetworkSummaryManager,
                                          IResourceProvider resourceProvider) {

        this.mRemoteStationDetailsScreenActions = remoteStationDetailsScreenActions;
        this.mRemoteNetworkSummaryManager = remoteNetworkSummaryManager;
        this.mResourceProvider = resourceProvider;
    }


    public void BlockDevice() {

    }

    public void ReEstablishLink() {

    }

    /**
     * Chooses the action from the station's current blocked flag: a blocked station is unblocked
     * and any other station is blocked, so one control toggles both ways. The log lines record the
     * flag as it was before the request.
     */
    public void blockUnblockStation(RemoteServerStation remoteServerStation) {

        if (remoteServerStation.isBlocked()) {
            BaseCloudcheckLogger.info(TAG, "UNBLOCK->Station blocked: " + remoteServerStation.getMacAddress() + " " + remoteServerStation.isBlocked());
            attemptToUnblockStation(remoteServerStation);

        } else {
            BaseCloudcheckLogger.info(TAG, "BLOCK->Station blocked: " + remoteServerStation.getMacAddress() + " " + remoteServerStation.isBlocked());
            attemptToBlockStation(remoteServerStation);
        }
    }

    /**
     * Sets the block-in-progress state, then registers the receiver before calling
     * blockThisStation, so it is attached when the BLOCK_REMOTE_STATION result is broadcast. The
     * receiver clears that state only on error.
     */
    private void attemptToBlockStation(RemoteServerStation remoteServerStation) {
        mRemoteStationDetailsScreenActions.enableBlockStatus(true);
        RMBlockStationReceiver blockStationReceiver = new RMBlockStationReceiver(mRemoteNetworkSummaryManager,
                mRemoteStationDetailsScreenActions, mResourceProvider);
        mRemoteNetworkSummaryManager.registerReceiver(blockStationReceiver, RemoteNetworkSummaryManager.BLOCK_REMOTE_STATION);
        mRemoteNetworkSummaryManager.blockThisStation(remoteServerStation);


    }

    /**
     * Same order as blocking, but with the UNBLOCK_REMOTE_STATION broadcast and
     * unblockThisStation.
     */
    private void attemptToUnblockStation(RemoteServerStation remoteServerStation) {
        mRemoteStationDetailsScreenActions.enableBlockStatus(true);

        RMUnblockStationReceiver UnblockStationReceiver = new RMUnblockStationReceiver(mRemoteNetworkSummaryManager,
                mRemoteStationDetailsScreenActions, mResourceProvider);
        mRemoteNetworkSummaryManager.registerReceiver(UnblockStationReceiver, RemoteNetworkSummaryManager.UNBLOCK_REMOTE_STATION);
        mRemoteNetworkSummaryManager.unblockThisStation(remoteServerStation);
    }

    /**
     * Kept in a field, so the same instance is registered for every re-establish request. On
     * Updated or Error it unregisters itself; any other status leaves it registered for a later
     * broadcast. Its strings come from ResourceManager's static provider rather than from
     * mResourceProvider.
     */
    private BroadcastReceiver mRemoteReEstablishStationListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (mRemoteNetworkSummaryManager.getStatus()) {

                case Updated:
                    mRemoteNetworkSummaryManager.unregisterReceiver(this);
                    // Success shows the message and then switches the re-establish in-progress
                    // state off.
                    mRemoteStationDetailsScreenActions.showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.rm_reestablish_success));
                    mRemoteStationDetailsScreenActions.enableReEstablishLink(false);
                    break;

                case Error:
                    mRemoteNetworkSummaryManager.unregisterReceiver(this);
                    // Both listed error codes switch the in-progress state off and show the same
                    // failure text. Any other code unregisters but shows nothing, and the
                    // re-establish state set in reEstablishLink stays on.
                    switch (mRemoteNetworkSummaryManager.getError()) {

                        case CannotReEstablishLink:
                            mRemoteStationDetailsScreenActions.enableReEstablishLink(false);
                            mRemoteStationDetailsScreenActions.showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.reestablish_link_fail));
                            break;
                        case Connection:
                            mRemoteStationDetailsScreenActions.enableReEstablishLink(false);
                            mRemoteStationDetailsScreenActions.showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.reestablish_link_fail));
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * Turns the in-progress state on and registers the listener before the request starts. Only
     * the station's MAC address is passed to the manager.
     */
    public void reEstablishLink(RemoteServerStation remoteServerStation) {
        mRemoteStationDetailsScreenActions.enableReEstablishLink(true);

        mRemoteNetworkSummaryManager.registerReceiver(mRemoteReEstablishStationListener, RemoteNetworkSummaryManager.REMOTE_RE_ESTABLISH_LINK);
        mRemoteNetworkSummaryManager.remoteReEstablishLink(remoteServerStation.getMacAddress());

    }


}

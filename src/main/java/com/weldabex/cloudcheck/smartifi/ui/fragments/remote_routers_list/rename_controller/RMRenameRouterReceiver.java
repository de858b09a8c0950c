/*
 * Handles the broadcast that ends a remote-router rename request. On each broadcast it reads the
 * status from the manager rather than from the Intent. On Updated it reports success and returns
 * to the routers list. On Error it maps the manager's error kind to a message and leaves the
 * rename screen open. Any other status leaves the receiver registered, waiting for a later
 * broadcast.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.rename_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterRenameScreenActions;

public class RMRenameRouterReceiver extends BroadcastReceiver{

    private static final String TAG = RMRenameRouterReceiver.class.getSimpleName();

    private final RemoteRoutersManagers mRemoteRoutersManager;
    private final IResourceProvider mResourceProvider;
    private final IRemoteRouterRenameScreenActions mRemoteRouterScreenActions;

    public RMRenameRouterReceiver(RemoteRoutersManagers remoteRoutersManager, IRemoteRouterRenameScreenActions remoteRoutersScreenActions, IResourceProvider resourceProvider) {
        this.mRemoteRoutersManager = remoteRoutersManager;
        this.mRemoteRouterScreenActions = remoteRoutersScreenActions;
        this.mResourceProvider = resourceProvider;
    }

    @Override
    public void onReceive(Context context , Intent intent) {
        switch (mRemoteRoutersManager.getStatus()) {
            case Updated:
                // Unregistering first makes the receiver one-shot, so later broadcasts for this
                // operation are not handled again.
                mRemoteRoutersManager.unregisterReceiver(this);
                mRemoteRouterScreenActions.showUpdatingFriendlyName(false);
                mRemoteRouterScreenActions.showMessage(mResourceProvider.getString(ResourceConstants.friendly_name_updated));
                mRemoteRouterScreenActions.showRoutersListScreen();
                break;

            case Error:

                // CannotRenameRemoteRouter and any unlisted error share one message; only
                // Connection gets its own connectivity text.
                switch (mRemoteRoutersManager.getError()) {
                    case CannotRenameRemoteRouter:
                        mRemoteRouterScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.friendly_name_update_error));
                        break;

                    case Connection:
                        mRemoteRouterScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.friendly_name_update_connectivity_error));
                        break;

                    default:
                        mRemoteRouterScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.friendly_name_update_error));
                }

                // After the message, the receiver unregisters and the progress indicator is
                // hidden, leaving the user on the rename screen to retry.
                mRemoteRoutersManager.unregisterReceiver(this);
                mRemoteRouterScreenActions.showUpdatingFriendlyName(false);
                break;
        }
    }
}

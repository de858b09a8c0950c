/*
 * Handles the one-shot broadcast that follows a request to stop managing a remote router, reading
 * the outcome from RemoteRoutersManagers rather than the intent. On success the list controller
 * reloads the router list through the same manager; on error a message is picked by error kind.
 * The receiver unregisters itself on both outcomes.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterListScreenActions;

public class RMStopManagingRouterReceiver extends BroadcastReceiver {
    private final RemoteRoutersManagers mRemoteRoutersManagers;
    private final RemoteRouterListController mRemoteRouterListController;
    private final IResourceProvider mResourceProvider;
    private final IRemoteRouterListScreenActions mRemoteRouterListScreenActions;

    public RMStopManagingRouterReceiver(final RemoteRoutersManagers remoteRoutersManagers, final IResourceProvider resourceProvider, final RemoteRouterListController remoteRouterListController, final IRemoteRouterListScreenActions remoteRouterListScreenActions) {
        this.mRemoteRoutersManagers = remoteRoutersManagers;
        this.mResourceProvider = resourceProvider;
        this.mRemoteRouterListController = remoteRouterListController;
        this.mRemoteRouterListScreenActions = remoteRouterListScreenActions;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Statuses other than Updated and Error are ignored and leave the receiver registered.
        switch (mRemoteRoutersManagers.getStatus()) {
            case Updated:
                mRemoteRoutersManagers.unregisterReceiver(this);
                // The manager is passed back to the controller so the reloaded list reflects the
                // removal.
                mRemoteRouterListController.getRouterList(mRemoteRoutersManagers);
                break;
            case Error:
                mRemoteRoutersManagers.unregisterReceiver(this);
                switch (mRemoteRoutersManagers.getError()) {
                    // This is the only error kind that also reloads the list, so the screen shows
                    // current data after a failed removal.
                    case CannotStopManagingRemoteRouter:
                        mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_remove_remote_router));
                        mRemoteRouterListController.getRouterList(mRemoteRoutersManagers);
                        break;
                    // Connection and consent errors only show their own message; any error kind
                    // not listed shows nothing.
                    case Connection:
                        mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_remove_remote_router_connectivity));
                        break;
                    case ConsentsAreNotAllowedForThisRouter:
                        mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_consents_not_allowed_for_router));
                        break;
                }
                break;
        }
    }
}

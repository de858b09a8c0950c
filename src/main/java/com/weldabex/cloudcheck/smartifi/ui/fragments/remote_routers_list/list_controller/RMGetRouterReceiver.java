/*
 * Handles the one-shot broadcast that follows a request for the remote router list, reading the
 * outcome from the shared RemoteRoutersManagers rather than from the intent. On success it caches
 * the fetched array in memory under a fixed key and hands it to the list controller for filtering.
 * On error it brings the list screen back and picks a message or a fallback by error kind. The
 * receiver unregisters itself on both outcomes, so each registration serves one request.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterListScreenActions;

public class RMGetRouterReceiver extends BroadcastReceiver {

    private RemoteRouterListController mRemoteRouterListController;
    private StoreManager mStoreManager;
    private RemoteRoutersManagers mRemoteRouterManagers;
    private IRemoteRouterListScreenActions mRemoteRouterListScreenActions;
    private final IResourceProvider mResourceProvider;

    public RMGetRouterReceiver(RemoteRoutersManagers remoteRouterManagers, RemoteRouterListController remoteRouterListController, IRemoteRouterListScreenActions remoteRouterListScreenActions, StoreManager storeManager, IResourceProvider resourceProvider) {
        mRemoteRouterManagers = remoteRouterManagers;
        mRemoteRouterListController = remoteRouterListController;
        mRemoteRouterListScreenActions = remoteRouterListScreenActions;
        mStoreManager = storeManager;
        mResourceProvider = resourceProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any status other than Updated or Error does nothing and leaves the receiver registered,
        // so it keeps waiting for a later broadcast.
        switch (mRemoteRouterManagers.getStatus()) {
            case Updated:
                mRemoteRouterManagers.unregisterReceiver(this);
                RemoteRouterInfo[] routers = mRemoteRouterManagers.getRouterRemoteList();
                // The array is stored under this fixed key before filtering, so whatever reads the
                // key back gets the array exactly as the manager returned it to this call.
                mStoreManager.saveObjectInMemory("remote_routers_list", routers);
                mRemoteRouterListController.filterRemoteRouter(routers);
                break;
            case Error:
                mRemoteRouterManagers.unregisterReceiver(this);
                // The list screen is shown for every error kind before the specific handling below
                // runs.
                mRemoteRouterListScreenActions.showRoutersListScreen();
                switch (mRemoteRouterManagers.getError()) {
					case CannotRetrieveRemoteRouters:
						mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_getting_router));
						break;
					case Connection:
						// A connection failure shows no message here; the controller is asked for
						// the previously retrieved list instead.
						mRemoteRouterListController.retrieveOldRemoteRouterList();
						break;
					default:
						break;
				}
				break;
        }
	}
}

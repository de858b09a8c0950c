/*
 * Listens for the outcome of adding a user as remote manager and turns it into a screen change or
 * an error message. The receiver never reads the intent; on each broadcast it asks the
 * RemoteRoutersManagers it was built with for its status and error, so it has to be registered on
 * that same manager instance. On Updated or Error it unregisters itself, which makes it one-shot.
 * Any other status leaves it registered for the next broadcast.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.add_user_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterUserAddScreenAction;

public class RMAddUserReceiver extends BroadcastReceiver {

    private static final String TAG = RMAddUserReceiver.class.getSimpleName();

    private final RemoteRoutersManagers mRemoteRoutersManager;
    private final IRemoteRouterUserAddScreenAction mRemoteRouterScreenActions;
    private final IResourceProvider mResourceProvider;


    public RMAddUserReceiver(RemoteRoutersManagers mRemoteRoutersManager, IRemoteRouterUserAddScreenAction mRemoteRouterScreenActions, IResourceProvider mResourceProvider) {
        this.mRemoteRoutersManager = mRemoteRoutersManager;
        this.mRemoteRouterScreenActions = mRemoteRouterScreenActions;
        this.mResourceProvider = mResourceProvider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mRemoteRoutersManager.getStatus()){
            case Updated:
                // Unregistering before navigating means a later broadcast from the same manager
                // cannot trigger a second screen change.
                mRemoteRoutersManager.unregisterReceiver(this);
                mRemoteRouterScreenActions.showRemoteRouterUsersScreen();
                break;
            case Error:
                mRemoteRoutersManager.unregisterReceiver(this);
                // An error not listed here shows no message, but the progress indicator is still
                // hidden below.
                switch (mRemoteRoutersManager.getError()){
                    case Connection:
                        mRemoteRouterScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_adding_users_connectivity));
                        break;
                    case CannotAddRemoteManager:
                        mRemoteRouterScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_adding_users));
                        break;
                    case CannotAddRemoteManagerNotValidUser:
                        mRemoteRouterScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_adding_users_not_cloudcheck));
                        break;
                }

                mRemoteRouterScreenActions.showAddingInProgress(false);
                break;
        }
    }

}

/*
 * Handles the result of logging in to a remote router through RemoteRoutersLoginManager. Each
 * broadcast reads status and error from the manager, not from the intent. On success the
 * controller decides the next step with selectActionBasedOnPath; on failure the login error is
 * mapped to a message key for the controller's showError. Both outcomes unregister the receiver,
 * so it handles one login result.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.smartifi.RemoteRoutersLoginManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

public class RMLoginToRouterReceiver extends BroadcastReceiver {

    private final RemoteRouterCredentialsController mRemoteRouterCredentialsController;
    private final RemoteRoutersLoginManager mRemoteRoutersLoginManager;

    public RMLoginToRouterReceiver(RemoteRouterCredentialsController mRemoteRouterCredentialsController, RemoteRoutersLoginManager loginManager) {
        this.mRemoteRouterCredentialsController = mRemoteRouterCredentialsController;
        mRemoteRoutersLoginManager = loginManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mRemoteRoutersLoginManager.getStatus()){
            case Updated:
                // Unregistered before the next step starts, so a later broadcast from the same
                // manager cannot run that step twice.
                mRemoteRoutersLoginManager.unregisterReceiver(this);
                mRemoteRouterCredentialsController.selectActionBasedOnPath();
                break;
            case Error:
                mRemoteRoutersLoginManager.unregisterReceiver(this);

                // An error not listed here leaves the screen with no message.
                switch (mRemoteRoutersLoginManager.getError()){
                    case Connection:
                        // Connection failures and a refused router login show the same connection
                        // message.
                        mRemoteRouterCredentialsController.showError(ResourceConstants.connection_error_message);
                        break;
                    case CannotLoginInRouter:
                        mRemoteRouterCredentialsController.showError(ResourceConstants.connection_error_message);
                        break;
                    case NoRouterIntefaceAvailable:
                        mRemoteRouterCredentialsController.showError(ResourceConstants.rm_no_router_interface_available);
                        break;
                    case InvalidCredentials:
                        mRemoteRouterCredentialsController.showError(ResourceConstants.login_router_invalid_credentials_message);
                        break;
                    case OtherUserIsLogged:
                        mRemoteRouterCredentialsController.showError(ResourceConstants.router_admin_already_logged_in);
                        break;
                }
                break;
        }

    }
}

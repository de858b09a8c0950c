/*
 * Drives the remote-router users screen. It asks the shared remote routers manager for a device's
 * users list, or asks it to remove a user as a remote manager, and reports results back through
 * the screen actions interface. Each request first registers a receiver for its operation, then
 * shows the updating indicator, then starts the server call. The receiver reads status and error
 * from the manager rather than from the intent, and unregisters itself on Updated or Error. A
 * removal stores the device id and whether the removed user is the caller's own, so its receiver
 * can either go back to the routers list or fetch the list again.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.users_controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterUsersScreenActions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class RemoteRouterUsersController {

    private static final String TAG = RemoteRouterUsersController.class.getSimpleName();
    private final String REMOTE_ROUTERS_LIST = "remote_routers_list";
    private final IRemoteRouterUsersScreenActions mRemoteRouterUsersScreenActions;

    private Context mContext;
    private boolean isMyOwnUser;
    private String mWifiDeviceId;
    private RemoteRoutersManagers mRemoteRoutermanagers;

    public RemoteRouterUsersController(Context context, IRemoteRouterUsersScreenActions remoteRouterUsersScreenActions) {
        this.mContext = context;
        this.mRemoteRouterUsersScreenActions = remoteRouterUsersScreenActions;
        // The manager comes from the application-wide instance, so its status and error are shared
        // state that both receivers read when a broadcast arrives.
        this.mRemoteRoutermanagers = Cloudcheck.APPLICATION.getRemoteRoutersManager();
    }

    public void getUsersList(String wifiDeviceId) {
        // The receiver is registered before the request starts, so a completion broadcast from the
        // manager finds it already attached.
        mRemoteRoutermanagers.registerReceiver(mGetRemoteUsersReciver, RemoteRoutersManagers.GET_REMOTE_USERS_OPERATION);
        mRemoteRouterUsersScreenActions.showUpdatingUsersList();
        mRemoteRoutermanagers.getRemoteUsersListFromServer(wifiDeviceId);

    }

    public void onBackPressed() {
        mRemoteRouterUsersScreenActions.showRoutersListScreen();
    }

    public void removeUserAsRemoteManager(String wifiDeviceId, String loginEmail, boolean isMyOwnUser) {
        // Both values are kept in fields because the removal receiver runs later and needs them; a
        // second removal started before the first completes overwrites them.
        this.mWifiDeviceId = wifiDeviceId;
        this.isMyOwnUser = isMyOwnUser;
        mRemoteRoutermanagers.registerReceiver(mRemoveUserFromManagingListener, RemoteRoutersManagers.REMOVE_USER_AS_REMOTE_MANAGER);
        mRemoteRouterUsersScreenActions.showUpdatingUsersList();
        mRemoteRoutermanagers.removeUserAsRemoteManager(mWifiDeviceId, loginEmail);
    }

    private BroadcastReceiver mGetRemoteUsersReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Handle broadcast
            switch (mRemoteRoutermanagers.getStatus()) {
                // Statuses other than Updated and Error leave the receiver registered, so it keeps
                // waiting for a later broadcast.
                case Updated:
                    mRemoteRoutermanagers.unregisterReceiver(mGetRemoteUsersReciver);
                    // The manager returns an array, which is copied into a mutable list so it can
                    // be sorted in place; the sort needs the elements to be mutually comparable.
                    ArrayList usersList = new ArrayList<>(Arrays.asList(mRemoteRoutermanagers.getRemoteUsersList()));
                    Collections.sort(usersList);
                    mRemoteRouterUsersScreenActions.updateRemoteUsersList(usersList);
                    break;
                case Error:
                    mRemoteRoutermanagers.unregisterReceiver(mGetRemoteUsersReciver);
                    // Error values other than these two show no message, but the screen still
                    // returns to the routers list after the switch.
                    switch (mRemoteRoutermanagers.getError()) {
                        case Connection:
                            mRemoteRouterUsersScreenActions.showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.error_getting_users_connectivity));
                            break;
                        case CannotRetrieveRemoteUsers:
                            mRemoteRouterUsersScreenActions.showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.error_getting_users));
                            break;
                    }
                    mRemoteRouterUsersScreenActions.showRoutersListScreen();
                    break;

            }
        }
    };

    private BroadcastReceiver mRemoveUserFromManagingListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Handle broadcast
            switch (mRemoteRoutermanagers.getStatus()) {
                case Updated:
                    mRemoteRoutermanagers.unregisterReceiver(mRemoveUserFromManagingListener);
                    mRemoteRouterUsersScreenActions.showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.remote_user_removed));
                    // When the removed user is the caller's own, the screen returns to the routers
                    // list instead of refetching, and the flag is cleared for the next removal.
                    if (isMyOwnUser) {
                        isMyOwnUser = false;
                        mRemoteRouterUsersScreenActions.showRoutersListScreen();
                    } else {
                        // For any other user the list is fetched again, which registers the
                        // users-list receiver and shows the updating indicator once more.
                        getUsersList(mWifiDeviceId);
                    }
                    break;
                case Error:
                    mRemoteRoutermanagers.unregisterReceiver(mRemoveUserFromManagingListener);
                    // In both handled error cases the list is reloaded after the message; any
                    // other error value neither shows a message nor reloads.
                    switch (mRemoteRoutermanagers.getError()) {
                        case Connection:
                            mRemoteRouterUsersScreenActions.showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.unable_to_remove_user_connection));
                            getUsersList(mWifiDeviceId);
                            break;
                        case CannotRemoveRemoteUser:
                            mRemoteRouterUsersScreenActions.showErrorMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.unable_to_remove_user));
                            getUsersList(mWifiDeviceId);
                            break;
                    }
                    break;
            }
        }
    };


}

/*
 * Screen operations for the users of a remote router: messages, a loading state, refreshing the
 * shown user list and returning to the router list.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteUserInfo;

import java.util.ArrayList;

public interface IRemoteRouterUsersScreenActions {

    void showMessage(String message);

    void showErrorMessage(String message);

    void showUpdatingUsersList();

    void updateRemoteUsersList(ArrayList<RemoteUserInfo> userList);

    void showRoutersListScreen();
}

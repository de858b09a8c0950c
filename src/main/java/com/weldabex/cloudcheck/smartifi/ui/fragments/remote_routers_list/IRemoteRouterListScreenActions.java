/*
 * Screen operations for the remote router list: status and error messages, the loading and empty
 * states, and refreshing the shown routers. It also covers navigation to the rename, users,
 * network summary and credentials screens, back to the list, and enabling a router.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;

import java.util.List;

public interface IRemoteRouterListScreenActions {

    void showMessage(String messageId);

    void showErrorMessage(String messageId);

    void showUpdatingRouterList();

    void showNoRoutersToDisplay();

    void updateRemoteRouterList(List<RemoteRouterInfo> friendlyNames);

    void showRenameRouterScreen(String wifiDeviceId, String currentName, String selectedRouterModel);

    void showRemoteRouterUsersScreen(String wifiDeviceId, String friendlyName);

    void showRemoteNetworkSummaryScreen(String wifiDeviceId, String friendlyName);

    void showCredentialsFragmentToUsersScreen(String wifiDeviceId, String friendlyName);

    void showRoutersListScreen();

    void enableRM(String wifiDeviceId, String selectedRouterModel);
}

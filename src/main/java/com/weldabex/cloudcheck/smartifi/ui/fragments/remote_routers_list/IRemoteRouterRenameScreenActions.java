/*
 * Screen operations for renaming a remote router: messages, the updating indicator and returning
 * to the router list.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

public interface IRemoteRouterRenameScreenActions {

    void showMessage(String message);

    void showErrorMessage(String message);

    void showUpdatingFriendlyName(boolean isUpdatingName);

    void showRoutersListScreen();
}

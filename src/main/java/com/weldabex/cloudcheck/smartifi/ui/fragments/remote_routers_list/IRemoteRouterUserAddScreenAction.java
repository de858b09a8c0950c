/*
 * Screen operations for adding a remote router user: messages, the in-progress indicator and
 * returning to the users screen.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

public interface IRemoteRouterUserAddScreenAction {
    void showMessage(String message);

    void showErrorMessage(String message);

    void showAddingInProgress(boolean isAddingInProgress);

    void showRemoteRouterUsersScreen();
}

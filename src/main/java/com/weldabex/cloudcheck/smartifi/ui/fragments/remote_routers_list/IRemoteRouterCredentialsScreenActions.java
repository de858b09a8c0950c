/*
 * Callbacks the remote router credentials controller uses to drive its screen: messages, progress,
 * input enabling, navigation and the custom URL field.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

public interface IRemoteRouterCredentialsScreenActions {

    void showMessage(String messageId);

    void showErrorMessage(String messageId);

    void showProgressBar();

    void hideProgressBar();

    void setEnabledButtons(boolean isEnabled);

    void showRemoteRouterListScreen();

    void showRemoteRouterUsersScreen();

    void showCustomUrlEdit();
}

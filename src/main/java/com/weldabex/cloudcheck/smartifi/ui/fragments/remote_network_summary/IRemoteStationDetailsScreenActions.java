/*
 * Callbacks a remote station details screen implements so other code can enable block and re-link
 * controls, report block or unblock success, and show messages.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

public interface IRemoteStationDetailsScreenActions {

    void enableBlockStatus(boolean enable);

    void enableReEstablishLink(boolean enable);

    void blockSuccess();

    void unblockSuccess();

    void showMessage(String message);

    void showErrorMessage(String message);
}

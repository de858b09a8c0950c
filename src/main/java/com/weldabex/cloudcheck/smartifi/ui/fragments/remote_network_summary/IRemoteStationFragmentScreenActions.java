/*
 * Callbacks a remote station list screen implements so other code can show the router list,
 * progress, messages and errors, and apply a first, final or partial WiFi result. A partial update
 * receives both the old and the new result.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteWiFiResult;

public interface IRemoteStationFragmentScreenActions {

    void showRemoteRouterList();

    void showMessage(String message);

    void showErrorMessage(String message);

    void showUpdatingNetworkSummay();

    void setDataFromFirstWifiResult(RemoteWiFiResult result);

    void setFromFinalWifiResult(RemoteWiFiResult wifiResult , boolean isSocketOnError );

    void setPartialUpdates(RemoteWiFiResult oldResult, RemoteWiFiResult newResult);

}

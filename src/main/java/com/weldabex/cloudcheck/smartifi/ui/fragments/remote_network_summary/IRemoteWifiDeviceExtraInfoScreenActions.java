/*
 * Callbacks a remote WiFi device info screen implements for its reboot flow, covering spinners,
 * progress, completion and messages, plus rebootWifi, which RemoteRebootWifiAlert calls on
 * confirm.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary;

public interface IRemoteWifiDeviceExtraInfoScreenActions {

    void showRebootSpinnerDialog();

    void showMessage(String message);
    void showErrorMessage(String message);
    void rebootFinsih();
    void showRestartInProgress();
    void showRestartCompleted();
    void showRestartSpinnerDialog();
    void rebootWifi();
}

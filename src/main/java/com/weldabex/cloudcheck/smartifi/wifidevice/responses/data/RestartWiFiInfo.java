package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

/**
 * This class is used to return data as part of the Cloudcheck callbacks.
 */
public enum RestartWiFiInfo {
    /**
     * This value indicates that the restart WiFi operation succeeded.
     */
    SUCCESS,
    /**
     * This value indicates that the restart WiFi operation failed to succeed.
     */
    FAIL,
    /**
     * This value indicates that the AppClient is connected back to the same router
     * after the restart WiFi operation, but the SSID has changed.
     */
    CONNECT_BACK_TO_SAME_ROUTER_BUT_DIFFERENT_SSID,
    /**
     * This value indicates that the AppClient will not connect back to the
     * same router after the restart WiFi operation.
     */
    NOT_CONNECT_BACK_TO_SAME_ROUTER,
    /**
     * This value indicates that the Device is not currently connected,
     * and therefore the operation cannot be performed.
     */
    DEVICE_IS_NOT_CURRENTLY_CONNECTED,
    /**
     * This value indicates that the operation cannot be performed
     * because another action is already in progress on the device.
     */
    ANOTHER_ACTION_IN_PROGRESS,
    /**
     * This value indicates that the operation cannot be performed
     * because the device is not reachable.
     */
    WIFIDEVICE_NOT_REACHABLE
}

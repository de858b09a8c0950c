package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

/**
 * This class is used to return data as part of the Cloudcheck callbacks.
 */
public enum PrebundledAgentEnabledInfo {
    /**
     * This value indicates that the Agent embedded in an application is enabled,
     * and its built-in active testing is allowed to run on this WiFi Device.
     */
    ENABLED,
    /**
     * This value indicates that the Agent embedded in an application is disabled,
     * and its built-in active testing is not allowed to run on this WiFi Device.
     */
    DISABLED
}

package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

/**
 * This class is used to return data as part of the Cloudcheck SDK operation callbacks.
 */
public enum AgentPresentInfo {
    /**
     * This value indicates that the Agent is present on the WiFi Device.
     */
    PRESENT,
    /**
     * This value indicates that the Agent is not present on the WiFi Device.
     */
    NOT_PRESENT
}

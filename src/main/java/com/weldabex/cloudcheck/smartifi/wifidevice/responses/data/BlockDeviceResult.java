package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

/**
 * This class is used to return data as part of the Cloudcheck callbacks.
 */
public enum BlockDeviceResult {
    /**
     * This value indicates that the AppClient block device operation succeeded.
     */
    SUCCESS,
    /**
     * This value indicates that the AppClient block device operation failed to succeed.
     */
    FAIL
}

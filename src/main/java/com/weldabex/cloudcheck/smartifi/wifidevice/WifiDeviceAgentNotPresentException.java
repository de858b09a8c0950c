/*
 * Checked exception for a missing wifi device agent; its only constructor always sets the same
 * fixed message.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

/**
 * The exception for the situation when the wifi device agent is not present.
 *
 */
public class WifiDeviceAgentNotPresentException extends Exception {

    public WifiDeviceAgentNotPresentException() {
        super("Wifi device agent is not present.");
    }
}

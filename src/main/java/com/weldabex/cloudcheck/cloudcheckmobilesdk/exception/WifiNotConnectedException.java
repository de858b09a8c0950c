/*
 * A CloudcheckException subtype for the not-connected case, wrapping an optional cause.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

/**
 * The device is not connected to a WiFi network.
 */
public class WifiNotConnectedException extends CloudcheckException {
    public WifiNotConnectedException(Exception e) {
        super(e);
    }
}

/*
 * A CloudcheckException subtype for WiFi test failures, wrapping a cause.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

/**
 * The WiFi test lost its endpoint.
 */
public class WifiTestException extends CloudcheckException {
    public WifiTestException(Exception e) {
        super(e);
    }
}

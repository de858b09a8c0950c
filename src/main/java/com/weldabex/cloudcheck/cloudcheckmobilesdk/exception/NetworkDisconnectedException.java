/*
 * Wraps a caught Exception as a CloudcheckException subtype that handlers can check by class.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

public class NetworkDisconnectedException extends CloudcheckException {
    public NetworkDisconnectedException(Exception e) {
        super(e);
    }
}

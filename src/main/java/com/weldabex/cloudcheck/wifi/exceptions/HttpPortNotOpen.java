package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The router's web port does not accept connections, so detection is not attempted.
 */
public class HttpPortNotOpen extends Exception {

    public HttpPortNotOpen() {
        super();
    }
}

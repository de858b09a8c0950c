package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The router (web console, telnet or agent port) could not be reached or did not answer in time.
 */
public class UnreachableRouterException extends Exception {

    public UnreachableRouterException(String message) {
        super(message);
    }
}

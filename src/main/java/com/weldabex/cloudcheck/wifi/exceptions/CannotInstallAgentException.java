package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The agent script could not be written to the router or did not run.
 */
public class CannotInstallAgentException extends Exception {

    public CannotInstallAgentException(String message) {
        super(message);
    }
}

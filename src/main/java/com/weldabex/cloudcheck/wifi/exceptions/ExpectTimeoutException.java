package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The text awaited on the telnet console did not arrive within the timeout.
 */
public class ExpectTimeoutException extends Exception {

    public ExpectTimeoutException(String message) {
        super(message);
    }
}

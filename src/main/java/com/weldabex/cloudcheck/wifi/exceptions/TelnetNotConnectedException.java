package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * A telnet command was sent or awaited without an open telnet connection.
 */
public class TelnetNotConnectedException extends Exception {

    public TelnetNotConnectedException(String message) {
        super(message);
    }
}

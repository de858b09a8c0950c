package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The web console could not turn telnet on, or the telnet port stayed closed afterwards.
 */
public class TelnetNotEnabledException extends Exception {

    public TelnetNotEnabledException() {
        super();
    }
}

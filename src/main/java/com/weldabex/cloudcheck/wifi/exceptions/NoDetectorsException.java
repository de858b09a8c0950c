package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * Router detection was asked for with no detector registered.
 */
public class NoDetectorsException extends Exception {

    public NoDetectorsException() {
        super();
    }
}

package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The router rejected the username or password, or one of them is missing.
 */
public class InvalidCredentialsException extends Exception {

    public InvalidCredentialsException() {
        super();
    }
}

package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * Another user holds the router's admin session, so the web console refuses a second login.
 */
public class OtherUserIsLoggedInException extends Exception {

    public OtherUserIsLoggedInException() {
        super();
    }
}

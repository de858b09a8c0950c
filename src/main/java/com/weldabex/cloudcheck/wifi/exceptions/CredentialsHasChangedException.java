package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * Credentials that were accepted earlier are now rejected by the router.
 */
public class CredentialsHasChangedException extends Exception {

    public CredentialsHasChangedException() {
        super();
    }
}

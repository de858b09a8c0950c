/*
 * Gives a caught Exception its own CloudcheckException class by passing it to super.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

public class InitializationException extends CloudcheckException {
    public InitializationException(Exception e) {
        super(e);
    }
}

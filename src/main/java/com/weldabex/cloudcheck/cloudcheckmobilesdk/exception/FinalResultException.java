/*
 * Wraps a caught Exception as a distinct CloudcheckException subtype for exception handlers.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

public class FinalResultException extends CloudcheckException {
    public FinalResultException(Exception e) {
        super(e);
    }
}

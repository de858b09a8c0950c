/*
 * The root checked exception for tester errors, wrapping an optional cause.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

/**
 * Base of the errors a tester reports to its ExceptionHandler; the cause may be null.
 */
public class CloudcheckException extends Exception {

    private static final long serialVersionUID = 1L;

    public CloudcheckException(Exception cause) {
        // As with Throwable(Throwable), the message is the cause's toString(), or null when there
        // is no cause.
        super(cause);
    }
}

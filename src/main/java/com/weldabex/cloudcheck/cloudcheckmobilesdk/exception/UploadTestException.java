/*
 * Wraps a caught Exception in a separate CloudcheckException subclass, passing it on to the
 * superclass.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

public class UploadTestException extends CloudcheckException {
    public UploadTestException(Exception e) {
        super(e);
    }
}

/*
 * Wraps a caught Exception in its own CloudcheckException subclass, delegating to the superclass.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

public class DownloadTestException extends CloudcheckException {
    public DownloadTestException(Exception e) {
        super(e);
    }
}

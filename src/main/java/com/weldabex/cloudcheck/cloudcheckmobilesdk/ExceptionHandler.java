/*
 * A callback for the CloudcheckException errors a tester reports.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.CloudcheckException;

/**
 * Receives the errors of a tester.
 */
public interface ExceptionHandler {
    void handle(CloudcheckException exception);
}

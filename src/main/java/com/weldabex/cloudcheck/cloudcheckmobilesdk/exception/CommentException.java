/*
 * Wraps a caught Exception as a CloudcheckException subtype that handlers can distinguish by
 * class.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.exception;

public class CommentException extends CloudcheckException {
    public CommentException(Exception e) {
        super(e);
    }
}

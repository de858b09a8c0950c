/*
 * A checked exception that carries an IServiceException reason and takes its message from that
 * reason.
 */
package com.weldabex.cloudcheck.basictests.sync;

/**
 * Thrown by an executor when its request fails; the reason says why.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final IServiceException mReason;

    public ServiceException(IServiceException reason) {
        // A null reason gives a null message, and getReason then returns null.
        super(reason != null ? reason.getExceptionMsge() : null);
        mReason = reason;
    }

    public IServiceException getReason() {
        return mReason;
    }
}

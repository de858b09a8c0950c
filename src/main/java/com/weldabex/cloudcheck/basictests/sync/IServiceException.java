package com.weldabex.cloudcheck.basictests.sync;

import java.io.Serializable;

/**
 * The reason of a failed service request.
 */
public interface IServiceException extends Serializable {

    /** @return the message of the reason, may be null. */
    String getExceptionMsge();

    /** @return a string resource id for the reason, or 0 if there is none. */
    int getExceptionresourceId();
}

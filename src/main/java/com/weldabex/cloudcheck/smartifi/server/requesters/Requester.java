/*
 * Contract for server operations: execute runs the operation with a context, then getStatus and
 * getResponse report its outcome.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import android.content.Context;

public interface Requester<T> {

    enum Status {
        UNKNOWN,
        DONE,
        CONNECTION_ERROR,
        ERROR,
        UNAUTHORIZED,
    }

    Status execute(final Context context);
    T getResponse();
    Status getStatus();
}

/*
 * Adapts the shared requester base for calls that need no Android context. The context-taking hook
 * is closed off, and subclasses implement a no-argument executeImplementation instead.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requesters.BaseAbstractRequester;

abstract class BaseRequester<T> extends BaseAbstractRequester<T> {

    public BaseRequester(final String tag) {
        super(tag);
    }

    public Status execute() {
        // Passes a null context, which the override below drops without reading.
        return execute(null);
    }

    @Override
    protected Status executeImplementation(final Context context) throws Exception {
        return executeImplementation();
    }

    protected abstract Status executeImplementation() throws Exception;
}

/*
 * A template for one service request. execute stores the context, creates a fresh result bundle,
 * has the subclass parse the parameters, runs the optional preparation hook, then returns whatever
 * executeImpl produces. A ServiceException from any step skips the steps after it.
 */
package com.weldabex.cloudcheck.basictests.sync;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs one service request: reads its parameters, prepares, then executes and returns the
 * results.
 */
public abstract class Executor {

    protected Context mContext;

    /** The results of the current run; a new bundle for each run. */
    protected Bundle mReturnValues;

    /**
     * Runs the request; lets a service outside this package start the executor.
     */
    public final Bundle runRequest(Bundle params, Context ctx) throws ServiceException {
        return execute(params, ctx);
    }

    /**
     * runRequest is the final public entry and always delegates here.
     */
    protected Bundle execute(Bundle params, Context ctx) throws ServiceException {
        mContext = ctx;
        mReturnValues = new Bundle();
        // Null parameters become an empty bundle, so parseParams never receives null.
        parseParams(params != null ? params : new Bundle());
        prepareForExecution();
        return executeImpl(ctx);
    }

    /**
     * A no-op by default; it runs after parsing, so overrides can rely on the parsed values.
     */
    protected void prepareForExecution() throws ServiceException {
    }

    protected abstract void parseParams(Bundle params) throws ServiceException;

    protected abstract Bundle executeImpl(Context ctx) throws ServiceException;
}

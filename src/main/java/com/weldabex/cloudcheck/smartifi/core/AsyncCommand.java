package com.weldabex.cloudcheck.smartifi.core;

import com.weldabex.cloudcheck.common.Cloudcheck;

/**
 * Abstract class that manages the run
 * of the steps in background
 */
public abstract class AsyncCommand<T> extends SDKAsyncCommand<T>{
    /**
     * Create a new Command
     */
    public AsyncCommand() {
        // All commands bind to the application context taken from the Cloudcheck singleton at
        // construction time.
        super(Cloudcheck.APPLICATION.getApplicationContext());
    }

}

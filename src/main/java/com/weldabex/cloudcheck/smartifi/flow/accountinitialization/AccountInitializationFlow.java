package com.weldabex.cloudcheck.smartifi.flow.accountinitialization;

import android.content.BroadcastReceiver;

import com.weldabex.cloudcheck.smartifi.flow.InitializationFlowWithUserLogin;

/**
 * This interface exposes the API of the Account Initialization Flow.
 * <p>
 * For details about the flow, see {@link AcccountInitializationFlowImpl}
 */
public interface AccountInitializationFlow extends InitializationFlowWithUserLogin {

    /**
     * Values notes the initialization status.
     */
    public enum Status {
        /**
         * Starting status, and the status meant to follow a reset.
         */
        Initilized, /* Initilized   : flow has been initialized correctly */
        Running,    /* Running      : flow is running */
        Done,       /* Done         : flow reached the end with success */
        /**
         * Use getError for the detail when the status is Error.
         */
        Error       /* Error        : ws an error */
    }

    /**
     * Detailed flow error.
     */
    public enum Error {
        /**
         * Reported while the status is anything other than Error.
         */
        None,        /* None         : no error */
        Connection   /* Connection   : there was a conenction error */
    }

    /**
     * Run the flow and initialize all the dependent modules.
     */
    public void run();

    /**
     * Reset the flow. Set it to its initial status to be used after a Faile, Success or Error.
     */
    public void reset();

    /**
     * Get the current flow status
     *
     * @return Flow status.
     */
    public Status getStatus();

    /**
     * Get the flow error. If flow in Error mode, give details about the error.
     *
     * @return Flow error details.
     */
    public Error getError();


    /**
     * Register to receive a notification on the result of the initialization processing.
     *
     * @param aReceiver
     *         Received that will receive the notification.
     */
    public void registerReceiver(BroadcastReceiver aReceiver);

    /**
     * Unregister to stop receiving a notification on the result of the initialization processing.
     *
     * @param aReceiver
     *         Received that will stop receiving the notification.
     */
    public void unregisterReceiver(BroadcastReceiver aReceiver);
}

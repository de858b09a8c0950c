package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization;

import android.content.BroadcastReceiver;

import com.weldabex.cloudcheck.smartifi.flow.InitializationFlowWithUserLogin;

/**
 * Remote Management initialization flow.
 */
public interface RemoteManagementInitializationFlow extends InitializationFlowWithUserLogin {

    /**
     * Status enumeration.
     */
    public enum Status{
        /**
         * Initilized is set by the constructor and by reset(); run() starts the state machine from
         * any status except Running, including Done.
         */
        Initilized,
        Running,
        Done,
        Error
    }

    /**
     * Error enumeration.
     */
    public enum Error{
        /**
         * None is the only error value the shown flow ever sets; changeStatus is always called
         * with Error.None.
         */
        None,
        Connection
    }

    /**
     * Register as listener of status change.
     * @param receiver Listener.
     */
    public void registerReceiver(BroadcastReceiver receiver);

    /**
     * Unregister as listener of status change.
     * @param receiver Listener.
     */
    public void unregisterReceiver(BroadcastReceiver receiver);

    /**
     * Reset flow.
     */
    public void reset();

    /**
     * Start or continue flow.
     */
    public void run();

    /**
     * Get current status.
     * @return Status value.
     */
    public Status getStatus();

    /**
     * Get current error state.
     * @return Error value.
     */
    public Error getError();

}

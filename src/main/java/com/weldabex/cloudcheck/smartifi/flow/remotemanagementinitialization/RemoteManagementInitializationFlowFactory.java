package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization;

/**
 * Remote Management Initialization flow impl factory.
 */
public class RemoteManagementInitializationFlowFactory {

    /**
     * Create new instance of Remote Management Initialization flow impl.
     * @param dependencies Flow dependencies.
     * @return New flow instance.
     */
    public static RemoteManagementInitializationFlowImpl getDefaultAccountInitializationFlow(RemoteManagementInitializationFlowDependencies dependencies) {
        // Each call builds a separate flow, but every flow drives the same shared state
        // singletons, so the last one to run or reset receives all state events.
        return new RemoteManagementInitializationFlowImpl(dependencies);
    }

}

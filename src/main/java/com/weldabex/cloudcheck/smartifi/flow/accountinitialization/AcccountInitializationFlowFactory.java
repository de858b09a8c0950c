/*
 * Builds account initialization flows from a dependencies bundle.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization;

/**
 * Creator class for {@link com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AcccountInitializationFlowImpl}
 */
public final class AcccountInitializationFlowFactory {

    /**
     * Returns a new flow on every call, unlike the shared state singletons.
     */
    public static AcccountInitializationFlowImpl getDefaultAccountInitializationFlow(final AcccountInitializationFlowDependencies aDependencies) {
        return new AcccountInitializationFlowImpl(aDependencies);
    }

}

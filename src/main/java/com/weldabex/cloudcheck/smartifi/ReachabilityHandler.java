package com.weldabex.cloudcheck.smartifi;

/**
 * Implemented by callers that react when the reachability state changes.
 */
public interface ReachabilityHandler {

    /**
     * Handle action on reachability change
     */
    boolean handleReachability();
}

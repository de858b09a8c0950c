package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Possible results of checking whether a prebundled agent is present.
 */
public enum IsPrebundledAgentPresentResult {
    /**
     * This is separate from the interface result codes; OTHER_USER_IS_LOGGED_IN here is an enum
     * value, not the int 3.
     */
    PRESENT,
    NOT_PRESENT,
    OTHER_USER_IS_LOGGED_IN
}

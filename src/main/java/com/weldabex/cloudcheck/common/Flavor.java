package com.weldabex.cloudcheck.common;

/**
 * Known build flavors.
 */
public enum Flavor {
    HITRON,
    WELDABEX;

    /**
     * Always WELDABEX; HITRON is never returned.
     */
    public static Flavor appFlavor() {
        return WELDABEX;
    }
}

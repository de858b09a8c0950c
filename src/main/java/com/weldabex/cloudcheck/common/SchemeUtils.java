/*
 * A static check that a URL scheme is http or https.
 */
package com.weldabex.cloudcheck.common;

/**
 * Static helpers for URL scheme arguments.
 */
public final class SchemeUtils {

    /**
     * Rejects any scheme other than http and https (case-insensitive), null included, with
     * IllegalArgumentException.
     */
    public static void checkSchemeAndThrow(String scheme) {
        // equalsIgnoreCase returns false for null, so null is rejected, while "HTTPS" passes.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new IllegalArgumentException("Invalid scheme. Scheme must be http or https.");
        }
    }
}

/*
 * An API-level check for Honeycomb (API 11) or later.
 */
package com.weldabex.cloudcheck.common.utils;

import android.os.Build;

/**
 * UI helpers shared by the app's UIUtility.
 */
public class BaseUIUtility {

    /**
     * True on Honeycomb (API 11) and later.
     */
    public static boolean runningOnHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}

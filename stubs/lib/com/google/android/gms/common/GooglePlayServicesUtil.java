// Stand-in for Play services' GooglePlayServicesUtil: the maps and location stand-ins are always there, so Play services count as available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** 0 is ConnectionResult.SUCCESS. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}

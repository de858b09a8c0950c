/*
 * Static helpers for device identity, location, time formatting, letter case and random bytes.
 * Identity comes from the build model with spaces removed, the Android ID, the OS release string
 * and a fixed client version. Location is handled two ways: getLocation(Context) queries the
 * LocationManager on every call after a permission check, while getLocation() and setLocation
 * share the static mLocation cache. Nothing here fills that cache except setLocation.
 */
package com.weldabex.cloudcheck.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

public class BaseUtils {

    public static String getCCClientVersion() {
        // The concatenation yields "2.0.1".
        return "2.0" + "." + 1;
    }

    public static String getMyAndroidDeviceType() {
        // clientType: the phone and tablet brand and model
        return Build.MODEL.replace(" ", "");
    }

    public static String getMyAndroidDeviceId(Context context) {
        // Reads the per-device ANDROID_ID setting through the caller's ContentResolver, so any
        // Context works.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyAndroidDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Filled only through setLocation and kept apart from the fresh lookup done by
     * getLocation(Context).
     */
    private static Location mLocation;

    public static Location getLocation() {
        return mLocation;
    }

    public static Location getLocation(Context context) {
        // Check requested permission (GPS is needed to get Location)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns null only when both fine and coarse location are denied, so either grant is
            // enough to continue. Below API 23 no runtime check is made.
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }
        return bestLocation(context);
    }

    private static Location bestLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. With none enabled, the loop is skipped
        // and null is returned.
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l != null) {
                // A lower getAccuracy() means a tighter radius in meters, so the smallest one
                // wins. For example, a fix at 8 m beats one at 40 m, and on a tie the first
                // provider seen is kept.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
        }
        return bestLocation;
    }

    public static void setLocation(Location location) {
        mLocation = location;
    }



    public static String getRelativeTimeSpanString(long millis) {
        // The span is measured against the current time with a minimum resolution of one minute.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeString(long millis) {
        // A new formatter is built on each call, since SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone and gives output such as "14:05 Mar 07".
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm MMM dd");
        return format.format(new Date(millis));
    }

    public static String getPackageName(Context context){
        return context.getPackageName();
    }

    /**
     * Changes only lowercase letters, one UTF-16 char at a time and without locale rules, so
     * digits and symbols pass through unchanged. Null comes back as null.
     */
    public static String toUpperCase(final String str) {
        if (str != null) {
            char[] c = str.toCharArray();
            for (int x = 0, y = c.length; x < y; x++) {
                if (Character.isLetter(c[x]) && Character.isLowerCase(c[x])) {
                    c[x] = Character.toUpperCase(c[x]);
                }
            }
            return new String(c);
        } else return str;
    }

    /**
     * Mirror of toUpperCase: only uppercase letters change, and null is returned as is.
     */
    public static String toLowerCase(final String str) {
        if (str != null) {
            char[] c = str.toCharArray();
            for (int x = 0, y = c.length; x < y; x++) {
                if (Character.isLetter(c[x]) && Character.isUpperCase(c[x])) {
                    c[x] = Character.toLowerCase(c[x]);
                }
            }
            return new String(c);
        } else return str;
    }

    /**
     * Uses a freshly seeded java.util.Random on each call. A numBytes of 0 gives an empty array,
     * and a negative value makes the array allocation throw.
     */
    public static byte[] getRandBytes(int numBytes) {
        Random random = new Random();
        byte[] randBytes = new byte[numBytes];
        random.nextBytes(randBytes);
        return randBytes;
    }
}

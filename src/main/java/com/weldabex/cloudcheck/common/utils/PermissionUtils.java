/*
 * Checks location permissions and asks for them from a fragment or activity when they are missing.
 * Each method returns true when the permission is already held or no runtime check applies. It
 * returns false after starting a request, whose answer arrives in the caller's
 * onRequestPermissionsResult with the given requestCode.
 */
package com.weldabex.cloudcheck.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

public final class PermissionUtils {

    public static boolean checkAccessFineLocation(Fragment fromFragment, int requestCode) {
        // Below API 23 permissions are granted at install, so the result is true. A null or
        // detached fragment also yields true without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fromFragment == null || fromFragment.getContext() == null) return true;
        if (fromFragment.getContext().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fromFragment.requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkAccessFineLocation(Activity fromActivity, int requestCode) {
        // A null activity returns true without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fromActivity == null) return true;
        if (fromActivity.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fromActivity.requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkAccessCoarseLocation(Fragment fromFragment, int requestCode) {
        // This variant calls fromFragment.getContext() directly, so the fragment must be non-null
        // and attached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (fromFragment.getContext().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fromFragment.requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            return false;
        }
        return true;
    }
}

package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * This class allows the user to open the Facebook page
 * or follow the Twitter account associated with cloudcheck.
 */
public class ShareManager {

    private static final String LOG_TAG = "ShareManager";
    /**
     * The public identifier of the Cloudcheck Facebook page
     */
    private static final String FACEBOOK_USER_ID = "000000000000000";
    /**
     * The username of the Cloudcheck Twitter account
     */
    private static final String TWITTER_USERNAME = "exampleaccount";

    /**
     * Method to open the Facebook Cloudcheck page on mobile device.
     * The method checks if the mobile device has Facebook App installed.
     * In case of yes it will open the Cloudcheck page within the app.
     * In other case it will open it within Web browser.
     *
     * @param activity The current instance of the Activity that triggers the method.
     */
    public static void openFacebookPage(Context activity) {
        // Whether the Facebook app is installed is decided by getPackageInfo. If it throws
        // NameNotFoundException, the page opens in the browser instead.
        PackageManager packageManager = activity.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            if (packageInfo.versionCode >= 3002850) { // newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/Example-Page-000000000000000");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else { // older versions of fb app
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + FACEBOOK_USER_ID)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without the Facebook app, the web URL opens in whatever app handles http links.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/Example-Page-000000000000000")));
        }
    }

    /**
     * Method to follow the Twitter account associated with Cloudcheck on mobile device.
     * The method checks if the mobile device has Twitter App installed.
     * In case of yes it will open the Cloudcheck Twitter account within the app.
     * In other case it will open it within Web browser.
     *
     * @param activity The current instance of the Activity that triggers the method.
     */
    public static void followOnTwitter(Context activity) {
        // The intent first targets the Twitter app. If startActivity throws, for example because
        // the app is not installed, the package is cleared and the same intent is retried. The
        // data was set before the throwing call, so the retry still carries the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String uri = "http://twitter.com/" + TWITTER_USERNAME;

        try {
            intent.setPackage("com.twitter.android");
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
        } catch (Exception e) {
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true only if an installed application has exactly this package name.
     */
    private static boolean isPackageExists(String targetPackage, Context activity) {
        PackageManager pm = activity.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(targetPackage)) return true;
        }
        return false;
    }
}

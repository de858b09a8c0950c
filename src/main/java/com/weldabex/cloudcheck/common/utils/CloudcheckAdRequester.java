/*
 * Builds ad requests gated by a persisted flag in LocalData and keeps a bottom ad view in step
 * with that flag. setShouldReturnAds stores the flag, then sends it as a local broadcast whose
 * action is the class name. AdViewWrappper registers for that broadcast and loads an ad at
 * construction if requestCloudcheckAd returns one. After that it shows or hides the view as
 * broadcasts arrive. The view is held weakly, so updates stop once it has been collected.
 */
package com.weldabex.cloudcheck.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CloudcheckAdRequester {
    private static final String TAG = CloudcheckAdRequester.class.getName().toString();
    private static final String SHOULD_SHOW_ADS = "SHOULD_SHOW_ADS";
    /**
     * Same value as TAG, so the broadcast action is the full class name.
     */
    private static final String AD_STATUS_CHANGED_NOTIFICATION = TAG;

    public static AdRequest requestCloudcheckAd() {
        // Null tells callers to hide the ad slot instead of loading an ad.
        if (!getShouldReturnAds()) {
            return null;
        }

        // Builds that are not debug-signed get a plain request with no test device.
        if (!BaseRunningEnvironmentManager.isBuildSignedWithDebugCertificate(Cloudcheck.APPLICATION)) {
            return new AdRequest.Builder().build();
        }

        // Debug-signed builds register this device as an ad test device
        String deviceId = md5(Utils.getMyAndroidDeviceId()).toUpperCase();
        BaseCloudcheckLogger.info(TAG, "Device ID: " + deviceId);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The device is registered as a test device in this form: the MD5 of the Android ID as 32
        // hex digits, upper-cased.
        builder.addTestDevice(deviceId);
        return builder.build();
    }

    /**
     * Hex-encodes the MD5 of the string's default-charset bytes, so 16 digest bytes become 32
     * lowercase hex digits. Returns "" when MD5 is unavailable. A null input throws at getBytes.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff". The loop below pads single digits, for example 0x0a becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    public static void setShouldReturnAds(Context context, boolean shouldShow) {
        // The flag is stored before broadcasting, so wrappers created afterwards read the same
        // value that the broadcast carries.
        new LocalData(context).setShouldReturnAds(shouldShow);
        Intent i = new Intent(AD_STATUS_CHANGED_NOTIFICATION);
        i.putExtra(SHOULD_SHOW_ADS, shouldShow);
        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
    }

    public static boolean getShouldReturnAds() {
        // Reads a new LocalData built on the application context, and defaults to true when the
        // flag was never written.
        return new LocalData(Cloudcheck.APPLICATION.getApplicationContext()).getShouldReturnAds();
    }

    public static AdViewWrappper adViewWrapper(View rootView) {
        return new AdViewWrappper(rootView);
    }

    public static class AdViewWrappper {

        private final WeakReference<AdView> mAdViewWeakRef;

        private final BroadcastReceiver mBroadcastReceicer = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver reaches the view only through the weak reference, so a collected
                // view is skipped.
                AdView adView = mAdViewWeakRef.get();
                if (adView == null) {
                    return;
                }

                // A missing extra counts as "show".
                final boolean shouldShowRemoteAd = intent.getBooleanExtra(SHOULD_SHOW_ADS, true);
                final int visibility = shouldShowRemoteAd ? View.VISIBLE : View.GONE;
                setVisibility(visibility);
            }
        };

        public void setVisibility(int visibility) {
            AdView wrapedView = mAdViewWeakRef.get();
            if (wrapedView == null) {
                return;
            }

            wrapedView.setVisibility(visibility);
        }

        private AdViewWrappper(View root) {
            // The root must contain the remoteAdsBottomView ad view.
            AdView adView = (AdView) root.findViewById(R.id.remoteAdsBottomView);
            final AdRequest adRequest = CloudcheckAdRequester.requestCloudcheckAd();
            LocalBroadcastManager.getInstance(root.getContext()).registerReceiver(mBroadcastReceicer, new IntentFilter(AD_STATUS_CHANGED_NOTIFICATION));


            // A null request means ads are switched off, so the slot collapses with GONE instead
            // of keeping its space.
            if (adRequest != null) {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }

            mAdViewWeakRef = new WeakReference<>(adView);
        }

    }
}

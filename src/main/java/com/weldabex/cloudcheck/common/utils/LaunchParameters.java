/*
 * Reads an external launch intent whose action is ACTION_LAUNCH and turns its extras into one-shot
 * navigation parameters, a co-branding setup and an analytics label. createLaunchParameters keeps
 * the result in a static slot, which getLaunchParameters returns. The navigation parameters and
 * the label are each handed out once by their getAndConsume methods, which clear them. The label
 * is built first, reading the action and branding extras without removing them; the setup methods
 * then read and remove those extras. Branding either selects a provider by index or downloads a
 * logo and registers a custom provider, and it also switches ads on or off.
 */
package com.weldabex.cloudcheck.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.weldabex.cloudcheck.basictests.speedtest.utils.BaseImageDownloader;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.common.Flavor;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.google.gson.Gson;

public class LaunchParameters {
    private static final String TAG = LaunchParameters.class.getSimpleName(); 
    
    public static final String ACTION_LAUNCH = "com.weldabex.cloudcheck.LAUNCH";
    
    /**
     * Written into the analytics label in place of an absent extra.
     */
    private static final String LAUNCH_PARAMETER_EMPTY_DEFAULT_VALUE = "none";
    
    // :KEY: Parameters existance in launch key
    private static final String LAUNCH_PARAMETER_ACTION_KEY = "action";
    private static final String LAUNCH_PARAMETER_BRANDING_KEY = "branding";
    private static final String LAUNCH_PARAMETER_AUTO_RUN_KEY = "auto_run";

    /**
     * Replaced only by ACTION_LAUNCH intents. Any other intent leaves the previous instance, or
     * null, in place.
     */
    private static LaunchParameters sharedLaunchParameters;

    private Parameters launchParameters;
    
    public String getAnalyticsLabel() {
        return analyticsLabel;
    }
    
    private String analyticsLabel;
    
    /**
     * Gives the label once; later calls return null.
     */
    public String getAndConsumeAnalyticsLabel() {
        String label = analyticsLabel;
        analyticsLabel = null;
        return label;
    }
    
    public static void createLaunchParameters(Context context, Intent launchIntent) {
        String action = launchIntent.getAction();
        BaseCloudcheckLogger.debug(TAG, action);
        // Returning here keeps any earlier shared instance unchanged.
        if (!ACTION_LAUNCH.equals(action))
            return;

        sharedLaunchParameters = new LaunchParameters(context, launchIntent);
    }
    
    /** only launch action is supporated **/
    public static LaunchParameters getLaunchParameters() {
        return sharedLaunchParameters;
    }

    /** If elements consumed,  it's no more validate **/
    public LaunchParameters(Context context, Intent launchIntent) {
        // Must run before the two setup calls, because they remove the extras that the label
        // reads.
        analyticsLabel = getLaunchedByOtherAppLabel(launchIntent);
        setupLaunchActionParameter(launchIntent);
        setupLaunchBrandingParameter(context, launchIntent);
        BaseCloudcheckLogger.debug(TAG, "Analytics label " + analyticsLabel);
    }

    /**
     * One-shot: the first call gets the parameters and later calls get null. The result is null
     * when no valid action was given.
     */
    public Parameters getAndConsumeLaunchParameters() {
        Parameters parm = launchParameters;
        launchParameters = null;
        return parm;
    }

    private void setupLaunchBrandingParameter(final Context context, final Intent launchIntent) {
        Branding branding = null;
        // Index 0 is used when no branding extra is given or when the value parses as JSON. Only a
        // value that fails to parse is looked up as a provider key.
        int brandingIdx = 0;
        String brandingJson = getLaunchParameter(launchIntent, LAUNCH_PARAMETER_BRANDING_KEY, true);
        if (brandingJson != null) {
            branding = new Branding();
            try {
                // A JSON literal null makes fromJson return null, which sends control to the index
                // branch below with index 0.
                branding = (new Gson()).fromJson(brandingJson, Branding.class);
            } catch (Throwable t) {
                //not JSON: treat the value as a provider key
                brandingIdx = AdvancedSettingsFragment.ProviderModel.getProviderIdx(brandingJson);
            }
            BaseCloudcheckLogger.debug(TAG, String.valueOf(branding));
        }
        // Ads stay on for indexes up to 1 and go off above 1. For example, a provider key that
        // maps to 3 turns ads off.
        CloudcheckAdRequester.setShouldReturnAds(context, brandingIdx > 1 ? false : true);
        // Without a name or logo URL, the index chosen above is applied directly, for example 0
        // when no branding was given.
        if (branding == null || (branding.logoURL == null && branding.name == null)) {
            AdvancedSettingsFragment.ProviderModel.setCurrentProvider(context, brandingIdx, false);
        } else {
            final String description = branding.description;
            final String name = branding.name;
            // The custom provider is set at index 1 only after the logo arrives, and a null bitmap
            // leaves the current provider unchanged. This callback runs when the download
            // finishes, after the constructor has returned.
            BaseImageDownloader.downloadImage(new BaseImageDownloader.OnDownloadFinishedListener() {
                @Override
                public void onDownloadFinished(Bitmap result) {
                    if (result == null)
                        return;
                    AdvancedSettingsFragment.ProviderModel.setCurrentProvider(context, 1, name, result, description, false);
                }
            }, branding.logoURL);
        }
    }

    private void setupLaunchActionParameter(final Intent launchIntent) {
        String actionValue = getLaunchParameter(launchIntent, LAUNCH_PARAMETER_ACTION_KEY, true);

        // Defaults to true. The auto_run extra is read and removed only for an accepted action.
        boolean autoRun = true;
        LaunchAction laction = null;
        if (actionValue != null)
            try {
                // valueOf throws for an unknown name. That exception is caught below, which leaves
                // launchParameters null.
                laction = LaunchAction.valueOf(actionValue);
                // For this flavor the two test actions are dropped, so no parameters are set and
                // auto_run is left in the intent.
                if (Flavor.appFlavor() == Flavor.HITRON && (laction == LaunchAction.start_speed_test || laction == LaunchAction.start_wifi_test)) {
                    laction = null;
                } else {
                    //valid action
                    autoRun = getBooleanLaunchParameter(launchIntent, LAUNCH_PARAMETER_AUTO_RUN_KEY, true, true);
                }
            } catch (Exception e) {
                BaseCloudcheckLogger.debug(TAG, "action not found.  Using default.");
            }

        if (laction != null) {
            switch (laction) {
                case start_speed_test:
                    // For example, auto_run=false gives Parameters(SPEED_TEST,
                    // SHOW_SPEED_TEST_SCREEN).
                    int fragmentIndex = autoRun ? UIActions.SHOW_SPEED_START_TEST_SCREEN : UIActions.SHOW_SPEED_TEST_SCREEN;
                    launchParameters = new Parameters(UISections.SPEED_TEST, fragmentIndex);
                    break;
                case start_wifi_test:
                    int indx = autoRun ? UIActions.SHOW_WIFI_SPEED_START_SCREEN : UIActions.SHOW_WIFI_SPEED_SCREEN;
                    launchParameters = new Parameters(UISections.WIFI_SWEET_SPOT, indx);
                    break;
                case smartifi:
                    // Actions without a screen choice open their section at index 0 and ignore
                    // autoRun.
                    launchParameters = new Parameters(UISections.SMARTIFI, 0);
                    break;
                case remote_management:
                    launchParameters = new Parameters(UISections.REMOTE_MANAGER, 0);
                    break;
            }
        }
    }

    private String getLaunchedByOtherAppLabel(final Intent launchIntent) {
        // For example, action start_speed_test with no branding gives
        // "LaunchedByOtherApp-start_speed_test-none". A branding value appears in full, JSON
        // included.
        return String.format("%s-%s-%s", "LaunchedByOtherApp", getLabelParameter(launchIntent, LAUNCH_PARAMETER_ACTION_KEY), getLabelParameter
                (launchIntent, LAUNCH_PARAMETER_BRANDING_KEY));
    }
    
    private String getLabelParameter(Intent launchIntent, String key) {
        String value = getLaunchParameter(launchIntent, key);
        if (value == null) {
            value = LAUNCH_PARAMETER_EMPTY_DEFAULT_VALUE;
        }
        return value;
    }
    
    private boolean getBooleanLaunchParameter(Intent launchIntent, String key, boolean defaultValue, boolean consume) {
        // getBooleanExtra returns the default when the key is missing or not a boolean. The key is
        // removed in either case when consume is set.
        boolean value = launchIntent.getBooleanExtra(key, defaultValue);
        if (consume)
            launchIntent.removeExtra(key);
        return value;
    }

    private String getLaunchParameter(Intent launchIntent, String key, boolean consume) {
        String value = launchIntent.getStringExtra(key);
        // Removes only a string value that is present. A non-string extra under the key reads as
        // null and stays in the intent.
        if (value != null && consume)
            launchIntent.removeExtra(key);
        return value;
    }

    private String getLaunchParameter(Intent launchIntent, String key) {
        return getLaunchParameter(launchIntent, key, false);
    }
    
    public static enum LaunchAction {
        start_speed_test, start_wifi_test, smartifi, remote_management
    }

    /**
     * Gson fills these fields by name from a JSON object with name, logoURL and description keys.
     * Absent keys leave their fields null.
     */
    private class Branding {
        private String name;
        private String logoURL;
        private String description;
    }

    public static enum BrandingLogoType {
        iconcloudcheck, smartifi_logo, logo;

        private final static String CUSTOM_LOGO_SUFFIX           = "";
        private final static String CUSTOM_SMARTIFI_LOGO_SUFFIX  = "_smartifi";
        private final static String CUSTOM_ICONCLOUDCHECK_SUFFIX = "_iconcloudcheck";

        /**
         * Return the custom logo identified by provider name.
         * Attempt to load :
         * cobranding_customname{_iconcloudcheck,_smartifi,}
         * If it's not found, cobranding_providerkey{_iconcloudcheck,_smartifi,} is attempted.
         */
        public static Drawable getLogo(Context context, BrandingLogoType logoType) {
            // Without a provider name, every logo type gives null.
            String providerName = AdvancedSettingsFragment.ProviderModel.getCoBrandingProviderName(context);
            if (providerName == null)
                return null;

            Drawable d;
            switch (logoType) {
                case logo:
                    d = getCustomLoadingLogo(context, CUSTOM_LOGO_SUFFIX);
                    break;
                case iconcloudcheck:
                    d = getCustomLoadingLogo(context, CUSTOM_ICONCLOUDCHECK_SUFFIX);
                    break;
                case smartifi_logo:
                    d = getCustomLoadingLogo(context, CUSTOM_SMARTIFI_LOGO_SUFFIX);
                    break;
                default:
                    d = null;
                    break;
            }
            return d;
        }

        private static Drawable getCustomLoadingLogo(Context c, String suffix) {
            // The first try is "cobranding_" plus the lower-cased provider name plus the suffix.
            // For example, name Acme with smartifi_logo gives cobranding_acme_smartifi.
            String icon_name = "cobranding_" + AdvancedSettingsFragment.ProviderModel.getCoBrandingProviderName(c).toLowerCase() + suffix;
            int drawalbleId = c.getResources().getIdentifier(icon_name, "drawable", c.getPackageName());
            BaseCloudcheckLogger.info(TAG, "Loading custom loading logo " + icon_name);
            // getIdentifier returns 0 when no drawable has that name. The code then retries with
            // the provider key and returns null if that also fails.
            if (drawalbleId == 0) {
                String providerKey = AdvancedSettingsFragment.ProviderModel.getCoBrandingProviderKey(c);
                if (providerKey == null)
                    return null;

                icon_name = "cobranding_" + providerKey.toLowerCase() + suffix;
                BaseCloudcheckLogger.info(TAG, "Loading custom loading logo " + icon_name);
                drawalbleId = c.getResources().getIdentifier(icon_name, "drawable", c.getPackageName());
                if (drawalbleId == 0)
                    return null;
            }
            return c.getResources().getDrawable(drawalbleId);
        }
    }
}

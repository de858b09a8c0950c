package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import android.content.Context;

import com.weldabex.cloudcheck.common.BaseStoreManager;

/**
 * Factory Class which can be used to create tester objects
 */
public class TesterFactory {


    /**
     * Call this method in order to get a new Broadband Tester
     * Will setup API credentials in the preferences.
     *
     * @param context Application Context
     * @param apiSdkUser your CloudCheck api User
     * @param apiSdkPassword your CloudCheck api password
     * @param useProdServer true to use the production server.
     * @return a BroadbandTester object
     */
    public static BroadbandTester createBroadbandTester(Context context,
                                                        String apiSdkUser,
                                                        String apiSdkPassword, boolean useProdServer) {
        // Credentials are stored before the tester exists so its initialization can read them from
        // preferences.
        setupAPIValues(context, apiSdkUser, apiSdkPassword, useProdServer);
        return new BroadbandTesterImpl();
    }

    /**
     * Call this method in order to get a new WiFi Tester object
     * Will setup API credentials in the preferences.
     *
     * @param context Application Context
     * @param apiSdkUser your CloudCheck api User
     * @param apiSdkPassword your CloudCheck api password
     * @param useProdServer true to use the production server.
     * @return an object of WiFiTester
     */
    public static WiFiTester createWiFiTester(Context context, String apiSdkUser, String apiSdkPassword, boolean useProdServer) {
        // Both factories share the same preference keys, so creating one tester overwrites
        // credentials used by the other.
        setupAPIValues(context, apiSdkUser, apiSdkPassword, useProdServer);
        return new WiFiTesterImpl();
    }

    /**
     * Writes credentials and server choice to shared preferences; later calls replace earlier
     * values.
     */
    private static void setupAPIValues(Context context,
                                       String apiSdkUser,
                                       String apiSdkPassword, boolean useProdServer) {
        BaseStoreManager storeManager = BaseStoreManager.getStoreManager(context);
        storeManager.saveStringInPreferences("KEY_API_SDK_CUSTOMER", apiSdkUser);
        storeManager.saveStringInPreferences("KEY_API_SDK_PASSWORD", apiSdkPassword);
        storeManager.saveBooleanInPreference("KEY_API_USE_PRODUCTION_SERVER", useProdServer);
    }
}

/*
 * Wraps two preference flags that report whether this is the first run of the smartifi part and of
 * the application. Each flag reads true until its update method stores false.
 */
package com.weldabex.cloudcheck.smartifi;

import com.weldabex.cloudcheck.common.StoreManager;

public class FirstRunManager {

    private static final String STORAGE_IS_FIRST_RUN_SMARTIFI =  "isFirstRunSmartifi";
    private static final String STORAGE_IS_FIRST_RUN_APPLICATION = "isFirstRunApplication";

    private final StoreManager mStoreManager;

    public FirstRunManager(StoreManager storeManager) {
        mStoreManager = storeManager;
    }

    /**
     * A missing key defaults to true, so a fresh install counts as a first run.
     */
    public boolean isFirstRunSmartifi(){
        return mStoreManager.getBooleanFromPreference(STORAGE_IS_FIRST_RUN_SMARTIFI, true);
    }

    public boolean isFirstRunApplication(){
        return mStoreManager.getBooleanFromPreference(STORAGE_IS_FIRST_RUN_APPLICATION, true);
    }

    /**
     * Nothing in this class sets the flag back to true.
     */
    public void updateSmartifi(){
        mStoreManager.saveBooleanInPreference(STORAGE_IS_FIRST_RUN_SMARTIFI, false);
    }

    public void updateApplication(){
        mStoreManager.saveBooleanInPreference(STORAGE_IS_FIRST_RUN_APPLICATION, false);
    }
}

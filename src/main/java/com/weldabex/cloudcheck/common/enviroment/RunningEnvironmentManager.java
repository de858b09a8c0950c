/*
 * Manager subclass that builds a production environment for every non-null url, persists a
 * settable redirector url and, after a successful redirect, refreshes resource bundle information
 * and clears the log outbox.
 */
package com.weldabex.cloudcheck.common.enviroment;

import android.content.Context;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public final class RunningEnvironmentManager extends BaseRunningEnvironmentManager {

    private static String TAG = "RunningEnvironmentManager";

    public RunningEnvironmentManager(final Context context, final StoreManager storeManager) {
        super(context, storeManager);
    }

    @Override
    protected RunningEnvironment createEnvironment(final String url) {
        final RunningEnvironment environment;

        // Only a null url reaches the base credential-based choice; init never passes null, so the
        // environment built at construction is always production here.
        if (url == null) {
            environment = super.createEnvironment(url);
        } else {
            BaseCloudcheckLogger.info(TAG, "Production running environment with default url.");
            environment = new RunningEnvironmentProduction(url);
        }

        return environment;
    }

    /**
     * Saves the url both in memory and in the store; the current environment is not rebuilt, so
     * the new url only takes effect when update next contacts the redirector.
     */
    public void setRedirectorUrl(final String redirectorUrl) {
        synchronized (mLock) {
            this.mRedirectorUrl = redirectorUrl;
            mStoreManager.saveStringInPreferences(StoreKeys.EnvironmentManagerRedirectorUrl.toString(), redirectorUrl);
        }
    }

    @Override
    public String getRedirectorUrl() {
        synchronized (mLock) {
            // The stored value takes precedence over the field, unlike the base version, which
            // returns the current environment's url.
            final String redirectorUrl = mStoreManager.getStringFromPreferences(StoreKeys.EnvironmentManagerRedirectorUrl.toString());
            return (redirectorUrl == null) ? mRedirectorUrl : redirectorUrl;
        }
    }

    @Override
    protected void updateRunningEnvironmentWithEffectiveCloudcheckUrl(final String url) {
        super.updateRunningEnvironmentWithEffectiveCloudcheckUrl(url);

        ResourceManager.getResourceProvider().checkResourceBundleInformation();
        LogOutbox.clearLogOutbox();
    }
}

/*
 * Chooses the backend environment and refreshes it from a redirector. Construction reads a stored
 * redirector url or keeps the built-in default, builds a RunningEnvironment through the
 * overridable createEnvironment and marks the manager Initilized. update() asks
 * GetCloudcheckEffectiveServerUrlRequester for the effective url, rebuilds the environment from
 * the answer and records Updated, or records Error with a reason. Status, error and environment
 * getters share mLock with update.
 */
package com.weldabex.cloudcheck.common.enviroment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weldabex.cloudcheck.common.BaseStoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.requesters.GetCloudcheckEffectiveServerUrlRequester;
import com.weldabex.cloudcheck.smartifi.server.requesters.Requester;

public class BaseRunningEnvironmentManager {

    private static String TAG = "BaseRunningEnvironmentManager";

    protected final Object mLock = new Object();
    protected final BaseStoreManager mStoreManager;
    protected final Context mContext;

    protected String mRedirectorUrl = "https://prod.backend.example/api/";

    private RunningEnvironment mEnvironment;
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;

    private static BaseRunningEnvironmentManager sharedEnvironmentManager;

    /**
     * Returns the last instance constructed, of any subclass, because every constructor registers
     * itself; only when none exists is a base manager built, and the context of later calls is
     * ignored.
     */
    public static BaseRunningEnvironmentManager getRunningEnvironmentManager(final Context context) {
        if (sharedEnvironmentManager == null) {
            sharedEnvironmentManager = new BaseRunningEnvironmentManager(context, BaseStoreManager.getStoreManager(context));
        }

        return sharedEnvironmentManager;
    }

    /**
     * Reads the first signing certificate's bytes as a String and reports true when it contains
     * "Android Debug"; an empty signature array yields false, and an unknown package name prints
     * the stack trace and yields false.
     */
    public static boolean isBuildSignedWithDebugCertificate(Context context) {
        boolean result = false;
        try {
            PackageInfo packageInfo;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures.length > 0) {
                final String signatureStr = new String(packageInfo.signatures[0].toByteArray());
                if (signatureStr.contains("Android Debug")) {
                    result = true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public BaseRunningEnvironmentManager(final Context context, final BaseStoreManager storeManager) {
        super();
        mStoreManager = storeManager;
        mContext = context;
        sharedEnvironmentManager = this;
        // init() runs inside the constructor, so an overriding createEnvironment executes before
        // the subclass's own constructor body.
        init();
    }

    protected void init() {
        final String redirectorUrl = mStoreManager.getStringFromPreferences(StoreKeys.EnvironmentManagerRedirectorUrl.toString());

        // A stored url replaces the default; since neither can be null, init always passes a
        // non-null url to createEnvironment.
        if (redirectorUrl != null) {
            this.mRedirectorUrl = redirectorUrl;
        }

        BaseCloudcheckLogger.info(TAG, "Redirector url is | " + mRedirectorUrl);
        mEnvironment = this.createEnvironment(mRedirectorUrl);
        mRedirectorUrl = mEnvironment.getUrl();
        BaseCloudcheckLogger.debug(TAG, mEnvironment.getUrl());
        mStatus = Status.Initilized;
    }

    public Error update() {
        synchronized (mLock) {

            // Once Updated, later calls skip the network and return the current error; before the
            // first success or after an Error, each call retries. The request runs while mLock is
            // held, so the getters wait until it finishes.
            final boolean notUpdatedYet = mStatus != Status.Updated;
            if (notUpdatedYet) {
                BaseCloudcheckLogger.info(TAG, "Updating | " + this.toString());

                this.updateCloudcheckEffectiveUrl(mContext);
            }
        }

        return getError();
    }

    private void updateCloudcheckEffectiveUrl(final Context context) {

        // In this class getRedirectorUrl returns the current environment's url, so the request
        // goes to the address chosen at init.
        final GetCloudcheckEffectiveServerUrlRequester urlReqester = new GetCloudcheckEffectiveServerUrlRequester(getRedirectorUrl());
        final Requester.Status result = urlReqester.execute(context);

        // DONE swaps in an environment for the returned url; CONNECTION_ERROR and ERROR set Error
        // with Connection or CannotRetrieveEffectiveUrl; any other result leaves status and error
        // as they were.
        switch (result) {
            case DONE:
                this.updateRunningEnvironmentWithEffectiveCloudcheckUrl(urlReqester.getUrl());
                break;
            case CONNECTION_ERROR:
                changeStatus(BaseRunningEnvironmentManager.Status.Error, BaseRunningEnvironmentManager.Error.Connection);
                break;
            case ERROR:
                changeStatus(BaseRunningEnvironmentManager.Status.Error, BaseRunningEnvironmentManager.Error.CannotRetrieveEffectiveUrl);
            default:
                break;
        }
    }

    protected void updateRunningEnvironmentWithEffectiveCloudcheckUrl(final String url) {
        mEnvironment = this.createEnvironment(url);
        changeStatus(BaseRunningEnvironmentManager.Status.Updated, BaseRunningEnvironmentManager.Error.None);
    }

    protected RunningEnvironment createEnvironment(String url) {
        final BaseStoreManager storeManager = BaseStoreManager.getStoreManager(mContext);

        String customerId = storeManager.getStringFromPreferences("KEY_API_SDK_CUSTOMER");
        String customerSecret = storeManager.getStringFromPreferences("KEY_API_SDK_PASSWORD");

        // Without SDK credentials the production server is always used
        boolean useProductionServer;
        // Example: a customer id with an empty secret falls to production; with both set, the
        // stored KEY_API_USE_PRODUCTION_SERVER flag decides, and development is chosen when the
        // flag was never stored.
        if (customerId != null && !customerId.equals("") && customerSecret != null && !customerSecret.equals("")) {
            useProductionServer = storeManager.getBooleanFromPreference("KEY_API_USE_PRODUCTION_SERVER", false);
        } else {
            useProductionServer = true;
        }

        final RunningEnvironment environment;

        if (useProductionServer) {
            BaseCloudcheckLogger.info(TAG, "Production running environment with default url.");
            // A null url keeps the environment class's built-in default address.
            environment = url == null ? new RunningEnvironmentProduction() : new RunningEnvironmentProduction(url);
        } else {
            BaseCloudcheckLogger.info(TAG, "Development running environment with default url.");
            environment = url == null ? new BaseRunningEnvironmentDevelopment() : new BaseRunningEnvironmentDevelopment(url);
        }

        return environment;
    }

    /**
     * Sets status and error together and logs the transition; within this class it is reached only
     * from update while mLock is held.
     */
    private void changeStatus(Status status, Error error) {
        BaseCloudcheckLogger.info(TAG, this.mStatus + " --> " + status);
        mStatus = status;
        mError = error;
    }

    protected String getRedirectorUrl() {
        return this.getEnvironment().getUrl();
    }

    public Status getStatus() {
        synchronized (mLock) {
            return mStatus;
        }
    }

    public Error getError() {
        synchronized (mLock) {
            return mError;
        }
    }

    public RunningEnvironment getEnvironment() {
        synchronized (mLock) {
            return mEnvironment;
        }
    }

    @Override
    public String toString() {
        return "[" + mStatus.name() + ", " + mError.name() + ", " + mRedirectorUrl + ", " + mEnvironment + "]";
    }

    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    public enum Error {
        None,
        Connection,
        CannotRetrieveEffectiveUrl
    }

    /**
     * The stored key is the enum constant's name via toString, so renaming the constant stops it
     * matching previously saved entries.
     */
    protected enum StoreKeys {
        EnvironmentManagerRedirectorUrl
    }
}

/*
 * Acts as the process-wide application object. onCreate publishes the instance in the static
 * APPLICATION field, then builds the managers in dependency order, passing shared ones such as the
 * store, login, server reachability and agent presence managers into the constructors built after
 * them. It then gives subsets of these managers to four flow objects through dependency holders
 * and factories, and exposes everything through getters. Version strings come from a raw build
 * file read line by line. reset() clears in-memory state, reruns the Smartifi initialization flow
 * and then resets Smartifi reachability.
 */
package com.weldabex.cloudcheck.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.common.enviroment.ApplicationTokenManager;
import com.weldabex.cloudcheck.common.enviroment.RunningEnvironmentManager;
import com.weldabex.cloudcheck.common.enviroment.TokenManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.CloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogLevelManager;
import com.weldabex.cloudcheck.common.utils.LaunchParameters;
import com.weldabex.cloudcheck.smartifi.AccountReachabilityManager;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.AssociationsManager;
import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.FirstRunManager;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.NetworkOptimizationManager;
import com.weldabex.cloudcheck.smartifi.PrebundledAgentDisablerManager;
import com.weldabex.cloudcheck.smartifi.RateItManager;
import com.weldabex.cloudcheck.smartifi.RemoteNetworkSummaryManager;
import com.weldabex.cloudcheck.smartifi.RemoteRouterEnableManager;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersLoginManager;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.ServerInfoManager;
import com.weldabex.cloudcheck.smartifi.ServerReachabilityManager;
import com.weldabex.cloudcheck.smartifi.SmartifiReachabilityManager;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AcccountInitializationFlowDependencies;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AcccountInitializationFlowFactory;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AccountInitializationFlow;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.RemoteManagementInitializationFlow;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.RemoteManagementInitializationFlowDependencies;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.RemoteManagementInitializationFlowFactory;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.RevokeConsentsFlow;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.RevokeConsentsFlowDependencies;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.RevokeConsentsFlowFactory;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.SmartifiInitializationFlow;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.SmartifiInitializationFlowDependencies;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.SmartifiInitializationFlowFactory;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.resources.ServerProvider;
import com.weldabex.cloudcheck.smartifi.server.requests.BaseRequest;
import com.weldabex.cloudcheck.smartifi.timers.TimersManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine;
import com.weldabex.cloudcheck.smartifi.wifidevice.StationsManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Scanner;

/**
 * This class extends the android Application class to
 * provide custom application initialization and store
 * global objects
 */
public class Cloudcheck extends android.app.Application {
    private static final String TAG = Application.class.getSimpleName();
    public static final String WIFI_IP_MANAGER_KEY = "WiFiIpManager";
    public static final int INDEX_ONLY_VERSION = 0;
    public static final int INDEX_ONLY_BUILD = 1;
    /**
     * Bounds of the prefix of the version line kept by getApplicationVersionWithBuildNumber:
     * characters 0 through 5, so the first six.
     */
    public static final int START_SUBSTRING_INDEX = 0;
    public static final int END_SUBSTRING_INDEX = 6;

    /**
     * Assigned in onCreate before any manager is built, so every constructor there that takes
     * APPLICATION receives a non-null instance; it is null until onCreate runs.
     */
    public static Cloudcheck APPLICATION; // This app instance.

    /**
     * Shared by the associations and can-go-offline managers and by all four flow dependency sets.
     */
    private LoginManager mLoginMananger;
    private WifiIpManager mWifiIpMananger;
    /**
     * Not assigned in onCreate; it stays null until setFragmentManager is called.
     */
    private FragmentManager mFragmentManager;
    private SmartifiReachabilityManager mSmartifiReachabilityManager;
    private AccountReachabilityManager mAccountReachabilityManager;
    private WifiDeviceManager mWifiDeviceManager;
    private StationsManager mStationsManager;
    private UIStateMachine mUIStateMachine;
    private TimersManager mTimersManager;
    /**
     * In-memory store handed to several managers and to three of the flows; cleared by reset().
     */
    private StoreManager mStoreManager;
    private RunningEnvironmentManager mRunningEnvironmentManager;
    private ApplicationTokenManager mAppTokenManager;
    private UserAccountManager mUserAccountManager;
    private ConsentsManager mConsentsManager;
    private AgentPresenceManager mAgentPresenceManager;
    private CanGoOfflineManager mCanGoOfflineManager;
    private NetworkOptimizationManager mNetworkOptimizationManager;
    private ServerReachabilityManager mServerReachabilityManager;
    private ServerInfoManager mServerInfoManager;
    private PrebundledAgentDisablerManager mPrebundledAgentDisablerManager;
    private AssociationsManager mAssociationsManager;
    private FirstRunManager mFirstRunManager;
    private RateItManager mRateItManager;
    private OfferManager mOfferManager;
    private LogLevelManager mLogLevelManager;
    private LaunchParameters mLaunchParameters;

    // Flows
    private SmartifiInitializationFlow mSmartifiInitializationFlow;
    private AccountInitializationFlow mAccountInitializationFlow;
    private RevokeConsentsFlow mRevokeConsentsFlow;
    private RemoteManagementInitializationFlow mRemoteManagementInitializationFlow;

    //remote routers data controller
    private RemoteRoutersManagers mRemoteRoutersManager;
    private RemoteRoutersLoginManager mRemoteRoutersLoginManager;
    private RemoteRouterEnableManager mRemoteRouterEnableManager;
    private RemoteNetworkSummaryManager mRemoteNetworkSummaryManager;

    /**
     * MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can be
     * loaded on platforms without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // The production-server preference is written false on every launch through the
        // BaseStoreManager singleton, which is created here with this application as its context
        // if it does not exist yet, so a value stored by an earlier run never survives startup.
        super.onCreate();

        // Force the usage of development servers
        BaseStoreManager.getStoreManager(this).saveBooleanInPreference(BaseStoreManager.KEY_API_USE_PRODUCTION_SERVER, false);

        //Store application instance
        APPLICATION = this;

        // Base request initialization
        BaseRequest.init();

        // The returned logger is discarded; the call only obtains the instance before the managers
        // below are built.
        CloudcheckLogger.getInstance();

        // These four take no dependencies and are built first; the store manager is passed into
        // many constructors below.
        mStoreManager = new StoreManager();
        mStationsManager = new StationsManager();
        mTimersManager = new TimersManager();
        mUIStateMachine = new UIStateMachine();

        //Application Token Manager
        mAppTokenManager = (ApplicationTokenManager) TokenManager.sharedInstance(APPLICATION, new TokenManager.TokenManagerCreator() {
            // The result of sharedInstance is cast to ApplicationTokenManager, so the cast throws
            // ClassCastException unless the shared instance is of that type, as this creator
            // produces.
            @Override
            public TokenManager create(final Context context) {
                return new ApplicationTokenManager(context);
            }
        });

        // Init Reachability Manager instances.
        mServerReachabilityManager = new ServerReachabilityManager(APPLICATION);
        mAgentPresenceManager = new AgentPresenceManager(APPLICATION, mStoreManager);
        mSmartifiReachabilityManager = new SmartifiReachabilityManager(APPLICATION);
        mAccountReachabilityManager = new AccountReachabilityManager(APPLICATION);

        // Managers from here to the rate-it manager need only the application or the store
        // manager, which is already assigned.
        mUserAccountManager = new UserAccountManager(APPLICATION);
        mServerInfoManager = new ServerInfoManager(APPLICATION);
        mOfferManager = new OfferManager(APPLICATION);
        mConsentsManager = new ConsentsManager(APPLICATION);
        mFirstRunManager = new FirstRunManager(mStoreManager);
        mRateItManager = new RateItManager(mStoreManager);
        // The log level manager takes the server reachability manager, so it must be built after
        // it.
        mLogLevelManager = new LogLevelManager(mServerReachabilityManager);
        mRunningEnvironmentManager = new RunningEnvironmentManager(APPLICATION, mStoreManager);
        mLoginMananger = new LoginManager(APPLICATION, mStoreManager);
        mWifiIpMananger = new WifiIpManager(APPLICATION, mStoreManager);
        // WifiDeviceManager receives the WifiIpManager assigned on the line before; swapping these
        // two lines would pass null.
        mWifiDeviceManager = new WifiDeviceManager(mWifiIpMananger);
        // Each of these constructors receives managers assigned above; reading a field before its
        // assignment would pass null, so this order must be kept.
        mAssociationsManager = new AssociationsManager(APPLICATION, mStoreManager, mServerReachabilityManager, mAgentPresenceManager, mLoginMananger);
        mCanGoOfflineManager = new CanGoOfflineManager(APPLICATION, mServerReachabilityManager, mAgentPresenceManager, mConsentsManager, mLoginMananger);
        mNetworkOptimizationManager = new NetworkOptimizationManager(APPLICATION, mSmartifiReachabilityManager, mOfferManager, mStationsManager);
        mPrebundledAgentDisablerManager = new PrebundledAgentDisablerManager(APPLICATION, mStoreManager, mSmartifiReachabilityManager);

        //RemoteRouters data handlers initializations.
        mRemoteRoutersManager = new RemoteRoutersManagers(APPLICATION);
        mRemoteRoutersLoginManager = new RemoteRoutersLoginManager(APPLICATION);
        mRemoteRouterEnableManager = new RemoteRouterEnableManager(APPLICATION);
        mRemoteNetworkSummaryManager = new RemoteNetworkSummaryManager(APPLICATION);

        // Set Resource Provider
        ResourceManager.setResourceProvider(new ServerProvider());

        // Initializing default config, e.g. pausing the WiFi reachability at startup.
        initSmartifiReachability();
        // The resource provider is installed just above, before initLanguage, which calls
        // setDefaultLocaleForApp on it through ResourceManager.getResourceProvider(). Wi-Fi
        // reachability has already been paused by the previous call.
        initBasicTests();
        initTwitter();

        // Initialize the language to use.
        initLanguage();

        // Update the server info once before action
        initServerInfoManager();

        // Flows are built last, once every manager they take has been assigned; their dependency
        // objects hold references to the managers created above.
        initSmartifiFlow();
        initAccountFlow();
        initRevokeConsentsFlow();
        initRemoteManagementInitializationFlow();

    }

    /**
     * Disable the Wifi initialization at the application startup
     */
    private void initSmartifiReachability() {
        // Runs during onCreate, so Smartifi reachability starts paused; resumeWifiReachiability
        // undoes this.
        pauseWifiReachability();
    }

    /**
     * Initialize the basic tests common storage
     */
    private void initBasicTests() {
        // Basic Tests
        BaseBasicTestsStorageManager.createApplicationFolder(APPLICATION);
        // Both identifiers are cleared on every launch, so none carries over from a previous
        // process.
        BaseBasicTestsStorageManager.clearConnectionId(APPLICATION);
        BaseBasicTestsStorageManager.clearTestId(APPLICATION);
    }

    /**
     * Initialize Twitter
     */
    private void initTwitter() {
        // API key and secret come from string resources; Fabric.with registers the Twitter kit
        // against this application.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_api_key), getString(R.string.twitter_api_secret));
        Fabric.with(this, new Twitter(authConfig));
    }

    private void initSmartifiFlow() {
        // The Smartifi flow gets the widest set, eleven managers, with the application context
        // passed separately to the factory instead of inside the holder.
        SmartifiInitializationFlowDependencies dependencies = new SmartifiInitializationFlowDependencies();
        dependencies.mAgentPresenceManager = mAgentPresenceManager;
        dependencies.mCanGoOfflineManager = mCanGoOfflineManager;
        dependencies.mConsentsManager = mConsentsManager;
        dependencies.mFirstRunManager = mFirstRunManager;
        dependencies.mLoginManager = mLoginMananger;
        dependencies.mOfferManager = mOfferManager;
        dependencies.mSmartifiReachabilityManager = mSmartifiReachabilityManager;
        dependencies.mStorageManager = mStoreManager;
        dependencies.mWifiDeviceManager = mWifiDeviceManager;
        dependencies.mWifiIpManager = mWifiIpMananger;
        dependencies.mUserAccountManager = mUserAccountManager;
        mSmartifiInitializationFlow = SmartifiInitializationFlowFactory.getDefaultSmartifiInitializationFlow(dependencies, getApplicationContext());
    }

    private void initAccountFlow() {
        AcccountInitializationFlowDependencies dependencies = new AcccountInitializationFlowDependencies();
        // Unlike the Smartifi flow, the context travels inside the dependency object rather than
        // as a factory argument.
        dependencies.mContext = APPLICATION;
        dependencies.mAgentPresenceManager = mAgentPresenceManager;
        dependencies.mConsentsManager = mConsentsManager;
        dependencies.mLoginManager = mLoginMananger;
        dependencies.mOfferManager = mOfferManager;
        dependencies.mStorageManager = mStoreManager;
        dependencies.mWifiDeviceManager = mWifiDeviceManager;
        dependencies.mWifiIpManager = mWifiIpMananger;
        dependencies.mCanGoOfflineManager = mCanGoOfflineManager;

        mAccountInitializationFlow = AcccountInitializationFlowFactory.getDefaultAccountInitializationFlow(dependencies);
    }

    private void initRevokeConsentsFlow() {
        RevokeConsentsFlowDependencies dependencies = new RevokeConsentsFlowDependencies();
        dependencies.mConsentsManager = mConsentsManager;
        dependencies.mLoginManager = mLoginMananger;
        dependencies.mContext = APPLICATION;
        // Revoke consents is the only flow given the prebundled agent disabler.
        dependencies.mPrebundledAgentDisablerManager = mPrebundledAgentDisablerManager;
        dependencies.mStoreManager = mStoreManager;
        dependencies.mWifiIpManager = mWifiIpMananger;
        mRevokeConsentsFlow = RevokeConsentsFlowFactory.getDefaultRevokeConsentsFlow(dependencies);
    }

    private void initRemoteManagementInitializationFlow() {
        RemoteManagementInitializationFlowDependencies dependencies = new RemoteManagementInitializationFlowDependencies();
        // Needs only the context and the login manager.
        dependencies.mContext = APPLICATION;
        dependencies.mLoginManager = mLoginMananger;
        mRemoteManagementInitializationFlow = RemoteManagementInitializationFlowFactory.getDefaultAccountInitializationFlow(dependencies);
    }

    private void initLanguage() {
        // Logged before setDefaultLocaleForApp runs, so the log shows the locale in effect before
        // the provider applies its own default.
        BaseCloudcheckLogger.info(TAG, "System default local is set to " + Locale.getDefault());
        ResourceManager.getResourceProvider().setDefaultLocaleForApp();
    }

    /**
     * Call this method to redo the application initialization
     * 1) clear all data stacked in the stores,
     * 2) reset the ui state machine
     * 3) rerun the smartifi initialization flow and reset the reachability
     */
    public void reset() {
        // Stores, stations and UI state are cleared first so the Smartifi flow reruns against
        // emptied in-memory state; the reachability reset comes only after the flow has been
        // started.
        BaseCloudcheckLogger.debug(TAG, "Reset.");
        mStoreManager.reset();
        mStationsManager.reset();
        mUIStateMachine.reset();

        mSmartifiInitializationFlow.run();

        mSmartifiReachabilityManager.reset();
    }

    /**
     * Disconnect WiFi reachability
     */
    public void pauseWifiReachability() {
        // Throws NullPointerException if called before onCreate assigns the reachability manager.
        mSmartifiReachabilityManager.pause();
    }

    /**
     * Connect WiFi reachability
     */
    public void resumeWifiReachiability() {
        mSmartifiReachabilityManager.resume();
    }

    /**
     * Perform an initial update for the serverInfo.
     */
    private void initServerInfoManager() {
        // Requested once at startup, after the resource provider and language are set and before
        // the flows are created.
        mServerInfoManager.update(ServerInfoManager.UpdateOperations.GetServerInfo);
    }


    // ----------------------------------------------------------------------
    // <editor-fold desc="Overrides">

    /**
     * Resets the resource manager when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // ResourceManager is reset on every configuration change, not only on locale changes,
        // after the framework has handled the change.
        super.onConfigurationChanged(configuration);
        ResourceManager.reset();
    }

    // </editor-fold>

    // ----------------------------------------------------------------------
    // <editor-fold desc="Getters / Setters">


    public WifiIpManager getWifiIpManager() {
        return mWifiIpMananger;
    }

    public LoginManager getLoginManager() {
        return mLoginMananger;
    }

    public SmartifiReachabilityManager getSmartifiReachabilityManager() {
        return mSmartifiReachabilityManager;
    }

    public AccountReachabilityManager getAccountReachabilityManager() {
        return mAccountReachabilityManager;
    }

    public WifiDeviceManager getWifiDeviceManager() {
        return mWifiDeviceManager;
    }

    public StationsManager getStationsManager() {
        return mStationsManager;
    }

    /**
     * The fragment manager is the only dependency set from outside; getFragmentManager returns
     * null until some caller sets it.
     */
    public void setFragmentManager(FragmentManager pFragmentManager) {
        mFragmentManager = pFragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public StoreManager getStoreManager() {
        return mStoreManager;
    }

    public UIStateMachine getUIStateMachine() {
        return mUIStateMachine;
    }

    public TimersManager getTimers() {
        return mTimersManager;
    }

    public RunningEnvironmentManager getRunningEnvironmentManager() {
        return mRunningEnvironmentManager;
    }

    public ApplicationTokenManager getApplicationTokenManager() {
        return mAppTokenManager;
    }

    public UserAccountManager getUserAccountManager() {
        return mUserAccountManager;
    }

    public ConsentsManager getConsentsManager() {
        return mConsentsManager;
    }

    public AgentPresenceManager getAgentPresenceManager() {
        return mAgentPresenceManager;
    }

    public CanGoOfflineManager getCanGoOfflineManager() {
        return mCanGoOfflineManager;
    }

    public NetworkOptimizationManager getNetworkOptimizationManager() {
        return mNetworkOptimizationManager;
    }

    public ServerInfoManager getServerInfoManager() {
        return mServerInfoManager;
    }

    public FirstRunManager getFirstRunManager() {
        return mFirstRunManager;
    }

    public OfferManager getOfferManager() {
        return mOfferManager;
    }

    public PrebundledAgentDisablerManager getPrebundledAgentDisablerManager() {
        return mPrebundledAgentDisablerManager;
    }

    public SmartifiInitializationFlow getSmartifiInitializationFlow() {
        return mSmartifiInitializationFlow;
    }

    public AccountInitializationFlow getAccountInitializationFlow() {
        return mAccountInitializationFlow;
    }

    public RevokeConsentsFlow getRevokeConsentsFlow() {
        return mRevokeConsentsFlow;
    }

    public RemoteManagementInitializationFlow getRemoteManagementInitializationFlow() {
        return mRemoteManagementInitializationFlow;
    }

    public String getApplicationVersion() {
        // Falls back to an empty string when the package lookup throws NameNotFoundException.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public RateItManager getRateManager() {
        return mRateItManager;
    }

    public String getApplicationVerisionWithoutBuildNumber() throws FileNotFoundException {
        // Reads the whole raw build file on each call and returns its first line unchanged.
        ArrayList<String> versions = loadBuildVersionFileToArrayList();
        return versions.get(INDEX_ONLY_VERSION);
    }

    public String getApplicationVersionWithBuildNumber() throws FileNotFoundException {
        ArrayList<String> versions = loadBuildVersionFileToArrayList();
        return versions.get(INDEX_ONLY_VERSION).substring(START_SUBSTRING_INDEX, END_SUBSTRING_INDEX) + versions.get(INDEX_ONLY_BUILD);
    }

    public RemoteRoutersManagers getRemoteRoutersManager() {
        return mRemoteRoutersManager;
    }

    public RemoteRoutersLoginManager getRemoteRoutersLoginManager() {
        return mRemoteRoutersLoginManager;
    }

    public RemoteRouterEnableManager getRemoteRouterEnableManager() {
        return mRemoteRouterEnableManager;
    }

    public RemoteNetworkSummaryManager getRemoteNetworkSummaryManager() { return mRemoteNetworkSummaryManager; }

    // </editor-fold>

    private ArrayList<String> loadBuildVersionFileToArrayList() throws FileNotFoundException {
        Scanner scanTxt = new Scanner(getResources().openRawResource(R.raw.cloudcheck_build)).useDelimiter("\n");
        ArrayList<String> arrayList = new ArrayList<>();
        while (scanTxt.hasNextLine())
            arrayList.add(scanTxt.nextLine());
        scanTxt.close();
        return arrayList;
    }
}

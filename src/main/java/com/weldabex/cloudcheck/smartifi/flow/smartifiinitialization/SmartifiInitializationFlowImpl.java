/*
 * Runs the router initialization flow as a state machine whose states live outside this class and
 * call back into it. Each state asks for work through a delegate method here. That method starts
 * an asynchronous check or command (login, consents, agent presence and version, router support,
 * router login, offer), and when the result arrives it reports the outcome as an event on whatever
 * state is current at that moment. UI actions (logins, consent choices, router credentials) are
 * forwarded to the current state the same way, and screens are requested only by broadcasting UI
 * actions. run() must come first: it installs this object as delegate and sets the initial state.
 * CCRouterSMChangeState then swaps the state on each transition.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.Flavor;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.common.main.RemoteManagerActivity;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.FirstRunManager;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.ReachabilityHandler;
import com.weldabex.cloudcheck.smartifi.SmartifiReachabilityManager;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMBaseState;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMConfigurator;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMGettingAvailableOffer;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMInitialState;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMStateDelegate;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.commands.GetEquipmentDetailByWifiDeviceTypeCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetMaxAgentVersionCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.UpdateEquipmentCredentialsCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEquipmentDetailByWifiDeviceTypeResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetMaxAgentVersionResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.EAConsent;
import com.weldabex.cloudcheck.smartifi.server.responses.data.EquipmentDetails;
import com.weldabex.cloudcheck.smartifi.server.responses.data.PreferenceItems;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OopsScreenParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.weldabex.cloudcheck.smartifi.utils.InvalidVersionException;
import com.weldabex.cloudcheck.smartifi.utils.Utils;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.LoginWifiDeviceCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.RequestConnectionCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.WebLoginWifiDeviceCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.RequestWifiDeviceConnectionResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * One object fills four roles: the flow's public entry points, the state machine delegate, and the
 * delegate of ComponentsInitializer and AgentInitializer. Because every role dispatches to the
 * same mCurrentState, results from the two initializers enter the state machine the same way UI
 * actions do. Every asynchronous listener and receiver created here captures this instance, so a
 * late result is delivered to whichever state is current when it arrives, not to the state that
 * asked.
 */
class SmartifiInitializationFlowImpl implements
        CCRouterSMStateDelegate,
        SmartifiInitializationFlow,
        ComponentsInitializer.ComponentsInitializerDelegate,
        AgentInitializer.AgentInitializerDelegate {
    /**
     * Also used by the static nested reachability handler, which can reach this static field but
     * no instance members.
     */
    private static final String TAG = "SmartifiInitializationFlowImpl";

    private final StoreManager                             mStoreManager;
    private final FirstRunManager                          mFirstRunManager;
    private final CanGoOfflineManager                      mCanGoOfflineManager;
    private final SmartifiReachabilityManager              mSmartifiReachabilityManager;
    private final WifiIpManager                            mWifiIpManager;
    private final AgentPresenceManager                     mAgentPresenceManager;
    private final WifiDeviceManager                        mWifiDeviceManager;
    private final ConsentsManager                          mConsentsManager;
    private final LoginManager                             mLoginManager;
    private final OfferManager                             mOfferManager;
    private final UserAccountManager                       mUserAccountManager;
    /**
     * One handler instance serves every failure path here and is also passed to each
     * AgentInitializer. That way all of them judge a network change against the same
     * SmartifiReachabilityManager.
     */
    private final SmartifiInitializationReachabilityHandler mInitializationFlowReachabilityHandler;
    /**
     * Assigned only by the two-argument constructor. Its single use is the SSID check after a
     * failed router support lookup, so with the one-argument constructor that check receives null.
     */
    private Context mContext;
    /**
     * The state that receives every event. It stays null until run() or resetToInitalState()
     * assigns it, so calling the user action methods before run() would dereference null. After
     * that it changes only in CCRouterSMChangeState and resetToInitalState().
     */
    private CCRouterSMBaseState mCurrentState;
    /**
     * System.nanoTime() at the last transition, or at run(). It is used only to log how long each
     * state lasted.
     */
    private long                                           mStateDeltaTime;
    /**
     * Router admin credentials. They are set by routerCredentialsEntered, or by the fallbacks in
     * telnetLoginToRouter when a field is null. They are read by both router login commands, by
     * UpdateEquipmentCredentialsCommand, by the router login screen prefill and by the two
     * getters. run() does not clear them, so they survive a restart of the flow.
     */
    private String                                         mWifiDeviceUserName;
    private String                                         mWifiDeviceUserPwd;

    /**
     * Copies each manager from the dependencies holder, which keeps them fixed for this flow's
     * lifetime, and builds the reachability handler around the same reachability manager. mContext
     * is left null here.
     */
    SmartifiInitializationFlowImpl(SmartifiInitializationFlowDependencies
            aSmartifiInitializationFlowDependencies) {
        mStoreManager = aSmartifiInitializationFlowDependencies
                .mStorageManager;
        mFirstRunManager = aSmartifiInitializationFlowDependencies
                .mFirstRunManager;
        mCanGoOfflineManager = aSmartifiInitializationFlowDependencies
                .mCanGoOfflineManager;
        mSmartifiReachabilityManager = aSmartifiInitializationFlowDependencies
                .mSmartifiReachabilityManager;
        mWifiIpManager = aSmartifiInitializationFlowDependencies
                .mWifiIpManager;
        mAgentPresenceManager = aSmartifiInitializationFlowDependencies
                .mAgentPresenceManager;
        mWifiDeviceManager = aSmartifiInitializationFlowDependencies
                .mWifiDeviceManager;
        mConsentsManager = aSmartifiInitializationFlowDependencies
                .mConsentsManager;
        mLoginManager = aSmartifiInitializationFlowDependencies
                .mLoginManager;
        mOfferManager = aSmartifiInitializationFlowDependencies
                .mOfferManager;
        mUserAccountManager = aSmartifiInitializationFlowDependencies
                .mUserAccountManager;

        mInitializationFlowReachabilityHandler = new SmartifiInitializationReachabilityHandler
                (mSmartifiReachabilityManager);
    }

    /**
     * Same wiring as the one-argument constructor plus the Context. The two constructors repeat
     * every assignment, so a new dependency has to be added to both.
     */
    SmartifiInitializationFlowImpl(SmartifiInitializationFlowDependencies
            aSmartifiInitializationFlowDependencies, Context aContext) {
        mStoreManager = aSmartifiInitializationFlowDependencies
                .mStorageManager;
        mFirstRunManager = aSmartifiInitializationFlowDependencies
                .mFirstRunManager;
        mCanGoOfflineManager = aSmartifiInitializationFlowDependencies
                .mCanGoOfflineManager;
        mSmartifiReachabilityManager = aSmartifiInitializationFlowDependencies
                .mSmartifiReachabilityManager;
        mWifiIpManager = aSmartifiInitializationFlowDependencies
                .mWifiIpManager;
        mAgentPresenceManager = aSmartifiInitializationFlowDependencies
                .mAgentPresenceManager;
        mWifiDeviceManager = aSmartifiInitializationFlowDependencies
                .mWifiDeviceManager;
        mConsentsManager = aSmartifiInitializationFlowDependencies
                .mConsentsManager;
        mLoginManager = aSmartifiInitializationFlowDependencies
                .mLoginManager;
        mOfferManager = aSmartifiInitializationFlowDependencies
                .mOfferManager;
        mUserAccountManager = aSmartifiInitializationFlowDependencies
                .mUserAccountManager;

        mInitializationFlowReachabilityHandler = new SmartifiInitializationReachabilityHandler
                (mSmartifiReachabilityManager);
        mContext = aContext;
    }

    /**
     * Starts or restarts the flow, and is also re-entered from handleAgentinstallFailed. Without a
     * connection it only shows the not-connected screen and leaves mCurrentState untouched. With
     * one, the delegate is installed on all states before the initial state is initialized,
     * because transitions reach this class through CCRouterSMChangeState on that delegate. The
     * timer is reset first so the first logged transition measures from this start.
     */
    @Override
    public void run() {
        BaseCloudcheckLogger.debug(TAG,
                "External action run.");
        if (mSmartifiReachabilityManager.isConnected()) {
            CCRouterSMConfigurator.sharedInstance().setAllStatesDelegate
                    (this);
            mStateDeltaTime = System.nanoTime();
            mCurrentState = CCRouterSMInitialState.sharedInstance();
            // The initial state is a shared singleton. Calling initialize(null) begins the chain
            // of delegate calls that the rest of this class answers.
            mCurrentState.initialize(null);
            showInitializing();
        } else {
            BaseCloudcheckLogger.debug(TAG,
                    "Cannot run flow. Not connected "
                            + "to wifi.");
            showNotConnected();
        }
    }

    /**
     * Registers a one-shot receiver before calling login(), so the status change that login()
     * causes cannot be missed. Credentials are set before login() runs. The receiver reads the
     * manager's status instead of the broadcast Intent, so any broadcast is only a prompt to look
     * at the current status.
     */
    @Override
    public void userLoginWithCloudcheckCredentials(final String aUserName, final
    String aPassword) {
        BaseCloudcheckLogger.debug(TAG,
                "External action login with cloudcheck " +
                        "credentials.");

        mLoginManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only Logged and Error are handled. On any other status the receiver stays
                // registered and waits for the next broadcast, and it unregisters itself on either
                // handled status.
                switch (mLoginManager.getStatus()) {
                    case Logged:
                        BaseCloudcheckLogger.debug(TAG,
                                "Login with cloudcheck credentials success.");
                        mLoginManager.unregisterReceiver(this);
                        mCurrentState.userLogInOK(null);
                        break;
                    case Error:
                        BaseCloudcheckLogger.error(TAG,
                                "Login with cloudcheck credentials error. " +
                                        mLoginManager.toString());
                        mLoginManager.unregisterReceiver(this);
                        // handleReachability() returns true when the network dropped or the SSID
                        // changed, and it has already shown the not-connected screen. Only when it
                        // returns false is the login treated as a real failure: the state hears
                        // userLoginCancelled and the login screen is shown again for a retry.
                        if (!mInitializationFlowReachabilityHandler
                                .handleReachability()) {
                            mCurrentState.userLoginCancelled(null);
                            showLoginToCloudcheck();
                        }
                        break;
                }
            }
        });

        mLoginManager.setCloudcheckCredentials(aUserName, aPassword);
        mLoginManager.login();
    }

    /**
     * Mirrors the cloudcheck login, with the same one-shot receiver and the same Error handling.
     * Only the credential setter differs, and aExpirationInMilis is handed to the login manager
     * unchanged.
     */
    @Override
    public void userLoginWithFecabookCredentials(final String aUserId,
                                                 final String aAccessToken,
                                                 final String aLogin,
                                                 final long aExpirationInMilis) {
        BaseCloudcheckLogger.debug(TAG,
                "External action login with facebook credentials.");

        mLoginManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mLoginManager.getStatus()) {
                    case Logged:
                        BaseCloudcheckLogger.debug(TAG,
                                "Login with facebook credentials success.");
                        mLoginManager.unregisterReceiver(this);
                        mCurrentState.userLogInOK(null);
                        break;
                    case Error:
                        BaseCloudcheckLogger.error(TAG,
                                "Login with facebook credentials error. " +
                                        mLoginManager.toString());
                        mLoginManager.unregisterReceiver(this);
                        if (!mInitializationFlowReachabilityHandler
                                .handleReachability()) {
                            mCurrentState.userLoginCancelled(null);
                            showLoginToCloudcheck();
                        }
                        break;
                }
            }
        });

        mLoginManager.setFacebookCredentials(aUserId, aAccessToken, aLogin,
                aExpirationInMilis);
        mLoginManager.login();

    }

    /**
     * Records the choice locally before telling the state, so later calls such as
     * checkDCUCSubmissionRequirement, which reads isDataCollectionConsentAllowedByUser, already
     * see it.
     */
    @Override
    public void DCAllowedByUser() {
        BaseCloudcheckLogger.debug(TAG,
                "External action user has allowed data collection consent.");
        mConsentsManager.allowDataCollectionLocally();
        mCurrentState.DCAllowedByUser(null);
    }

    private void showInitializing() {
        BaseCloudcheckLogger.debug(TAG,
                "Showing initializing screen.");
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_INITIALIZING_SCREEN));
    }

    /**
     * Withdraws the consent locally, tells the state, then always leaves for the basic test screen
     * whatever the state does with the event.
     */
    @Override
    public void DCNotAllowedByUser() {
        BaseCloudcheckLogger.debug(TAG,
                "External action user has not allowed data collection consent" +
                        ".");
        mConsentsManager.disallowDataCollectionConsentLocally();
        mCurrentState.DCNotAllowedByUser(null);
        showBasicTest();
    }

    /**
     * On the HITRON flavor it starts RemoteManagerActivity and runs the application's remote
     * management initialization flow instead. Every other flavor gets the speed test screen
     * broadcast.
     */
    private void showBasicTest() {
        if (Flavor.appFlavor() == Flavor.HITRON) {
            BaseActivity.startNewCloudcheckActivity(Cloudcheck.APPLICATION, RemoteManagerActivity.class);
            Cloudcheck.APPLICATION.getRemoteManagementInitializationFlow().run();
        } else {
            LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_SPEED_TEST_SCREEN));
        }
    }

    /**
     * One consent screen grants two permissions: equipment access and data collection are both
     * allowed locally. Only then is the state told EAAllowedByUser.
     */
    @Override
    public void EACAllowedByUser() {
        BaseCloudcheckLogger.debug(TAG,
                "External action user has allowed data equipment access " +
                        "consent.");
        mConsentsManager.allowEquipmentAccessLocally();
        mConsentsManager.allowDataCollectionLocally();
        mCurrentState.EAAllowedByUser(null);
    }

    /**
     * Refusing equipment access also withdraws data collection locally, and the flow then leaves
     * for the basic test screen just as DCNotAllowedByUser does.
     */
    @Override
    public void EACNotAllowedByUser() {
        BaseCloudcheckLogger.debug(TAG,
                "External action user has not allowed data equipment access " +
                        "consent.");
        mConsentsManager.disallowEquipmentAccessConsentsLocally();
        mConsentsManager.disallowDataCollectionConsentLocally();
        mCurrentState.EANotAllowedByUser(null);
        showBasicTest();
    }

    /**
     * The credentials are stored before the state is told, so whatever the state starts next can
     * read them. Since telnetLoginToRouter only falls back to other sources when a field is null,
     * credentials entered here take priority over stored defaults and consent data.
     */
    @Override
    public void routerCredentialsEntered(String aUserName, String aPasswd) {
        BaseCloudcheckLogger.debug(TAG,
                "External action user has entered wifi device credentials.");
        mWifiDeviceUserName = aUserName;
        mWifiDeviceUserPwd = aPasswd;
        mCurrentState.routerCredentialsEntered(null);
    }

    /**
     * The flow counts as finished once the current state is the GettingAvailableOffer singleton.
     * An identity comparison is enough because every state is obtained through sharedInstance().
     */
    @Override
    public boolean hasReachFinalState() {
        boolean hasFinished = (mCurrentState
                == CCRouterSMGettingAvailableOffer.sharedInstance());
        BaseCloudcheckLogger.debug(TAG,
                hasFinished ? "Smartifi initialization flow has reached end " +
                        "state."
                        : "Smartifi initialization flow has not reached end " +
                        "state.");
        return hasFinished;
    }

    /**
     * Moves the pointer back to the initial state without calling initialize(), reinstalling the
     * delegate or resetting the timer. To actually restart the flow, call run().
     */
    @Override
    public void resetToInitalState() {
        mCurrentState = CCRouterSMInitialState.sharedInstance();
    }

    /**
     * Only shows the consent screen. The user's answer comes back later through DCAllowedByUser or
     * DCNotAllowedByUser, which drive the state onward.
     */
    @Override
    public void askForDCUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Asking for datacollection consent.");
        showAskForDC();
    }

    private void showAskForDC() {
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_DATA_COLLECTION_CONSENT_SCREEN));
    }

    /**
     * Only shows the equipment access consent screen. The answer returns through EACAllowedByUser
     * or EACNotAllowedByUser.
     */
    @Override
    public void askForEAUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Asking user for equipment access consent.");
        showAskForEAC();
    }

    private void showAskForEAC() {
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_EQUIPMENT_ACCESS_CONSENT_SCREEN));
    }

    @Override
    public void askForRouterCredentials(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Asking user for wifi device credentials.");
        showLoginToRouter(aParams);
    }

    /**
     * aParams must not be null. The LoginWifiDeviceResult is read from the key that this class
     * itself uses when it builds routerAccessError parameters, and it is null when the key is
     * absent. The screen is prefilled with the current credential fields, which may be the user's
     * last entry or values filled in by the fallbacks.
     */
    private void showLoginToRouter(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Showing login to router screen.");

        LoginWifiDeviceResult result = (LoginWifiDeviceResult) aParams
                .get(LoginWifiDeviceResult.class);

        LocalBroadcastNotify.notifyUIAction(new LoginWifiDeviceParameters(
                UIActions.SHOW_LOGIN_WIFIDEVICE_SCREEN,
                mWifiDeviceUserName,
                mWifiDeviceUserPwd,
                result));
    }

    /**
     * Three outcomes. Already logged: token validation is requested and the state moves on at
     * once, without waiting for its result. Auto-login possible: token validation, then an
     * asynchronous login. Otherwise the user login screen is shown, and the state waits for
     * userLoginWithCloudcheckCredentials or userLoginWithFecabookCredentials.
     */
    @Override
    public void askUserManagerForUserLogin(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Asking user manager for login to cloudcheck.");
        BaseCloudcheckLogger.debug(TAG, mLoginManager.toString());
        if (mLoginManager.isLogged()) {
            BaseCloudcheckLogger.debug(TAG, "Already logged.");
            mLoginManager.checkUserTokenValidation();
            mCurrentState.userLogInOK(null);
        } else {
            if (mLoginManager.canAutoLogin()) {
                BaseCloudcheckLogger.debug(TAG, "We can do an " +
                        "autologin.");
                mLoginManager.checkUserTokenValidation();
                autoLoginToCloudcheck();
            } else {
                BaseCloudcheckLogger.debug(TAG, "We cannot do an " +
                        "autologin. Asking user for credentials.");
                showLoginToCloudcheck();
            }
        }
    }

    /**
     * Uses credentials the login manager already holds. On Error that is not a reachability event
     * it only shows the login screen. Unlike the explicit logins it does not send
     * userLoginCancelled, so the state keeps waiting for a login event.
     */
    private void autoLoginToCloudcheck() {
        BaseCloudcheckLogger.debug(TAG, "Autologin to cloudcheck.");
        mLoginManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mLoginManager.getStatus()) {
                    case Logged:
                        BaseCloudcheckLogger.debug(TAG,
                                "Autologin to cloudcheck success.");
                        mLoginManager.unregisterReceiver(this);
                        mCurrentState.userLogInOK(null);
                        break;
                    case Error:
                        BaseCloudcheckLogger.error(TAG,
                                "Autologin to cloudcheck error. Ask user for " +
                                        "credentials.");
                        mLoginManager.unregisterReceiver(this);
                        if (!mInitializationFlowReachabilityHandler
                                .handleReachability()) {
                            showLoginToCloudcheck();
                        }
                        break;
                }
            }
        });

        // Called after the receiver is registered, for the same reason as in the explicit logins.
        mLoginManager.login();
    }

    private void showLoginToCloudcheck() {
        BaseCloudcheckLogger.debug(TAG,
                "Showing login to cloudcheck screen.");
        LocalBroadcastNotify
                .notifyUIAction(new UserLoginParameters(
                            UIActions.SHOW_LOGIN_USER_SCREEN,
                            UserLoginParameters.InitializationFlowType
                                    .Smartifi));
    }

    /**
     * Reports success at once. No request is made here.
     */
    @Override
    public void associateUserIdWithWifiDeviceId(HashMap<Object, Object> aParams) {
        mCurrentState.userIdAndWifiDeviceIdAssociationOK(null);
    }

    /**
     * Reuses an earlier result when the presence manager is already Updated. Otherwise it
     * registers a one-shot receiver and asks for CheckAgentPresence. On a failed update that is
     * not a reachability event, the agent is treated as absent.
     */
    @Override
    public void checkAgentPresence(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "We cannot run offline. Continue with normal flow ... Checking" +
                        " agent presence.");
        // This skips the network request when another step has already refreshed presence.
        // checkRouterAccessRequirement, by contrast, always forces a fresh update.
        if (mAgentPresenceManager.getStatus() != AgentPresenceManager
                .Status.Updated) {
            BaseCloudcheckLogger.debug(TAG,
                    "Agent presence manager is not updated, updating.");
            mAgentPresenceManager.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (mAgentPresenceManager.getStatus()) {
                        case Updated:
                            mAgentPresenceManager.unregisterReceiver(this);
                            agentPresenceManagerUpdated();
                            break;
                        case Error:
                            BaseCloudcheckLogger.error(TAG,
                                    "Unable to check agent is presence. " +
                                    "Assuming not present.");
                            mAgentPresenceManager.unregisterReceiver(this);
                            if (!mInitializationFlowReachabilityHandler
                                    .handleReachability()) {
                                mCurrentState.agentNotPresent(null);
                            }
                            break;

                    }
                }
            });
            mAgentPresenceManager.update(AgentPresenceManager
                    .UpdateOperations
                    .CheckAgentPresence);
        } else {
            BaseCloudcheckLogger.debug(TAG,
                    "Agent presence manager is already updated.");
            agentPresenceManagerUpdated();
        }
    }

    /**
     * Shared by the cached and the freshly updated paths. Reachability is checked even though the
     * update succeeded, because a presence answer taken across a network change is not relied on.
     * In that case no event is sent and the flow stays put.
     */
    private void agentPresenceManagerUpdated() {
        if (mInitializationFlowReachabilityHandler
                .handleReachability()) {
            // 2. There was some reachability event on the way, show a nice
            // error to the user and wait for him to make an action ... !!!!
            BaseCloudcheckLogger.error(TAG,
                    "There was a rechability event we cannot rely in agent " +
                            "presence manager. Flow will stay in current state.");
        } else {
            if (mAgentPresenceManager.isPresent()) {
                BaseCloudcheckLogger.debug(TAG,
                        "Agent is present");
                // When the agent is present, the wifi device manager is reset to the IP currently
                // held by the IP manager before the state hears agentPresent.
                mWifiDeviceManager.resetWithIP(mWifiIpManager.getIp());
                mCurrentState.agentPresent(null);
            } else {
                BaseCloudcheckLogger.debug(TAG,
                        "Agent is not present.");
                mCurrentState.agentNotPresent(null);
            }
        }
    }

    /**
     * Two asynchronous stages. First the server's maximum agent version is fetched and persisted.
     * Then the router's system info is fetched and its agent version is compared with that
     * maximum. The second stage starts from the first stage's listener, so the order is fixed even
     * when the server call fails.
     */
    @Override
    public void checkAgentSupport(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Checking agent version support.");
        ActionController.INSTANCE.registerListener(
                new IActionStatusListener<GetMaxAgentVersionResponse>() {
                    @Override
                    public void actionStatusChange(MonitoredAction action,
                                                   ActionController.State s,
                                                   GetMaxAgentVersionResponse r) {
                        // DONE, ERROR and CONNECTION_ERROR are handled alike. A failed server call
                        // only means no fresh maximum is saved, and the chain still goes on to the
                        // device info request.
                        switch (s) {
                            case STATE_DONE:
                            case STATE_ERROR:
                            case STATE_CONNECTION_ERROR:
                                ActionController.INSTANCE.unregisterListener
                                        (this);

                                String newMaxAgentVersion = null;

                                // The value is persisted under "max_agent_version" only when the
                                // response succeeded, carries data and includes an agent version.
                                // That saved value is what the comparison reads later.
                                if (r != null && r.isSuccess() && r.hasData()) {
                                    PreferenceItems preferenceItems = r
                                            .getData();
                                    if (preferenceItems.hasAgentVersion()) {
                                        newMaxAgentVersion = preferenceItems
                                                .getAgentVersion();
                                        mStoreManager.saveStringInPreferences
                                                ("max_agent_version",
                                                newMaxAgentVersion);
                                        BaseCloudcheckLogger.debug(TAG,
                                                "Got agent max version from " +
                                                        "server " +
                                                        newMaxAgentVersion);
                                    }
                                }

                                // This fallback only logs. The comparison reads
                                // "max_agent_version" from preferences either way, so when the
                                // server gives nothing, the value saved by an earlier run is used.
                                // If none was ever saved, the agent is assumed supported.
                                if (newMaxAgentVersion == null) {
                                    String storedMaxAgentVersion
                                            = mStoreManager
                                            .getStringFromPreferences
                                                    ("max_agent_version");
                                    BaseCloudcheckLogger.error(TAG,
                                            "Unable to get max agent version " +
                                                    "from server. Using " +
                                                    "persisted agent max " +
                                                    "version " +
                                                    storedMaxAgentVersion);
                                }

                                fetchWifiDeviceInfo();

                                break;
                        }
                    }

                    // Registers its own one-shot listener for the system info action, then
                    // executes the command. It handles DONE and ERROR only; for any other state
                    // the listener stays registered.
                    private void fetchWifiDeviceInfo() {
                        ActionController.INSTANCE.registerListener(
                                new IActionStatusListener<GetWifiDeviceSystemInfoResponse>() {
                                    @Override
                                    public void actionStatusChange(MonitoredAction action, ActionController.State s, GetWifiDeviceSystemInfoResponse r) {
                                        switch (s) {
                                            case STATE_DONE:
                                                ActionController.INSTANCE
                                                        .unregisterListener(this);

                                                // Starts as supported, so a failed system info
                                                // response never reaches the not-supported branch.
                                                boolean versionSupported = true;
                                                if (r.isSuccess()) {
                                                    WifiDeviceSystemInfo wifiDeviceSystemInfo = r.getData();
                                                    versionSupported = isCurrentAgentVersionSupportedInServer
                                                            (wifiDeviceSystemInfo);
                                                }

                                                // Three outcomes. Success and supported:
                                                // "agent_compatible" is kept in memory as TRUE and
                                                // the state hears agentVersionSupported. Success and
                                                // not supported: the dialog is shown before the
                                                // state hears agentVersionNotSupported. An
                                                // unsuccessful response sends no event, and the flow
                                                // stays in its current state.
                                                if (versionSupported && r.isSuccess()) {
                                                    BaseCloudcheckLogger
                                                            .debug(TAG,
                                                                    "Agent " +
                                                                            "version" +
                                                                            " " +
                                                                            "supported.");
                                                    mStoreManager
                                                            .saveObjectInMemory("agent_compatible", Boolean.TRUE);
                                                    mCurrentState.agentVersionSupported
                                                            (null);
                                                } else if (r.isSuccess()) {
                                                    BaseCloudcheckLogger.error(TAG, "Agent version not supported.");
                                                    showAgentVersionNotSupported();
                                                    mCurrentState.agentVersionNotSupported(null);
                                                }
                                                break;
                                            // An error here is read as the agent being
                                            // unreachable. Unless the reachability handler reports
                                            // a network change, the state hears agentNotPresent.
                                            case STATE_ERROR:
                                                BaseCloudcheckLogger.error(TAG, "Unable to compare agent versions. Agent is unreachable or not present.");
                                                ActionController.INSTANCE.unregisterListener(this);

                                                boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();

                                                if (!rechabilityEventOk) {
                                                    mCurrentState.agentNotPresent(null);

                                                }

                                                // Second option: There was rechability event and we cannot
                                                // rely in it ... What can we do here ?! Remain in the
                                                // current state and wait for the next action.
                                                break;
                                        }

                                    }
                                },
                                MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);

                        new GetWifiDeviceSystemInfoCommand().execute();
                    }

                    // Defaults to supported whenever a decision cannot be made: no stored maximum,
                    // a null or empty current version, or versions that cannot be parsed. The
                    // agent is reported unsupported only when the comparison says the current
                    // agent is above the stored maximum.
                    private boolean isCurrentAgentVersionSupportedInServer
                            (WifiDeviceSystemInfo wifiDeviceSystemInfo) {
                        boolean currentAgentVersionSupported = true;

                        String maxAgentVersion = mStoreManager
                                .getStringFromPreferences
                                        ("max_agent_version");
                        String currentAgentVersion = wifiDeviceSystemInfo
                                .getCurrentAgentVersion();

                        if (maxAgentVersion != null && currentAgentVersion !=
                                null && currentAgentVersion.length() > 0) {
                            try {

                                // A negative result is treated as the maximum being below the
                                // current version. For example, a stored maximum of "2.3.0"
                                // against a router agent of "2.4.1" is expected to compare
                                // negative, so the agent is not supported. Equal or lower current
                                // versions pass.
                                if (Utils.compareVersion(maxAgentVersion,
                                        currentAgentVersion) < 0) {
                                    BaseCloudcheckLogger
                                            .info(TAG,
                                                    "Agent version is not " +
                                                            "supported in " +
                                                            "server.");
                                    currentAgentVersionSupported = false;
                                } else {
                                    BaseCloudcheckLogger
                                            .debug(TAG,
                                                    "Agent version is supported in server.");
                                }
                            } catch (InvalidVersionException e) {
                                BaseCloudcheckLogger.error(TAG,
                                        "Unable to compare agent versions. " +
                                                "Assuming that it is supproted. "
                                                + e);
                                currentAgentVersionSupported = true;
                            }
                        } else {
                            BaseCloudcheckLogger.error(TAG,
                                    "Unable to get a vlid max agent version " +
                                            "value. Assuming that it is " +
                                            "supported.");
                            currentAgentVersionSupported = true;
                        }

                        return currentAgentVersionSupported;
                    }
                },
                MonitoredAction.ACTION_SERVER_GET_MAX_AGENT_VERSION
        );

        new GetMaxAgentVersionCommand().execute();
    }

    private void showAgentVersionNotSupported() {
        LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_AGENT_NOT_SUPPORT_DIALOG));
    }

    /**
     * Submission is required when the user allowed the consent locally, or when the server does
     * not yet hold it as allowed. For example: user allowed, so required; user did not allow and
     * the server says allowed, so not required; neither, so required.
     */
    @Override
    public void checkDCUCSubmissionRequirement(HashMap<Object, Object>
                                                       aParams) {

        BaseCloudcheckLogger.debug(TAG,
                "Checking data collection submission requirement.");
        boolean isDCAllowed = mConsentsManager
                .isDataCollectionConsentAllowedByUser();
        boolean isDCAllowedRemotely = mConsentsManager
                .isDataCollectionConsentAllowed();

        boolean isDCSubmissionRequired = isDCAllowed || !isDCAllowedRemotely;

        if (isDCSubmissionRequired) {
            BaseCloudcheckLogger.debug(TAG,
                    "Data collection submission required.");
            mCurrentState.DCUCSubmissionRequired(null);
        } else {
            BaseCloudcheckLogger.debug(TAG,
                    "Data collection submission not required.");
            mCurrentState.DCUCSubmissionNotRequired(null);
        }
    }

    /**
     * Submission is required when the user allowed equipment access, or when the consents manager
     * allows it from the agent presence result. For example: user false and agent present with the
     * presence rule allowing it, so required; both false, so not required.
     */
    @Override
    public void checkEAUCSubmissionRequirement(HashMap<Object, Object>
                                                       aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Checking equipment access submission requirement.");
        boolean isEAAllowed = mConsentsManager
                .isEquipmentAccessConsentAllowedByUser();
        boolean isEAAllowedRemotely = mConsentsManager
                .isEquipmentAccessConsentAllowedByAgentPresence
                        (mAgentPresenceManager.isPresent());

        boolean isEASubmissionRequired = isEAAllowed || isEAAllowedRemotely;
        BaseCloudcheckLogger.debug(TAG,
                "Is allowed by user " + isEAAllowed);
        BaseCloudcheckLogger.debug(TAG,
                "Is allowed by agent presence " + isEAAllowedRemotely);

        if (isEASubmissionRequired) {
            BaseCloudcheckLogger.debug(TAG,
                    "Equipment access submission required.");
            mCurrentState.EAUCSubmissionRequired(null);
        } else {
            BaseCloudcheckLogger.debug(TAG,
                    "Equipment access submission not required.");
            // The not-required outcome is sent as EAUCAlreadySubmitted; there is no separate
            // not-required event.
            mCurrentState.EAUCAlreadySubmitted(null);
        }
    }

    /**
     * Always asks the presence manager for a fresh CheckAgentPresence, even when it is already
     * Updated, and answers through a one-shot receiver. A present agent means router access is not
     * required; an absent one means it is.
     */
    @Override
    public void checkRouterAccessRequirement(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Checking router access requirement.");
        mAgentPresenceManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mAgentPresenceManager.getStatus()) {
                    case Updated:
                        mAgentPresenceManager.unregisterReceiver(this);

                        // A network change during the update makes the presence answer unreliable,
                        // so no event is sent and the flow stays in its current state.
                        if (mInitializationFlowReachabilityHandler.handleReachability()) {

                            // There was some reachability event on the way, show a nice
                            // error to the user and wait for him to make an action ... !!!!
                            BaseCloudcheckLogger.error(TAG, "There was a " +
                                    "rechability event we cannot rely in " +
                                    "agent presence manager. Flow will " +
                                    "stay in current state.");
                        } else {
                            if (mAgentPresenceManager.isPresent()) {
                                BaseCloudcheckLogger.debug(TAG,
                                        "Router access not required. Agent " +
                                                "is present.");
                                mCurrentState.routerAccessNotRequired(null);
                            } else {
                                BaseCloudcheckLogger.debug(TAG,
                                        "Router access required. Agent is not " +
                                                "present.");
                                mCurrentState.routerAccessRequired(null);
                            }
                        }
                        break;
                    // A failed presence check is treated as no agent, so router access is
                    // required, unless the failure is a reachability event.
                    case Error:
                        BaseCloudcheckLogger.error(TAG,
                                "Unable to check router access required. " +
                                        "Assuming agent is not present.");
                        mAgentPresenceManager.unregisterReceiver(this);
                        if (!mInitializationFlowReachabilityHandler
                                .handleReachability()) {
                            mCurrentState.routerAccessRequired(null);
                        }
                        break;
                }
            }
        });

        mAgentPresenceManager.update(AgentPresenceManager
                .UpdateOperations.CheckAgentPresence);
    }

    /**
     * Asks the server for equipment details of the router type. The result decides whether the
     * router is supported and supplies default admin credentials. DONE goes to the success
     * handler, ERROR to the fail handler, and CONNECTION_ERROR to the something-went-wrong screen
     * unless it was a reachability event.
     */
    @Override
    public void checkRouterSupport(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Checking router support.");
        ActionController.INSTANCE.registerListener(
                new IActionStatusListener<GetEquipmentDetailByWifiDeviceTypeResponse>() {
                    @Override
                    public void actionStatusChange(MonitoredAction action, ActionController.State s, GetEquipmentDetailByWifiDeviceTypeResponse r) {
                        switch (s) {
                            case STATE_DONE:
                                ActionController.INSTANCE.unregisterListener(this);
                                getEquipmentDetailByWifiDeviceTypeOk(r);
                                break;
                            case STATE_ERROR:
                                ActionController.INSTANCE.unregisterListener(this);
                                getEquipmentDetailByWifiDeviceTypeFail();
                                break;
                            // Unlike ERROR, a connection error does not go through the SSID and
                            // router-not-supported checks. It shows the connection error reason
                            // directly.
                            case STATE_CONNECTION_ERROR:
                                BaseCloudcheckLogger.error(TAG, "Unable to check router support. Connection error.");

                                ActionController.INSTANCE.unregisterListener(this);

                                boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();

                                if (!rechabilityEventOk) {
                                    showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
                                }
                                break;
                        }
                    }

                    // Only a successful response with data reaches the supported or not-supported
                    // decision. Two known error codes get their own screens, and every other
                    // failure falls back to the generic fail handler.
                    private void getEquipmentDetailByWifiDeviceTypeOk(GetEquipmentDetailByWifiDeviceTypeResponse r) {
                        if (r.isSuccess() && r.hasData()) {
                            EquipmentDetails equipmentDetails = r
                                    .getData();

                            boolean isWeldabexSupported = equipmentDetails
                                    .isWeldabexSupported();
                            if (isWeldabexSupported) {
                                BaseCloudcheckLogger.debug(TAG,
                                        "Router is supported. "
                                                + equipmentDetails);

                                // The default admin credentials are saved before the state hears
                                // routerSupported. That way telnetLoginToRouter can fall back to
                                // them when the user never entered any.
                                storeRouterCredentials(equipmentDetails);
                                mCurrentState.routerSupported(null);
                            } else {
                                BaseCloudcheckLogger.debug(TAG,
                                        "Router is not supported. "
                                                + equipmentDetails);
                                // The log submission is queued before the state hears
                                // routerNotSupported. The same is done wherever the router is
                                // judged unsupported.
                                LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
                                mCurrentState.routerNotSupported(null);
                            }
                        } else if (r.getCode() == GetEquipmentDetailByWifiDeviceTypeResponse.OTHER_USER_IS_LOGGED_IN_TO_ROUTER) {
                            // Another user is logged in to the router's admin interface. The
                            // something-went-wrong screen is shown and the state is not told
                            // anything, so the flow stays in its current state.
                            BaseCloudcheckLogger.error(TAG,
                                    "Unable to get router model. Other user is logged as admin.");
                            showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.ROUTER_WEBADMIN_OTHER_USER_LOGGED_IN);
                        } else if (r.getCode() == GetEquipmentDetailByWifiDeviceTypeResponse.ROUTER_TYPE_NOT_SUPPORTED) {
                            // An explicit not-supported code. The log is submitted and the
                            // not-supported screen is shown without sending the state an event.
                            BaseCloudcheckLogger.error(TAG,
                                    "Unable to get router model. Router not supported.");
                            LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
                            showRouterNotSupported();
                        } else {
                            getEquipmentDetailByWifiDeviceTypeFail();
                        }
                    }

                    // Keeps only the first element of each admin array. Each value is saved under
                    // the "default_router_username" or "default_router_password" key only when the
                    // array is non-null and non-empty and its first element is non-null. A missing
                    // value leaves any earlier stored default unchanged.
                    private void storeRouterCredentials(EquipmentDetails aEquipmentDetails) {
                        if (aEquipmentDetails.getAdminUsername() != null &&
                                aEquipmentDetails.getAdminUsername().length >
                                        0 &&
                                aEquipmentDetails.getAdminUsername()[0] !=
                                        null) {
                            mStoreManager.saveStringInPreferences
                                    ("default_router_username", aEquipmentDetails
                                            .getAdminUsername
                                                    ()[0]);
                        }
                        if (aEquipmentDetails.getAdminPassword() != null &&
                                aEquipmentDetails.getAdminPassword().length >
                                        0 &&
                                aEquipmentDetails.getAdminPassword()[0] !=
                                        null) {
                            mStoreManager.saveStringInPreferences
                                    ("default_router_password", aEquipmentDetails
                                            .getAdminPassword
                                                    () [0]);
                        }
                    }

                    // Decides which screen explains the failure, in order. No SSID available: the
                    // BSSID list. Not connected: the not-connected screen. Otherwise the router is
                    // taken as unsupported and the log is submitted. None of these sends a state
                    // event.
                    private void getEquipmentDetailByWifiDeviceTypeFail() {
                        if (!BaseNetworkUtils.isSSIDAvailable(mContext)) {
                            showBSSIDList();
                        } else {
                            if (!mSmartifiReachabilityManager
                                    .isConnected()) {
                                BaseCloudcheckLogger.error(TAG, "Unable to check router support. Not connected to wifi.");
                                showNotConnected();
                            } else {
                                BaseCloudcheckLogger.error(TAG, "Unable to check router support. Show router not supported.");
                                LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
                                showRouterNotSupported();
                            }
                        }
                    }
                },
                MonitoredAction.ACTION_SERVER_GET_EQUIPMENT_DETAIL_BY_WIFI_DEVICE_TYPE
        );

        new GetEquipmentDetailByWifiDeviceTypeCommand().execute();
    }

    /**
     * Sets the log submission reason before broadcasting, so a log the user sends from that screen
     * carries the initialization reason.
     */
    private void showSWW(SomethingWentWrongParameters.SomethingWentWrongReason aSWWReason) {
        LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_INITIALIZATION);
        BaseCloudcheckLogger.debug(TAG,
                "Showing something went wrong screen. Reason " + aSWWReason);
        LocalBroadcastNotify.notifyUIAction(
                new SomethingWentWrongParameters(
                    UISections.SMARTIFI,
                    UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                    aSWWReason
                ));
    }

    private void showNotConnected() {
        BaseCloudcheckLogger.debug(TAG,
                "Showing not connected screen.");
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_NOT_CONNECTED_SCREEN));
    }

    private void showBSSIDList() {
        BaseCloudcheckLogger.debug(TAG, "Showing BSSID list screen.");
        LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_BSSID_LIST_SCREEN));
    }

    /**
     * The last step of the flow. The outcome decides between the optimizing screen and the network
     * summary, and no further state event is sent.
     */
    @Override
    public void getAvailableOffer(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Getting available offer.");
        mOfferManager.registerReceiver(mGetOfferReceiver,
                OfferManager.GET_AVAILABLE_OFFER_OPERATION);
        mOfferManager.getAvailableOffer();
    }

    /**
     * Kept in a field, so each call registers the same receiver object for
     * GET_AVAILABLE_OFFER_OPERATION. It unregisters itself on Updated and on Error.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private BroadcastReceiver mGetOfferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (mOfferManager.getStatus()) {
                case Updated:
                    mOfferManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG,
                            "Got available offer.");
                    // An offer that can be accepted leads to the optimizing screen. Any other
                    // offer leads to the network summary.
                    if (mOfferManager.canOfferBeAccepted()) {
                        // 2. We can start the offer, show optimizing screen.
                        BaseCloudcheckLogger.debug(TAG,
                                "Got available offer and it can be accepted " +
                                        "(is first time offer and is " +
                                        "available).");
                        showOptimizingScreen();
                    } else {

                        // 3. We cannot do anything, show the network summary.
                        BaseCloudcheckLogger.debug(TAG,
                                "Got available offer and it cannot be " +
                                        "accepted.");
                        showNetworkSummary();
                    }
                    break;
                case Error:
                    mOfferManager.unregisterReceiver(this);
                    // Error outcomes. On a reachability event the not-connected screen is already
                    // shown and nothing more happens. Without one, the flow shows the network
                    // summary if it can work offline, and the something-went-wrong screen with the
                    // default reason if it cannot.
                    boolean reachabilityOk = mInitializationFlowReachabilityHandler
                            .handleReachability();
                    boolean canGoOffline = mCanGoOfflineManager
                            .canWorkOffline();
                    if (!reachabilityOk && canGoOffline) {
                        BaseCloudcheckLogger.error(TAG,
                                "Unable to get available offer. Not a " +
                                        "reachability event and we can work " +
                                        "offline. Show network summary.");
                        showNetworkSummary();
                    } else if (!reachabilityOk) {
                        BaseCloudcheckLogger.error(TAG,
                                "Unable to get available offer. Not a " +
                                        "reachability event and we cannot " +
                                        "work offline. Show " +
                                        "something " +
                                        "went wrong.");
                        showSWW(SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON);
                    }
                    break;
            }
        }
    };

    private void showOptimizingScreen() {
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_OPTIMIZING_SCREEN));
    }

    /**
     * Reads the router model from the application's own wifi device manager, not from
     * mWifiDeviceManager, so getRouterSystemInfo() there must already be non-null. A disabled
     * router model gets its own screen. Both screens receive a StationsParam built with true.
     */
    private void showNetworkSummary() {
        if (Utils.isRouterDisabled(Cloudcheck.APPLICATION.getWifiDeviceManager().getRouterSystemInfo().getModel())) {
            BaseCloudcheckLogger.debug(TAG, "Showing router disabled screen.");
            LocalBroadcastNotify.notifyUIAction(new StationsParam(
                    UIActions.SHOW_DISABLED_ROUTER_SCREEN, true)
            );
        } else {
            BaseCloudcheckLogger.debug(TAG, "Showing network summary screen.");
            LocalBroadcastNotify.notifyUIAction(new StationsParam(
                    UIActions.SHOW_STATIONS_SCREEN, true)
            );
        }
    }

    /**
     * Fetches the data collection consent through a one-shot receiver and reports DCUCAvailable or
     * DCUCNotAvailable from the server's answer. A failed fetch counts as not available, unless it
     * is a reachability event.
     */
    @Override
    public void getDCUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Getting data collection consent.");
        mConsentsManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mConsentsManager.getStatus()) {
                    case Updated:
                        mConsentsManager.unregisterReceiver(this);

                        boolean isAllowedConsent = mConsentsManager.isDataCollectionConsentAllowed();
                        if (isAllowedConsent) {
                            BaseCloudcheckLogger.debug(TAG,
                                    "Got data collection consent and it is " +
                                            "allowed.");
                            mCurrentState.DCUCAvailable(null);
                        } else {
                            BaseCloudcheckLogger.debug(TAG,
                                    "Got data collection consent and it is " +
                                            "not allowed.");
                            mCurrentState.DCUCNotAvailable(null);
                        }
                        break;
                    case Error:
                        BaseCloudcheckLogger.error(TAG,
                                "Unable to get data collection consent. " +
                                        "Assume not allowed.");
                        mConsentsManager.unregisterReceiver(this);

                        boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();

                        // On a reachability event the flow stays in the current state.
                        if (!rechabilityEventOk) {
                            mCurrentState.DCUCNotAvailable(null);
                        }
                        break;
                }
            }
        });
        mConsentsManager.update(ConsentsManager.UpdateOperations
                .GetDataCollectionConsent);
    }

    @Override
    public void getEAUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Getting equipment access consent.");
        // Delegates to the shared helper, which does the whole fetch.
        getEquipmentAccessConsent();
    }

    /**
     * Fetches the equipment access consent through a one-shot receiver. A failed fetch counts as
     * not available, unless the reachability handler reports a network change.
     */
    private void getEquipmentAccessConsent() {
        BaseCloudcheckLogger.debug(TAG,
                "Getting equipment access consent. Now get equipment access.");
        mConsentsManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mConsentsManager.getStatus()) {
                    case Updated:
                        mConsentsManager.unregisterReceiver(this);

                        boolean isAllowedConsent = mConsentsManager.isEquipmentAccessConsentAllowed();
                        boolean isAllowedByPresence = mConsentsManager.isEquipmentAccessConsentAllowedByAgentPresence(mAgentPresenceManager.isPresent());
                        // The server's answer is ORed with the presence-based rule. For example, a
                        // consent that is false on the server but allowed because an agent is
                        // present still yields EAUCAvailable.
                        isAllowedConsent |= isAllowedByPresence;



                        if (isAllowedConsent) {
                            BaseCloudcheckLogger.debug(TAG,
                                    "Got equipment access consent and it is " +
                                            "allowed.");
                            mCurrentState.EAUCAvailable(null);
                        } else {
                            BaseCloudcheckLogger.debug(TAG,
                                    "Got equipment access consent and it is " +
                                            "not allowed.");
                            mCurrentState.EAUCNotAvailable(null);
                        }
                        break;
                    case Error:
                        BaseCloudcheckLogger.error(TAG,
                                "Unable to get equipment access consent. " +
                                        "Assume not allowed.");
                        mConsentsManager.unregisterReceiver(this);

                        boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();

                        // On a reachability event the flow stays in the current state.
                        if (!rechabilityEventOk) {
                            mCurrentState.EAUCNotAvailable(null);
                        }
                        break;
                }
            }
        });
        mConsentsManager.update(ConsentsManager.UpdateOperations
                .GetEquipmentAccessConsent);
    }

    /**
     * The log reason is set first, so any log submitted from the resulting screen is tagged with
     * agent installation. The reason must be stored in aParams under the
     * InitializeAgentFailReasons class key, as agentInitializerStepFail does, because a switch on
     * a null enum throws NullPointerException.
     */
    @Override
    public void handleAgentinstallFailed(HashMap<Object, Object> aParams) {
        LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_AGENT_INSTALLATION);

        AgentInitializer.InitializeAgentFailReasons reason =
                (AgentInitializer.InitializeAgentFailReasons) aParams.get
                        (AgentInitializer.InitializeAgentFailReasons.class);
        AgentPresenceManager agentPresenceManager = Cloudcheck.APPLICATION
                .getAgentPresenceManager();
        switch (reason) {
            case NOT_CONNECTED_TO_SAME_ROUTER:
                showNotConnected();
                break;
            case AGENT_NOT_COMPATIBLE:
                showAgentVersionNotSupported();
                break;
            case COULD_NOT_ENABLE_PRE_BUNDLED_AGENT:
                showCouldNotEnablePreBundleAgent();
                break;
            case CLIENT_NOT_IDENTIFIED:
                showOopsInitializingAgent(reason);
                break;
            case CLIENT_NOT_ALLOWED:
                showOopsInitializingAgent(reason);
                break;
            // The only reason that restarts the flow. It clears the prebundle flag on the
            // application's agent presence manager and runs the flow again from the initial state.
            // UNKNOWN sets that flag back to true before showing the oops screen.
            case UNKNOWN_WILL_TRY_INSTALL:
                agentPresenceManager.setShouldConsiderIfPrebundle(false);
                run();
                break;
            case UNKNOWN:
                agentPresenceManager.setShouldConsiderIfPrebundle(true);
                showOopsInitializingAgent(reason);
                break;
            default:
                showUnableToInstallAgent();
                break;
        }
    }

    /**
     * Only the three reasons below build a parameter, and they are the only ones
     * handleAgentinstallFailed passes in. Any other reason would broadcast null.
     */
    private void showOopsInitializingAgent(AgentInitializer
                                                   .InitializeAgentFailReasons reason) {
        OopsScreenParameter oopsScreenParameter = null;
        switch (reason) {
            case CLIENT_NOT_IDENTIFIED:
                oopsScreenParameter = new OopsScreenParameter(UIActions.SHOW_OOPS_INITIALIZING_AGENT_SCREEN,
                        OopsScreenParameter.OopsReasons.CLIENT_NOT_IDENTIFIED);
                break;
            case CLIENT_NOT_ALLOWED:
                oopsScreenParameter = new OopsScreenParameter(UIActions.SHOW_OOPS_INITIALIZING_AGENT_SCREEN,
                        OopsScreenParameter.OopsReasons.CLIENT_NOT_ALLOWED);
                break;
            case UNKNOWN:
                oopsScreenParameter = new OopsScreenParameter(UIActions.SHOW_OOPS_INITIALIZING_AGENT_SCREEN,
                        OopsScreenParameter.OopsReasons.UNKNOWN);
                break;
        }
        LocalBroadcastNotify.notifyUIAction(oopsScreenParameter);
    }

    private void showUnableToInstallAgent() {
        BaseCloudcheckLogger.debug(TAG,
                "Showing unablE to install agent dialog.");
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_ERROR_INSTALLING_AGENT));
    }

    private void showCouldNotEnablePreBundleAgent() {
        BaseCloudcheckLogger.debug(TAG,
                "Showing error activating agent dialog.");
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_ERROR_ACTIVATING_AGENT_DIALOG));
    }

    /**
     * Chooses a fallback when component initialization failed, in order. No IP: the basic test.
     * Able to work offline: the network summary. Not connected: the not-connected screen.
     * Otherwise the basic test. None of these sends a state event.
     */
    @Override
    public void handleComponentsNotInitilized(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Handling components not initialized.");

        if (mWifiIpManager.getStatus() == WifiIpManager.Status.NoIp) {
            BaseCloudcheckLogger.debug(TAG,
                    "Cannot proceed with smartifi. Show basic test and error.");
            showBasicTest();
            return;
        }

        if (mCanGoOfflineManager.canWorkOffline()) {
            // case 1.b. Cannot go ahead with flow but we can work offline.
            BaseCloudcheckLogger.debug(TAG,
                    "We can work offline. Show network summary.");
            showNetworkSummary();
        } else if (!mSmartifiReachabilityManager.isConnected()) {
            // case 1.c. Cannot go ahead with flow and cannot work offline
            // and not connected.
            BaseCloudcheckLogger.debug(TAG,
                    "We cannot work offline and not connected to wifi. " +
                            "Show not connected.");
            showNotConnected();
        } else if (mWifiIpManager.getStatus() == WifiIpManager.Status.NoIp) {
            BaseCloudcheckLogger.debug(TAG,
                    "Cannot proceed with smartifi, wifi device ip manager didnt " +
                            "found any ip. Show not supported screen.");
            LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
            showRouterNotSupported();
        } else {
            BaseCloudcheckLogger.debug(TAG,
                    "Cannot proceed with smartifi. Show basic test.");
            showBasicTest();
        }
    }

    @Override
    public void handleRouterNotSupported(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Handling router not supported.");
        showRouterNotSupported();
    }

    private void showRouterNotSupported() {
        BaseCloudcheckLogger.debug(TAG,
                "Showing router not supported screen.");
        LocalBroadcastNotify
                .notifyUIAction(new Parameters(UIActions.SHOW_NOT_SUPPORTED_SCREEN));
    }

    /**
     * Builds the dependencies for one ComponentsInitializer, with this object as its delegate. The
     * result comes back through initializationStepDone or initializationStepFail, which forward it
     * to the current state.
     */
    @Override
    public void initializeComponents(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Initializing components.");
        ComponentsInitializerDependencies
                componentsInitializerDependencies = new
                ComponentsInitializerDependencies();
        componentsInitializerDependencies.mCanGoOfflineManager =
                mCanGoOfflineManager;
        componentsInitializerDependencies.mFirstRunManager
                = mFirstRunManager;
        componentsInitializerDependencies.mWifiDeviceManager
                = mWifiDeviceManager;
        componentsInitializerDependencies.mWifiIpManager
                = mWifiIpManager;
        componentsInitializerDependencies.mDelegate = this;
        new ComponentsInitializer
                (
                        componentsInitializerDependencies
                ).initializationStepStart();
    }

    @Override
    public void initializationStepDone() {
        BaseCloudcheckLogger.debug(TAG,
                "Components initialized.");
        mCurrentState.componentsInitilized(null);
    }

    @Override
    public void initializationStepFail() {
        BaseCloudcheckLogger.error(TAG,
                "Unable to initialize components.");
        mCurrentState.componentsNotInitilized(null);
    }

    /**
     * Shows the initializing screen, then updates the router credentials on the server. Agent
     * installation starts from that request's listener, so the two always run in that order.
     */
    @Override
    public void installAgentAndUpdateUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Installing agent and updating router credentials.");
        showInitializing();
        updateRouterCredentials();
    }

    /**
     * The credential update does not decide whether the agent is installed. Success, a failed
     * result and ERROR all continue to agentInitializerStepStart, and only a connection error that
     * is also a reachability event stops the chain there. The log calls here pass no TAG.
     */
    private void updateRouterCredentials() {
        ActionController.INSTANCE.registerListener(
                new IActionStatusListener<UpdateEquipmentCredentialsCommand
                        .UpdateEquipmentCredentialsCommandResult>() {
                    @Override
                    public void actionStatusChange(MonitoredAction action, ActionController.State s, UpdateEquipmentCredentialsCommand.UpdateEquipmentCredentialsCommandResult r) {
                        switch (s) {
                            case STATE_DONE:
                                ActionController.INSTANCE.unregisterListener(this);
                                if (r == UpdateEquipmentCredentialsCommand
                                        .UpdateEquipmentCredentialsCommandResult.Ok) {
                                    BaseCloudcheckLogger.debug("Wifi device " +
                                            "credentials updated.");
                                } else {
                                    BaseCloudcheckLogger.error("Unable to " +
                                            "update wifi " +
                                            "device credentials.");
                                }
                                agentInitializerStepStart();
                                break;
                            case STATE_ERROR:
                                ActionController.INSTANCE.unregisterListener(this);
                                BaseCloudcheckLogger.error("Unable to update " +
                                        "wifi device credentials.");
                                agentInitializerStepStart();
                                break;
                            case STATE_CONNECTION_ERROR:
                                ActionController.INSTANCE.unregisterListener(this);
                                BaseCloudcheckLogger.error("Unale to updated " +
                                        "wifi device credentials. " +
                                        "Connection errror.");
                                boolean reachabilityOK = mInitializationFlowReachabilityHandler.handleReachability();
                                if (!reachabilityOK) {
                                    agentInitializerStepStart();
                                }
                                break;
                        }
                    }
                },
                MonitoredAction.ACTION_SERVER_UPDATE_EQUIPMENT_CREDENTIALS
        );
        BaseCloudcheckLogger.debug(TAG,
                "Updating router credentials.");
        // Sends the current credential fields, whichever source filled them.
        new UpdateEquipmentCredentialsCommand(mWifiDeviceUserName,
                mWifiDeviceUserPwd).execute();

    }

    /**
     * A new AgentInitializer is created for each attempt and shares the flow's reachability
     * handler. It reports back through the agentInitializer methods below.
     */
    private void agentInitializerStepStart() {
        BaseCloudcheckLogger.debug(TAG,
                "Initialize agent start step.");
        new AgentInitializer(mInitializationFlowReachabilityHandler,
                this).initializeAgentStepStart();
    }

    /**
     * Turns reachability notifications on and refreshes them before recording the analytics event
     * and telling the state that installation succeeded.
     */
    @Override
    public void agentInitializerStepDone() {
        BaseCloudcheckLogger.debug(TAG,
                "Initialize agent done step.");
        mSmartifiReachabilityManager.enableNotifications(true);
        mSmartifiReachabilityManager.refreshAndNotify();
        GoogleAnalyticsWrapper.getInstance(Cloudcheck.APPLICATION).sendEvent
                ("UserBehavior",
                 "SmartifiScreen-AgentInstallation", null,
                 1L);
        mCurrentState.agentInstallOK(null);
    }

    @Override
    public void agentInitializerStepFail(AgentInitializer.InitializeAgentFailReasons aReason) {
        BaseCloudcheckLogger.error(TAG,
                "Installing agent fail step. Reason: " + aReason);
        // The reason is stored under the enum class key, which is the same key
        // handleAgentinstallFailed reads back.
        HashMap<Object, Object> params = new HashMap<>();
        params.put(AgentInitializer.InitializeAgentFailReasons.class, aReason);
        mCurrentState.agentInstallFailed(params);
    }

    @Override
    public void agentInitializerStepFail(AgentInitializer.InitializeAgentFailReasons
                                                 aReason, String aMsg) {
        BaseCloudcheckLogger.error(TAG,
                "Installing agent fail step. Msg: " + aMsg);
        // The message is only logged. Failure handling is identical to the one-argument overload.
        agentInitializerStepFail(aReason);
    }

    @Override
    public void agentInitializerStepProgress(InitializeAgentParameter.InitializationProgress aProgress) {
        BaseCloudcheckLogger.debug(TAG,
                "Agent installer next step. Show install agent screen with " +
                        "with step check.");
        // Install progress and prebundled agent enabling are sent as the same parameter type and
        // differ only in the constant first argument and the progress value passed through.
        LocalBroadcastNotify
                .notifyUIAction(new
                        InitializeAgentParameter(9, aProgress));
    }

    @Override
    public void agentInitializerEnableStart(InitializeAgentParameter.InitializationProgress aProgress) {
        BaseCloudcheckLogger.debug(TAG,
                "Prebundled Agent enabling. Show enabling screen.");
        LocalBroadcastNotify
                .notifyUIAction(new
                        InitializeAgentParameter(37, aProgress));
    }

    /**
     * May return null when the user has not entered credentials and telnetLoginToRouter has not
     * filled them yet.
     */
    @Override
    public String getRouterUsername() {
        return mWifiDeviceUserName;
    }

    @Override
    public String getRouterPassword() {
        return mWifiDeviceUserPwd;
    }

    /**
     * Shows the initializing screen. If the account manager is already Updated, the resource
     * manager is reset and the state continues at once. Otherwise the language preferences are
     * fetched from the server through a one-shot receiver registered under the
     * "GetLanguagePreferencesOperation" name.
     */
    @Override
    public void requestUserLanguagePreference(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Requesting user language preferences.");
        showInitializing();
        if (mUserAccountManager.getStatus() == UserAccountManager
                .Status.Updated) {
            BaseCloudcheckLogger.debug(TAG,
                    "User language preferences already updated. Resetting " +
                            "resource manager.");
            ResourceManager.reset();
            mCurrentState.userLanguagePreferencesOk(null);
        } else {
            mUserAccountManager.registerReceiver(new BroadcastReceiver() {
                                               @Override
                                               public void onReceive
                                                       (Context context,
                                                        Intent intent) {
                                                   switch
                                                           (mUserAccountManager
                                                                   .getStatus
                                                                           ()) {
                                                       case Updated:
                                                           mUserAccountManager
                                                                   .unregisterReceiver
                                                                           (this);
                                                           BaseCloudcheckLogger
                                                                   .debug
                                                                           (TAG
                                                                                   ,
                                                                                   "Got user language preferences. " +
                                                                                           "Resetting resource manager."
                                                                           );
                                                           ResourceManager
                                                                   .reset();
                                                           mCurrentState
                                                                   .userLanguagePreferencesOk
                                                                           (null);
                                                           break;
                                                       // Unlike the other failure paths, this one does not
                                                       // consult the reachability handler. The error goes
                                                       // straight to the state.
                                                       case Error:
                                                           mUserAccountManager.unregisterReceiver(this);
                                                           mCurrentState.userLanguagePreferencesError(null);
                                                           break;
                                                   }
                                               }
                                           },
                    "GetLanguagePreferencesOperation");
            mUserAccountManager.getLanguagePreferencesFromServer();
        }
    }

    /**
     * DONE and ERROR are handled alike. The response's own success flag decides between
     * wifiServerConnectionEstablished and wifiServerConnectionFailed, and a reachability event
     * stops the flow without an event.
     */
    @Override
    public void requestWifiServerConnection(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Requesting wifi server connection.");
        ActionController.INSTANCE.registerListener(
                new IActionStatusListener<RequestWifiDeviceConnectionResponse>() {
                    @Override
                    public void actionStatusChange(MonitoredAction action, ActionController.State s, RequestWifiDeviceConnectionResponse r) {
                        switch (s) {
                            case STATE_DONE:
                            case STATE_ERROR:
                                ActionController.INSTANCE.unregisterListener(this);
                                boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();

                                if (!rechabilityEventOk) {
                                    if (r.isSuccess()) {
                                        BaseCloudcheckLogger.debug("Wifi " +
                                                "device " +
                                                "requested a " +
                                                "connection " +
                                                "and " +
                                                "result " +
                                                "was " +
                                                "success.");
                                        mCurrentState.wifiServerConnectionEstablished(null);
                                    } else {
                                        BaseCloudcheckLogger.error("Wifi " +
                                                "device " +
                                                "request " +
                                                "connection" +
                                                " " +
                                                "returned " +
                                                "false, " +
                                                "wifi " +
                                                "results " +
                                                "service " +
                                                "may " +
                                                "return " +
                                                "an " +
                                                "error " +
                                                "from " +
                                                "now " +
                                                "on.");
                                        mCurrentState.wifiServerConnectionFailed(null);
                                    }
                                }
                                break;
                        }
                    }
                },
                MonitoredAction.ACTION_WIFIDEVICE_REQUEST_CONNECTION);

        new RequestConnectionCommand().execute();
    }

    /**
     * Submits the consent to the server for the logged user's id. The state hears DCUCSubmitted on
     * Updated.
     */
    @Override
    public void submitDCUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Submitting data collection consent.");
        mConsentsManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mConsentsManager.getStatus()) {
                    case Updated:
                        BaseCloudcheckLogger.debug(TAG,
                                "Submitted data collection consent.");
                        mConsentsManager.unregisterReceiver(this);
                        mCurrentState.DCUCSubmitted(null);
                        break;
                    case Error:
                        BaseCloudcheckLogger.debug(TAG,
                                "Unable to submit data collection consent. " +
                                        mConsentsManager.toString());
                        mConsentsManager.unregisterReceiver(this);

                        boolean reachabilityOk = mInitializationFlowReachabilityHandler
                                .handleReachability();
                        boolean canGoOffline = mCanGoOfflineManager
                                .canWorkOffline();
                        // Failure outcomes. On a reachability event nothing more happens. Without
                        // one, the flow jumps to the network summary if it can work offline, and
                        // the state is not advanced. If it cannot work offline, the state hears
                        // DCUCNotSubmitted and goes on.
                        if (!reachabilityOk && canGoOffline) {
                            BaseCloudcheckLogger.error(TAG,
                                    "Unable to submit data collection " +
                                            "consent. Not a " +
                                            "reachability event and we can " +
                                            "work offline. Show network summary.");
                            showNetworkSummary();
                        } else if (!reachabilityOk) {
                            BaseCloudcheckLogger.error(TAG,
                                    "Unable to submit data collection " +
                                            "consent. Not a reachability " +
                                            "event and we cannot work offline. " +
                                            "Continue with next flow step.");
                            // Here I have to continue the flow, but with the next
                            // event of "I couldn't submit the DC".
                            mCurrentState.DCUCNotSubmitted(null);
                        }
                        break;
                }
            }
        });
        mConsentsManager.update(ConsentsManager.UpdateOperations
                .AllowDataCollectionConsentInServer, mLoginManager
                .getLoggedUserId());
    }

    /**
     * Submits equipment access consent for the logged user's id. The state hears EAUCSubmitted on
     * success and EAUCNotSubmitted on a failure that is not a reachability event.
     */
    @Override
    public void submitEAUC(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Submitting equipment access consent.");
        mConsentsManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mConsentsManager.getStatus()) {
                    case Updated:
                        BaseCloudcheckLogger.debug(TAG,
                                "Submitted equipment access consent.");
                        mConsentsManager.unregisterReceiver(this);
                        mCurrentState.EAUCSubmitted(null);
                        break;
                    case Error:
                        BaseCloudcheckLogger.debug(TAG,
                                "Unable to submit equipment access consent. " +
                                        mConsentsManager.toString());
                        mConsentsManager.unregisterReceiver(this);

                        boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();

                        // On a reachability event the flow stays in the current state.
                        if (!rechabilityEventOk) {
                            mCurrentState.EAUCNotSubmitted(null);
                        }
                        break;
                }
            }
        });
        mConsentsManager.update(ConsentsManager.UpdateOperations
                .AllowEquipmentAccessConsentInServer, mLoginManager
                .getLoggedUserId());
    }

    /**
     * Finds credentials in order: the current fields, then the stored defaults, then the equipment
     * access consent data. A source is tried only while either field is still null, and each
     * fallback overwrites both fields. For example, a stored default username with no stored
     * default password leaves the pair incomplete, so the consent data is tried next.
     */
    @Override
    public void telnetLoginToRouter(HashMap<Object, Object> aParams) {
        BaseCloudcheckLogger.debug(TAG,
                "Telnet login.");
        boolean hasCredentials = mWifiDeviceUserName != null
                && mWifiDeviceUserPwd != null;

        if (!hasCredentials) {
            setDefaultCredentialsFromLocalStorage();
            hasCredentials = mWifiDeviceUserName != null
                    && mWifiDeviceUserPwd != null;
        }

        if (!hasCredentials) {
            setCredentialsFromEquipmentAccessConsent();
            hasCredentials = mWifiDeviceUserName != null
                    && mWifiDeviceUserPwd != null;
        }

        // The stored "prebundled_agent" flag, false when absent, chooses the web login command
        // over the plain one. Both report through the same handlers.
        if (hasCredentials){
            if (Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference
                    ("prebundled_agent", false)) {
                webLoginToWifiDevice();
            } else {
                loginToWifiDevice();
            }
        } else {
            // No credentials from any source: report a router access error.
            HashMap<Object, Object> params = new HashMap<>();
            // No source gave a full pair, so the state hears routerAccessError with the None
            // result, the same result later used to prefill the router login screen.
            params.put(LoginWifiDeviceResult.class, LoginWifiDeviceResult
                    .None);
            mCurrentState.routerAccessError(params);
        }
    }

    /**
     * Only changes the fields when consent data exists. Otherwise whatever the stored defaults
     * left in them is kept.
     */
    private void setCredentialsFromEquipmentAccessConsent() {
        EAConsent eac = Cloudcheck.APPLICATION.getConsentsManager()
                .getEquipmentAccessConsentData();
        if (eac != null) {
            mWifiDeviceUserName = eac.getAdminUsername();
            mWifiDeviceUserPwd = eac.getAdminPassword();
        }
    }

    /**
     * Assigns both fields even when a stored value is missing, so a field can go from non-null
     * back to null here.
     */
    private void setDefaultCredentialsFromLocalStorage() {
        mWifiDeviceUserName = Cloudcheck.APPLICATION.getStoreManager()
                .getStringFromPreferences("default_router_username");
        mWifiDeviceUserPwd = Cloudcheck.APPLICATION.getStoreManager()
                .getStringFromPreferences("default_router_password");
    }


    /**
     * A null response on DONE and an ERROR that is not a reachability event both become a network
     * error. Any other state is ignored, and the listener stays registered.
     */
    private void loginToWifiDevice() {
        ActionController.INSTANCE.registerListener(new IActionStatusListener<LoginWifiDeviceResponse>() {
                                                @Override
                                                public void actionStatusChange(MonitoredAction aAction, ActionController.State aState, LoginWifiDeviceResponse aLoginWifiDeviceResponse) {
                                                    switch (aState) {
                                                        case STATE_DONE:
                                                            ActionController.INSTANCE.unregisterListener(this);
                                                            if (aLoginWifiDeviceResponse != null) {
                                                                loginWifiDeviceOk(aLoginWifiDeviceResponse);
                                                            } else {
                                                                loginWifiDeviceFail();
                                                            }
                                                            break;
                                                        case STATE_ERROR:
                                                            ActionController.INSTANCE.unregisterListener(this);
                                                            boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();
                                                            if (!rechabilityEventOk) {
                                                                loginWifiDeviceFail();
                                                            }
                                                            break;
                                                    }
                                                }
                                            },
                MonitoredAction.ACTION_WIFIDEVICE_LOGIN);

        new LoginWifiDeviceCommand(mWifiDeviceUserName,
                mWifiDeviceUserPwd).execute();
    }

    /**
     * Same handling as loginToWifiDevice, but for the web login action and command.
     */
    private void webLoginToWifiDevice() {
        ActionController.INSTANCE.registerListener(new IActionStatusListener<LoginWifiDeviceResponse>() {
                                                    @Override
                                                    public void actionStatusChange(MonitoredAction aAction, ActionController.State aState, LoginWifiDeviceResponse aLoginWifiDeviceResponse) {
                                                        switch (aState) {
                                                            case STATE_DONE:
                                                                ActionController.INSTANCE.unregisterListener(this);
                                                                if (aLoginWifiDeviceResponse != null) {
                                                                    loginWifiDeviceOk(aLoginWifiDeviceResponse);
                                                                } else {
                                                                    loginWifiDeviceFail();
                                                                }
                                                                break;
                                                            case STATE_ERROR:
                                                                ActionController.INSTANCE.unregisterListener(this);
                                                                boolean rechabilityEventOk = mInitializationFlowReachabilityHandler.handleReachability();
                                                                if (!rechabilityEventOk) {
                                                                    loginWifiDeviceFail();
                                                                }
                                                                break;
                                                        }
                                                    }
                                                },
                MonitoredAction.ACTION_WIFIDEVICE_WEB_LOGIN);

        new WebLoginWifiDeviceCommand(mWifiDeviceUserName,
                mWifiDeviceUserPwd).execute();
    }

    /**
     * On success the analytics event is sent, and only then are the credentials saved under the
     * "current_router_username" and "current_router_password" keys before the state hears
     * routerLoginOK. Each failure code becomes a LoginWifiDeviceResult for routerAccessError.
     */
    private void loginWifiDeviceOk(LoginWifiDeviceResponse aLoginWifiDeviceResponse) {
      if (aLoginWifiDeviceResponse.isSuccess()) {
          GoogleAnalyticsWrapper.getInstance(Cloudcheck.APPLICATION)
                  .sendEvent("UserInterface",
                          "SmartifiScreen-RouterLogIn", null, 1L);
          mStoreManager.saveStringInPreferences
                  ("current_router_username", mWifiDeviceUserName);
          mStoreManager.saveStringInPreferences
                  ("current_router_password", mWifiDeviceUserPwd);
          mCurrentState.routerLoginOK(null);
      } else {
          // Failure mapping: invalid default credentials become None, invalid credentials become
          // InvalidCredentials, another logged-in admin becomes AdminAlreadyLoggedIn, and any
          // other code becomes NetworkError.
          if (aLoginWifiDeviceResponse.getCode() == IWifiDeviceResponse.DEFAULT_CREDENTIALS_INVALID) {
              HashMap<Object, Object> params = new HashMap<>();
              params.put(LoginWifiDeviceResult
                      .class, LoginWifiDeviceResult.None);
              mCurrentState.routerAccessError(params);

          } else if (aLoginWifiDeviceResponse.getCode() == IWifiDeviceResponse.INVALID_CREDENTIALS) {
              HashMap<Object, Object> params = new HashMap<>();
              params.put(LoginWifiDeviceResult
                      .class, LoginWifiDeviceResult.InvalidCredentials);
              mCurrentState.routerAccessError(params);

          } else if (aLoginWifiDeviceResponse.getCode() == IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN) {
              HashMap<Object, Object> params = new HashMap<>();
              params.put(LoginWifiDeviceResult.class, LoginWifiDeviceResult.AdminAlreadyLoggedIn);
              mCurrentState.routerAccessError(params);
          } else {
              HashMap<Object, Object> params = new HashMap<>();
              params.put(LoginWifiDeviceResult
                      .class, LoginWifiDeviceResult.NetworkError);
              mCurrentState.routerAccessError(params);
          }
      }
  }

  /**
   * Used when no usable response exists; always reported as NetworkError.
   */
  private void loginWifiDeviceFail() {
      HashMap<Object, Object> params = new HashMap<>();
      params.put(LoginWifiDeviceResult
              .class, LoginWifiDeviceResult.NetworkError);
      mCurrentState.routerAccessError(params);
  }

  /**
   * Called by the states through the delegate installed in run(). It logs how long the previous
   * state lasted, then restarts the timer and swaps the state. For example, a difference of
   * 1,500,000,000 ns is logged as 1500 ms.
   */
  @Override
  public void CCRouterSMChangeState(CCRouterSMBaseState aNewState) {
      BaseCloudcheckLogger.debug(TAG,
              "State transition " + mCurrentState.getStateName() + " to " +
                      aNewState.getStateName() + ". Elapsed time " +
                      TimeUnit
                              .NANOSECONDS.toMillis(System.nanoTime() -
                      mStateDeltaTime) + " [ms].");
      mStateDeltaTime = System.nanoTime();
      mCurrentState = aNewState;
  }

    /**
     * Sends no event, so a state that calls it gets no result from this class.
     */
    @Override
    public void checkCredentialsPrebundleRouter() {}

    /**
     * Decides whether a failure should be blamed on the network. It returns true, after showing
     * the not-connected screen itself, when the device is not connected or the current SSID is not
     * the working SSID. Callers therefore act only when it returns false, and on true they leave
     * the flow in its current state.
     */
    static class SmartifiInitializationReachabilityHandler implements ReachabilityHandler {
        private final SmartifiReachabilityManager mSmartifiReachabilityManager;

        public SmartifiInitializationReachabilityHandler(
                SmartifiReachabilityManager aSmartifiReachabilityManager) {
            mSmartifiReachabilityManager = aSmartifiReachabilityManager;
        }

        @SuppressWarnings("BooleanMethodIsAlwaysInverted")
        @Override
        public boolean handleReachability() {
            // A paused reachability manager may hold stale values, so it is refreshed before being
            // read.
            if (mSmartifiReachabilityManager.isPaused()) {
                BaseCloudcheckLogger.debug(TAG,
                        "Smartifi reachbility is paused, do a manual refresh.");
                mSmartifiReachabilityManager.refresh();
            }
            boolean reachabilityEvent = !mSmartifiReachabilityManager.isConnected()
                    || !mSmartifiReachabilityManager.isCurrentSsidTheWorkingSsid();
            if (reachabilityEvent) {
                showNotConnected();
            }
            return reachabilityEvent;
        }

        /**
         * A static nested class has no outer instance, so it broadcasts its own not-connected
         * action instead of calling the flow's showNotConnected().
         */
        private void showNotConnected() {
            BaseCloudcheckLogger
                    .debug(TAG, "Showing somewthing went wrong screen.");
            LocalBroadcastNotify
                    .notifyUIAction(new Parameters(UIActions.SHOW_NOT_CONNECTED_SCREEN));
        }
    }
}

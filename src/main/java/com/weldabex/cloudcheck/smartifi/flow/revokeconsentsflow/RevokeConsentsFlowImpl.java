/*
 * Runs consent revocation as a state machine in which this object is both the delegate that
 * performs each action and the source of the events fed to the current state. run installs this
 * object as delegate of all states and enters the initial state; from then on each action starts
 * an asynchronous operation with a one-shot listener, and the listener turns the outcome into an
 * event on mCurrentState. Revocation goes prebundled-agent check, then equipment access consent,
 * then data collection consent, with the check's result carried between steps in the
 * "prebundled_agent" preference. Status changes go to outside receivers as local broadcasts with
 * no extras.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.PrebundledAgentDisablerManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine.CCRevokeConsentsFlowSMBaseState;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine.CCRevokeConsentsFlowSMConfigurator;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine.CCRevokeConsentsFlowSMInitialState;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine.CCRevokeConsentsFlowSMStateDelegate;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPrebundledCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * This is the implementation of the state machine to revoke consents.
 */
class RevokeConsentsFlowImpl implements CCRevokeConsentsFlowSMStateDelegate, RevokeConsentsFlow {
    private static final String TAG = RevokeConsentsFlowImpl.class.getSimpleName();
    private final Context mContext;
    private final StoreManager mStoreManager;
    private final ConsentsManager mConsentsManager;
    private final PrebundledAgentDisablerManager mPrebundledAgentDisablerManager;
    private final LoginManager mLoginManager;

    /**
     * Static, so every flow instance broadcasts on and filters for the same action.
     */
    private static String NotificationId = RevokeConsentsFlowImpl.class.getSimpleName();
    private static final String OTHER_USER_IS_LOGGED_IN = "otherUserIsLoggedIn";
    private static final String CANCEL_REVOKE_OPERTATION = "cancelRevokeOperation";
    /**
     * Keys of the event args map; flowEnd compares their values with the two markers above to
     * choose Error or Cancel.
     */
    private static final String ERROR_KEY = "error-key";
    private static final String CANCEL_KEY = "cancel-key";
    private WifiIpManager mWifiIpManager;

    /**
     * Handles the last revocation step. It stays registered through intermediate statuses and
     * unregisters only on Updated or Error, so each instance answers one update; on success the
     * "prebundled_agent" flag written by IsAgentPrebundledCommandListener picks which success
     * event the state machine gets.
     */
    private class RevokeDataCollectionConsentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (mConsentsManager.getStatus()) {
                case Updated:
                    mConsentsManager.unregisterReceiver(this);
                    boolean isPrebundled = mStoreManager.getBooleanFromPreference("prebundled_agent", false);
                    if (isPrebundled) {
                        BaseCloudcheckLogger.debug(TAG,
                                "Revoking data collection consent success. " +
                                        "Consents are now revoked and router has a prebundled agent.");
                        mCurrentState.revokeConsentsOkAndIsPrebundledEvent(null);
                    } else {
                        BaseCloudcheckLogger.debug(TAG,
                                "Revoking data collection consent success. " +
                                        "Consents are now revoked and router has NOT a prebundled agent.");
                        mCurrentState.revokeConsentsOkAndNotPrebundledEvent(null);
                    }
                    break;
                case Error:
                    BaseCloudcheckLogger.error(TAG,
                            "Revoking data collection consent fail. Error is " + mConsentsManager.getError());
                    mConsentsManager.unregisterReceiver(this);
                    mCurrentState.revokeConsentsFailEvent(null);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Unlike the other receivers this is a single field instance. On success it starts the data
     * collection step directly instead of raising an event, so the state machine sees one outcome
     * for both revocations, and a failure here means the data collection consent is never
     * attempted.
     */
    private BroadcastReceiver mRevokeEquipmentAccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (mConsentsManager.getStatus()) {
                case Updated:
                    BaseCloudcheckLogger.debug(TAG, "Revoking equiment access consent success.");
                    mConsentsManager.unregisterReceiver(this);
                    revokeDataCollectionConsent();
                    break;
                case Error:
                    BaseCloudcheckLogger.error(TAG,
                            "Revoking equipment access consent fail. Error is " + mConsentsManager.getError());
                    mConsentsManager.unregisterReceiver(this);
                    mCurrentState.revokeConsentsFailEvent(null);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Interprets the prebundled-agent check. Failing to learn the answer, by an unsuccessful
     * response or STATE_ERROR, counts as not prebundled and revocation still goes ahead; only
     * OTHER_USER_IS_LOGGED_IN stops it, with a fail event whose args carry the marker flowEnd maps
     * to Error.OhterUserIsLoggedIn.
     */
    private class IsAgentPrebundledCommandListener implements IActionStatusListener<IsAgentPrebundledInfoResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state,
                                       IsAgentPrebundledInfoResponse response) {
            switch (state) {
                case STATE_DONE:
                    // One-shot: the listener leaves ActionController.INSTANCE before starting the
                    // next step.
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        // If getData matches none of the three values, no event is raised and no
                        // further step starts.
                        if (response.getData() == PrebundledAgentPresentInfo.PRESENT) {
                            mStoreManager.saveBooleanInPreference("prebundled_agent", true);
                            revokeEquipmentAccessConsent();
                        } else if (response.getData() == PrebundledAgentPresentInfo.NOT_PRESENT) {
                            mStoreManager.saveBooleanInPreference("prebundled_agent", false);
                            revokeEquipmentAccessConsent();
                        } else if (response.getData() == PrebundledAgentPresentInfo.OTHER_USER_IS_LOGGED_IN) {
                            mStoreManager.saveBooleanInPreference("prebundled_agent", false);
                            HashMap<Object, Object> args = new HashMap<Object, Object>();
                            args.put(ERROR_KEY, OTHER_USER_IS_LOGGED_IN);
                            mCurrentState.revokeConsentsFailEvent(args);
                        }
                    } else {
                        BaseCloudcheckLogger.debug(TAG,
                                "Couldn't determine if agent is prebundled in the router. Assuming NOT prebundled.");
                        mStoreManager.saveBooleanInPreference("prebundled_agent", false);
                        revokeEquipmentAccessConsent();
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    BaseCloudcheckLogger.error(TAG,
                            "Couldn't determine if agent is prebundled in the router. Error. Assuming NOT prebundled.");
                    mStoreManager.saveBooleanInPreference("prebundled_agent", false);
                    revokeEquipmentAccessConsent();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Splits failures in two: InvalidCredentials and OtherUserIsLoggedIn raise the login-required
     * event, any other error a plain failure; askRouterCredentialsAction later reads the same
     * getError to choose the login result it shows.
     */
    private class PrebundledAgentDisablerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (mPrebundledAgentDisablerManager.getStatus()) {
                case Updated:
                    BaseCloudcheckLogger.debug(TAG, "Disable prebundled agent success.");
                    mPrebundledAgentDisablerManager.unregisterReceiver(this);
                    mCurrentState.disablePrebundedAgentOkEvent(null);
                    break;
                case Error:
                    mPrebundledAgentDisablerManager.unregisterReceiver(this);
                    if (mPrebundledAgentDisablerManager.getError() == PrebundledAgentDisablerManager.Error.InvalidCredentials
                            || mPrebundledAgentDisablerManager.getError() == PrebundledAgentDisablerManager.Error.OtherUserIsLoggedIn) {
                        BaseCloudcheckLogger.error(TAG,
                                "Cannot disable prebundled agent. Error is " + mPrebundledAgentDisablerManager.getError());
                        mCurrentState.disablePrebundedAgentLoginRequiredEvent(null);
                    } else {
                        BaseCloudcheckLogger.error(TAG,
                                "Cannot disable prebundled agent. Error is " + mPrebundledAgentDisablerManager.getError());
                        mCurrentState.disablePrebundedAgentFailEvent(null);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * An Error status counts as an invalid IP, so once the check reaches Updated or Error the
     * state machine gets exactly one of the two events.
     */
    private class CheckValidIpReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (mWifiIpManager.getStatus()) {
                case Updated:
                    mWifiIpManager.unregisterReceiver(this);
                    boolean isValid = mWifiIpManager.getIsValidIp();
                    if (isValid == true) {
                        mCurrentState.isValidIp(null);
                    } else {
                        mCurrentState.notValidIp(null);
                    }
                    break;
                case Error:
                    mWifiIpManager.unregisterReceiver(this);
                    mCurrentState.notValidIp(null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Start of the current state in System.nanoTime units, read only by the transition log.
     */
    private long mStateDeltaTime;
    private Status mStatus;
    private Error mError;

    /**
     * Router credentials last loaded from preferences or entered by the user; they prefill the
     * login screen.
     */
    private String mWifiDeviceUserName;
    private String mWifiDeviceUserPwd;

    /**
     * Null until run; every event method and the transition log dereference it, so no event may be
     * sent before run.
     */
    private CCRevokeConsentsFlowSMBaseState mCurrentState;
    /**
     * Receivers registered through this object, used to ignore duplicate registrations and unknown
     * unregistrations.
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    // CONSTRUCTORS

    public RevokeConsentsFlowImpl(RevokeConsentsFlowDependencies deps) {
        this.mContext = deps.mContext;
        this.mStoreManager = deps.mStoreManager;
        this.mConsentsManager = deps.mConsentsManager;
        this.mPrebundledAgentDisablerManager = deps.mPrebundledAgentDisablerManager;
        this.mLoginManager = deps.mLoginManager;
        this.mReceivers = new HashSet<BroadcastReceiver>();
        // mError stays null until the first changeStatus, which run performs.
        this.mStatus = Status.Initilized;
        this.mWifiIpManager = deps.mWifiIpManager;
    }

    // CCRevokeConsentsFlowSMStateDelegate methods
    @Override
    public void askRouterCredentialsAction(HashMap<Object, Object> args) {
        // Translates the disabler's last error into the result shown on the login screen:
        // OtherUserIsLoggedIn becomes AdminAlreadyLoggedIn, Connection becomes NetworkError, and
        // any other value, None included, leaves None.
        LoginWifiDeviceResult loginResult = LoginWifiDeviceResult.None;
        switch (mPrebundledAgentDisablerManager.getError()) {
            case InvalidCredentials:
                loginResult = LoginWifiDeviceResult.InvalidCredentials;
                break;
            case OtherUserIsLoggedIn:
                loginResult = LoginWifiDeviceResult.AdminAlreadyLoggedIn;
                break;
            case CannotDisablePrebundledAgent:
            case Connection:
                loginResult = LoginWifiDeviceResult.NetworkError;
                break;

            default:
                break;
        }
        BaseCloudcheckLogger.debug(TAG, "Ask login to router. Last login result is " + loginResult);
        LoginWifiDeviceParameters loginWifiDeviceParameters = new LoginWifiDeviceParameters(UISections.SETTINGS,
                UIActions.SHOW_LOGIN_WIFIDEVICE_SCREEN, this.mWifiDeviceUserName,
                this.mWifiDeviceUserPwd, loginResult);
        // Reads getIsValidIp as it stands; this action starts no new check.
        loginWifiDeviceParameters.setShowCustomUrl(mWifiIpManager.getIsValidIp());
        LocalBroadcastNotify.notifyUIAction(loginWifiDeviceParameters);
    }

    @Override
    public void checkValidIp(HashMap<Object, Object> args) {
        // A new receiver per check, which unregisters itself on Updated or Error; it is registered
        // before checkIp so a result reported during that call is not missed.
        mWifiIpManager.registerReceiver(new CheckValidIpReceiver(), WifiIpManager.CHECK_IP_VALID_OPERATION);
        mWifiIpManager.checkIp();
    }

    @Override
    public void disablePrebundedAgentAction(HashMap<Object, Object> args) {
        BaseCloudcheckLogger.debug(TAG, "Disabling prebundled agent.");

        // Reloaded from preferences, where routerCredentialsEnteredEvent stores them, so a retry
        // after the login prompt uses the values just entered.
        mWifiDeviceUserName = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences(
                "current_router_username");
        mWifiDeviceUserPwd = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences(
                "current_router_password");

        // register to PrebundledAgentDisablerManager in order to receive the operation answer
        mPrebundledAgentDisablerManager.registerReceiver(new PrebundledAgentDisablerReceiver());

        mPrebundledAgentDisablerManager.disable(this.mWifiDeviceUserName, this.mWifiDeviceUserPwd);
    }

    @Override
    public void flowEnd(HashMap<Object, Object> args) {
        BaseCloudcheckLogger.debug(TAG, "Flow end.");

        // Error wins over cancel: a map holding both markers ends as Error. Null args, or args
        // with neither marker, end as Done.
        if (args != null && args.get(ERROR_KEY) != null && args.get(ERROR_KEY).equals(OTHER_USER_IS_LOGGED_IN)) {
            changeStatus(Status.Error, Error.OhterUserIsLoggedIn);
        } else if (args != null && args.get(CANCEL_KEY) != null && args.get(CANCEL_KEY).equals(CANCEL_REVOKE_OPERTATION)) {
            changeStatus(Status.Cancel, Error.None);
        } else {
            changeStatus(Status.Done, Error.None);
        }

    }

    @Override
    public void revokeConsentsAction(HashMap<Object, Object> args) {
        BaseCloudcheckLogger.debug(TAG, "Revoking consents.");

        // first we see if the agent is prebundled, then we revoke consents
        updatePrebundledPresence();
    }

    /**
     * The listener is registered before the command executes, and the application's reachability
     * notifications are turned off before the router is contacted with the stored credentials.
     */
    private void updatePrebundledPresence() {
        BaseCloudcheckLogger.debug(TAG, "Checking if agent is pre bundled.");

        ActionController.INSTANCE.registerListener(
                new IsAgentPrebundledCommandListener(),
                MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE);

        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().enableNotifications(false);

        String username = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences(
                "current_router_username");
        String password = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences(
                "current_router_password");
        IsAgentPrebundledCommand cmd = new IsAgentPrebundledCommand(username, password);
        cmd.execute();
    }

    /**
     * Uses the field receiver, whose success path calls revokeDataCollectionConsent, so the two
     * revocations always run in this order.
     */
    private void revokeEquipmentAccessConsent() {
        BaseCloudcheckLogger.debug(TAG, "Revoking equiment access consent.");

        mConsentsManager.registerReceiver(mRevokeEquipmentAccessReceiver);
        mConsentsManager.update(ConsentsManager.UpdateOperations.RevokeEquipmentAccessConsentInServer);
    }

    private void revokeDataCollectionConsent() {
        mStatus = Status.Initilized;

        BaseCloudcheckLogger.debug(TAG, "Revoking data collection consent.");

        // Unlike the equipment access step, this update also passes the logged user id from
        // LoginManager.
        String userId = mLoginManager.getLoggedUserId();
        mConsentsManager.registerReceiver(new RevokeDataCollectionConsentReceiver());
        mConsentsManager.update(ConsentsManager.UpdateOperations.RevokeDataCollectionConsentInServer, userId);
    }

    @Override
    public void CCRevokeConsentsFlowSMChangeState(CCRevokeConsentsFlowSMBaseState newState) {
        // Elapsed time is logged in whole milliseconds, truncated: a delta of 2,700,000 ns logs 2
        // ms. States report transitions through this call, and later events go to the new state.
        BaseCloudcheckLogger.debug(TAG,
                "State transition " + mCurrentState.getStateName() + " to " + newState.getStateName()
                        + ". Elapsed time " + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.mStateDeltaTime)
                        + " [ms].");
        mStateDeltaTime = System.nanoTime();
        this.mCurrentState = newState;
    }

    // RevokeConsentsFlow methods
    @Override
    public void run() {
        BaseCloudcheckLogger.debug(TAG, "External action run.");

        // A second run while Running only logs; from any other status, including Done, Error or
        // Cancel, the flow restarts from the initial state.
        if (getStatus() != Status.Running) {
            changeStatus(Status.Running, Error.None);

            // States come from shared instances, so the delegate is reset on every run and the
            // most recently run flow receives all state callbacks.
            CCRevokeConsentsFlowSMConfigurator.sharedInstance().setAllStatesDelegate(this);
            // Clock and current state are set before initialize, since initialize may transition
            // at once and the transition log reads both.
            mStateDeltaTime = System.nanoTime();
            mCurrentState = CCRevokeConsentsFlowSMInitialState.sharedInstance();
            mCurrentState.initialize(null);
        } else {
            BaseCloudcheckLogger.debug(TAG, "Already running. Wait for done notification.");
        }

    }

    @Override
    public void routerCredentialsEnteredEvent(String userName, String userPwd) {
        BaseCloudcheckLogger.debug(TAG, "External action user has entered wifi device credentials.");

        this.mWifiDeviceUserName = userName;
        this.mWifiDeviceUserPwd = userPwd;

        // Persisted under the keys that disablePrebundedAgentAction and updatePrebundledPresence
        // read, so later steps use these values.
        mStoreManager.saveStringInPreferences("current_router_username", userName);
        mStoreManager.saveStringInPreferences("current_router_password", mWifiDeviceUserPwd);

        mCurrentState.routerCredentialsEnteredEvent(null);
    }

    @Override
    public void routerCredentialsNotEnteredEvent() {
        BaseCloudcheckLogger.debug(TAG, "External action router Credential Not Entered.");
        // The cancel marker travels with the event; if the state machine passes these args on to
        // flowEnd, the flow ends as Cancel instead of Done.
        HashMap<Object, Object> args = new HashMap<Object, Object>();
        args.put(CANCEL_KEY, CANCEL_REVOKE_OPERTATION);
        mCurrentState.routerCredentialsNotEnteredEvent(args);
    }

    private void changeStatus(Status status, Error error) {
        this.mStatus = status;
        this.mError = error;

        // Every call broadcasts, even when status and error are unchanged.
        notifyChange();
    }

    private void notifyChange() {
        Intent intent = new Intent(NotificationId);

        // Sent through LocalBroadcastManager, so only receivers in this process registered for
        // NotificationId get it.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        BaseCloudcheckLogger.debug(TAG, "Change notified | " + toString());
    }

    @Override
    public String toString() {
        return "[" + mStatus + ", " + mError + "]";
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver) {
        // Duplicate registrations are ignored, so a receiver gets each broadcast once through this
        // object.
        if (!mReceivers.contains(receiver)) {
            IntentFilter intentFilter = new IntentFilter(NotificationId);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);

            mReceivers.add(receiver);

            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            // LocalBroadcastManager drops the receiver from every filter it was registered with.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);

            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    @Override
    public Status getStatus() {
        return this.mStatus;
    }

    @Override
    public Error getError() {
        return this.mError;
    }
}

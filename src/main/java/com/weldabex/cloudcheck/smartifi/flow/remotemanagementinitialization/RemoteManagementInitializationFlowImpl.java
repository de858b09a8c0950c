package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine.CCRemoteManagementtFlowSMBaseState;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine.CCRemoteManagementtFlowSMConfigurator;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine.CCRemoteManagementtFlowSMInitialState;
import com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine.CCRemoteManagementtFlowSMStateDelegate;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Remote Management initialization flow implementation.
 */
public class RemoteManagementInitializationFlowImpl implements RemoteManagementInitializationFlow, CCRemoteManagementtFlowSMStateDelegate {

    //******************************************************************************************************************
    // Attributes
    //******************************************************************************************************************
    /**
     * Local log tag.
     */
    private final static String TAG = "RemoteManagementInitializationFlowImpl";
    /**
     * Local Notification id.
     */
    private static String NotificationId = "RemoteManagementInitializationFlowImpl";
    /**
     * Context.
     */
    private final Context mContext;
    /**
     * Login manager.
     */
    private final LoginManager mLoginManager;
    /**
     * Current status.
     */
    private Status mStatus;
    /**
     * Current error state.
     */
    private Error mError;
    /**
     * List of current registered listeners.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    /**
     * Current flow step/state.
     */
    private CCRemoteManagementtFlowSMBaseState mCurrentState;
    /**
     * To receive and analyze login result with cloudcheck credentials,
     */
    private BroadcastReceiver mLoginWithCloudcheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The login manager status is read here rather than taken from the intent; any status
            // other than Logged or Error is ignored and the receiver stays registered.
            switch(mLoginManager.getStatus()){
                case Logged: {
                    BaseCloudcheckLogger.debug(TAG, "Login with cloudcheck credentials success.");
                    // Unregistering before advancing the state machine means a later login
                    // broadcast cannot trigger a second userLogInOK.
                    mLoginManager.unregisterReceiver(this);
                    mCurrentState.userLogInOK(null);
                    break;
                }
                case Error: {
                    BaseCloudcheckLogger.error(TAG, "Login with cloudcheck credentials error. "+mLoginManager.toString());
                    mLoginManager.unregisterReceiver(this);
                    // On failure the login screen is requested again before the state is told, and
                    // the waiting state stays put for the next attempt.
                    showLoginToCloudcheck();
                    mCurrentState.userLoginCancelled(null);
                    break;
                }
            }
        }
    };
    /**
     * To receive and analyze login result with facebook credentials,
     */
    private BroadcastReceiver mLoginWithFacebookReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the cloudcheck receiver, an error here does not reopen the login screen.
            switch(mLoginManager.getStatus()){
                case Logged: {
                    BaseCloudcheckLogger.debug(TAG, "Login with facebook credentials success.");
                    mLoginManager.unregisterReceiver(this);
                    mCurrentState.userLogInOK(null);
                    break;
                }
                case Error: {
                    BaseCloudcheckLogger.error(TAG, "Login with facebook credentials error. "+mLoginManager.toString());
                    mLoginManager.unregisterReceiver(this);
                    mCurrentState.userLoginCancelled(null);
                    break;
                }
            }
        }
    };

    //******************************************************************************************************************
    // Methods
    //******************************************************************************************************************
    /**
     * Instantiate a new Remote Management initialization flow implementation.
     */
    public RemoteManagementInitializationFlowImpl(RemoteManagementInitializationFlowDependencies aDependencies) {
        // Both dependencies are copied once; a null context only fails later, when a broadcast is
        // registered or sent.
        this.mContext               = aDependencies.mContext;
        this.mLoginManager          = aDependencies.mLoginManager;
        // The listener set holds only receivers added through registerReceiver, which keeps a
        // second registration of the same receiver from reaching LocalBroadcastManager.
        this.mReceivers             = new HashSet<BroadcastReceiver>();

        // Initialize
        mStatus = Status.Initilized;
    }
    /**
     * A second run() while Running is ignored, so listeners should wait for the Done broadcast
     * rather than call run() again.
     */
    @Override
    public void run() {
        BaseCloudcheckLogger.debug(TAG, "External action run.");
        // Check previous run
        if (getStatus() != Status.Running) {

            // Mark flow as running
            changeStatus(Status.Running, Error.None);

            // Init state machine
            CCRemoteManagementtFlowSMConfigurator.sharedInstance().setAllStatesDelegate(this);
            // The delegates must be set before the initial state is used, because every transition
            // calls delegate and the singletons may still point at another flow.
            mCurrentState = CCRemoteManagementtFlowSMInitialState.sharedInstance();

            // Start state machine
            mCurrentState.initialize(null);

        } else {
            // Notify process already running
            BaseCloudcheckLogger.debug(TAG, "Already running. Wait for done notification.");
        }
    }
    /**
     * This only rewinds to the initial state and broadcasts Initilized; it does not unregister
     * pending login receivers or listeners.
     */
    @Override
    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "External action reset.");
        // Reset flow to initial status
        CCRemoteManagementtFlowSMConfigurator.sharedInstance().setAllStatesDelegate(this);
        mCurrentState = CCRemoteManagementtFlowSMInitialState.sharedInstance();
        changeStatus(Status.Initilized, Error.None);
    }
    /**
     * Change current initialization flow status.
     * @param newStatus New status.
     * @param newError New error.
     */
    private void changeStatus(Status newStatus, Error newError) {
        // Store new values
        mStatus = newStatus;
        // mError starts as null until the first changeStatus, so getError() can return null right
        // after construction.
        mError = newError;
        // Notify listeners
        notifyChange();
    }
    /**
     * Notify listeners that current flow change its status.
     */
    private void notifyChange() {
        // The broadcast carries no extras; listeners have to call getStatus() and getError() to
        // see what changed.
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + this.toString());
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }
    @Override
    public Error getError() {
        return mError;
    }
    /**
     * The receiver is added to the set only after LocalBroadcastManager accepts it, so the set
     * never lists a receiver that was not registered.
     */
    @Override
    public void registerReceiver(BroadcastReceiver receiver) {
        // Check if receiver already registered
        if (!mReceivers.contains(receiver)){
            // Register as listener
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(NotificationId));
            // Notify local listener register
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        }else{
            // Notify already register
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }

    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Check if receiver already registered
        if (mReceivers.contains(receiver)){
            // Unregister as listener
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            // Notify local listener unregister
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        }else{
            // Notify already unregister
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }

    }

    /**
     * The receiver is registered before login() so that a result broadcast sent during the call is
     * not missed.
     */
    @Override
    public void userLoginWithCloudcheckCredentials(String username, String password) {
        BaseCloudcheckLogger.debug(TAG, "External action login with cloudcheck credentials.");
        // Start login process
        mLoginManager.registerReceiver(mLoginWithCloudcheckReceiver);
        mLoginManager.setCloudcheckCredentials(username,password);
        mLoginManager.login();
    }
    @Override
    public void userLoginWithFecabookCredentials(String uid, String facebookId, String matchId, long expiryTime) {
        BaseCloudcheckLogger.debug(TAG, "External action login with facebook credentials.");
        // Start login process
        mLoginManager.registerReceiver(mLoginWithFacebookReceiver);
        mLoginManager.setFacebookCredentials(uid,facebookId,matchId,expiryTime);
        mLoginManager.login();
    }
    /**
     * Send parameter request to show login/signup screen.
     */
    private void showLoginToCloudcheck() {
        // SHOW_LOGIN_USER_SCREEN is passed unchanged to UserLoginParameters.
        UserLoginParameters params = new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.RemoteManagement);
        LocalBroadcastNotify.notifyUIAction(params);
    }

    //******************************************************************************************************************
    // CCRemoteManagementtFlowSMStateDelegate Interface
    //******************************************************************************************************************
    @Override
    public void CCRemoteManagementtFlowSMChangeState(CCRemoteManagementtFlowSMBaseState fromState) {
        // Despite the parameter name, this is the state being entered; it becomes the target for
        // all later events.
        mCurrentState = fromState;
    }

    @Override
    public void askForUserLogin(HashMap<Object, Object> params) {
        BaseCloudcheckLogger.debug(TAG, "Asking user manager for login to cloudcheck.");
        showLoginToCloudcheck();
    }
    @Override
    public void checkUserLoginStatus(HashMap<Object, Object> params) {
        BaseCloudcheckLogger.debug(TAG, "Checking user manager for login to cloudcheck.");
        // Check if user already logged (any type of valid credentials).
        if (mLoginManager.isLogged()){
            // User logged. Move to processing logged user state
            BaseCloudcheckLogger.debug(TAG, "User logged.");
            mCurrentState.userIsLogged(null);
        }else{
            // User not logged. Move to processing not logged user state
            BaseCloudcheckLogger.debug(TAG, "User not logged. Asking user for credentials.");
            mCurrentState.userIsNotLogged(null);
        }
    }
    @Override
    public void getRemoteRouterList(HashMap<Object, Object> params) {
        // The UI action REMOTE_ROUTER_LIST_SCREEN is only posted, and the list step is reported
        // done at once without waiting for any result.
        Parameters uiParams = new Parameters(UISections.REMOTE_MANAGER,UIActions.REMOTE_ROUTER_LIST_SCREEN);
        LocalBroadcastNotify.notifyUIAction(uiParams);
        mCurrentState.getRemoteRouterListDone(params);
    }
    @Override
    public void flowEnd(HashMap<Object, Object> params) {
        // Notify no more work to be done
        changeStatus(Status.Done, Error.None);
    }

}

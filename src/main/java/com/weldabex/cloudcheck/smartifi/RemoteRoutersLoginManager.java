/*
 * Logs the app into a router with a user name and password through two chained asynchronous
 * commands and reports progress as a status and error pair. loginToRouter stores the credentials,
 * moves to Updating and starts a prebundled-agent check. That check's listener decides whether
 * verification runs in remote mode and then issues the credential verification command, whose
 * listener sets the final Updated or Error state. Each change made through the three-argument
 * changeStatus is broadcast locally under LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION, so receivers
 * registered for that action can read getStatus and getError.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentPrebundledCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.VerifyCredentialsRouterCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

import java.util.HashSet;

public class RemoteRoutersLoginManager {
    /**
     * Broadcast action used for every state change during a login; pass it to registerReceiver to
     * follow login progress.
     */
    public static String LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION = "login_credentials_remote_router_operation";

    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    public enum UpdateOperations {
        None,
        LoginRouterCredentials
    }

    public enum Error {
        None,
        Connection,
        InvalidCredentials,
        OtherUserIsLogged,
        CannotLoginInRouter,
        NoRouterIntefaceAvailable
    }

    private static String TAG = RemoteRoutersLoginManager.class.getSimpleName();

    /**
     * Android context
     */
    private final Context mContext;
    /**
     * Receivers attached to instance
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    /**
     * mStatus and mError are always written together by changeStatus, so a receiver should read
     * both after a broadcast.
     */
    private Status mStatus;

    private Error mError;

    /**
     * Set by loginToRouter and read by both command steps; the verification command reads it only
     * when it is built, after the prebundled check has finished.
     */
    private String mUserName;

    private String mPassword;

    /**
     * A single listener instance is reused across logins; it unregisters itself on each terminal
     * state, so a later verifyRouterCredentials can register it again.
     */
    private VerifyCredentialsRouterCommandListener mVerifyRouterCredentialsCommandListener;

    public RemoteRoutersLoginManager(final Context context) {
        mVerifyRouterCredentialsCommandListener = new VerifyCredentialsRouterCommandListener();
        mStatus = Status.NotInitilized;
        mError = Error.None;
        mContext = context;
        mReceivers = new HashSet<>();

        init();
    }

    /**
     * Uses the overload that does not broadcast, so construction sets Initilized without notifying
     * anyone.
     */
    private void init(){
        changeStatus(Status.Initilized, Error.None);
    }

    private void changeStatus(Status status, Error error) {
        mStatus = status;
        mError = error;
    }

    /**
     * The pair is stored before the broadcast is sent, so a receiver that calls getStatus or
     * getError when notified sees the new values.
     */
    private void changeStatus(Status status, Error error, String notificationId) {
        mStatus = status;
        mError = error;
        notifyChange(notificationId);
        BaseCloudcheckLogger.info(TAG, this.toString());
    }

    private void notifyChange(String notificationId) {
        Intent intent = new Intent(notificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + this.toString());
    }

    public Status getStatus(){
        return mStatus;
    }

    public Error getError(){
        return mError;
    }

    /**
     * Duplicates are detected by receiver only, so a second call with the same receiver and a
     * different notificationId is just logged and the first action filter stays in effect.
     */
    public void registerReceiver(BroadcastReceiver broadcastReceiver, String notificationId) {
        if (!mReceivers.contains(broadcastReceiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter(notificationId));
            mReceivers.add(broadcastReceiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + broadcastReceiver.toString());
        } else BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + broadcastReceiver.toString());
    }

    /**
     * Unknown receivers are only logged, so a repeated unregister never reaches
     * LocalBroadcastManager.
     */
    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        if (mReceivers.contains(broadcastReceiver)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
            mReceivers.remove(broadcastReceiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + broadcastReceiver.toString());
        } else BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + broadcastReceiver.toString());
    }

    /**
     * Registers a new listener for the prebundled-presence action before execute, so the listener
     * is in place when the command reports. It turns off reachability notifications, then runs the
     * check with the stored credentials.
     */
    public void isAgentPreBundle() {
        ActionController.INSTANCE.registerListener(new IsAgentPrebundledCommandListener(), MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE);
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().enableNotifications(false);
        new IsAgentPrebundledCommand(mUserName, mPassword).execute();
    }

    /**
     * Updating is broadcast before the credentials are stored and the check starts, so receivers
     * see Updating first. The final Updated or Error comes later from a listener.
     */
    public void loginToRouter(String username, String password) {
        changeStatus(Status.Updating, Error.None, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
        mUserName = username;
        mPassword = password;
        isAgentPreBundle();
    }

    /**
     * remote is true only when the prebundled check found the agent present; every other outcome
     * verifies in local mode.
     */
    private void verifyRouterCredentials(boolean remote) {
        ActionController.INSTANCE.registerListener(mVerifyRouterCredentialsCommandListener
                ,MonitoredAction.ACTION_WIFIDEVICE_VERIFY_ROUTER_CREDENTIALS);
        new VerifyCredentialsRouterCommand(mUserName, mPassword, remote).execute();
    }

    /**
     * Turns the verification outcome into the final status and error pair, each broadcast under
     * the login action.
     */
    private class VerifyCredentialsRouterCommandListener implements IActionStatusListener<LoginWifiDeviceResponse> {

        @Override
        public void actionStatusChange(MonitoredAction monitoredAction, ActionController.State newState, LoginWifiDeviceResponse response) {
            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // A done state with a null response changes nothing, so the status stays at
                    // Updating.
                    if (response != null) {
                        switch (response.getCode()) {
                            case IWifiDeviceResponse.FAIL:
                                changeStatus(Status.Error, Error.CannotLoginInRouter, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                            case IWifiDeviceResponse.SUCCESS:
                                changeStatus(Status.Updated, Error.None, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                            case IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE:
                                changeStatus(Status.Error, Error.Connection, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                            case IWifiDeviceResponse.OTHER_USER_IS_LOGGED_IN:
                                changeStatus(Status.Error, Error.OtherUserIsLogged, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                            case IWifiDeviceResponse.INVALID_CREDENTIALS:
                                changeStatus(Status.Error, Error.InvalidCredentials, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                            case IWifiDeviceResponse.NO_ROUTER_INTERFACE_AVAILABLE:
                                changeStatus(Status.Error, Error.NoRouterIntefaceAvailable, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                            // Any code not listed above is reported the same way as FAIL.
                            default:
                                changeStatus(Status.Error, Error.CannotLoginInRouter, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                                break;
                        }
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    // This path reports Status.Error together with CannotLoginInRouter.
                    changeStatus(Status.Error, Error.CannotLoginInRouter, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                    break;
            }
        }
    }

    /**
     * Chooses remote or local verification from the prebundled check and then starts the second
     * step.
     */
    private class IsAgentPrebundledCommandListener implements IActionStatusListener<IsAgentPrebundledInfoResponse> {

        @Override
        public void actionStatusChange(MonitoredAction monitoredAction, ActionController.State newState, IsAgentPrebundledInfoResponse response) {
            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // For example, data PRESENT with isSuccess false gives isAgentPrebundled true
                    // but remote false, so verification runs locally; a null response also gives
                    // local.
                    boolean isAgentPrebundled = response != null && response.getData() == PrebundledAgentPresentInfo.PRESENT;
                    boolean remote = response != null && response.isSuccess() && isAgentPrebundled;
                    if (remote) {
                        BaseCloudcheckLogger.debug(TAG, "Agent is prebundled in the router.");
                    }
                    verifyRouterCredentials(remote);
                    break;
                // On error, credentials are verified in local mode.
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    BaseCloudcheckLogger.debug(TAG, "Couldn't determine if agent is prebundled in the router. Error.");
                    verifyRouterCredentials(false);
                    break;
                // On connection error the listener is unregistered and a connection error is
                // reported.
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    // Unlike the other two branches, this one never starts verification, so this
                    // is the final state of the login.
                    changeStatus(Status.Error, Error.Connection, LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);
                    break;
            }
        }
    }

}

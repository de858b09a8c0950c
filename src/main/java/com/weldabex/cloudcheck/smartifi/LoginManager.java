/*
 * Keeps the user's credentials and server token in a StoreManager preference store and runs a
 * login state machine whose changes are broadcast locally to registered receivers. On
 * construction, init loads every stored value and sets Logged when a token exists, otherwise
 * NotLogged. login takes the Facebook path when a user id and Facebook token are stored, otherwise
 * the id/password path, and runs the matching server command. On success it saves the token,
 * fetches account information, then language preferences, and only then moves to Logged. Any error
 * other than Connection wipes every stored credential, and logout does the same before reloading.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.commands.LoginUserCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.LoginUserWithFacebookCommand;
import com.weldabex.cloudcheck.smartifi.server.requests.ObtainLoginUserRequest;
import com.weldabex.cloudcheck.smartifi.server.requests.ObtainLoginUserWithFacebookRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.ObtainLoginUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class LoginManager {
    private static String TAG = "LoginManager";

    /**
     * Used both as the action of every broadcast sent and as the filter for every receiver
     * registered, so the two always match.
     */
    private static String NotificationId = "LoginManager";

    /**
     * One listener instance per login path is kept, so logout can unregister the same objects that
     * loginWithCloudcheck and loginWithFacebook register.
     */
    private LoginUserToCloudcheckCommandListener mLoginServerCommandListener = new LoginUserToCloudcheckCommandListener();
    private LoginUserToCloudcheckWithFacebookCommandListener mLoginUserToCloudcheckWithFacebookCommandListener = new LoginUserToCloudcheckWithFacebookCommandListener();

    /**
     * Records which receivers were registered with LocalBroadcastManager, so a duplicate register
     * or an unknown unregister is only logged.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    private final StoreManager mStoreManager;
    private final Context mContext;

    /**
     * In-memory copies of the stored values. Each save or remove method updates the field and its
     * preference entry together, so the two stay in step.
     */
    private String mUserName;
    private String mUserId;
    private String mUserPassword;
    private String mFacebookToken;
    private Token mUserToken;

    /**
     * Always set together through changeStatus, which also broadcasts the change.
     */
    private Status mStatus;
    private Error mError;

    /**
     * NotInitilized until init runs, then Initilizing while stored values load, then NotLogged or
     * Logged. Logging lasts while a login command and its follow-up account requests are pending.
     * Error follows any failure, with the reason held in mError.
     */
    public enum Status {
        NotInitilized,
        Initilizing,
        NotLogged,
        Logging,
        Logged,
        Error,
    }

    /**
     * Reason paired with Status.Error. None accompanies every other status, and only Connection
     * leaves stored credentials in place.
     */
    public enum Error {
        None,
        UnableToLogin,
        Connection,
        EmptyCredentials,
        InvalidCredentials,
        UserNotValidated,
        UserIsDisable,
        UserAccountHasExpired,
        UserAccountIsLocked,
        Unknown,
    }

    /**
     * Leaves the store, context and receiver set null and skips init, so mStatus and mError also
     * stay null.
     */
    public LoginManager() {
        mStoreManager = null;
        mContext = null;
        mReceivers = null;
    }

    public LoginManager(Context context, StoreManager storeManager) {
        mStatus = Status.NotInitilized;
        mError = Error.None;
        mStoreManager = storeManager;
        mContext = context;
        mReceivers = new HashSet<>();
        // Runs last because it reads mStoreManager and broadcasts through mContext, both assigned
        // just above.
        init();
    }

    private void init() {
        // Initilizing is broadcast before loading. updateLoggedStatus must come after
        // loadUserToken because it decides from mUserToken alone.
        changeStatus(Status.Initilizing, Error.None);
        loadUserId();
        loadUserName();
        loadUserPassword();
        loadFacebookToken();
        loadUserToken();
        updateLoggedStatus();
    }

    /**
     * A stored token counts as logged in at start-up without contacting the server; its expiry is
     * not checked here.
     */
    private void updateLoggedStatus() {
        if (mUserToken != null)
            changeStatus(Status.Logged, Error.None);
        else
            changeStatus(Status.NotLogged, Error.None);
    }

    /**
     * Every transition is logged and broadcast, even when the status does not change. For example,
     * Error with InvalidCredentials wipes the id, name, password, Facebook token, user token and
     * Facebook session, while Error with Connection keeps them so a later login can retry with the
     * same credentials.
     */
    private void changeStatus(Status status, Error error) {
        BaseCloudcheckLogger.debug(TAG, mStatus + " --> " + status);
        mStatus = status;
        mError = error;
        // Credentials are cleared before notifyChange, so receivers that read the getters see the
        // cleared values.
        if (error != Error.None && error != Error.Connection)
            cleanCredentials();
        notifyChange();
    }

    private void loadUserId() {
        mUserId = mStoreManager.getStringFromPreferences(StoreKeys.LoginManagerUserId.toString());
    }

    private void loadUserPassword() {
        mUserPassword = mStoreManager.getStringFromPreferences(StoreKeys.LoginManagerPassword.toString());
    }

    private void loadUserName() {
        mUserName = mStoreManager.getStringFromPreferences(StoreKeys.LoginManagerUserName.toString());
    }

    private void loadFacebookToken() {
        mFacebookToken = mStoreManager.getStringFromPreferences(StoreKeys.LoginManagerFacebookToken.toString());
    }

    private void loadUserToken() {
        // Reads back the JSON written by saveUserToken. When this yields null, updateLoggedStatus
        // reports NotLogged.
        mUserToken = Token.fromJson(mStoreManager.getStringFromPreferences(StoreKeys.LoginManagerUserToken.toString()));
    }

    /**
     * Each remove method clears the preference entry and then the field, so a later init does not
     * reload the value.
     */
    private void removeUserId() {
        mStoreManager.removeFromPreferences(StoreKeys.LoginManagerUserId.toString());
        mUserId = null;
    }

    private void removeUserPassword() {
        mStoreManager.removeFromPreferences(StoreKeys.LoginManagerPassword.toString());
        mUserPassword = null;
    }

    private void removeUserName() {
        mStoreManager.removeFromPreferences(StoreKeys.LoginManagerUserName.toString());
        mUserName = null;
    }

    private void removeFacebookToken() {
        mStoreManager.removeFromPreferences(StoreKeys.LoginManagerFacebookToken.toString());
        mFacebookToken = null;
    }

    private void removeUserToken() {
        mStoreManager.removeFromPreferences(StoreKeys.LoginManagerUserToken.toString());
        mUserToken = null;
    }

    public void registerReceiver(BroadcastReceiver broadcastReceiver) {
        if (!mReceivers.contains(broadcastReceiver)) {
            // Filtered on NotificationId only. Broadcasts carry no extras, so receivers should
            // call getStatus and getError each time they fire.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter(NotificationId));
            mReceivers.add(broadcastReceiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + broadcastReceiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + broadcastReceiver.toString());
        }
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        // Only receivers that this manager registered are passed to LocalBroadcastManager.
        if (mReceivers.contains(broadcastReceiver)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
            mReceivers.remove(broadcastReceiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + broadcastReceiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + broadcastReceiver.toString());
        }
    }

    public Status getStatus() {
        return mStatus;
    }

    public Error getError() {
        return mError;
    }

    /**
     * True when either pair is complete: user id with password, or user id with Facebook token.
     * The user name is not required.
     */
    public boolean canAutoLogin() {
        boolean auto = true;
        if (!hasCloudchceckCredentials() && !hasFacebookCredentials())
            auto = false;

        BaseCloudcheckLogger.debug(TAG, auto ? "We can auto login." : "We cannot auto login. There are no credentials stored.");

        return auto;
    }

    public Token getUserToken() {
        return mUserToken;
    }

    /**
     * After setCloudcheckCredentials this equals the user id, until updateUsername changes it.
     */
    public String getLoggedUserName() {
        return mUserName;
    }

    public String getLoggedUserPassword() {
        return mUserPassword;
    }

    public String getLoggedUserId() {
        return mUserId;
    }

    /**
     * The user name is stored as both name and id. The Facebook token is removed because login
     * prefers the Facebook path when both pairs are complete. The user token is removed so
     * wasLogged is false until a new login saves one. Status is not changed here.
     */
    public void setCloudcheckCredentials(String username, String password) {
        saveUserName(username);
        saveUserId(username);
        saveUserPassword(password);
        removeFacebookToken();
        removeUserToken();
    }

    /**
     * Only the stored password changes; the id, token and status stay as they are.
     */
    public void updateUserPassword(String password) {
        saveUserPassword(password);
    }

    /**
     * Only the display name changes; the id used for login is untouched.
     */
    public void updateUsername(String username) {
        saveUserName(username);
    }

    /**
     * expireDate is stored under LoginManagerUserTokenExpireDate, and isFacebookTokenExpired later
     * reads it as epoch milliseconds. The password is removed so the Facebook pair is the only
     * complete one.
     */
    public void setFacebookCredentials(String username, String userId, String facebookToken, long expireDate) {
        saveUserName(username);
        saveUserId(userId);
        saveFacebookToken(facebookToken, expireDate);
        removeUserPassword();
        removeUserToken();
    }

    public void login() {
        // Facebook credentials win when both pairs are complete. With neither, the status becomes
        // Error with EmptyCredentials, which runs cleanCredentials and then broadcasts.
        if (hasFacebookCredentials()) {
            BaseCloudcheckLogger.debug(TAG, "Login using facebook credentials.");
            loginWithFacebook();
        } else if (hasCloudchceckCredentials()) {
            BaseCloudcheckLogger.debug(TAG, "Login using cloudchceck credentials.");
            loginWithCloudcheck();
        } else {
            BaseCloudcheckLogger.error(TAG, "No credentials, cannot login.");
            changeStatus(Status.Error, Error.EmptyCredentials);
        }
    }

    private boolean hasFacebookCredentials() {
        // Both pairs require mUserId; a token or password alone does not count.
        return mUserId != null && mFacebookToken != null;
    }

    public boolean hasCloudchceckCredentials() {
        return mUserId != null && mUserPassword != null;
    }

    private void loginWithCloudcheck() {
        // A command starts only when the manager is neither Logged nor Logging, so repeated calls
        // during a login send no second request. When already Logged, the current state is
        // rebroadcast so a new caller still gets a notification. While Logging nothing happens,
        // and the caller waits for the pending result. The listener is registered before execute
        // so a fast completion is not missed.
        if (!isLogged() && mStatus != Status.Logging) {
            BaseCloudcheckLogger.debug(TAG, "Not in logging process and not logged. Do a login.");
            changeStatus(Status.Logging, Error.None);
            ActionController.INSTANCE.registerListener(mLoginServerCommandListener, MonitoredAction.ACTION_SERVER_LOGIN_USER);
            LoginUserCommand comamnd = new LoginUserCommand(mUserId, mUserPassword);
            comamnd.execute();
        } else if (isLogged()) {
            BaseCloudcheckLogger.debug(TAG, "Already logged in. Notify logged.");
            notifyChange();
        } else if (mStatus == Status.Logging) {
            BaseCloudcheckLogger.debug(TAG, "Manager is in a login process. Wait for notification.");
        }
    }

    private void loginWithFacebook() {
        // Same guard as loginWithCloudcheck, using the Facebook command and its listener.
        if (!isLogged() && mStatus != Status.Logging) {
            BaseCloudcheckLogger.debug(TAG, "Not in logging process and not logged. Do a login.");
            changeStatus(Status.Logging, Error.None);
            ActionController.INSTANCE.registerListener(mLoginUserToCloudcheckWithFacebookCommandListener, MonitoredAction.ACTION_SERVER_LOGIN_USER_WITH_FACEBOOK);
            LoginUserWithFacebookCommand comamnd = new LoginUserWithFacebookCommand(mUserId, mFacebookToken);
            comamnd.execute();
        } else if (isLogged()) {
            BaseCloudcheckLogger.debug(TAG, "Already logged in. Notify logged.");
            notifyChange();
        } else if (mStatus == Status.Logging) {
            BaseCloudcheckLogger.debug(TAG, "Manager is in a login process. Wait for notification.");
        }
    }

    /**
     * Returns false only when Facebook credentials exist and their stored expiry is today or
     * already past. Every other case returns true, whether or not a refresh ran or succeeded. A
     * refresh runs only when the held token reports isExpired. For example, a Facebook expiry set
     * for later today counts as expired through DateUtils.isToday, so false is returned without
     * contacting the server.
     */
    public boolean refreshUserTokenIfNeeded(Token token) {
        boolean isErrorToken = false;
        boolean isToken = false;
        if (mUserToken != null && mUserToken.isExpired()) {
            isToken = true;
        }
        // With Facebook credentials present, the password pair is never consulted, even if it is
        // also complete.
        if (hasFacebookCredentials()) {
            isErrorToken = isFacebookTokenExpired();
            if (isErrorToken) {
                return false;
            }
            if (isToken) {
                refreshUserTokenWithFacebookCredentials(token);
            }
        } else if (hasCloudchceckCredentials() && isToken) {
            refreshUserTokenWithCloudcheckCredentials(token);
        }
        return true;
    }

    /**
     * Runs the request in place and uses the Token it returns. A null result or any exception is
     * only logged, and the stored token stays as it was. The token argument is handed to
     * executeRequest unchanged.
     */
    private void refreshUserTokenWithFacebookCredentials(Token token) {
        BaseAbstractRequest<Token> request = new ObtainLoginUserWithFacebookRequest(mUserId, mFacebookToken);
        try {
            Token newToken = request.executeRequest(token);
            if (newToken != null) {
                saveUserToken(newToken);
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to refresh token, token object is null.");
            }
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "Unable to refresh token.");
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the Facebook refresh, but the request is built from the user id and password.
     */
    private void refreshUserTokenWithCloudcheckCredentials(Token token) {
        BaseAbstractRequest<Token> request = new ObtainLoginUserRequest(mUserId, mUserPassword);
        try {
            Token newToken = request.executeRequest(token);
            if (newToken != null) {
                saveUserToken(newToken);
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to refresh token, token object is null.");
            }
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "Unable to refresh token.");
            e.printStackTrace();
        }
    }

    /**
     * Removes every stored credential and the token, then closes the Facebook session so a cached
     * Facebook login does not survive. Status is left to the caller.
     */
    private void cleanCredentials() {
        BaseCloudcheckLogger.error(TAG, "clean Credentials.");
        removeUserId();
        removeUserName();
        removeUserPassword();
        removeFacebookToken();
        removeUserToken();
        cleanFacebookSession();
    }

    private void cleanFacebookSession() {
        // When no session is active, a new one is made active first, so
        // closeAndClearTokenInformation can still clear cached token information for this context.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        } else {
            Session.setActiveSession(new Session(mContext));
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    public void logout() {
        BaseCloudcheckLogger.debug(TAG, "Logout.");
        // Listeners are unregistered first so a login result arriving after logout cannot save a
        // token or change status. init then reloads the now-empty store, which sets NotLogged and
        // broadcasts.
        ActionController.INSTANCE.unregisterListener(mLoginServerCommandListener, MonitoredAction.ACTION_SERVER_LOGIN_USER);
        ActionController.INSTANCE.unregisterListener(mLoginUserToCloudcheckWithFacebookCommandListener, MonitoredAction.ACTION_SERVER_LOGIN_USER_WITH_FACEBOOK);
        cleanCredentials();
        init();
    }

    public boolean isLogged() {
        // Based only on status. During the account and language steps a token is already saved,
        // yet this stays false until Logged is set.
        boolean logged = false;
        if (mStatus == Status.Logged)
            logged = true;

        BaseCloudcheckLogger.debug(TAG, logged ? "Logged" : "Not logged");

        return logged;
    }

    public boolean wasLogged() {
        // True whenever a token is held, including during the follow-up steps and after a
        // connection error.
        return mUserToken != null ? true : false;
    }

    /**
     * Terminal states unregister before handling, so later events for the action do not run the
     * handling twice; other states are ignored. A connection error passes null, which loginFail
     * maps to Connection, so credentials are kept.
     */
    private class LoginUserToCloudcheckCommandListener implements IActionStatusListener<ObtainLoginUserResponse> {
        @Override
        public void actionStatusChange(MonitoredAction monitoredAction, ActionController.State state, ObtainLoginUserResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    loginOkWithCloudcheckCredentials(response);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    loginFail(response);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    loginFail(null);
                    break;
                default:
                    break;
            }
        }
    }

    private void loginOkWithCloudcheckCredentials(ObtainLoginUserResponse response) {
        // The token is saved before the follow-up requests, so wasLogged becomes true while the
        // status is still Logging. A non-success response gives Error with UnableToLogin, which
        // clears credentials.
        if (response != null && response.isSuccess()) {
            saveUserToken(response.getData());
            BaseCloudcheckLogger.debug(TAG, "Logged with Cloudcheck credentials ok. Proceeding to get account information.");
            getAccountInfoFromManager();
        } else {
            changeStatus(Status.Error, Error.UnableToLogin);
            BaseCloudcheckLogger.debug(TAG, "Logged with Cloudcheck credentials failed. Unable to login");
        }
    }

    private void getAccountInfoFromManager() {
        UserAccountManager manager = Cloudcheck.APPLICATION.getUserAccountManager();
        // The receiver is registered under the operation name before the request starts, so its
        // result is not missed.
        manager.registerReceiver(mGetUserAccountCommandReceiver, "GetUserAccountOperation");
        manager.getUserAccount();
    }

    /**
     * The outcome is read from the manager's status, not from the intent. Updated moves on to
     * language preferences. Error stops with Error and Connection, which keeps the credentials and
     * the saved token. Other statuses are ignored while the request is still running.
     */
    private BroadcastReceiver mGetUserAccountCommandReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserAccountManager manager = Cloudcheck.APPLICATION.getUserAccountManager();
            switch (manager.getStatus()) {
                case Updated:
                    manager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Account information was retrieved ok. Proceeding to get language preference.");
                    getLanguagePreference();
                    break;
                case Error:
                    manager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Failed to retrieve account information. Connection Error.");
                    changeStatus(Status.Error, Error.Connection);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Last step of a login. On Updated, ResourceManager.reset runs before the status becomes
     * Logged, so receivers reacting to Logged see the reset resources. Error gives Error with
     * Connection.
     */
    private BroadcastReceiver mGetUserLanguagePreferenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserAccountManager manager = Cloudcheck.APPLICATION.getUserAccountManager();
            switch (manager.getStatus()) {
                case Updated:
                    manager.unregisterReceiver(this);
                    ResourceManager.reset();
                    BaseCloudcheckLogger.debug(TAG, "User's language preference was correctly retrieved. User now is logged.");
                    changeStatus(Status.Logged, Error.None);
                    break;
                case Error:
                    manager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Failed to retrieve User's language preference. Connection Error.");
                    changeStatus(Status.Error, Error.Connection);
                    break;
                default:
                    break;
            }
        }
    };

    private void getLanguagePreference() {
        UserAccountManager manager = Cloudcheck.APPLICATION.getUserAccountManager();
        // Registered before the request starts, as in getAccountInfoFromManager.
        manager.registerReceiver(mGetUserLanguagePreferenceReceiver, "GetLanguagePreferencesOperation");
        manager.getLanguagePreferencesFromServer();
    }

    /**
     * Handles the Facebook login command the same way as the password listener: unregister on
     * terminal states, ignore others.
     */
    private class LoginUserToCloudcheckWithFacebookCommandListener implements IActionStatusListener<ObtainLoginUserResponse> {
        @Override
        public void actionStatusChange(MonitoredAction monitoredAction, ActionController.State state, ObtainLoginUserResponse response) {
            switch (state) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    loginOkWithFacebookCredentials(response);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    loginFail(response);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    loginFail(null);
                    break;
                default:
                    break;
            }
        }
    }

    private void loginOkWithFacebookCredentials(ObtainLoginUserResponse response) {
        // Mirrors the password path: a success saves the token and continues to the account
        // request, while a failure gives Error with UnableToLogin and clears credentials.
        if (response != null && response.isSuccess()) {
            saveUserToken(response.getData());
            BaseCloudcheckLogger.debug(TAG, "Logged with Facebook credentials ok. Proceeding to get account information.");
            getAccountInfoFromManager();
        } else {
            BaseCloudcheckLogger.debug(TAG, "Logged with Facebook credentials failed. Unable to login");
            changeStatus(Status.Error, Error.UnableToLogin);
        }
    }

    // Maps the server's login error codes to manager errors.
    private void loginFail(ObtainLoginUserResponse response) {
        // A null response, as passed for STATE_CONNECTION_ERROR, maps to Connection and keeps the
        // stored credentials. Every other branch clears them through changeStatus. For example,
        // code 1005 gives UserAccountIsLocked, and any code not listed here, such as 1002, gives
        // Unknown.
        if (response == null) {
            BaseCloudcheckLogger.error(TAG, "Unable to login. Connection problems");
            changeStatus(Status.Error, Error.Connection);
        } else if (response.getCode() == 1001) {
            BaseCloudcheckLogger.error(TAG, "Unable to login. Invalid credentials");
            changeStatus(Status.Error, Error.InvalidCredentials);
        } else if (response.getCode() == 1003) {
            BaseCloudcheckLogger.error(TAG, "Unable to login. User is disable");
            changeStatus(Status.Error, Error.UserIsDisable);
        } else if (response.getCode() == 1004) {
            BaseCloudcheckLogger.error(TAG, "Unable to login. User Account has expired");
            changeStatus(Status.Error, Error.UserAccountHasExpired);
        } else if (response.getCode() == 1005) {
            BaseCloudcheckLogger.error(TAG, "Unable to login. User Account is locked");
            changeStatus(Status.Error, Error.UserAccountIsLocked);
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to login. Unknown");
            changeStatus(Status.Error, Error.Unknown);
        }
    }

    /**
     * Constant names, through toString, are the preference keys, so renaming a constant leaves
     * values stored under the old name unread. LoginManagerUserTokenExpireDate holds the Facebook
     * token's expiry.
     */
    private enum StoreKeys {
        LoginManagerUserName,
        LoginManagerUserId,
        LoginManagerPassword,
        LoginManagerFacebookToken,
        LoginManagerUserToken,
        LoginManagerUserTokenExpireDate,
    }

    private void saveUserId(String userId) {
        // The field is set first and the same value is then written to the store, so both hold it.
        mUserId = userId;
        mStoreManager.saveStringInPreferences(StoreKeys.LoginManagerUserId.toString(), mUserId);
    }

    private void saveUserPassword(String password) {
        mUserPassword = password;
        mStoreManager.saveStringInPreferences(StoreKeys.LoginManagerPassword.toString(), mUserPassword);
    }

    private void saveUserName(String username) {
        mUserName = username;
        mStoreManager.saveStringInPreferences(StoreKeys.LoginManagerUserName.toString(), mUserName);
    }

    private void saveFacebookToken(String token, long expireDate) {
        mFacebookToken = token;
        mStoreManager.saveStringInPreferences(StoreKeys.LoginManagerFacebookToken.toString(), mFacebookToken);
        // The expiry is stored as a long next to the token, for isFacebookTokenExpired to read.
        mStoreManager.saveLongOnPreferences(StoreKeys.LoginManagerUserTokenExpireDate.toString(), expireDate);
    }

    /**
     * The current time is stamped on the token before serializing, so the stored JSON carries the
     * request time. Saving a token does not change the status.
     */
    public void saveUserToken(Token token) {
        mUserToken = token;
        mUserToken.setRequestedAtTimestamp(System.currentTimeMillis());
        mStoreManager.saveStringInPreferences(StoreKeys.LoginManagerUserToken.toString(), Token.toJson(mUserToken));
    }

    private void notifyChange() {
        // The intent carries only the action; receivers must query the manager for state.
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public String toString() {
        // Formats the state as [status, error, user id, token].
        return "[" + mStatus.name() + ", " + mError.name() + ", " + mUserId + ", " + mUserToken + "]";
    }

    /**
     * Expired when the stored expiry falls on today's date or the current moment is after it. For
     * example, an expiry tomorrow at 09:00 gives false, while an expiry today at 23:00 gives true
     * already in the morning.
     */
    private boolean isFacebookTokenExpired() {
        long millis = mStoreManager.getLongFromPreferences(StoreKeys.LoginManagerUserTokenExpireDate.toString());
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(millis);
        calendar.setTime(date);
        boolean token = DateUtils.isToday(millis) || Calendar.getInstance().after(calendar);
        BaseCloudcheckLogger.debug(TAG, "Is token expired: " + token);
        return token;
    }

    /**
     * Acts only with Facebook credentials. It reopens the cached session and sends an asynchronous
     * Graph API request for the current user; password credentials are not checked here.
     */
    public void checkUserTokenValidation() {
        if (hasFacebookCredentials()) {
            Session.openActiveSessionFromCache(Cloudcheck.APPLICATION);
            Request request = Request
                    .newMeRequest(Session.getActiveSession(),
                            new Request.GraphUserCallback() {
                                @Override
                                public void onCompleted(GraphUser user,
                                        Response response) {
                                    try {
                                        // An HTTP 400 on the request logs out, which clears
                                        // everything, and posts a UI notification with
                                        // Parameters(UISections.NOTIFICATION, 42). getResponseCode
                                        // can throw IOException, which is only printed.
                                        if (response != null
                                                && response.getConnection() != null
                                                && response.getConnection()
                                                .getResponseCode() == 400) {
                                            logout();
                                            LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.NOTIFICATION,
                                                    42));
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
            request.executeAsync();
        }
    }

}

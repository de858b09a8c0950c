/*
 * Runs the login step of the remote router credentials screen. It first asks the device whether
 * its agent version is at least "2.3". If it is, the admin credentials are checked directly by a
 * command; on success the path-specific action runs and the user and password are saved. Any other
 * version answer, and any command error, falls back to a web login through
 * RemoteRoutersLoginManager, which may first need a custom URL applied to WifiIpManager. Command
 * results arrive through ActionController listeners keyed by MonitoredAction, and each listener
 * unregisters itself once it reaches a final state. Every screen callback is guarded against a
 * missing screen.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.credentials_controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.RemoteRouterEnableManager;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersLoginManager;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterValidationParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterCredentialsScreenActions;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterCredentialsFragment;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAdminCredentialCorrectCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsAgentVersionEqualsOrAboveCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAdminCredentialCorrectResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsAgentVersionEqualsOrAboveResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemoteRouterCredentialsController {

    private static final String TAG = "RemoteRouterCredentialsController";
    /**
     * Set only by setIpLayout for a non-static connection, and never cleared in this class; while
     * true, the web login needs a non-empty, accepted custom URL first.
     */
    private boolean mHaveToSetCustomUrl;
    /**
     * User and password from the latest public tryLoginToRouter call; they are written to
     * preferences only after the direct admin check confirms them.
     */
    private String mRouterUser;
    private String mRouterPassword;
    private IResourceProvider mResourceProvider;
    private RemoteRouterEnableManager mRemoteRouterEnableManager;

    private IRemoteRouterCredentialsScreenActions mRemoteRouterCredentialsScreenActions;
    private RemoteRouterValidationParameters mRouterValidationParms;
    private RemoteRoutersLoginManager mRemoteRoutersLoginManager;

    /**
     * Kept in a field so that onDestroy can unregister it if the screen goes away while the
     * credential command is still pending.
     */
    private IActionStatusListener<IsAdminCredentialCorrectResponse> mIsAdminCredentialCorrectCommandListener;
    private WifiIpManager mWifiIpManager;
    private Context mContext;
    private static boolean isFirstConnectionChange = true;


    public RemoteRouterCredentialsController(RemoteRouterCredentialsFragment remoteRouterCredentialsScreenActions, RemoteRouterValidationParameters routerValidationParms,
                                             RemoteRoutersLoginManager remoteRouterLoginManager, IResourceProvider resourceProvider,
                                             RemoteRouterEnableManager remoteRouterEnableManager, WifiIpManager wifiIpManager, Context context) {

        this.mRouterValidationParms = routerValidationParms;
        this.mRemoteRouterCredentialsScreenActions = remoteRouterCredentialsScreenActions;
        this.mRemoteRoutersLoginManager = remoteRouterLoginManager;
        this.mResourceProvider = resourceProvider;
        this.mRemoteRouterEnableManager = remoteRouterEnableManager;
        this.mWifiIpManager = wifiIpManager;
        this.mContext = context;
    }

    /**
     * Shows progress and disables the buttons; on the failure paths showError undoes this. The
     * listener is registered before the command executes so that no status change is missed.
     */
    public void tryLoginToRouter(String user, String password, String customUrl) {
        this.mRouterUser = user;
        this.mRouterPassword = password;
        if (mRemoteRouterCredentialsScreenActions != null) {
            mRemoteRouterCredentialsScreenActions.showProgressBar();
            mRemoteRouterCredentialsScreenActions.setEnabledButtons(false);
        }
        ActionController.INSTANCE.registerListener(createIsAgentVersionEqualsOrAboveCommandListener(user, password, customUrl), MonitoredAction.ACTION_WIFIDEVICE_IS_VERSION_EQUALS_OR_ABOVE);
        // Version used as the threshold: only agents at or above it take the direct credential
        // check.
        IsAgentVersionEqualsOrAboveCommand command = new IsAgentVersionEqualsOrAboveCommand("2.3");
        command.execute();
    }

    private IActionStatusListener<IsAgentVersionEqualsOrAboveResponse> createIsAgentVersionEqualsOrAboveCommandListener(final String user, final String password, final String customUrl) {
        return new IActionStatusListener<IsAgentVersionEqualsOrAboveResponse>() {

            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, IsAgentVersionEqualsOrAboveResponse actionResponse) {
                switch (state) {
                    case STATE_DONE:
                        // Unregistering first means each login attempt is served by only the
                        // listener registered for it.
                        ActionController.INSTANCE.unregisterListener(this);
                        // Only a successful response whose data is TRUE leads to the direct check;
                        // a failed response or a false answer goes to the web login instead.
                        if (actionResponse.isSuccess() && actionResponse.getData() == Boolean.TRUE) {
                            mIsAdminCredentialCorrectCommandListener = createIsAdminCredentialCorrectCommandListener(user, password, customUrl);
                            ActionController.INSTANCE.registerListener(mIsAdminCredentialCorrectCommandListener, MonitoredAction.ACTION_WIFIDEVICE_IS_ADMIN_CREDENTIAL_CORRECT);
                            IsAdminCredentialCorrectCommand command = new IsAdminCredentialCorrectCommand(user, password);
                            command.execute();
                        } else {
                            tryWebLoginToRouter(user, password, customUrl);
                        }
                        BaseCloudcheckLogger.debug(TAG, "Is Agent Version Equals Or Above Done");
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Unable to perform Is Agent Version Equals Or Above.");
                        ActionController.INSTANCE.unregisterListener(this);
                        tryWebLoginToRouter(user, password, customUrl);
                        break;
                    case STATE_CONNECTION_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Unable to Is Agent Version Equals Or Above. Connection error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        tryWebLoginToRouter(user, password, customUrl);
                        break;
                }
            }
        };
    }

    /**
     * Unlike the error states, a confirmed wrong password does not fall back to the web login; the
     * invalid-credentials message is shown and the attempt ends.
     */
    private IActionStatusListener<IsAdminCredentialCorrectResponse> createIsAdminCredentialCorrectCommandListener(final String user, final String password, final String customUrl) {
        return new IActionStatusListener<IsAdminCredentialCorrectResponse>() {

            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State state, IsAdminCredentialCorrectResponse actionResponse) {
                switch (state) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        if (actionResponse.isSuccess() && actionResponse.getData() == Boolean.TRUE) {
                            selectActionBasedOnPath();
                            // Saved in a private preferences file named by the device ID, under
                            // the keys "user" and "password", after the path action has been
                            // started.
                            SharedPreferences.Editor editor = mContext.getSharedPreferences(mRouterValidationParms.getWiFiDeviceId(),Context.MODE_PRIVATE)
                                    .edit();
                            editor.putString("user", mRouterUser);
                            editor.putString("password", mRouterPassword);
                            editor.apply();
                        } else {
                            showError(ResourceConstants.login_router_invalid_credentials_message);
                        }
                        BaseCloudcheckLogger.debug(TAG, "Is Admin Credential Correct Done");
                        break;
                    case STATE_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Unable to Is Admin Credential Correct wifi device.");
                        ActionController.INSTANCE.unregisterListener(this);
                        tryWebLoginToRouter(user, password, customUrl);
                        break;
                    case STATE_CONNECTION_ERROR:
                        BaseCloudcheckLogger.error(TAG, "Unable to Is Admin Credential Correct wifi device.. Connection error.");
                        ActionController.INSTANCE.unregisterListener(this);
                        tryWebLoginToRouter(user, password, customUrl);
                        break;
                }
            }
        };
    }

    /**
     * The fallback login. With a custom URL required, an empty URL shows an error and a rejected
     * URL shows url_not_valid; otherwise, or when no URL is needed, validation continues in the
     * two-argument tryLoginToRouter.
     */
    private void tryWebLoginToRouter(String user, String password, String customUrl) {
        if (mHaveToSetCustomUrl) {
            if (customUrl.isEmpty()) {
                showError(ResourceConstants.none_credential_should_be_empty_msg);
            } else {
                if (setIpToBackend(customUrl)) {
                    tryLoginToRouter(user, password);
                } else {
                    showError(ResourceConstants.url_not_valid);
                }
            }
        } else {
            tryLoginToRouter(user, password);
        }
    }


    /**
     * Checks run in a fixed priority: incomplete credentials first, then friendly name length,
     * then connectivity. For example, an empty password while disconnected reports empty
     * credentials, not a connection error.
     */
    private void tryLoginToRouter(String user, String password) {
        if (mRemoteRouterCredentialsScreenActions != null) {
            mRemoteRouterCredentialsScreenActions.showProgressBar();
            mRemoteRouterCredentialsScreenActions.setEnabledButtons(false);
        }

        boolean isSmartifiConnected = Cloudcheck.APPLICATION.getSmartifiReachabilityManager().isConnected();
        boolean areCredAreComplete = areCredentialsComplete(user, password);
        // Starts true so that the Users path, which has no friendly name to check, is never
        // blocked here.
        boolean isFriendlyNameOk = true;


        if (mRouterValidationParms.getPathType() == RemoteRouterValidationParameters.PathToFollow.Enable) {
            isFriendlyNameOk = isFriendlyNameLengthOk(mRouterValidationParms.getFriendlyName());
        }

        if (areCredAreComplete && isSmartifiConnected && isFriendlyNameOk) {
            proceedToLoginWithThisCredentials(user, password);
        } else if (!areCredAreComplete) {
            showEmptyCredentials();
        } else if (!isFriendlyNameOk) {
            showFriendlyNameToLong();
        } else {
            showInvalidConnection();
        }
    }

    /**
     * The receiver is registered before the login call so the login result reaches it; it holds
     * this controller to report back.
     */
    private void proceedToLoginWithThisCredentials(String user, String password) {
        RMLoginToRouterReceiver lastGThresholdsReceiver = new RMLoginToRouterReceiver(this, mRemoteRoutersLoginManager);

        mRemoteRoutersLoginManager.registerReceiver(lastGThresholdsReceiver, RemoteRoutersLoginManager.LOGIN_CREDENTIALS_REMOTE_ROUTER_OPERATION);

        mRemoteRoutersLoginManager.loginToRouter(user, password);
    }

    /**
     * Enable starts remote enabling and Users opens the users screen; any other path type does
     * nothing.
     */
    protected void selectActionBasedOnPath() {
        switch (mRouterValidationParms.getPathType()) {
            case Enable:
                proceedToEnableRemoteRouter();
                break;
            case Users:
                proceedToUsersScreen();
                break;
        }
    }


    private void proceedToUsersScreen() {
        if (mRemoteRouterCredentialsScreenActions != null) {
            mRemoteRouterCredentialsScreenActions.showRemoteRouterUsersScreen();
        }
    }


    /**
     * The enabling receiver gets the screen actions and resource provider so it can report the
     * result itself. Enabling uses the device ID and the friendly name checked earlier.
     */
    private void proceedToEnableRemoteRouter() {
        RMEnableRouterReceiver loginCredentialsReceiver = new RMEnableRouterReceiver(this, mRouterValidationParms, mRemoteRouterEnableManager, mResourceProvider, mRemoteRouterCredentialsScreenActions);

        mRemoteRouterEnableManager.registerReceiver(loginCredentialsReceiver, RemoteRouterEnableManager.ENABLE_REMOTE_ROUTER_OPERATION);

        mRemoteRouterEnableManager.enableRemoteRouter(mRouterValidationParms.getWiFiDeviceId(), mRouterValidationParms.getFriendlyName());
    }

    /**
     * Resets the static flag before going back to the router list.
     */
    public void onBackPressed() {
        isFirstConnectionChange = true;
        showRemoteRouterList();
    }

    public void setCredentialActionScreen(IRemoteRouterCredentialsScreenActions remoteRouterCredentialsScreenActions) {
        if (mRemoteRouterCredentialsScreenActions != null) {
            mRemoteRouterCredentialsScreenActions = remoteRouterCredentialsScreenActions;
        }
    }

    /**
     * Only the admin-credential listener is unregistered here; the version listener is removed
     * only when it reaches a final state.
     */
    public void onDestroy() {
        isFirstConnectionChange = true;
        if (mIsAdminCredentialCorrectCommandListener != null) {
            ActionController.INSTANCE.unregisterListener(mIsAdminCredentialCorrectCommandListener);
        }
    }

    private void showInvalidConnection() {
        showError(ResourceConstants.connection_error_message);
    }

    private void showEmptyCredentials() {
        showError(ResourceConstants.login_router_empty_credentials_message);
    }

    private void showFriendlyNameToLong() {
        showError(ResourceConstants.friendly_name_lenght_requirement);
    }

    /**
     * Both values must have at least one character, so a user "" with any password returns false.
     */
    private boolean areCredentialsComplete(String user, String password) {
        int userLenght = user.length();
        int passwordLenght = password.length();

        return userLenght > 0 && passwordLenght > 0;
    }

    /**
     * Returns true only when WifiIpManager reports Error.None after the URL is set. The URL then
     * stays set on the manager for the login that follows.
     */
    private boolean setIpToBackend(String customUrl) {
        mWifiIpManager.setUri(customUrl);
        return mWifiIpManager.getError() == WifiIpManager.Error.None;
    }

    public void showRemoteRouterList() {
        if (mRemoteRouterCredentialsScreenActions != null) {
            mRemoteRouterCredentialsScreenActions.showRemoteRouterListScreen();
        }
    }


    /**
     * Text comes from the static ResourceManager provider, not from mResourceProvider. The screen
     * then hides progress and re-enables buttons before showing the message, which restores the
     * state changed when a login attempt starts.
     */
    public void showError(ResourceConstants error) {
        String errorMsg = ResourceManager.getResourceProvider().getString(error);

        if (mRemoteRouterCredentialsScreenActions != null) {
            mRemoteRouterCredentialsScreenActions.hideProgressBar();
            mRemoteRouterCredentialsScreenActions.setEnabledButtons(true);
            mRemoteRouterCredentialsScreenActions.showErrorMessage(errorMsg);
        }
    }


    /**
     * The pattern allows 1 to 25 characters that are not line terminators, since '.' skips them by
     * default. A 25-character name passes, a 26-character name fails, and an empty name fails both
     * checks.
     */
    private boolean isFriendlyNameLengthOk(String friendlyName) {
        boolean isEmpty = friendlyName.isEmpty();

        String regexp = "(.){1,25}";

        Pattern pattern = Pattern.compile(regexp);
        Matcher matcher = pattern.matcher(friendlyName);

        return !isEmpty && matcher.matches();
    }

    /**
     * Only a non-static connection switches on the custom URL requirement and shows the URL field;
     * a static connection leaves the flag as it was.
     */
    public void setIpLayout(boolean connectionTypeStatic) {
        if (!connectionTypeStatic) {
            mHaveToSetCustomUrl = true;
            if (mRemoteRouterCredentialsScreenActions != null) {
                mRemoteRouterCredentialsScreenActions.showCustomUrlEdit();
            }
        }
    }

    /**
     * The receiver is registered before checkIp so the validity result reaches it; it gets this
     * controller and the IP manager.
     */
    public void checkValidIp() {
        RMCheckIpValidReceiver lastGThresholdsReceiver = new RMCheckIpValidReceiver(this, mWifiIpManager);

        mWifiIpManager.registerReceiver(lastGThresholdsReceiver, WifiIpManager.CHECK_IP_VALID_OPERATION);
        mWifiIpManager.checkIp();
    }
}

/*
 * Keeps the login screen's decisions apart from the view. It checks typed credentials before a
 * login starts and maps login manager errors to messages or dialogs. It routes sign-up,
 * forgot-password, connection-error and complete-registration actions by the flow type in the
 * login parameters. It also turns Facebook session changes into a login with Facebook credentials.
 * Its only state is the screen actions it reports to, so each method works from its arguments and
 * the resource provider.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.user_login;

import android.util.Patterns;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

public class UserLoginController {

    private final static String TAG = UserLoginController.class.getSimpleName();
    private final IUserLoginScreenActions mUserLoginScreenActions;
    /**
     * Length at which a field counts as empty; checkCredentialsStatus compares both fields against
     * it.
     */
    private static final int EMPTY_FIELD_CHAR_COUNT = 0;

    public UserLoginController(IUserLoginScreenActions userLoginScreenActions) {
        this.mUserLoginScreenActions = userLoginScreenActions;
    }

    public void onLoginWithCloudcheck(String login, String password) {
        // A null field is treated like an empty one. Emptiness wins over email format: with login
        // "" and any password the user sees the empty-credentials message, not the invalid-email
        // one.
        if (login != null && password != null) {
            boolean isValidCredentials = checkCredentialsStatus(login, password);
            boolean isValidEmail = checkValidEmail(login);
            if (isValidCredentials && isValidEmail) {
                mUserLoginScreenActions.loginUserWithCloudcheckCredentials(login, password);
            } else {
                if (!isValidCredentials) {
                    mUserLoginScreenActions.showEmptyCredentials();
                } else if (!isValidEmail) {
                    mUserLoginScreenActions.showEmailNotValid();
                }
            }
        } else {
            mUserLoginScreenActions.showEmptyCredentials();
        }
    }

    private boolean checkValidEmail(String login) {
        // Matcher.matches requires the whole login to fit the platform's email pattern, so a login
        // with a leading or trailing space is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(login).matches();
    }

    /**
     * Returns true only when both fields have at least one character. The status flag marks an
     * empty field and the result is its negation, so lengths 3 and 0 give false.
     */
    private boolean checkCredentialsStatus(String loginName, String password) {
        int userNameChar = loginName.length();
        int passwordChar = password.length();
        boolean status = false;
        if (userNameChar == EMPTY_FIELD_CHAR_COUNT || passwordChar == EMPTY_FIELD_CHAR_COUNT) {
            status = true;
        }
        return status ? false : true;
    }

    public void onSignUpUser(UserLoginParameters loginScreenParameters) {
        // Smartifi and RemoteManagement get their own sign-up screens; any other flow type goes to
        // the account flow.
        if (loginScreenParameters.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.Smartifi) {
            mUserLoginScreenActions.showSignUpScreenFromSmartifiFlow();
        } else if (loginScreenParameters.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.RemoteManagement) {
            mUserLoginScreenActions.showSignUpScreenFromRemoteManagmentFlow();
        } else {
            mUserLoginScreenActions.showSignUpScreenFromAccountFlow();
        }
    }

    public void onClickingForgotPassword(UserLoginParameters mParams) {
        // Same three-way split as sign-up: any flow type other than Smartifi and RemoteManagement
        // goes to the account flow.
        if (mParams.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.Smartifi) {
            mUserLoginScreenActions.showForgotPasswordFromSmartifiFlow();
        } else if (mParams.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.RemoteManagement) {
            mUserLoginScreenActions.showForgotPasswordFromRemoteManagementFlow();
        } else {
            mUserLoginScreenActions.showForgotPasswordFromAccountFlow();
        }
    }

    public void onCheckForLoginErrors(LoginManager loginManager, IResourceProvider resourceProvider) {
        // Does nothing unless the manager's status is Error. In that case it reports the error and
        // then logs the manager out.
        if (loginManager.getStatus() == LoginManager.Status.Error) {
            LoginManager.Error error = loginManager.getError();
            processLoginError(error, resourceProvider);
            loginManager.logout();
        }
    }

    private void processLoginError(LoginManager.Error error, IResourceProvider resourceProvider) {
        // The form is re-enabled before any message, so it also happens for an error value with no
        // case below. UnableToLogin and UserIsDisable share one generic failure text, while
        // expired and locked accounts get a titled dialog.
        mUserLoginScreenActions.enableButtonsAndHideProgressBar();
        String message;
        switch (error) {
            case InvalidCredentials:
                message = resourceProvider.getString(ResourceConstants.login_user_invalid_credentials_message);
                mUserLoginScreenActions.showMessage(message);
                break;
            case Connection:
                message = resourceProvider.getString(ResourceConstants.connection_error_message);
                mUserLoginScreenActions.showMessage(message);
                break;
            case UnableToLogin:
                message = resourceProvider.getString(ResourceConstants.login_user_login_fail_message);
                mUserLoginScreenActions.showMessage(message);
                break;
            case UserIsDisable:
                message = resourceProvider.getString(ResourceConstants.login_user_login_fail_message);
                mUserLoginScreenActions.showMessage(message);
                break;
            case UserAccountHasExpired:
                mUserLoginScreenActions.showValidationLoginFailDialog(
                        resourceProvider.getString(ResourceConstants.login_user_invalid_hasexpired_title),
                        resourceProvider.getString(ResourceConstants.login_user_invalid_hasexpired_message));
                break;
            case UserAccountIsLocked:
                mUserLoginScreenActions.showValidationLoginFailDialog(
                        resourceProvider.getString(ResourceConstants.login_user_invalid_islocked_title),
                        resourceProvider.getString(ResourceConstants.login_user_invalid_islocked_message));
                break;
        }
    }

    public void onHandleConnectionError(UserLoginParameters mParams) {
        // Unlike the Smartifi and account flows, RemoteManagement stays on the current screen and
        // only shows a connection message.
        if (mParams.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.Smartifi) {
            mUserLoginScreenActions.showSomethingWentWrongFromSmartifi();
        } else if (mParams.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.RemoteManagement) {
            mUserLoginScreenActions.showMessage(
                    ResourceManager.getResourceProvider()
                            .getString(ResourceConstants.connection_error_message));
        } else {
            mUserLoginScreenActions.showSomethingWentWrongFromAcount();
        }
    }

    public void onSessionStateChange(final Session session, SessionState state, Exception exception) {
        // Token and expiry are read before the asynchronous request, so the callback uses the
        // values from this state change. A null expiration date would throw here, before the state
        // is checked.
        final String accessToken = session.getAccessToken();
        final long    expireTime = session.getExpirationDate().getTime();
        BaseCloudcheckLogger.debug(TAG, "Facebook on session state changed to " + state.name());
        // Only OPENED and CLOSED_LOGIN_FAILED are acted on; every other state is only logged.
        if (state == SessionState.OPENED) {
            // make request to the /me API to get Graph user
            Request.Callback responseCallback = new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    // If the response is successful
                    if (user != null) {
                        BaseCloudcheckLogger.debug(TAG, "Got a valid facebook user, login to cloudcheck with facebook credentials.");
                        // The expiry is passed in milliseconds, taken from Date.getTime above.
                        mUserLoginScreenActions.showLoginUserWithFacebookCredentials(user.getName(), user.getId(), accessToken, expireTime);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get user info from facebook.");
                        // Clearing the token information after a failed profile fetch means a
                        // later attempt does not reuse this session's token.
                        session.closeAndClearTokenInformation();
                        showUserLoginFailMessage();
                    }
                }
            };
            //To get the user
            Request request = Request.newMeRequest(session, responseCallback);
            // The request runs asynchronously, so this method returns before the callback reports
            // success or failure.
            request.executeAsync();
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
            BaseCloudcheckLogger.error(TAG, "Unable to login with facebook, facebook login failed.");
            showUserLoginFailMessage();
        }

    }

    private void showUserLoginFailMessage() {
        String message = ResourceManager.getResourceProvider().getString(ResourceConstants.login_user_login_fail_message);
        mUserLoginScreenActions.showMessage(message);
    }

    public void onCompleteRegistration(UserLoginParameters mParams) {
        // Only Smartifi has its own complete-registration screen; RemoteManagement and every other
        // flow go to the account screen.
        if (mParams.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.Smartifi) {
            mUserLoginScreenActions.showCompleteRegistrationFromSmartifi();
        } else {
            mUserLoginScreenActions.showCompleteRegistrationFromAccount();
        }
    }
}

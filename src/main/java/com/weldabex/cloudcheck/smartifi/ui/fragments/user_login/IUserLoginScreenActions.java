/*
 * Declares the callbacks the login controller uses to drive the login screen: starting a
 * credential or Facebook login, showing messages and dialogs, and navigating to the sign-up,
 * forgot-password, complete-registration or error screens. Several navigation actions come in
 * per-flow variants, and the controller picks one of them from the flow type in the login
 * parameters.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.user_login;

public interface IUserLoginScreenActions {

    public void loginUserWithCloudcheckCredentials(final String login, final String password);

    public void enableButtonsAndHideProgressBar();

    public void showMessage(String message);

    public void showSignUpScreenFromSmartifiFlow();

    public void showSignUpScreenFromRemoteManagmentFlow();

    public void showSignUpScreenFromAccountFlow();

    public void showLoginUserWithFacebookCredentials(String name, String email, String accessToken, long expireTime);

    /**
     * Takes a title and a message already resolved to strings; the controller uses it for expired
     * and locked accounts.
     */
    public void showValidationLoginFailDialog(String title,String message);

    public void showForgotPasswordFromSmartifiFlow();

    public void showForgotPasswordFromRemoteManagementFlow();

    public void showForgotPasswordFromAccountFlow();

    public void showSomethingWentWrongFromSmartifi();

    public void showSomethingWentWrongFromAcount();

    void showCompleteRegistrationFromSmartifi();

    void showCompleteRegistrationFromAccount();

    void showEmptyCredentials();

    void showEmailNotValid();

    void showInvalidConnection();
}

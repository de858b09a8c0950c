/*
 * Collects an e-mail and a password typed twice, checks them locally, and asks the shared
 * UserAccountManager to register the account. A tap on the sign-up button locks the fields, shows
 * the progress bar and runs the checks in a fixed order. Only when all of them pass does
 * attemptToCreateUser register mSignUpNewUserReceiver and start the request. The receiver reads
 * the manager's status, unregisters itself on Updated or Error, and then opens the
 * complete-registration screen, shows a toast, or broadcasts a something-went-wrong screen. The
 * flow type in mParams picks the enum or section on each screen request sent from here, and
 * onResume and onPause swap the window's soft-input mode and put it back.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SignUpParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;

import java.util.regex.Pattern;

public class SignUpScreenFragment extends Fragment {

    public static final String TAG = SignUpScreenFragment.class.getSimpleName();

    private Button mSignUpBtn;
    private EditText mEmailEt;
    /**
     * Soft-input mode the window had before onResume changed it, kept so that onPause can restore
     * it.
     */
    private int mPreviousInputMode;
    private EditText mPasswordEt;
    private EditText mReTypePasswordEt;
    private ProgressBar mProgressBar;
    /**
     * Last toast shown, kept so showMessage can cancel it before showing the next one and quick
     * failures do not stack their messages.
     */
    private Toast mToast;
    /**
     * Matches any 1 to 25 characters other than line terminators. matches() needs the whole string
     * to fit, so an empty or 26-character name fails.
     */
    private String USERNAME_PATTERN = "(.){1,25}";
    /**
     * Matches 5 to 25 characters of any kind except line terminators, against the whole string.
     * For example "abcd" (4) fails, "abcde" (5) passes, and a 26-character password fails.
     */
    private String PASSWORD_PATTERN = "(.){5,25}";
    private SignUpParameters mParams;
    /**
     * Bundle key written by newInstance and read back in onCreateView.
     */
    private static final String ARG_PARAMS = "params";

    /**
     * mParams is set here and also kept in the arguments. A fragment that the system re-creates
     * through the no-arg constructor gets it back in onCreateView, for onBackPressed,
     * showCompleteRegistrationScreen and the connection-error branch.
     */
    public static SignUpScreenFragment newInstance(SignUpParameters params) {
        final SignUpScreenFragment fragment = new SignUpScreenFragment();
        fragment.mParams = params;
        final Bundle args = new Bundle();
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.signup_screen_fragment, container, false);
        if (mParams == null) {
            // Falls back to the arguments only when the field is still unset, which is the case
            // after the system re-creates the fragment. This relies on the Bundle that newInstance
            // put there.
            mParams = getArguments().getParcelable(ARG_PARAMS);
        }
        // Button text and hints come from the resource provider rather than the layout, so they
        // are set here after inflation.
        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

        mSignUpBtn = (Button) convertView.findViewById(R.id.submitButton);
        mSignUpBtn.setText(resourceProvider.getString(ResourceConstants.signup));

        mEmailEt = (EditText) convertView.findViewById(R.id.email);
        mEmailEt.setHint(resourceProvider.getString(ResourceConstants.email));

        mPasswordEt = (EditText) convertView.findViewById(R.id.pass);
        mPasswordEt.setHint(resourceProvider.getString(ResourceConstants.password));

        mReTypePasswordEt = (EditText) convertView.findViewById(R.id.retypepass);
        mReTypePasswordEt.setHint(resourceProvider.getString(ResourceConstants.re_enter_password));

        mProgressBar = (ProgressBar) convertView.findViewById(R.id.webViewProgress);

        // Wiring the listener needs the views looked up above, so it runs last.
        clickListeners();
        return convertView;

    }

    private void clickListeners() {
        mSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                BaseCloudcheckLogger.info(TAG, "User has pressed login with cloudcheck.");

                hideVirtualKeyboard();

                // The inputs are locked before validation even starts. Any validation failure
                // unlocks them again through showMessage.
                setEnabledButtons(false);
                showProgressBar();

                tryToCreateNewUser();
            }
        });
    }

    /**
     * The three text fields and mSignUpBtn are toggled, so the button cannot be tapped while a
     * request is in flight. showMessage turns them back on after every failure path.
     */
    private void setEnabledButtons(boolean isEnabled) {
        mSignUpBtn.setEnabled(isEnabled);
        mEmailEt.setEnabled(isEnabled);
        mPasswordEt.setEnabled(isEnabled);
        mReTypePasswordEt.setEnabled(isEnabled);
    }

    private void hideVirtualKeyboard() {
        // Each call passes one field's window token. The flag 0 requests no special hiding
        // behaviour.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEmailEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPasswordEt.getWindowToken(), 0);
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void tryToCreateNewUser() {
        final String email = mEmailEt.getText().toString();
        // The e-mail address doubles as the user name
        final String userName = email;
        // Moves focus back to the e-mail field before the checks run.
        mEmailEt.requestFocus();

        final String password = mPasswordEt.getText().toString();

        final String reenterPassword = mReTypePasswordEt.getText().toString();

        // All four checks are computed up front, but the else chain below reports only the first
        // one that fails, in the order empty, e-mail format, password length, mismatch. For
        // example, a valid e-mail with an empty password fails the completeness check, so only the
        // "should not be empty" message is shown, even though the length check fails too.
        final boolean isCredentialsComplete = areCredentialsComplete(userName, email, password, reenterPassword);
        final boolean isEmailValid = isEmailValid(email);
        final boolean isPasswordValid = isPasswordValid(password);
        final boolean arePasswordsTheSame = arePasswordsTheSame(password, reenterPassword);

        if (isCredentialsComplete && isEmailValid && isPasswordValid && arePasswordsTheSame) {
            // attemptToCreateUser reads the text fields again instead of taking the locals
            // computed here.
            attemptToCreateUser();
        } else {

            String msgAlert = null;

            if (!isCredentialsComplete) {

                IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
                msgAlert = resourceProvider.getString(ResourceConstants.none_credential_should_be_empty_msg);
                showMessage(msgAlert);

            } else if (!isEmailValid) {

                IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
                msgAlert = resourceProvider.getString(ResourceConstants.email_not_valid_msg);
                showMessage(msgAlert);

            } else if (!isPasswordValid) {

                IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
                msgAlert = resourceProvider.getString(ResourceConstants.password_lenght_requirement_msg);
                showMessage(msgAlert);

            } else if (!arePasswordsTheSame) {

                IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
                msgAlert = resourceProvider.getString(ResourceConstants.change_password_mismatch_msg);
                showMessage(msgAlert);


            }

        }

    }


    private boolean isPasswordValid(final String enteredPassword) {
        // The pattern string is compiled afresh on every call.
        return validateAgainstPattern(enteredPassword, Pattern.compile(PASSWORD_PATTERN));
    }

    private boolean isUserValid(final String enteredUser) {
        return validateAgainstPattern(enteredUser, Pattern.compile(USERNAME_PATTERN));
    }

    private void attemptToCreateUser() {
        final UserAccountManager accountManager = Cloudcheck.APPLICATION.getUserAccountManager();

        // The receiver is registered before signUpNewUser starts, so it is already listening when
        // the operation reports its result.
        accountManager.registerReceiver(mSignUpNewUserReceiver, UserAccountManager.SIGN_UP_NEW_USER_OPERATION);

        final String password = mPasswordEt.getText().toString();
        final String email = mEmailEt.getText().toString();
        final String username = email;
        // Arguments go in the order password, e-mail, user name. The user name is the e-mail
        // again.
        accountManager.signUpNewUser(password, email, username);
        // The progress bar was already shown by the click handler; this keeps it visible while the
        // request runs.
        mProgressBar.setVisibility(View.VISIBLE);

    }

    private boolean isEmailValid(final String email) {
        // Uses Android's built-in e-mail pattern and requires the whole string to match, so
        // surrounding spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validateAgainstPattern(final String inputToValidate, final Pattern pattern) {
        return pattern.matcher(inputToValidate).matches();
    }

    private boolean arePasswordsTheSame(final String password1, final String password2) {
        // Exact, case-sensitive comparison, so "Secret1" against "secret1" counts as a mismatch.
        return password1.equals(password2);
    }

    private boolean areCredentialsComplete(String user, String email, String password, String reEnterPassword) {
        // Uses isEmpty rather than trimming, so a field holding only spaces counts as filled.
        // Because user is the e-mail, the first two tests always agree.
        return !user.isEmpty() && !email.isEmpty() && !password.isEmpty() && !reEnterPassword.isEmpty();
    }


    private void showCompleteRegistrationScreen() {


        CompleteRegistrationParameters cRParams;

        // Maps the sign-up flow type onto the complete-registration enum. Any type other than
        // Smartifi or RemoteManagement falls through to Account.
        if (mParams.getInitializationFlowType() == SignUpParameters.InitializationFlowType.Smartifi) {
            // The e-mail handed to the next screen is read from the field when the result arrives,
            // not when the request was sent.
            cRParams = new CompleteRegistrationParameters(UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN, mEmailEt.getText().toString(), CompleteRegistrationParameters.InitializationFlowType.Smartifi);
        } else if (mParams.getInitializationFlowType() == SignUpParameters.InitializationFlowType.RemoteManagement) {
            cRParams = new CompleteRegistrationParameters(UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN, mEmailEt.getText().toString(), CompleteRegistrationParameters.InitializationFlowType.RemoteManagement);
        } else {
            cRParams = new CompleteRegistrationParameters(UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN, mEmailEt.getText().toString(), CompleteRegistrationParameters.InitializationFlowType.Account);
        }

        LocalBroadcastNotify.notifyUIAction(cRParams);

    }


    /**
     * Ignores the intent's contents. The outcome is read from accountManager.getStatus() and, on
     * failure, getError().
     */
    private BroadcastReceiver mSignUpNewUserReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

            final UserAccountManager accountManager = Cloudcheck.APPLICATION.getUserAccountManager();
            switch (accountManager.getStatus()) {
                case Updated:
                    // Unregistering on both final statuses means the next tap can register the
                    // receiver again without stacking duplicates. Statuses handled by default
                    // leave it registered to wait for a final one.
                    accountManager.unregisterReceiver(this);
                    showCompleteRegistrationScreen();
                    break;
                case Error:

                    accountManager.unregisterReceiver(this);
                    // An already-existing user gets a toast and stays on this screen with the
                    // fields unlocked, so a different address can be tried.
                    if (accountManager.getError() == UserAccountManager.Error.UnableToSignNewUserUserAlreadyExist) {
                        final String userAlreadyExist = resourceProvider.getString(ResourceConstants.user_already_exist);
                        showMessage(userAlreadyExist);
                    } else if (accountManager.getError() == UserAccountManager.Error.Connection) {

                        // The flow type picks the section and the log reason. Smartifi goes to
                        // SMARTIFI and RemoteManagement to REMOTE_MANAGER, both with
                        // SM_INITIALIZATION; any other type goes to SETTINGS with SETTINGS_ACCT.
                        // The log reason is set before the screen request is broadcast.
                        if (mParams.getInitializationFlowType() == SignUpParameters.InitializationFlowType.Smartifi) {

                            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_INITIALIZATION);
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                        } else if (mParams.getInitializationFlowType() == SignUpParameters.InitializationFlowType.RemoteManagement) {
                            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_INITIALIZATION);
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.REMOTE_MANAGER, UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));

                        } else {
                            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SETTINGS_ACCT);
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SETTINGS, UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));

                        }

                    } else {
                        // Any other error type gets the generic sign-up failure toast.
                        final String signUpError = resourceProvider.getString(ResourceConstants.signup_error);
                        showMessage(signUpError);
                    }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Shared end point for the paths that stay on this screen: it hides the progress bar, unlocks
     * the inputs, logs the text and shows it as a short toast.
     */
    private void showMessage(final String message) {
        hideProgressBar();
        setEnabledButtons(true);

        if (mToast != null) {
            mToast.cancel();
        }
        BaseCloudcheckLogger.info(TAG, message);
        // The toast is built on the application context rather than the fragment's activity.
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Asks for the login screen, mapping the flow type the same way as
     * showCompleteRegistrationScreen: Smartifi and RemoteManagement keep their type and anything
     * else becomes Account.
     */
    public void onBackPressed() {

        LocalBroadcastNotify.notifyUIAction(mParams.getInitializationFlowType() == SignUpParameters.InitializationFlowType.Smartifi ?
                new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Smartifi) :
                (mParams.getInitializationFlowType() == SignUpParameters.InitializationFlowType.RemoteManagement ? new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.RemoteManagement) :
                        new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Account)));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The current mode is saved before ADJUST_RESIZE is forced, so the window shrinks when the
        // keyboard opens and the fields and button stay reachable.
        mPreviousInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Sends a screen view each time the fragment resumes, not only on first display.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "SignUpScreen", TAG);

    }

    @Override
    public void onPause() {
        // The saved mode is restored before super.onPause, so whatever the activity shows next
        // gets the soft-input behaviour it had before this screen.
        getActivity().getWindow().setSoftInputMode(mPreviousInputMode);
        super.onPause();
    }


}

/*
 * Runs the login screen: email and password fields, a Facebook login button, and links to sign up
 * and to reset the password, all labelled with strings from the resource provider. Button taps go
 * to a UserLoginController that is built with this fragment. The overridden screen-action methods
 * are the fragment's side of that exchange: they start a credential or Facebook login on the
 * chosen initialization flow, show messages, or broadcast a UI action that opens another screen.
 * The calls must run in order: onCreate resolves the parameters and the flow, and onCreateView
 * creates the views and the controller. Both must finish before onResume and the Facebook callback
 * use them.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.user_login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.flow.InitializationFlowWithUserLogin;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.ForgotPasswordParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SignUpParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;

import java.util.Arrays;

/**
 * Fragment for user login.
 */
public class UserLoginFragment extends ConnectivityAwareFragment implements IUserLoginScreenActions{

    /**
     * TAG for fragment.
     */
    public static final String TAG = UserLoginFragment.class.getSimpleName();

    /**
     * Log in button.
     */
    private Button        mLogInBtn;
    /**
     * Facebook login button.
     */
    private LoginButton   mLogInFbkBtn;

    /**
     * Register button.
     */
    private Button        mSignUpBtn;
    /**
     * Forgot password text view.
     */
    private TextView      mForgotPasswodTv;
    /**
     * Email login edit text.
     */
    private EditText      mEmailEt;
    /**
     * Password edit text.
     */
    private EditText      mPassEt;
    /**
     * Alert dialog.
     */
    private AlertDialog   mAlertDialog;
    /**
     * Toast.
     */
    private Toast         mToast;
    /**
     * Parameters of user login screen.
     */
    private UserLoginParameters   mParams;
    /**
     * Bundle key used by newInstance to store the parameters and by onCreate to read them back.
     */
    private static final String ARG_PARAMS = "params";
    /**
     * Progress circle for async tasks.
     */
    private ProgressBar   mLoadingCirclePrg;
    /**
     * Initialization flow.
     */
    private InitializationFlowWithUserLogin mInitilizationFlow;
    /**
     * Fragment instance allows add parameters.
     *
     * @param params
     *            - parameters to send to fragment.
     * @return User login fragment.
     */
    public static UserLoginFragment newInstance(final UserLoginParameters params) {
        // Parameters are kept in this field and in the fragment arguments, so a recreated
        // instance gets mParams back in onCreate before any lifecycle method reads it.
        BaseCloudcheckLogger.debug(TAG,"New instance.");
        final UserLoginFragment fragment = new UserLoginFragment();
        fragment.mParams = params;
        final Bundle args = new Bundle();
        // The parameters travel as a Parcelable. The arguments bundle outlives this object when
        // the system destroys and re-creates the fragment.
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Facebook uiLifecycleHelper.
     **/
    private UiLifecycleHelper mFbUiHelper;

    /**
     * Facebook login callback.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(final Session session, final SessionState state, final Exception exception) {
            // Forwards every Facebook session change to the controller. The controller exists only
            // after init has run from onCreateView, so this relies on the view having been created
            // before any session change arrives.
            mUserLoginController.onSessionStateChange(session, state, exception);
        }
    };
    /**
     * User login controller.
     */
    private UserLoginController mUserLoginController;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseCloudcheckLogger.debug(TAG,"On create.");
        // A fragment built through newInstance already has mParams set. One that the system
        // re-creates through the no-argument constructor has null here and restores the parameters
        // from its arguments.
        if (mParams == null) {
            mParams = getArguments().getParcelable(ARG_PARAMS);
        }
        // Must come after mParams is resolved, because the switch reads the flow type from it.
        setInitializationFlow();
        // The helper wraps the session callback above. onResume (through facebookResume), onPause,
        // onDestroy, onSaveInstanceState and onActivityResult forward to it.
        mFbUiHelper = new UiLifecycleHelper(getActivity(), callback);
        mFbUiHelper.onCreate(savedInstanceState);
    }

    private void setInitializationFlow() {
        // Picks the application-wide flow that both login paths later call. None only logs an
        // error, and an unlisted value falls to default; both leave mInitilizationFlow unassigned.
        switch(mParams.getInitializationFlowType()){
            case None:
                BaseCloudcheckLogger.error(TAG,"Invalid initialization flow type.");
                break;
            case Smartifi:
                BaseCloudcheckLogger.debug(TAG,"Using smartifi initiliazation flow.");
                mInitilizationFlow = Cloudcheck.APPLICATION.getSmartifiInitializationFlow();
                break;
            case Account:
                BaseCloudcheckLogger.debug(TAG,"Using account initiliazation flow.");
                mInitilizationFlow = Cloudcheck.APPLICATION.getAccountInitializationFlow();
                break;
            case RemoteManagement:
                BaseCloudcheckLogger.debug(TAG,"Using remote management initiliazation flow.");
                mInitilizationFlow = Cloudcheck.APPLICATION.getRemoteManagementInitializationFlow();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        BaseCloudcheckLogger.debug(TAG, "On create view.");
        updateStateFromDetection();
        final View rootView = inflater.inflate(R.layout.login_user_screen_fragment, container, false);
        // init has to run before clickListeners, because the listeners attach to the views that
        // init looks up. init also creates the controller that the listeners call.
        init(rootView);
        clickListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG,"On destroy view.");
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "On resume.");
        updateStateFromDetection();
        // When offline, the controller gets the parameters to handle the connection error.
        // Analytics, the Facebook helper's resume and the login-error check run only when
        // connected. onPause, by contrast, always pauses the helper.
        if(!isConnected()) {
            mUserLoginController.onHandleConnectionError(mParams);
        }else{
            GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),"UserLoginScreen",TAG);
            facebookResume();
            mUserLoginController.onCheckForLoginErrors(Cloudcheck.APPLICATION.getLoginManager(),ResourceManager.getResourceProvider());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG,"On pause.");
        // Cancels any message still showing so it does not linger after the screen is left.
        if(mToast!=null){
            mToast.cancel();
        }
        mFbUiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseCloudcheckLogger.debug(TAG,"On destroy.");
        mFbUiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseCloudcheckLogger.debug(TAG,"On saved instance.");
        mFbUiHelper.onSaveInstanceState(outState);
    }

    /**
     * Facebook onResume.
     */
    private void facebookResume() {
        mFbUiHelper.onResume();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the Facebook helper as well. This is where a login started by the
        // button reaches the session callback.
        mFbUiHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Init values.
     *
     * @param rootView
     *            - rootView.
     */
    private void init(final View rootView) {
        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        mLogInBtn = (Button) rootView.findViewById(R.id.login);
        mLogInBtn.setText(resourceProvider.getString(ResourceConstants.login));
        mLogInFbkBtn = (LoginButton) rootView.findViewById(R.id.btnFacebookLogin);
        // Registers this fragment with the button, so the Facebook login result comes back through
        // this fragment's onActivityResult.
        mLogInFbkBtn.setFragment(this);
        // Set permissions.
        mLogInFbkBtn.setReadPermissions(Arrays.asList("email"));
        mSignUpBtn = (Button) rootView.findViewById(R.id.submitButton);
        mSignUpBtn.setText(resourceProvider.getString(ResourceConstants.signup));
        mEmailEt = (EditText) rootView.findViewById(R.id.email);
        mEmailEt.setHint(resourceProvider.getString(ResourceConstants.email));
        mPassEt = (EditText) rootView.findViewById(R.id.pass);
        mPassEt.setHint(resourceProvider.getString(ResourceConstants.password));
        mForgotPasswodTv = (TextView) rootView.findViewById(R.id.forgotpass);
        final SpannableString content = new SpannableString(resourceProvider.getString(ResourceConstants.forgotpass_link));
        // Underlines the whole link text, from index 0 to its length, so it reads as a link.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mForgotPasswodTv.setText(content);
        final TextView orTv = (TextView) rootView.findViewById(R.id.or);
        orTv.setText(resourceProvider.getString(ResourceConstants.or));
        final TextView tvHint = (TextView) rootView.findViewById(R.id.donthaveacc);
        tvHint.setText(resourceProvider.getString(ResourceConstants.donthaveacc));
        mLoadingCirclePrg = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // A new controller is created each time the view is built, so it replaces any controller
        // from an earlier view.
        mUserLoginController = new UserLoginController(this);
    }

    /**
     * Set click listeners.
     */
    private void clickListeners() {
        mLogInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                BaseCloudcheckLogger.info(TAG,"User has pressed login with cloudcheck.");
                // Stored in the static mUserName so that the complete-registration screens can
                // later pass the email on.
                mUserName = mEmailEt.getText().toString();
                mEmailEt.requestFocus();
                final String pass = mPassEt.getText().toString();
                hideVirtualKeyboard();
                // Input stays disabled and the spinner visible until
                // enableButtonsAndHideProgressBar, showEmailNotValid or showEmptyCredentials
                // restores them.
                setEnabledButtons(false);
                showProgressBar();
                mUserLoginController.onLoginWithCloudcheck(mUserName, pass);
            }

        });

        mSignUpBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                BaseCloudcheckLogger.info(TAG,"User has pressed sign up.");
                // Both fields are cleared before the controller moves to the sign-up screen, so
                // typed credentials are not left behind on this screen.
                mEmailEt.setText("");
                mPassEt.setText("");
                mUserLoginController.onSignUpUser(mParams);
            }
        });

        mForgotPasswodTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                BaseCloudcheckLogger.info(TAG,"User has pressed forgot password.");
                mEmailEt.setText("");
                mPassEt.setText("");
                mUserLoginController.onClickingForgotPassword(mParams);
            }

        });
    }

    /**
     * Connectivity changes are not acted on here. Connectivity is checked in onResume and again
     * before each login request.
     */
    @Override
    protected void connectionStateChanged() {
        //Ignore
    }
    /**
     * Enables or disables all buttons and input fields.
     *
     * @param value
     *            - true to enable all buttons. false to disable all buttons.
     */
    private void setEnabledButtons(final boolean value) {
        // The forgot-password text is not in this list, so it stays clickable while a login is in
        // progress.
        mLogInBtn.setEnabled(value);
        mLogInFbkBtn.setEnabled(value);
        mSignUpBtn.setEnabled(value);
        mEmailEt.setEnabled(value);
        mPassEt.setEnabled(value);
    }

    /**
     * Close virtual keyboard.
     */
    private void hideVirtualKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asked once per field's window token, so the keyboard closes whichever of the two fields
        // had focus.
        imm.hideSoftInputFromWindow(mEmailEt.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPassEt.getWindowToken(), 0);
    }

    /**
     * Show progress bar.
     */
    private void showProgressBar() {
        mLoadingCirclePrg.setVisibility(ProgressBar.VISIBLE);
    }

    /**
     * Hide progress bar.
     */
    private void hideProgressBar() {
        mLoadingCirclePrg.setVisibility(ProgressBar.GONE);
    }

    /**
     * On back pressed button.
     */
    public void onBackPressed() {
        // In the Account flow, back returns to the settings section with SHOW_SETTINGS_SCREEN. In
        // every other flow it closes the whole activity.
        if(mParams.getInitializationFlowType() == UserLoginParameters.InitializationFlowType.Account){
            LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.SHOW_SETTINGS_SCREEN));
        }else{
            getActivity().finish();
        }

    }

    @Override
    public void showMessage(String message) {
        // Cancelling the previous toast means only the newest message shows, instead of queueing
        // one long toast behind another.
        if (mToast != null) {
            mToast.cancel();
        }
        BaseCloudcheckLogger.info(TAG,message);
        // Uses the application context, so the toast does not depend on this fragment's activity.
        mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_LONG);
        mToast.show();

    }


    @Override
    public void showSomethingWentWrongFromSmartifi() {
        // Sets the log-submission reason before the broadcast, so the error screen it opens has
        // that reason available.
        LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_INITIALIZATION);
        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI, UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                SomethingWentWrongParameters.SomethingWentWrongReason.SERVICE_WAS_NOT_SUCCESS));
    }

    @Override
    public void showSomethingWentWrongFromAcount() {
        LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SETTINGS_ACCT);
        // Same as the Smartifi variant, but routed to the settings section with the account log
        // reason.
        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SETTINGS, UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                SomethingWentWrongParameters.SomethingWentWrongReason.SERVICE_WAS_NOT_SUCCESS));
    }
    /**
     * User name entered for login.
     */
    private static String mUserName;

    @Override
    public void showLoginUserWithFacebookCredentials(final String facebookId, final String facebookAccessToken,
                                                     final String email, final long experationTime){
        // When offline, only a message is shown here. The buttons and the spinner are left as they
        // were.
        if(isConnected()) {
            showProgressBar();
            setEnabledButtons(false);

            // Unlike the credential path, this path disables the input and shows the spinner
            // itself, because no button handler has done so before it.
            mInitilizationFlow.userLoginWithFecabookCredentials(facebookId,facebookAccessToken,email,experationTime);
        }else{
            showInvalidConnection();
        }
    }

    @Override
    public void showCompleteRegistrationFromSmartifi() {
        // Passes on whatever mUserName holds at this moment, which is the email typed at the last
        // login tap.
        LocalBroadcastNotify.notifyUIAction(new CompleteRegistrationParameters(UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN,mUserName,
                CompleteRegistrationParameters.InitializationFlowType.Smartifi));
    }
    @Override
    public void showCompleteRegistrationFromAccount() {
        LocalBroadcastNotify.notifyUIAction(new CompleteRegistrationParameters(UIActions.SHOW_COMPLETE_REGISTRATION_SCREEN,mUserName,
                CompleteRegistrationParameters.InitializationFlowType.Account));
    }

    @Override
    public void showEmailNotValid(){
        hideProgressBar();
        setEnabledButtons(true);
        showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.email_not_valid_msg));
    }

    @Override
    public void loginUserWithCloudcheckCredentials(final String userName, final String password) {
        // Reached after the login button has already disabled the input. So when offline, the
        // input is re-enabled before the error message is shown.
        if(isConnected()){
            mInitilizationFlow.userLoginWithCloudcheckCredentials(userName,password);
        }else{
            enableButtonsAndHideProgressBar();
            showInvalidConnection();
        }
    }

    @Override
    public void showInvalidConnection() {
        showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.connection_error_message));
    }

    @Override
    public void showSignUpScreenFromSmartifiFlow() {
        LocalBroadcastNotify.notifyUIAction(new SignUpParameters(UIActions.SHOW_SIGN_UP_SCREEN,SignUpParameters.InitializationFlowType.Smartifi));
    }

    @Override
    public void showSignUpScreenFromAccountFlow() {
        LocalBroadcastNotify.notifyUIAction(new SignUpParameters(UIActions.SHOW_SIGN_UP_SCREEN,SignUpParameters.InitializationFlowType.Account));
    }

    @Override
    public void showSignUpScreenFromRemoteManagmentFlow() {
        LocalBroadcastNotify.notifyUIAction(new SignUpParameters(UIActions.SHOW_SIGN_UP_SCREEN,SignUpParameters.InitializationFlowType.RemoteManagement));
    }

    @Override
    public void showForgotPasswordFromSmartifiFlow() {
        LocalBroadcastNotify.notifyUIAction(new ForgotPasswordParameters(UIActions.SHOW_FORGOT_PASSWORD_SCREEN,ForgotPasswordParameters.InitializationFlowType.Smartifi));
    }

    @Override
    public void showForgotPasswordFromAccountFlow() {
        LocalBroadcastNotify.notifyUIAction(new ForgotPasswordParameters(UIActions.SHOW_FORGOT_PASSWORD_SCREEN,ForgotPasswordParameters.InitializationFlowType.Account));
    }

    @Override
    public void showForgotPasswordFromRemoteManagementFlow() {
        LocalBroadcastNotify.notifyUIAction(new ForgotPasswordParameters(UIActions.SHOW_FORGOT_PASSWORD_SCREEN,ForgotPasswordParameters.InitializationFlowType.RemoteManagement));
    }

    @Override
    public void enableButtonsAndHideProgressBar() {
        hideProgressBar();
        setEnabledButtons(true);
    }

    @Override
    public void showValidationLoginFailDialog(String tag,String msg) {
        BaseCloudcheckLogger.error(TAG,msg);
        showDialogValidationLoginFail(tag,msg);
    }

    private void showDialogValidationLoginFail(String tag,String msg) {
        // The dialog object is not kept. It receives the controller and the parameters, so what
        // happens after the user answers is left to them.
        new UserLoginFailedAlert(this.getActivity(),tag,msg,mUserLoginController,mParams);
    }

    @Override
    public void showEmptyCredentials() {
        // Restores the spinner and the input the same way as showEmailNotValid, so the user can
        // correct the empty fields and try again.
        hideProgressBar();
        setEnabledButtons(true);
        showMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.login_user_empty_credentials_message));
    }
}

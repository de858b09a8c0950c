/*
 * Collects an email address, checks it locally, and asks the shared user account manager to send a
 * password reset message, reporting each outcome as a short toast. A click hides the keyboard,
 * disables input, shows the progress bar and validates the address. Only a non-empty address that
 * matches the platform email pattern reaches the account manager, and a one-shot receiver is
 * registered just before the request so the reply is caught. On Updated or Error that receiver
 * unregisters itself and either shows a toast or, on a connection error, broadcasts a
 * something-went-wrong action whose section follows the flow type. Back navigation uses the same
 * flow type to choose which login screen to show.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.weldabex.cloudcheck.smartifi.ui.flow.params.ForgotPasswordParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;

public class ForgotPasswordScreenFragment extends Fragment {
    public static final String TAG = ForgotPasswordScreenFragment.class.getSimpleName();

    private EditText mEmailEt;
    private ProgressBar mProgressBar;
    private Button mSendEmailBtn;
    private TextView mTxtvResendEmail;
    private Button mResendButton;
    /**
     * Last toast shown, kept so showMessage can cancel it before showing the next one.
     */
    private Toast mToast;
    private ForgotPasswordParameters mParams;
    /**
     * Soft input mode saved in onResume and put back in onPause, so this screen's resize mode does
     * not carry over to the next screen.
     */
    private int mPreviousInputMode;
    /**
     * Bundle key under which newInstance stores the flow type for getFlowType to read back.
     */
    private static final String ARG_FLOW_TYPE = "flow_type";

    /**
     * mParams is set only here. The flow type is also kept in the arguments, so onBackPressed and
     * the connection error path still work after the system recreates the fragment.
     */
    public static ForgotPasswordScreenFragment newInstance(ForgotPasswordParameters params) {
        ForgotPasswordScreenFragment fragment = new ForgotPasswordScreenFragment();
        fragment.mParams = params;
        Bundle args = new Bundle();
        args.putSerializable(ARG_FLOW_TYPE, params.getInitializationFlowType());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefers mParams, which is set only by newInstance and so is null after the system recreates
     * the fragment; in that case the flow type comes from the Serializable saved in the arguments.
     */
    private ForgotPasswordParameters.InitializationFlowType getFlowType() {
        if (mParams != null) {
            return mParams.getInitializationFlowType();
        }
        return (ForgotPasswordParameters.InitializationFlowType) getArguments().getSerializable(ARG_FLOW_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.forgot_password_fragment, container, false);
        IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

        TextView or = (TextView)view.findViewById(R.id.or);
        or.setText(resourceProvider.getString(ResourceConstants.or));

        mProgressBar = (ProgressBar)view.findViewById(R.id.webViewProgress);
        mSendEmailBtn = (Button)view.findViewById(R.id.submitButton);
        mSendEmailBtn.setText(resourceProvider.getString(ResourceConstants.submit));
        // The steps run in order: hide keyboard, lock input, show progress, then validate and
        // possibly send.
        mSendEmailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseCloudcheckLogger.info(TAG, "Send Password Recovery email.");
                hideVirtualKeyboard();
                // Disables the email field and the submit button so the address cannot change
                // while the check runs.
                setEnabledButtons(false);
                showProgressBar();
                ForgotPasswordScreenFragment.this.attemptToSendRecoveryEmail();
                // attemptToSendRecoveryEmail returns as soon as the request is issued, without
                // waiting for the reply, so input is unlocked here straight away; showMessage
                // unlocks it again when a result arrives.
                setEnabledButtons(true);
            }
        });

        mEmailEt = (EditText)view.findViewById(R.id.email);
        mEmailEt.setHint(resourceProvider.getString(ResourceConstants.email));

        mTxtvResendEmail = (TextView) view.findViewById(R.id.resend_text);
        mTxtvResendEmail.setText(resourceProvider.getString(ResourceConstants.check_spam));

        mResendButton = (Button) view.findViewById(R.id.resend_btn);
        mResendButton.setText(resourceProvider.getString(ResourceConstants.resend_email));
        // Runs the same sequence as the submit button, with its own log line.
        mResendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseCloudcheckLogger.info(TAG, "Send Verification email.");
                hideVirtualKeyboard();
                setEnabledButtons(false);
                showProgressBar();
                ForgotPasswordScreenFragment.this.attemptToSendRecoveryEmail();
                setEnabledButtons(true);
            }
        });
        return view;
    }

    /**
     * Uses the same empty-then-pattern check as attemptToSendRecoveryEmail, but on success it
     * calls sendVerificationEmail.
     */
    private void attemptTosendVerificationEmail() {
		String email =  mEmailEt.getText().toString();
		mEmailEt.requestFocus();

        boolean isCredentialsComplete = areCredentialsComplete(email);
        boolean isEmailValid = isEmailValid(email);

        if (isCredentialsComplete && isEmailValid) {
            sendVerificationEmail(email);
        } else {
            if (!isCredentialsComplete) {
                    showMessage(ResourceManager.getResourceProvider()
                            .getString(ResourceConstants.email_not_empty));
            } else if(!isEmailValid) {
                showMessage(ResourceManager.getResourceProvider()
                        .getString(ResourceConstants.email_not_valid_msg));
            }
		}
	}

    private void attemptToSendRecoveryEmail() {
        String enteredEmail = this.mEmailEt.getText().toString();
        this.mEmailEt.requestFocus();

        boolean isCredentialsComplete = areCredentialsComplete(enteredEmail);
        boolean isEmailValid = isEmailValid(enteredEmail);
        if (isCredentialsComplete && isEmailValid) {
            sendRecoveryEmail(enteredEmail);
            return;
        }

        if (!isCredentialsComplete) {
            showMessage(ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.email_not_empty));
        } else if (!isEmailValid) {
            showMessage(ResourceManager.getResourceProvider()
                    .getString(ResourceConstants.email_not_valid_msg));
        }
    }

    private void sendVerificationEmail(String emailAddress) {
        UserAccountManager userAccountManager = getAccountUserAccountManager();
        // The receiver is registered before the request, under the operation's name, so a status
        // change caused by the request is not missed.
        userAccountManager.registerReceiver(mResendEmailReceiver, "ResendVerificationEmailOperation");
        userAccountManager.resendVerificationEmail(emailAddress);
        showProgressBar();
    }

    private void sendRecoveryEmail(String emailAddress) {
        UserAccountManager userAccountManager = getAccountUserAccountManager();
        // Same register-then-request order as sendVerificationEmail, using the reset receiver and
        // the reset operation's name.
        userAccountManager.registerReceiver(mSendRecoveryEmailReceiver, "ResetPasswordOperation");
        userAccountManager.resetPassword(emailAddress);
        showProgressBar();
    }

    private UserAccountManager getAccountUserAccountManager() {
        return Cloudcheck.APPLICATION.getUserAccountManager();
    }

    /**
     * Reads the result from the account manager's getStatus rather than from the intent; any
     * status other than Updated or Error is ignored and the receiver stays registered.
     */
    private BroadcastReceiver mResendEmailReceiver = new BroadcastReceiver() {
    	@Override
        public void onReceive(Context context, Intent intent) {
    	    UserAccountManager userAccountManager = getAccountUserAccountManager();
            switch (userAccountManager.getStatus()) {
                case Updated:
                    // Unregisters on a final status so broadcasts about later operations no longer
                    // reach this receiver.
                    userAccountManager.unregisterReceiver(this);
                    String successMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.email_sent);
                    showMessage(successMessage);
                    break;

                case Error:
                    userAccountManager.unregisterReceiver(this);
                    // Only UnableToSendVerificationEmail and Connection get handling here; any
                    // other error just unregisters the receiver.
                    if (userAccountManager.getError() == UserAccountManager.Error.UnableToSendVerificationEmail) {
                        String errorMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.verification_email_not_sent);
                        showMessage(errorMessage);
                    // Connection errors go to the something-went-wrong screen
                    } else if (userAccountManager.getError() == UserAccountManager.Error.Connection) {
                        LocalBroadcastNotify.notifyUIAction(updateSubmitLogReason());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Follows the same status handling as mResendEmailReceiver, but every error other than
     * Connection leads to a toast.
     */
    private BroadcastReceiver mSendRecoveryEmailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserAccountManager userAccountManager = getAccountUserAccountManager();
            switch (userAccountManager.getStatus()) {
                case Updated:
                    userAccountManager.unregisterReceiver(this);
                    String successMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.email_sent);
                    showMessage(successMessage);
                    break;

                case Error:
                    userAccountManager.unregisterReceiver(this);
                    // An account that is not yet verified gets its own message,
                    // user_not_validated, instead of the generic failure text.
                    if (userAccountManager.getError() == UserAccountManager.Error.UnableToResetPasswordAccountNotVerified) {
                        String errorMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.user_not_validated);
                        showMessage(errorMessage);
                    // Connection errors go to the something-went-wrong screen
                    } else if (userAccountManager.getError() == UserAccountManager.Error.Connection) {
                        LocalBroadcastNotify.notifyUIAction(updateSubmitLogReason());
                    } else {
                        // Every remaining error falls back to reset_email_not_sent.
                        String errorMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.reset_email_not_sent);
                        showMessage(errorMessage);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the progress bar and unlocks input, so each validation failure and each receiver
     * outcome that shows a message ends the busy state.
     */
    private void showMessage(String message) {
		hideProgressBar();
	    setEnabledButtons(true);
		if (mToast != null) {
			// Cancels the previous toast so a new message replaces it at once instead of waiting
			// in the queue.
			mToast.cancel();
		}
		BaseCloudcheckLogger.info(TAG, message);
		// Uses the application context, so the toast does not depend on this fragment's activity.
		mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	private boolean isEmailValid(String email) {
		// matches() needs the whole string to fit the pattern; an empty string returns false.
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email)
				.matches();
	}

	private boolean areCredentialsComplete(String email) {
		return ((!email.isEmpty()));
	}

	@Override
	public void onResume() {
        super.onResume();
        // The current mode is saved before it is switched to ADJUST_RESIZE, so onPause can restore
        // exactly what the activity had.
        mPreviousInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),"ForgotPasswordScreen",TAG);
	}

	@Override
	public void onPause() {
		// Restored before super.onPause, undoing the change made in onResume.
		getActivity().getWindow().setSoftInputMode(mPreviousInputMode);
		super.onPause();
	}

	private void hideVirtualKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEmailEt.getWindowToken(), 0);
	}

	/**
	 * Covers the email field and the submit button only.
	 */
	private void setEnabledButtons(boolean enabled) {
		mEmailEt.setEnabled(enabled);
		mSendEmailBtn.setEnabled(enabled);
	}

    /**
     * Smartifi maps to the Smartifi login and RemoteManagement to the RemoteManagement login; any
     * other value, including null, falls through to the Account login.
     */
    public void onBackPressed() {
        LocalBroadcastNotify.notifyUIAction(
                getFlowType() == ForgotPasswordParameters.InitializationFlowType.Smartifi
                        ? new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Smartifi)
                        : getFlowType() == ForgotPasswordParameters.InitializationFlowType.RemoteManagement
                ? new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.RemoteManagement)
                : new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Account));
    }

    /**
     * Called only from the Connection branches. Smartifi and RemoteManagement both set
     * SM_INITIALIZATION and differ only in section (SMARTIFI and REMOTE_MANAGER); any other flow
     * sets SETTINGS_ACCT with the SETTINGS section. Every path uses CONNECTION_ERROR as the
     * reason.
     */
    private SomethingWentWrongParameters updateSubmitLogReason() {
        SomethingWentWrongParameters somethingWentWrongParameters;
        if (getFlowType() == ForgotPasswordParameters.InitializationFlowType.Smartifi) {
            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_INITIALIZATION);
            somethingWentWrongParameters = new SomethingWentWrongParameters(UISections.SMARTIFI,
                    UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
        } else if (getFlowType() == ForgotPasswordParameters.InitializationFlowType.RemoteManagement) {
            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SM_INITIALIZATION);
            somethingWentWrongParameters = new SomethingWentWrongParameters(UISections.REMOTE_MANAGER,
                    UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
        } else {
            LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SETTINGS_ACCT);
            somethingWentWrongParameters = new SomethingWentWrongParameters(UISections.SETTINGS,
                    UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR);
        }
        return somethingWentWrongParameters;
    }
}

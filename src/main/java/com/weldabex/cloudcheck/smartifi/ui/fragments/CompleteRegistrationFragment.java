/*
 * Shows the post-registration screen: a thank-you text with the user id substituted in, a log-in
 * button, and a resend-verification-email button. Log-in broadcasts a UI action that opens the
 * login screen with a flow type derived from the parameters. Resend registers mResendEmailReceiver
 * with the user account manager, starts the request and shows a progress bar. The receiver then
 * shows a toast or requests the connection-error screen. The parameters come from newInstance, or
 * from the fragment arguments when the field is empty.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;

public class CompleteRegistrationFragment extends Fragment {

	public static final String TAG = CompleteRegistrationFragment.class.getSimpleName();
	private Button mLogInButton;
	private Button mBtnResendEmail;
	private TextView mTxtvResendEmail;
	private TextView mTxtvMessage;
	private CompleteRegistrationParameters mParams;
	private static final String ARG_PARAMS = "params";
	/**
	 * Keeps the last toast so showMessage can cancel it before showing the next one.
	 */
	private Toast mToast;
	private ProgressBar mProgressBar;
	/**
	 * Placeholder in the thank-you text that is replaced with the user id, e.g. "Thank you {0}"
	 * with id "user42" becomes "Thank you user42".
	 */
	private String SUBTEXT_TO_REPLACE = "{0}";

	/**
	 * Unregisters itself on Updated or Error. Only the two toast paths hide the progress bar,
	 * through showMessage; the connection path and any other error code leave it as it is.
	 */
	private BroadcastReceiver mResendEmailReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UserAccountManager accountManager = Cloudcheck.APPLICATION.getUserAccountManager();
			switch (accountManager.getStatus()) {
			case Updated:
				accountManager.unregisterReceiver(this);
				final String emailSentMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.email_sent);
				showMessage(emailSentMessage);
				break;
			case Error:
				accountManager.unregisterReceiver(this);
				if (accountManager.getError() == UserAccountManager.Error.UnableToSendVerificationEmail) {
					final String emailSentErrorMessage = ResourceManager.getResourceProvider().getString(
							ResourceConstants.verification_email_not_sent);
					showMessage(emailSentErrorMessage);
				} else if (accountManager.getError() == UserAccountManager.Error.Connection) {
					LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
							UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
				}

				break;
			default:
				break;
			}
		}
	};

	private void setParams(CompleteRegistrationParameters params) {
		mParams = params;
	}

	/**
	 * The params are held in a field and also in the fragment's arguments, so a fragment that the
	 * system recreates gets them back in onCreateView.
	 */
	public static CompleteRegistrationFragment newInstance(CompleteRegistrationParameters params) {
		CompleteRegistrationFragment fragment = new CompleteRegistrationFragment();
		fragment.setParams(params);
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAMS, params);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.complete_registration_fragment, container, false);
		// A fragment recreated by the system has no field value, so the params are read back from
		// the arguments stored by newInstance.
		if (mParams == null) {
			mParams = getArguments().getParcelable(ARG_PARAMS);
		}
		final IResourceProvider resProv = ResourceManager.getResourceProvider();
		mProgressBar = (ProgressBar) v.findViewById(R.id.webViewProgress);
		mTxtvMessage = (TextView) v.findViewById(R.id.thank_you_text);
		final String thankYouMessage = resProv.getString(ResourceConstants.txv_thankyou_text);
		BaseCloudcheckLogger.info("TAG", thankYouMessage);
		// String.replace substitutes every occurrence of the placeholder, not only the first.
		String messageWithUser = thankYouMessage.replace(SUBTEXT_TO_REPLACE, mParams.getUserId());
		mTxtvMessage.setText(messageWithUser);
		mLogInButton = (Button) v.findViewById(R.id.btn_login);
		mLogInButton.setText(resProv.getString(ResourceConstants.login));
		mLogInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseCloudcheckLogger.info(TAG, "User has pressed Log In.");
				// Both the Smartifi and RemoteManagement flows go to login with the Smartifi flow
				// type. Any other flow type goes to login with the Account type. All three use
				// SHOW_LOGIN_USER_SCREEN.
				if (mParams.getInitializationFlowType() == CompleteRegistrationParameters.InitializationFlowType.Smartifi) {
					LocalBroadcastNotify.notifyUIAction(new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Smartifi));
				} else if (mParams.getInitializationFlowType() == CompleteRegistrationParameters.InitializationFlowType.RemoteManagement) {
					LocalBroadcastNotify.notifyUIAction(new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Smartifi));
				} else {
					LocalBroadcastNotify.notifyUIAction(new UserLoginParameters(UIActions.SHOW_LOGIN_USER_SCREEN, UserLoginParameters.InitializationFlowType.Account));
				}
			}
		});
		TextView txtvOR = (TextView) v.findViewById(R.id.or);
		txtvOR.setText(resProv.getString(ResourceConstants.or));
		mTxtvResendEmail = (TextView) v.findViewById(R.id.resend_text);
		mTxtvResendEmail.setText(resProv.getString(ResourceConstants.check_spam));
		mBtnResendEmail = (Button) v.findViewById(R.id.resend_btn);
		mBtnResendEmail.setText(resProv.getString(ResourceConstants.resend_email));
		mBtnResendEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is started before the progress bar is shown; each press registers
				// the receiver and sends a new request.
				attemptToResendEmail(mParams.getUserId());
				showProgressBar();
			}

		});
		return v;
	}

	private void attemptToResendEmail(String id) {
		UserAccountManager um = Cloudcheck.APPLICATION.getUserAccountManager();
		// Registration comes before the resend call, so the receiver is in place when the result
		// is broadcast.
		um.registerReceiver(mResendEmailReceiver, "ResendVerificationEmailOperation");
		um.resendVerificationEmail(id);
	}

	/**
	 * Cancelling the previous toast stops repeated results from queuing up behind each other.
	 */
	private void showMessage(String message) {
		hideProgressBar();
		if (mToast != null) {
			mToast.cancel();
		}
		BaseCloudcheckLogger.info(TAG, message);
		mToast = Toast.makeText(Cloudcheck.APPLICATION, message, Toast.LENGTH_SHORT);
		mToast.show();
	}

	private void hideProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}

	private void showProgressBar() {
		mProgressBar.setVisibility(View.VISIBLE);
	}
}

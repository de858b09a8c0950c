/*
 * Collects a new password twice, checks it locally and then asks the user account manager to
 * change it, waiting for the result on a broadcast receiver registered under
 * "ChangePasswordOperation". The click listener stores the first field in enteredPassword,
 * validates it against the second field, and either starts the request or shows an error message
 * with coloured labels. While a request is pending, mCurrentState is UI_STATE_CHANGING_PASSWORD
 * and onBackPressed does nothing. The receiver either moves to the account screen or shows an
 * error and returns to idle.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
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
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;

public class ChangePasswordFragment extends Fragment {

	public static final String TAG = ChangePasswordFragment.class.getSimpleName();

	private EditText passwordTxt;
	private EditText verifyPasswordTxt;
	private Button changePassButton;
	private TextView errorMsgTxt;
	private TextView passwordLbl;
	private TextView verifyPasswordLbl;
	private InputMethodManager inputMethodManager;
	/**
	 * Captured on each button press and shared by isPasswordValid and changePassword, so both see
	 * the same text.
	 */
	private String enteredPassword;
	/**
	 * Only onBackPressed reads this state. changePassword sets it to changing, and the receiver's
	 * Error branch or onBackPressed sets it back to idle.
	 */
	private UI_STATES mCurrentState = UI_STATES.UI_STATE_IDLE;
	private ProgressBar progressBar;

	private enum UI_STATES {
		UI_STATE_IDLE, UI_STATE_CHANGING_PASSWORD
	}

	public ChangePasswordFragment() {
	}

	public static ChangePasswordFragment newInstance() {
		return new ChangePasswordFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		// The framework calls onAttach before onCreateView, which uses this manager to open the
		// keyboard, so it is never null there.
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container afterwards.
		View v = inflater.inflate(R.layout.change_password_fragment, null);
		final IResourceProvider resProv = ResourceManager.getResourceProvider();
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		passwordLbl = (TextView) v.findViewById(R.id.password_lbl);
		passwordLbl.setText(resProv.getString(ResourceConstants.password));
		verifyPasswordLbl = (TextView) v.findViewById(R.id.verify_lbl);
		verifyPasswordLbl.setText(resProv.getString(ResourceConstants.verify));
		passwordTxt = (EditText) v.findViewById(R.id.password_text);
		passwordTxt.setHint(resProv.getString(ResourceConstants.type_new_password));
		// Focus is requested before the keyboard is shown, so the soft input opens on the
		// new-password field.
		passwordTxt.requestFocus();
		// open keyboard
		inputMethodManager.toggleSoftInput(0, 0);
		inputMethodManager.showSoftInput(passwordTxt, InputMethodManager.SHOW_IMPLICIT);

		verifyPasswordTxt = (EditText) v.findViewById(R.id.verify_text);
		verifyPasswordTxt.setHint(resProv.getString(ResourceConstants.retype_new_password));
		errorMsgTxt = (TextView) v.findViewById(R.id.error_text);
		changePassButton = (Button) v.findViewById(R.id.button_change_password);
		changePassButton.setText(resProv.getString(ResourceConstants.change_password_button_text));
		changePassButton.setOnClickListener(mChangePasswordButtonListener);

		return v;
	}

	/**
	 * Assigned at construction, so it already exists when onCreateView attaches it to the button.
	 */
	private View.OnClickListener mChangePasswordButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BaseCloudcheckLogger.info(TAG, "User has pressed change password.");
			enteredPassword = passwordTxt.getText().toString();

			String retyppedPassword = verifyPasswordTxt.getText().toString();
			// For example, "secret" typed in both fields passes and starts the request, while
			// "secre" in both fields fails and shows the too-short message.
			if (isPasswordValid(retyppedPassword)) {
				changePassword();
			} else {
				showValidationPasswordMsg(enteredPassword, retyppedPassword);
			}
		}

	};

	/**
	 * The receiver is registered before the request starts, so it is in place whenever the result
	 * broadcast arrives; a second press while pending registers it again under the same name.
	 */
	private void changePassword() {
		UserAccountManager um = Cloudcheck.APPLICATION.getUserAccountManager();
		um.registerReceiver(mChangePasswordReceiver, "ChangePasswordOperation");
		um.changePassword(enteredPassword);
		progressBar.setVisibility(View.VISIBLE);
		mCurrentState = UI_STATES.UI_STATE_CHANGING_PASSWORD;
	}

	/**
	 * All three rules must hold: non-empty, both entries equal, and at least 6 characters.
	 * "abcdef"/"abcdef" gives true; "abcdef"/"abcdeg" gives false.
	 */
	private boolean isPasswordValid(String passwordRetyped) {
		if (!TextUtils.isEmpty(enteredPassword) && areEquals(enteredPassword, passwordRetyped) && enteredPassword.length() >= 6) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Case-sensitive String.equals comparison; the first argument must not be null, which holds
	 * here because EditText text is converted with toString.
	 */
	private boolean areEquals(String a, String b) {
		if (a.equals(b)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Length is checked first. Under 6 characters gives the too-short message with both labels
	 * red. Otherwise, if the entries differ, the mismatch message appears with only the verify
	 * label red, e.g. "password1" against "password2".
	 */
	private void showValidationPasswordMsg(String passNew, String passRetyped) {
		final IResourceProvider resProv = ResourceManager.getResourceProvider();
		if (passNew.length() >= 6) {
			if (!areEquals(passNew, passRetyped)) {
				showScreenWithError(resProv.getString(ResourceConstants.change_password_mismatch_msg), false, true);
			} else {
				showScreenWithError(resProv.getString(ResourceConstants.change_password_not_blank_or_empty_msg), false, true);
			}
		} else {
			showScreenWithError(resProv.getString(ResourceConstants.change_password_too_short_msg), true, true);
		}
	}

	/**
	 * Each flag chooses red or gray, so a label marked red by an earlier attempt is reset to gray
	 * when its flag is false.
	 */
	private void showScreenWithError(String errMsg, boolean isFirstPassError, boolean isSecondPassError) {
		errorMsgTxt.setText(errMsg);
		errorMsgTxt.setVisibility(View.VISIBLE);
		if (isFirstPassError) {
			passwordLbl.setTextColor(Cloudcheck.APPLICATION.getResources().getColor(R.color.weldabex_red_1));
		} else {
			passwordLbl.setTextColor(Cloudcheck.APPLICATION.getResources().getColor(R.color.weldabex_gray_20));
		}
		if (isSecondPassError) {
			verifyPasswordLbl.setTextColor(Cloudcheck.APPLICATION.getResources().getColor(R.color.weldabex_red_1));
		} else {
			verifyPasswordLbl.setTextColor(Cloudcheck.APPLICATION.getResources().getColor(R.color.weldabex_gray_20));
		}
	}

	/**
	 * The status and error are read from the account manager, not from the intent. Statuses other
	 * than Updated and Error leave the receiver registered so it keeps waiting.
	 */
	private BroadcastReceiver mChangePasswordReceiver = new BroadcastReceiver() {

		private IResourceProvider resProv = ResourceManager.getResourceProvider();

		@Override
		public void onReceive(Context context, Intent intent) {
			UserAccountManager accountManager = Cloudcheck.APPLICATION.getUserAccountManager();
			switch (accountManager.getStatus()) {
			case Updated:
				accountManager.unregisterReceiver(this);
				progressBar.setVisibility(View.GONE);
				showAccountScreen();
				break;
			case Error:
				accountManager.unregisterReceiver(this);
				progressBar.setVisibility(View.GONE);
				// Server-side failures keep the user on this screen with both labels gray. Only a
				// connection error leaves the screen.
				if (accountManager.getError() == UserAccountManager.Error.UnableToChangePasswordFail) {
					showScreenWithError(resProv.getString(ResourceConstants.change_password_fail_msg), false, false);
				} else if (accountManager.getError() == UserAccountManager.Error.Connection) {
					// The log reason is set before the generic error screen is requested.
					LogOutbox.setSubmitLogReason(LogOutbox.SubmitLogReason.SETTINGS_ACCT);
					LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
							UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
				} else if (accountManager.getError() == UserAccountManager.Error.UnableToChangePasswordCanNotBeOldPassword) {
					showScreenWithError(resProv.getString(ResourceConstants.change_password_error_msg_cannot_be_old_pwd), false, false);
				} else {
					showScreenWithError(resProv.getString(ResourceConstants.change_password_error_msg), false, false);
				}
				// Returning to idle lets back navigation work again after a failed attempt.
				mCurrentState = UI_STATES.UI_STATE_IDLE;
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Hides the keyboard opened in onCreateView, then asks the UI flow for settings screen SHOW_ACCOUNT_SCREEN.
	 */
	private void showAccountScreen() {
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(passwordTxt.getWindowToken(), 0);
		}
		LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.SHOW_ACCOUNT_SCREEN));
	}

	/**
	 * Called by the host rather than the fragment framework; back presses are ignored while a
	 * change request is pending.
	 */
	public void onBackPressed() {
		boolean canGoBack = mCurrentState != UI_STATES.UI_STATE_CHANGING_PASSWORD;
		if (canGoBack) {
			mCurrentState = UI_STATES.UI_STATE_IDLE;
			showAccountScreen();
		}
	}

}

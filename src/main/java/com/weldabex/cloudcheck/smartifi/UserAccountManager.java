/*
 * Keeps the app's account operations behind one object that exposes a single shared status and
 * error: sign-up, verification and recovery email, password change, account fetch, and language
 * and email-report preferences. Each public start method moves the status to Updating, registers a
 * dedicated listener with ActionController for that server action, and executes a server command.
 * When the command finishes, the listener unregisters itself, maps the outcome to a Status and
 * Error pair, and broadcasts an intent whose action is the operation name. Callers subscribe with
 * registerReceiver for one operation-name constant and then read getStatus and getError. All
 * operations write the same mStatus and mError fields, so each new result overwrites the previous
 * one.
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
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.commands.ChangePasswordCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetEmailPreferenceCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetUserAccountCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetUserLanguagePreferenceCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.ReSendEmailCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.SendRecoveryEmailCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.SignUpNewUserCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.UpdateEmailPreferenceCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.UpdateUserLanguagePreferencesCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.ChangePasswordResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEmailPreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetUserAccountResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetUserLanguagePreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.ReSendEmailResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.SendRecoveryEmailResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.SignUpNewUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateEmailPreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateLanguagePreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.PreferenceItem;
import com.weldabex.cloudcheck.smartifi.server.responses.data.PreferenceItems;

import java.util.HashSet;
import java.util.Locale;

/**
 * Holds the context used for every LocalBroadcastManager call. It also caches the last values sent
 * or received, so later commands, listeners and toString can read them.
 */
public final class UserAccountManager {

    private static String TAG = "UserAccountManager";

	//Manager & Operations
	public static String SIGN_UP_NEW_USER_OPERATION = "SignUpNewUserOperation";
	/**
	 * Each operation name is both the action of the broadcast intent and the IntentFilter action
	 * passed to registerReceiver, so a receiver only hears the operation it subscribed with.
	 */
	public static final String RESEND_VERIFICATION_EMAIL_OPERATION = "ResendVerificationEmailOperation";
	public static final String RESET_PASSWORD_OPERATION = "ResetPasswordOperation";
	public static final String CHANGE_PASSWORD_OPERATION = "ChangePasswordOperation";
	public static final String GET_USER_ACCOUNT_OPERATION = "GetUserAccountOperation";
	public static final String GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION = "GetLanguagePreferencesOperation";
	public static final String UPDATE_LANGUAGE_PREFERENCE_ON_SERVER_OPERATION = "UpdateLanguagePreferences";
	public static final String GET_EMAIL_REPORTS_PREFERENCE_FROM_SERVER_OPERATION = "GetEmailReportsPreferenceOperation";
	public static final String CHANGE_EMAIL_REPORTS_PREFERENCE_OPERATION = "ChangeEmailReportsPreferenceOperation";
	
	/**
	 * Status for the operation.
	 */
	public static enum Status {NotInitilized, Updating, Updated, Error;};
	/**
	 * Error for the operation.
	 */
	public static enum Error {None, Connection, HasNoData, UnableToSignNewUserUserAlreadyExist, UnableToSignNewUser, UnableToSendVerificationEmail, 
								UnableToResetPasswordAccountNotVerified, UnableToResetPassword, UnableToChangePasswordFail, 
								UnableToChangePasswordCanNotBeOldPassword, UnableToChangePasswordError, UnableToGetUserAccount, 
								UnableToGetUserLanguagePreference, UnableToUpdateLanguagePreferences, UnableToGetEmailPreferenceOperation, 
								UnableToChangeEmailReportsPreferenceOperation};

	/**
	 * Passed to LocalBroadcastManager.getInstance on every register, unregister and broadcast.
	 */
	private final Context mContext;
	/**
	 * Tracks the receivers already registered through this manager. A second register call for the
	 * same receiver is ignored, and unregistering an unknown receiver is only logged.
	 */
	private final HashSet<BroadcastReceiver> mReceivers;

	/**
	 * Shared by all operations: NotInitilized until the first operation starts, Updating while a
	 * command is in flight, then Updated or Error from whichever listener reported last.
	 */
	private Status mStatus;
	/**
	 * Set to None by every transition to Updating or Updated; otherwise it holds the cause
	 * reported by the last failing listener.
	 */
	private Error mError;

	/**
	 * Last email passed to sign-up, resend or reset; read by the command built right after it is
	 * set and by toString.
	 */
	private String mUserEmail;
	/**
	 * Set before sign-up and before a password change; the change-password listener forwards it to
	 * the login manager only after the server confirms success.
	 */
	private String mUserPassword;
	/**
	 * Language code sent with the sign-up, resend, recovery and language-update commands. It is
	 * persisted under the acc_language key whenever it goes through
	 * setLanguagePreferenceOnManager.
	 */
	private String mLastSelectedLanguage;
	/**
	 * Holds the name given at sign-up, later replaced by the name returned from a successful
	 * user-account fetch.
	 */
	private String mUserNameToSignUp;

    /**
     * False until an email-preference get or update succeeds. After that it reflects the first
     * server preference item, or the value of the last successful update.
     */
    private boolean mEmailPreference;

    /**
     * Value requested by the pending email-preference update. It is copied into mEmailPreference
     * only when the server reports success, so a failed update leaves the cached preference as it
     * was.
     */
    private boolean isChangedToWeekly;

    /**
     * Returns the cached language, which stays the stored or device-default value until
     * getLanguagePreferencesFromServer succeeds.
     */
    public String getLanguagePreferenceFromManager(){
		return mLastSelectedLanguage;
	}

	/**
	 * Updates the field and persistent storage together, so the language survives a restart. It is
	 * called from the constructor, the server-update path and the server-fetch listener. No
	 * broadcast is sent here.
	 */
	public void setLanguagePreferenceOnManager(String language){
	    this.mLastSelectedLanguage = language;
	    Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("acc_language", mLastSelectedLanguage);
    }

    /**
     * Returns the cached flag without contacting the server; getEmailPreferences refreshes it.
     */
    public boolean getEmailPreferenceFromManager(){
	    return mEmailPreference;
    }

	/**
	 * Starts at NotInitilized and None without broadcasting, then restores the language saved by
	 * an earlier run.
	 */
	public UserAccountManager(final Context context) {

		mContext = context;

		mReceivers = new HashSet<BroadcastReceiver>();

		mStatus = Status.NotInitilized;
		mError = Error.None;

		mLastSelectedLanguage = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences("acc_language");
        // A null lookup means nothing was stored yet. In that case the device locale's language
        // code, for example en, is used and saved, so the next construction reads it back instead.
        if(mLastSelectedLanguage==null) setLanguagePreferenceOnManager(Locale.getDefault().getLanguage());

	}

	/**
	 * Registers with LocalBroadcastManager, which delivers only broadcasts sent inside this app. A
	 * repeat call for the same receiver object is ignored even when it names a different action.
	 * One receiver can therefore listen to only one operation through this manager; unregister it
	 * first to switch.
	 */
	public void registerReceiver(final BroadcastReceiver observer, final String updateAction) {

        if (!mReceivers.contains(observer)) {
            LocalBroadcastManager
                    .getInstance(mContext)
                    .registerReceiver(observer, new IntentFilter(updateAction));

            mReceivers.add(observer);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + observer.toString());
        } else BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + observer.toString());


	}

	/**
	 * Removes the receiver from LocalBroadcastManager, which drops all its filters, and from the
	 * tracking set, after which it may be registered again.
	 */
	public void unregisterReceiver(final BroadcastReceiver observer) {

        if (mReceivers.contains(observer)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(observer);
            mReceivers.remove(observer);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + observer.toString());
        } else BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + observer.toString());

	}

	/**
	 * The fields are written before the broadcast, so receivers that call getStatus or getError
	 * see the new values. Every status change in this class goes through here.
	 */
	private void changeStatus(Status status, Error error, String action) {
		mStatus = status;
		mError = error;
		notifyChange(action);
	}

	/**
	 * The intent carries no extras; receivers must read the outcome back from this manager.
	 */
	private void notifyChange(String action) {
		final Intent intent = new Intent(action);

		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		BaseCloudcheckLogger.info(TAG, "Change notified | " + this.toString());
	}

	/**
	 * Each listener is a field, so the same object is passed to registerListener and
	 * unregisterListener. In each terminal state it unregisters itself before broadcasting the
	 * outcome.
	 */
	private final IActionStatusListener<SignUpNewUserResponse> mSignUpNewUserListener = new IActionStatusListener<SignUpNewUserResponse>() {

		@Override
		public void actionStatusChange(MonitoredAction action, ActionController.State newState, SignUpNewUserResponse response) {

			// States other than the three handled are ignored; the listener stays registered and
			// the status stays Updating.
			switch (newState) {
				case STATE_DONE:
				ActionController.INSTANCE.unregisterListener(this);
					// A failed response is checked for the existing-user case first; any other
					// failure becomes the generic UnableToSignNewUser.
					if (response.isSuccess()) {

						// Success.
						BaseCloudcheckLogger.debug(TAG, "Sign up new user success. " + UserAccountManager.this.toString());
						changeStatus(Status.Updated, Error.None, SIGN_UP_NEW_USER_OPERATION);

					} else if (response.userAlreadyExist()) {

						// Error : User already exists
                        BaseCloudcheckLogger.error(TAG, "Unable to sign up new user. User already exist.");
						changeStatus(Status.Error, Error.UnableToSignNewUserUserAlreadyExist, SIGN_UP_NEW_USER_OPERATION);

					} else {

						// Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to sign up new user. Return code not contemplated.");
						changeStatus(Status.Error, Error.UnableToSignNewUser, SIGN_UP_NEW_USER_OPERATION);

					}
					break;
				// A connection failure gets Error.Connection rather than the operation-specific
				// error, which lets receivers tell network problems apart from server rejections.
				case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to sign up new user. Connection error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.Connection, SIGN_UP_NEW_USER_OPERATION);
					break;
				case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to sign up new user. Unknown error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.UnableToSignNewUser, SIGN_UP_NEW_USER_OPERATION);
					break;
			}
		}
	};

    private final IActionStatusListener<ReSendEmailResponse> mResendVerificationEmailListener = new IActionStatusListener<ReSendEmailResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, ReSendEmailResponse response) {

            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // Only success versus failure is distinguished here; every failing return code
                    // becomes UnableToSendVerificationEmail.
                    if (response.isSuccess()) {
                        // Success.
                        BaseCloudcheckLogger.debug(TAG, "Re-send verification email success. " + UserAccountManager.this.toString());
                        changeStatus(Status.Updated, Error.None, RESEND_VERIFICATION_EMAIL_OPERATION);

                    } else {
                        // Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to re-send verification email. Return code not contemplated.");
                        changeStatus(Status.Error, Error.UnableToSendVerificationEmail, RESEND_VERIFICATION_EMAIL_OPERATION);

                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to re-send verification email. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, RESEND_VERIFICATION_EMAIL_OPERATION);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to re-send verification email. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.UnableToSendVerificationEmail, RESEND_VERIFICATION_EMAIL_OPERATION);
                    break;
            }
        }
    };

    private final IActionStatusListener<SendRecoveryEmailResponse> mSendRecoveryEmailListener = new IActionStatusListener<SendRecoveryEmailResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, SendRecoveryEmailResponse response) {

            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        // Success.
                        BaseCloudcheckLogger.debug(TAG, "Password reset success. " + UserAccountManager.this.toString());
                        changeStatus(Status.Updated, Error.None, RESET_PASSWORD_OPERATION);

                    } else if (response.isAccountNotVerified()) {

                        // Error : Account not verified
                        BaseCloudcheckLogger.error(TAG, "Unable to reset password. Account wasn't yet verified.");
                        changeStatus(Status.Error, Error.UnableToResetPasswordAccountNotVerified, RESET_PASSWORD_OPERATION);

                    } else {
                        // Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to reset password. Return code not contemplated.");
                        changeStatus(Status.Error, Error.UnableToResetPassword, RESET_PASSWORD_OPERATION);

                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to reset password. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, RESET_PASSWORD_OPERATION);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to reset password. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.UnableToResetPassword, RESET_PASSWORD_OPERATION);
                    break;
            }
        }
    };

	/**
	 * The local language was already stored by setLanguagePreferencesOnServer before this command
	 * ran. A server failure therefore reports Error without rolling back the stored value.
	 */
	private final IActionStatusListener<UpdateLanguagePreferenceResponse> mUpdateUserLanguagePreferencesCommandListener = new IActionStatusListener<UpdateLanguagePreferenceResponse>() {

		@Override
		public void actionStatusChange(MonitoredAction action, ActionController.State newState, UpdateLanguagePreferenceResponse response) {

			//Reset resources for new language.
			ResourceManager.reset();

			// ResourceManager.reset above runs on every state change, including errors and
			// unhandled states, so cached resources are dropped even when the server update fails.
			switch (newState) {
				case STATE_DONE:
				ActionController.INSTANCE.unregisterListener(this);
					if (response.isSuccess()) {
						// Success.
						BaseCloudcheckLogger.debug(TAG, "Language preferences correctly updated.");
						changeStatus(Status.Updated, Error.None, UPDATE_LANGUAGE_PREFERENCE_ON_SERVER_OPERATION);
					} else {
						// Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to update language preferences. Return code is " + response.getCode() + " " + response.getMessage());
						changeStatus(Status.Error, Error.UnableToUpdateLanguagePreferences, UPDATE_LANGUAGE_PREFERENCE_ON_SERVER_OPERATION);
					}
					break;
				case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to update language preferences. Connection error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.Connection, UPDATE_LANGUAGE_PREFERENCE_ON_SERVER_OPERATION);
					break;
				case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to update language preferences. Unknown error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.UnableToUpdateLanguagePreferences, UPDATE_LANGUAGE_PREFERENCE_ON_SERVER_OPERATION);
					break;
			}

		}
	};

	private final IActionStatusListener<ChangePasswordResponse> mChangePasswordCommandListener = new IActionStatusListener<ChangePasswordResponse>() {

		@Override
		public void actionStatusChange(MonitoredAction action, ActionController.State newState, ChangePasswordResponse response) {

			switch (newState) {

				case STATE_DONE:
					ActionController.INSTANCE.unregisterListener(this);
		            		if (response.isSuccess()) {
		            			// Success.
						changeStatus(Status.Updated, Error.None, CHANGE_PASSWORD_OPERATION);

						// Stored credentials change only after the server accepts the new
						// password. The value used is the one cached when changePassword was
						// called.
						Cloudcheck.APPLICATION.getLoginManager().updateUserPassword(mUserPassword);

						BaseCloudcheckLogger.debug(TAG, "Password correctly updated.");

		            		} else {
						// Error.
						BaseCloudcheckLogger.error(TAG, "Unable to change password. Return code is "+response.getCode()+" "+response.getMessage());
						// Return code 1113 maps to UnableToChangePasswordCanNotBeOldPassword; any
						// other failing code becomes UnableToChangePasswordFail.
						if (response.getCode() == 1113){
							changeStatus(Status.Error, Error.UnableToChangePasswordCanNotBeOldPassword, CHANGE_PASSWORD_OPERATION);
						} else {
							changeStatus(Status.Error, Error.UnableToChangePasswordFail, CHANGE_PASSWORD_OPERATION);
						}
		            		}
					break;
				case STATE_CONNECTION_ERROR:
					BaseCloudcheckLogger.error(TAG, "Unable to change password. Connection error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.Connection, CHANGE_PASSWORD_OPERATION);
					break;
				case STATE_ERROR:
					BaseCloudcheckLogger.error(TAG, "Unable to change password. Unknown error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.UnableToChangePasswordError, CHANGE_PASSWORD_OPERATION);
					break;
			}
		}
	};

	private final IActionStatusListener<GetUserAccountResponse> mGetUserAccountCommandListener = new IActionStatusListener<GetUserAccountResponse>() {

		@Override
		public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetUserAccountResponse response) {

			switch (newState) {

				case STATE_DONE:
					ActionController.INSTANCE.unregisterListener(this);
					// Both the success flag and hasData must hold before getData is read; success
					// without data is treated as a failure.
					if (response.isSuccess() && response.hasData()) {
						// Success.

						BaseCloudcheckLogger.debug(TAG, "User Account correctly updated.");

						// The server's name overwrites the sign-up name and reaches the login
						// manager before the Updated broadcast goes out.
						mUserNameToSignUp = response.getData().getName();

						Cloudcheck.APPLICATION.getLoginManager().updateUsername(mUserNameToSignUp);

						changeStatus(Status.Updated, Error.None, GET_USER_ACCOUNT_OPERATION);
					} else {
						// Error.
						BaseCloudcheckLogger.error(TAG, "Unable to get User Account. Return code is "+response.getCode()+" "+response.getMessage());
						changeStatus(Status.Error, Error.UnableToGetUserAccount, GET_USER_ACCOUNT_OPERATION);
					}
					break;
				case STATE_CONNECTION_ERROR:
					BaseCloudcheckLogger.error(TAG, "Unable to get User Account. Connection error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.Connection, GET_USER_ACCOUNT_OPERATION);
					break;
				case STATE_ERROR:
					BaseCloudcheckLogger.error(TAG, "Unable to get User Account. Unknown error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.UnableToChangePasswordError, GET_USER_ACCOUNT_OPERATION);
					break;
			}
		}
	};

    private final IActionStatusListener<GetEmailPreferenceResponse> mGetEmailPreferenceCommandListener = new IActionStatusListener<GetEmailPreferenceResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetEmailPreferenceResponse response) {

            // Logged on every state change, errors included, before the state is examined.
            BaseCloudcheckLogger.debug(TAG, "Email Preference got.");

            switch (newState) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);

                    //If response is OK.
                    if (response.isSuccess() && response.hasData()) {

                        BaseCloudcheckLogger.debug(TAG, "Email Preference got.");

                        // True only when at least one item exists and the first item's value
                        // contains the text true. For example, a value of true gives true, while
                        // false or an empty array gives false; items after the first are ignored.
                        mEmailPreference = response.getData().getPreferenceItemsDTO().length > 0 && response.getData().getPreferenceItemsDTO()[0].getValue().contains("true");
                        changeStatus(Status.Updated, Error.None, GET_EMAIL_REPORTS_PREFERENCE_FROM_SERVER_OPERATION);

                    } else {
                        // Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to get Email Preference. Return code is "+response.getCode()+" "+response.getMessage());
                        changeStatus(Status.Error, Error.UnableToGetEmailPreferenceOperation, GET_EMAIL_REPORTS_PREFERENCE_FROM_SERVER_OPERATION);
                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get Email Preference. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, GET_EMAIL_REPORTS_PREFERENCE_FROM_SERVER_OPERATION);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to get Email Preference. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.UnableToGetEmailPreferenceOperation, GET_EMAIL_REPORTS_PREFERENCE_FROM_SERVER_OPERATION);
                    break;
            }
        }
    };

    private final IActionStatusListener<UpdateEmailPreferenceResponse> mUpdateEmailPreferenceCommandListener = new IActionStatusListener<UpdateEmailPreferenceResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, UpdateEmailPreferenceResponse response) {

            switch (newState) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        // Success.

                        BaseCloudcheckLogger.debug(TAG, "Email Preference updated.");

                        // The cached flag takes the requested value only now, after the server
                        // accepted it.
                        mEmailPreference = isChangedToWeekly;

                        changeStatus(Status.Updated, Error.None, CHANGE_EMAIL_REPORTS_PREFERENCE_OPERATION);

                    } else {
                        // Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to update Email Preference. Return code is "+response.getCode()+" "+response.getMessage());
                        changeStatus(Status.Error, Error.UnableToGetEmailPreferenceOperation, CHANGE_EMAIL_REPORTS_PREFERENCE_OPERATION);
                    }
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to update Email Preference. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, CHANGE_EMAIL_REPORTS_PREFERENCE_OPERATION);
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to update Email Preference. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.UnableToGetEmailPreferenceOperation, CHANGE_EMAIL_REPORTS_PREFERENCE_OPERATION);
                    break;
            }
        }
    };

	private final IActionStatusListener<GetUserLanguagePreferenceResponse> mGetUserLanguagePreferencesCommandListener = new IActionStatusListener<GetUserLanguagePreferenceResponse>() {

		@Override
		public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetUserLanguagePreferenceResponse response) {

			switch (newState) {

				case STATE_DONE:
				ActionController.INSTANCE.unregisterListener(this);
		            		if (response.isSuccess() && response.hasData() ){
		            			// Success.

							PreferenceItems data = response.getData();

							//If preference is OK.
				            	if (data.getPreferenceItemsDTO()!= null && data.getPreferenceItemsDTO().length > 0) {

				            		// Only the first item is used. Its value replaces and persists
				            		// the local language, whether that came from the device
				            		// default or a local choice.
				            		PreferenceItem preference = data.getPreferenceItemsDTO()[0];

							setLanguagePreferenceOnManager(preference.getValue());

				            		changeStatus(Status.Updated, Error.None, GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION);

				            		BaseCloudcheckLogger.debug(TAG, "Last Selected Language correctly updated.");

				            	}else{
                                    // Error item is empty
                                    BaseCloudcheckLogger.error(TAG, "Unable to update last selected language. Preference Item is empty");
                                    // A successful response whose item array is null or empty
                                    // counts as a failure and leaves the local language unchanged.
                                    changeStatus(Status.Error, Error.UnableToGetUserLanguagePreference, GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION);
                                }

		            		} else {
						// Error.
                        BaseCloudcheckLogger.error(TAG, "Unable to update last selected language. Return code is " + response.getCode() + " " + response.getMessage());
						changeStatus(Status.Error, Error.UnableToGetUserLanguagePreference, GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION);
		            		}
					break;
				case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to update last selected language. Connection error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.Connection, GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION);
					break;
				case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to update last selected language. Unknown error.");
					ActionController.INSTANCE.unregisterListener(this);
					changeStatus(Status.Error, Error.UnableToGetUserLanguagePreference, GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION);
					break;
			}
		}
	};

	/**
	 * Start a Sign Up New User Operation
	 *
	 * @param password
	 * @param name
	 * @param email
	 */
	public void signUpNewUser(String password, String name, String email) {

		// The Updating broadcast is skipped when another operation is already in flight, but the
		// command still runs. The shared status then ends with whichever listener finishes last,
		// and the skipped operation still broadcasts its own outcome.
		final boolean shouldNotify = mStatus != Status.Updating;
		if (shouldNotify) changeStatus(Status.Updating, Error.None, SIGN_UP_NEW_USER_OPERATION);
		else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");

		// Registered before execute, so the listener is in place before the command can report a
		// state.
		ActionController.INSTANCE.registerListener(mSignUpNewUserListener, MonitoredAction.ACTION_SERVER_SIGNUP_NEW_USER);

		// The command receives the arguments directly; these copies feed toString, and the
		// password copy is read by the change-password listener.
		mUserPassword = password;
		mUserNameToSignUp = name;
		mUserEmail = email;

		// Sends the cached language, so a new account gets the device default unless a language
		// was chosen or fetched earlier.
		new SignUpNewUserCommand(password, name, email, mLastSelectedLanguage).execute();
	}

    /**
     * Start a Resend Email Operation
     *
     * @param email
     */
    public void resendVerificationEmail(String email) {

        // Same start sequence as signUpNewUser: broadcast Updating only when nothing is in flight,
        // register the listener, then execute.
        final boolean shouldNotify = mStatus != Status.Updating;
        if (shouldNotify) changeStatus(Status.Updating, Error.None, RESEND_VERIFICATION_EMAIL_OPERATION);
        else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");

        mUserEmail = email;

        ActionController.INSTANCE.registerListener(mResendVerificationEmailListener, MonitoredAction.ACTION_SERVER_RESEND_EMAIL);

        new ReSendEmailCommand(mUserEmail, mLastSelectedLanguage).execute();
    }


    /**
     * Start a Send Recover Email Operation
     *
     * @param email
     */
    public void resetPassword(String email) {

        // Same start sequence as signUpNewUser; the recovery email request carries the cached
        // language.
        final boolean shouldNotify = mStatus != Status.Updating;
        if (shouldNotify) changeStatus(Status.Updating, Error.None, RESET_PASSWORD_OPERATION);
        else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");

        mUserEmail = email;

        ActionController.INSTANCE.registerListener(mSendRecoveryEmailListener, MonitoredAction.ACTION_SERVER_SEND_RECOVERY_EMAIL);

        new SendRecoveryEmailCommand(mUserEmail, mLastSelectedLanguage).execute();
    }

	/**
	 * Start a Set PreferenceOperation 
	 * 
	 */
	public void setLanguagePreferencesOnServer(String language) {

		final boolean shouldNotify = mStatus != Status.Updating;
		if (shouldNotify) changeStatus(Status.Updating, Error.None, UPDATE_LANGUAGE_PREFERENCE_ON_SERVER_OPERATION);
		else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");

		// Stored locally before the command is built, so it persists even if the server update
		// fails; the command then reads it back from the field.
		setLanguagePreferenceOnManager(language);

		ActionController.INSTANCE.registerListener(mUpdateUserLanguagePreferencesCommandListener, MonitoredAction.ACTION_SERVER_UPDATE_USER_LANGUAGE_PREFERENCE);

		new UpdateUserLanguagePreferencesCommand(mLastSelectedLanguage).execute();
	}

	/**
	 * Start a Change Password Operation
	 * 
	 * @param password
	 */
	public void changePassword(String password) {
		
		final boolean shouldNotify = mStatus != Status.Updating;
		if(shouldNotify) changeStatus(Status.Updating, Error.None, CHANGE_PASSWORD_OPERATION);
		else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");
		
		// Kept so the success listener can hand the same password to the login manager.
		mUserPassword = password;
		
		ActionController.INSTANCE.registerListener(mChangePasswordCommandListener, MonitoredAction.ACTION_SERVER_CHANGE_PASSWORD);
		
		new ChangePasswordCommand(mUserPassword).execute();
	}

	/**
	 * Start a Get User Account Operation
	 * 
	 */
	public void getUserAccount() {

		// Caches no inputs; the success listener fills mUserNameToSignUp from the response.
		final boolean shouldNotify = mStatus != Status.Updating;
		if (shouldNotify) changeStatus(Status.Updating, Error.None, GET_USER_ACCOUNT_OPERATION);
		else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");

		ActionController.INSTANCE.registerListener(mGetUserAccountCommandListener, MonitoredAction.ACTION_SERVER_GET_USER_ACCOUNT);

		new GetUserAccountCommand().execute();
	}

	/**
	 * Start an Email Preference getter Operation
	 *
	 */
	public void getEmailPreferences() {

		// Same start sequence as the other operations; only the log text differs when the Updating
		// broadcast is skipped.
		final boolean shouldNotify = mStatus != Status.Updating;
		if (shouldNotify){
			changeStatus(Status.Updating, Error.None, GET_EMAIL_REPORTS_PREFERENCE_FROM_SERVER_OPERATION);
		}
		else BaseCloudcheckLogger.debug(TAG, "Getting email reports preferences, wait for updated notification.");

		ActionController.INSTANCE.registerListener(mGetEmailPreferenceCommandListener, MonitoredAction.ACTION_SERVER_GET_EMAIL_PREFERENCE);

        new GetEmailPreferenceCommand().execute();
	}

    /**
     * Start an Email Preference Update Operation
     *
     */
    public void changeEmailPreferences(boolean isWeekly) {

        // Recorded before the command starts so the listener can apply it on success. A second
        // call before the first completes overwrites it, so the first success would apply the
        // second value.
        this.isChangedToWeekly = isWeekly;

        final boolean shouldNotify = mStatus != Status.Updating;
        if (shouldNotify){
            changeStatus(Status.Updating, Error.None, CHANGE_EMAIL_REPORTS_PREFERENCE_OPERATION);
        }
        else BaseCloudcheckLogger.debug(TAG, "Updating email reports preferences, wait for updated notification.");

        ActionController.INSTANCE.registerListener(mUpdateEmailPreferenceCommandListener,
                MonitoredAction.ACTION_SERVER_UPDATE_EMAIL_PREFERENCE);

        new UpdateEmailPreferenceCommand(isWeekly).execute();

    }

	/**
	 * Start a Get User Language Preference Operation
	 * 
	 */
	public void getLanguagePreferencesFromServer() {

		// On success, the fetch overwrites and persists the local language.
		final boolean shouldNotify = mStatus != Status.Updating;
		if (shouldNotify) changeStatus(Status.Updating, Error.None, GET_LANGUAGE_PREFERENCE_FROM_SERVER_OPERATION);
		else BaseCloudcheckLogger.debug(TAG, "Updating status, wait for updated notification.");

		ActionController.INSTANCE.registerListener(mGetUserLanguagePreferencesCommandListener, MonitoredAction.ACTION_SERVER_GET_USER_LANGUAGE_PREFERENCE);

		new GetUserLanguagePreferenceCommand().execute();
	}
	
	/**
	 * Reflects the most recent operation of any kind, not necessarily the one a given receiver
	 * subscribed to.
	 */
	public Status getStatus(){
		return mStatus;
	}


	/**
	 * Mainly meaningful when getStatus returns Error; it is None after a success or while
	 * Updating.
	 */
	public Error getError(){
		return mError;
	}

	/**
	 * Written into the log lines of the listeners and notifyChange. mStatus and mError are never
	 * null, because the constructor and every changeStatus call set enum constants. The email and
	 * name print as null until set.
	 */
	public String toString(){
		// The password is masked because this text is written to the logs.
		return "["+
				mStatus.name()+
				", "+ mError.name()+
				", "+ (mUserPassword == null ? null : "****")+
				", "+ mUserEmail+
				", "+ mUserNameToSignUp+
				"]";
	}

}

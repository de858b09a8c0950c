/*
 * Runs the account screen: it shows the logged-in user, the email report frequency and the data
 * collection consent controls, and it offers log out, revoke consents and stop smartifi actions.
 * Each time the fragment resumes, it registers a ConnectivityReceiver with the account
 * reachability manager. Each connectivity notification reruns the account initialization flow, and
 * the flow's result is then turned into visible controls by updateUi. Revoke, stop smartifi and
 * email preference requests run through application-wide managers and flows, which report back to
 * broadcast receivers that unregister themselves once they see a terminal status. mCurrentState
 * gates back navigation: only IDLE lets onBackPressed leave the screen, so each completion state
 * resets it to IDLE after updating the views.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.common.utils.PermissionUtils;
import com.weldabex.cloudcheck.smartifi.AccountReachabilityManager;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.PrebundledAgentDisablerManager;
import com.weldabex.cloudcheck.smartifi.ReachabilityManager;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.flow.accountinitialization.AccountInitializationFlow;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.RevokeConsentsFlow;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.views.dialogs.LogOutDialog;
import com.weldabex.cloudcheck.smartifi.ui.views.dialogs.RevokeConsentsDialog;
import com.weldabex.cloudcheck.smartifi.ui.views.dialogs.RevokeErrorDialog;
import com.weldabex.cloudcheck.smartifi.ui.views.dialogs.StopBoostAlertDialog;

/**
 * Account screen responsible for running the account initialization flow and displaying account
 * related information like email and user data collection consents.
 *
 */
public class AccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Current class tag.
     */
    public static final String TAG = AccountFragment.class.getSimpleName();

    /**
     * Key in shared preferences storage for current wifi device agent presence.
     */
    public static final String STORAGE_AGENT_PRESENT_CURRENT_WIFI_DEVICE = "account_fragment_apc";

    /**
     * Key in shared preferences storage for previous wifi device agent presence.
     */
    public static final String STORAGE_AGENT_PRESENT_PREVIOUS_WIFI_DEVICE = "account_fragment_app";

    /**
     * The internal states used in the ui.
     */
    private enum UI_STATES {
        /**
         * Initial state.
         */
        UI_STATE_IDLE,

        /**
         * Initialization is in progress.
         */
        UI_STATE_INITIALIZATION_FLOW_RUNNING,

        /**
         * Initialization is done.
         */
        UI_STATE_INITIALIZATION_FLOW_DONE,

        /**
         * Revoking consents.
         */
        UI_STATE_REVOKE_UPDATING,

        /**
         * Revoke consents is done.
         */
        UI_STATE_REVOKE_DONE,

        /**
         * Stopping smartifi.
         */
        UI_STATE_STOP_SMARTIFI_UPDATING,

        /**
         * Stopping smartifi finished.
         */
        UI_STATE_STOP_SMARTIFI_DONE,

        /**
         * Revoke was cancelled.
         */
        UI_STATE_REVOKE_CANCEL
    }

    /**
     * Holds internal receiver.
     */
    private ConnectivityReceiver mConnectivityReceiver;

    /**
     * Holds is the agent is present in current wifi device.
     */
    private boolean mIsAgentPresentInCurrentWifiDevice;

    /**
     * Holds is the agent is present in previous wifi device.
     */
    private boolean mIsAgentPresentInPreviousWifiDevice;

    /**
     * Holds if agent is pre-bundled in current Wi-Fi device.
     */
    private boolean mIsAgentPrebundledInWifiDevice;

    /**
     * Holds internal progress bar.
     */
    private ProgressBar mMainPrg;

    /**
     * Holds the revoke consents relative layout.
     */
    private RelativeLayout mRevokeConsentsRlt;

    /**
     * Holds the revoke consents button.
     */
    private Button mRevokeConsentsBtn;

    /**
     * Holds the revoke consents text view.
     */
    private TextView mRevokeConsentsTextTv;

    /**
     * Holds the revoke consents description.
     */
    private TextView mRevokeConsentsDescTextTv;

    /**
     * Holds the revoke consents progress bar.
     */
    private ProgressBar mRevokeConsentsPrg;

    /**
     * Loading spinner for the email reports row. It is shown while the email preference is being
     * fetched or changed and hidden again by updateEmailPreferenceUI.
     */
    private ProgressBar mLanguageLoadingProgress;

    /**
     * Holds the email reports relative layout.
     */
    private RelativeLayout mEmailReportsRlt;

    /**
     * Holds the stop smartifi layout.
     */
    private LinearLayout mStopSmartifyLyt;

    /**
     * Holds the stop smartifi button.
     */
    public Button mStopSmartifiBtn;

    /**
     * Holds the stop smartifi progressBar.
     */
    private ProgressBar mStopSmartifiPrg;

    /**
     * Holds the stop smartifi hint text view.
     */
    public TextView mStopSmartifiHintTv;

    /**
     * Holds the user log out button.
     */
    private Button mUserLogOutBtn;

    /**
     * Holds the user change password button.
     */
    private TextView mUserChangePasswordTv;

    /**
     * Holds a reference to resource provider.
     */
    private IResourceProvider mResourceProvider = ResourceManager.getResourceProvider();

    /**
     * Holds the current fragment instance state.
     */
    private UI_STATES mCurrentState = UI_STATES.UI_STATE_IDLE;

    /**
     * The permission code for location access.
     */
    private static final int ACCESS_FINE_LOCATION = 1;

    /**
     * Registered to receive notification of get user email preference.
     */
    private BroadcastReceiver mGetEmailPreferenceReceiver = new BroadcastReceiver() {
        // Only the terminal statuses Updated and Error unregister this receiver; any other status
        // is ignored and leaves it registered for a later broadcast. Both outcomes refresh the row
        // from whatever value the manager currently holds, so on error the row still becomes
        // visible and clickable.
        @Override
        public void onReceive(Context context, Intent intent) {
            UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();
            switch (userAccountManager.getStatus()) {
                case Updated:
                    userAccountManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Email Preference was retrieved ok.");
                    updateEmailPreferenceUI(userAccountManager);
                    break;
                case Error:
                    userAccountManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Failed to retrieve Email Preference. Connection Error.");
                    updateEmailPreferenceUI(userAccountManager);
                    break;
                default:
            }
        }
    };

    /**
     * Registered to receive notification of change user email preference.
     */
    private BroadcastReceiver mChangeEmailPreferenceReceiver = new BroadcastReceiver() {
        // Registered from the email frequency dialog under the
        // "ChangeEmailReportsPreferenceOperation" name. It mirrors the get-preference receiver: it
        // unregisters on Updated or Error and then redraws the row, which ends the loading state
        // the dialog started.
        @Override
        public void onReceive(Context context, Intent intent) {
            UserAccountManager userAccountManager = Cloudcheck.APPLICATION.getUserAccountManager();
            switch (userAccountManager.getStatus()) {
                case Updated:
                    userAccountManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Email Preference was updated.");
                    updateEmailPreferenceUI(userAccountManager);
                    break;
                case Error:
                    userAccountManager.unregisterReceiver(this);
                    BaseCloudcheckLogger.debug(TAG, "Failed to update Email Preference. Connection Error.");
                    updateEmailPreferenceUI(userAccountManager);
                    break;
                default:
            }
        }
    };

    /**
     * Internal receiver for notification from initialization flow.
     */
    private BroadcastReceiver mAccountInitializationReceiver = new BroadcastReceiver() {
        // Both Done and Error end in UI_STATE_INITIALIZATION_FLOW_DONE, which re-enables the
        // controls; the receiver unregisters first so later flow broadcasts no longer reach it.
        // Any other status leaves it registered while the flow is still running.
        @Override
        public void onReceive(Context context, Intent intent) {
            AccountInitializationFlow accountInitializationFlow =
                    Cloudcheck.APPLICATION.getAccountInitializationFlow();
            switch (accountInitializationFlow.getStatus()) {
                case Done:
                    BaseCloudcheckLogger.debug(TAG, "Initialization flow done.");
                    accountInitializationFlow.unregisterReceiver(this);
                    updateUi(UI_STATES.UI_STATE_INITIALIZATION_FLOW_DONE);
                    break;
                case Error:
                    BaseCloudcheckLogger.debug(TAG, "Initialization done with error.");
                    accountInitializationFlow.unregisterReceiver(this);
                    // A connection error shows the reachability toast before updateUi runs. The
                    // done state then decides on its own whether to show the same message again.
                    if(accountInitializationFlow.getError() ==
                            AccountInitializationFlow.Error.Connection){
                        showReachabilityStatusMessage();
                    }
                    updateUi(UI_STATES.UI_STATE_INITIALIZATION_FLOW_DONE);
                    break;
                default:
            }
        }
    };

    /**
     * Language pref changed receiver.
     */
    private BroadcastReceiver mLanguageConfiguration = new BroadcastReceiver() {
        // Registered in onCreate and removed in onDestroyView. It refreshes the action bar title
        // and the fixed labels whenever the language preference changes.
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLanguageUI();
        }
    };

    /**
     * Revoke consents receiver.
     */
    private BroadcastReceiver mRevokeConsentsReceiver = new BroadcastReceiver() {
        // Done and Error are both routed to UI_STATE_REVOKE_DONE, where the flow's and consents
        // manager's error values pick the message. Cancel goes to UI_STATE_REVOKE_CANCEL, which
        // only restores the controls. On each terminal status the receiver removes itself, so
        // every revoke run must register it again.
        @Override
        public void onReceive(Context context, Intent intent) {
            RevokeConsentsFlow revokeConsentsFlow = Cloudcheck.APPLICATION.getRevokeConsentsFlow();
            switch (revokeConsentsFlow.getStatus()) {
                case Done:
                    BaseCloudcheckLogger.debug(TAG, "Revoke consents flow done.");
                    revokeConsentsFlow.unregisterReceiver(this);
                    updateUi(UI_STATES.UI_STATE_REVOKE_DONE);
                    break;
                case Error:
                    BaseCloudcheckLogger.debug(TAG, "Revoke consents flow error.");
                    revokeConsentsFlow.unregisterReceiver(this);
                    updateUi(UI_STATES.UI_STATE_REVOKE_DONE);
                    break;
                case Cancel:
                    BaseCloudcheckLogger.debug(TAG, "Revoke consents flow cancel.");
                    revokeConsentsFlow.unregisterReceiver(this);
                    updateUi(UI_STATES.UI_STATE_REVOKE_CANCEL);
                    break;
                default:
            }
        }
    };

    /**
     * Internal receiver for connectivity change.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Each connectivity notification starts a new account initialization run, whether or not
         * the device is connected. When there is no connection, the smartifi initialization flow
         * is first reset to its initial state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseCloudcheckLogger.debug(TAG, "Connectivity receiver has received a notification.");
            ReachabilityManager accountReachabilityManager =
                    Cloudcheck.APPLICATION.getAccountReachabilityManager();
            BaseCloudcheckLogger.debug(TAG, accountReachabilityManager.toString());
            if (!accountReachabilityManager.isConnected()) {
                BaseCloudcheckLogger.debug(TAG, "Not connected, reset smartifi initialization flow.");
                // Since we are not connected to any wifi device, reset to initial state the smartifi
                // initialization flow.
                Cloudcheck.APPLICATION.getSmartifiInitializationFlow().resetToInitalState();
            }
            BaseCloudcheckLogger.debug(TAG, "Run initialization flow.");
            // Show progress bar for initialization work.
            mMainPrg.setVisibility(View.VISIBLE);
            // The result receiver is registered before run() so that status broadcasts sent while
            // the flow runs reach it; it unregisters itself on Done or Error.
            AccountInitializationFlow accountInitializationFlow =
                    Cloudcheck.APPLICATION.getAccountInitializationFlow();
            accountInitializationFlow.registerReceiver(mAccountInitializationReceiver);
            // Run the account initialization flow.
            accountInitializationFlow.run();
            // Disable ui.
            updateUi(UI_STATES.UI_STATE_INITIALIZATION_FLOW_RUNNING);
        }
    }

    /**
     * Going to use this function to get a new instance.
     *
     * @return new instance of account fragment.
     */
    public static AccountFragment newInstance() {
        // Takes no arguments and sets no fields, so all state is loaded later in onCreate and
        // onCreateView.
        BaseCloudcheckLogger.debug(TAG, "New instance.");
        return new AccountFragment();
    }

    /**
     * Describe the process for creation of this fragment instance.
     *
     * @param savedInstanceState Restore data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the agent presence history from shared preferences, defaulting both flags to
        // false, so a first launch treats neither the current nor the previous network as having
        // an agent. The language receiver is registered here and lives until onDestroyView.
        super.onCreate(savedInstanceState);
        BaseCloudcheckLogger.debug(TAG, "On create.");
        // Initialize connectivity receiver.
        mConnectivityReceiver = new ConnectivityReceiver();
        // These two flags are read again by showReachabilityStatusMessage, and
        // updateAgentPresentHistory shifts them and writes them back under the same keys.
        mIsAgentPresentInCurrentWifiDevice = Cloudcheck.APPLICATION.getStoreManager().
                getBooleanFromPreference(STORAGE_AGENT_PRESENT_CURRENT_WIFI_DEVICE, false);
        mIsAgentPresentInPreviousWifiDevice = Cloudcheck.APPLICATION.getStoreManager().
                getBooleanFromPreference(STORAGE_AGENT_PRESENT_PREVIOUS_WIFI_DEVICE, false);
        BaseCloudcheckLogger.debug(TAG, "Agent present on previous wifi device " +
                mIsAgentPresentInPreviousWifiDevice + ", agent present on current wifi device "
                + mIsAgentPresentInCurrentWifiDevice);
        LocalBroadcastNotify.registerLangPrefUpdatedReceiver(mLanguageConfiguration);
    }

    /**
     * Manage all components that listens to operations now. Like registering views to receive
     * data.
     */
    @Override
    public void onResume() {
        // Each resume reports the screen view and re-registers for reachability. Together with
        // onPause, this limits connectivity-driven reinitialization to the time the screen is in
        // the foreground.
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "On resume.");
        // Update google analytics.
        GoogleAnalyticsWrapper.getInstance(getActivity())
                .sendScreenView(getActivity(), "AccountScreen", TAG);
        // Register to network changes.
        registerToReachability();
    }

    /**
     * Connectivity updates are routed to mConnectivityReceiver, and a fresh email preference
     * request starts. The email receiver removes itself after its first terminal status, which is
     * why it is registered again on every resume before getEmailPreferences() is called.
     */
    private void registerToReachability() {
        ReachabilityManager accountReachabilityManager =
                Cloudcheck.APPLICATION.getAccountReachabilityManager();
        // The receiver is attached before resume() so that any notification raised when
        // reachability monitoring restarts is delivered.
        accountReachabilityManager.registerReceiver(mConnectivityReceiver);
        accountReachabilityManager.resume();
        Cloudcheck.APPLICATION.getUserAccountManager().registerReceiver(
                mGetEmailPreferenceReceiver, "GetEmailReportsPreferenceOperation");
        Cloudcheck.APPLICATION.getUserAccountManager().getEmailPreferences();
    }

    /**
     * Ends the loading state of the email reports row: it hides the spinner, shows the frequency
     * label and makes the row clickable again. The label text is set inside runOnUiThread because
     * the call comes from a manager broadcast. A true preference shows the weekly text and false
     * shows the never text. If the fragment is no longer attached, getActivity() is null and only
     * the visibility and clickability changes are applied.
     */
    private void updateEmailPreferenceUI(final UserAccountManager userAccountManager) {
        mLanguageLoadingProgress.setVisibility(View.GONE);
        mEmailReportsRlt.findViewById(R.id.email_reports_conf).setVisibility(View.VISIBLE);
        mEmailReportsRlt.setClickable(true);
        Activity activity = getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) mEmailReportsRlt.findViewById(R.id.email_reports_conf)).setText(userAccountManager.getEmailPreferenceFromManager() ?
                            mResourceProvider.getString(ResourceConstants.weekly_email_frequency) :
                            mResourceProvider.getString(ResourceConstants.never_email_frequency));

                }
            });
        }
    }

    /**
     * Describe actions when fragment is paused.
     */
    @Override
    public void onPause() {
        // Pairs with onResume: connectivity changes stop rerunning the initialization flow while
        // the screen is paused.
        BaseCloudcheckLogger.debug(TAG, "On pause.");
        super.onPause();
        unregisterFromReachability();
    }

    /**
     * Monitoring is paused before the receiver is detached. onDestroyView also calls this, so in a
     * normal teardown it runs twice.
     */
    private void unregisterFromReachability() {
        ReachabilityManager accountReachabilityManager =
                Cloudcheck.APPLICATION.getAccountReachabilityManager();
        accountReachabilityManager.pause();
        accountReachabilityManager.unregisterReceiver(mConnectivityReceiver);
    }

    /**
     * Update current ui according to state.
     *
     * @param state new state.
     */
    private void updateUi(final UI_STATES state) {
        // The new state is stored first. Transient states (initialization running, revoke
        // updating, stop smartifi updating) stay stored, so onBackPressed refuses to navigate.
        // Every completion state finishes by setting mCurrentState back to IDLE.
        mCurrentState = state;
        switch (state) {
            case UI_STATE_IDLE:
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is idle.");
                break;
            // All action controls are disabled while the flow runs. Hiding the revoke and stop
            // sections with INVISIBLE keeps their space in the layout.
            case UI_STATE_INITIALIZATION_FLOW_RUNNING:
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is initialization flow running.");
                // Disable everything.
                mUserLogOutBtn.setEnabled(false);
                mRevokeConsentsBtn.setEnabled(false);
                mStopSmartifiBtn.setEnabled(false);
                mUserChangePasswordTv.setEnabled(false);
                // Show progress bar for initialization work.
                mMainPrg.setVisibility(View.VISIBLE);
                mRevokeConsentsRlt.setVisibility(View.INVISIBLE);
                mStopSmartifyLyt.setVisibility(View.INVISIBLE);
                break;
            // Re-enables the controls and then chooses one of four layouts: agent present and
            // compatible; agent present but not compatible; agent absent right after a successful
            // server-side revoke; or agent absent.
            case UI_STATE_INITIALIZATION_FLOW_DONE: {
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is initialization flow done.");
                // Hide progress bar for initialization work.
                mMainPrg.setVisibility(View.GONE);
                // Enable everything.
                mUserLogOutBtn.setEnabled(true);
                mRevokeConsentsBtn.setEnabled(true);
                mStopSmartifiBtn.setEnabled(true);
                mUserChangePasswordTv.setEnabled(true);
                // Update agent present history in shared preferences.
                updateAgentPresentHistory();
                boolean present = Cloudcheck.APPLICATION.getAgentPresenceManager().isPresent();
                ConsentsManager consentsManager = Cloudcheck.APPLICATION.getConsentsManager();
                // The compatibility flag comes from the in-memory store, not from preferences. It
                // defaults to FALSE, so when no value has been stored, the agent is treated as
                // incompatible and the consent controls stay hidden.
                boolean isAgentCompatible = (Boolean) Cloudcheck.APPLICATION.getStoreManager().
                        getObjectFromMemory(
                                "agent_compatible",
                                Boolean.FALSE);
                if (present && isAgentCompatible) {
                    BaseCloudcheckLogger.debug(TAG, "After initialization flow agent is present and is compatible.");
                    // Display component.
                    mRevokeConsentsRlt.setVisibility(View.VISIBLE);
                    mRevokeConsentsPrg.setVisibility(View.GONE);
                    boolean isDataCollectionAllowed = Cloudcheck.APPLICATION.getConsentsManager()
                            .isDataCollectionConsentAllowed();
                    // Consent allowed keeps the revoke button enabled with the "before" text. A
                    // prebundled agent without consent disables the button with a not-allowed
                    // text. Any other agent without consent disables it with the reboot text.
                    if (isDataCollectionAllowed) {
                        BaseCloudcheckLogger.debug(TAG, "Data collection consent is enabled.");
                        mRevokeConsentsBtn.setEnabled(true);
                        mRevokeConsentsDescTextTv.setText
                                (mResourceProvider.getString(ResourceConstants.revoke_consent_text_before));
                    } else if (mIsAgentPrebundledInWifiDevice) {
                        BaseCloudcheckLogger.debug(TAG, "Data collection consent not enabled and is prebundled agent.");
                        mRevokeConsentsBtn.setEnabled(false);
                        mRevokeConsentsDescTextTv.setText(
                                mResourceProvider.getString(ResourceConstants.consent_not_allowed_text));
                        mRevokeConsentsDescTextTv.setVisibility(View.VISIBLE);
                        // Only alert when the prebundled agent disabler reported no error.
                        if(Cloudcheck.APPLICATION.getPrebundledAgentDisablerManager().getError() ==
                                PrebundledAgentDisablerManager.Error.None){
                            showToast(mResourceProvider.getString(ResourceConstants.revoke_consents_in_prebundled_agent_alert_text));
                        }
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "Data collection consent not enabled and is not prebundled agent.");
                        mRevokeConsentsBtn.setEnabled(false);
                        mRevokeConsentsDescTextTv.setText
                                (mResourceProvider.getString(ResourceConstants.reboot_consent_text_after));
                        mRevokeConsentsDescTextTv.setVisibility(View.VISIBLE);
                    }
                    // The stop smartifi layout is made visible and then immediately reassigned
                    // from the consent and offer values below.
                    mStopSmartifyLyt.setVisibility(View.VISIBLE);
                    mStopSmartifiPrg.setVisibility(View.GONE);

                    OfferManager offerManager = Cloudcheck.APPLICATION.getOfferManager();
                    // Example: consent allowed and offer enabled gives VISIBLE; if either is
                    // false, for instance consent already revoked, the layout is GONE.
                    boolean layoutVisibility = isDataCollectionAllowed && offerManager.isOfferEnabled();
                    mStopSmartifyLyt.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
                    showReachabilityStatusMessage();
                } else if (present) {
                    BaseCloudcheckLogger.debug(TAG, "After initialization flow agent is present and is not compatible.");
                    mRevokeConsentsRlt.setVisibility(View.GONE);
                    mStopSmartifyLyt.setVisibility(View.GONE);
                    showReachabilityStatusMessage();
                } else if (consentsManager.getLastStatusOperation() ==
                        ConsentsManager.UpdateOperations.RevokeDataCollectionConsentInServer
                        && consentsManager.getStatus() == ConsentsManager.Status.Updated) {
                    // Reached when the agent is gone because the last consents operation was a
                    // server revoke that finished Updated. It shows the revoke result instead of
                    // the plain no-agent layout. The nested call sets mCurrentState to IDLE
                    // itself, and the assignment after the if chain sets it again.
                    updateUi(UI_STATES.UI_STATE_REVOKE_DONE);
                } else {
                    BaseCloudcheckLogger.debug(TAG, "After initialization flow agent is not present.");
                    mRevokeConsentsRlt.setVisibility(View.GONE);
                    mStopSmartifyLyt.setVisibility(View.GONE);
                    showReachabilityStatusMessage();
                }
                // Nothing is updating.
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            }
            // The revoke section stays visible with its own spinner, while every action that could
            // start another operation is disabled.
            case UI_STATE_REVOKE_UPDATING:
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is revoking consents.");
                // Disable everything.
                mUserLogOutBtn.setEnabled(false);
                mRevokeConsentsBtn.setEnabled(false);
                mStopSmartifiBtn.setEnabled(false);
                mUserChangePasswordTv.setEnabled(false);
                mRevokeConsentsPrg.setVisibility(View.VISIBLE);
                break;
            // The controls come back except stop smartifi, which stays disabled after a revoke.
            // The flow's OhterUserIsLoggedIn error is checked first and only shows a toast.
            // Otherwise, the consents manager error decides the result: None means the revoke took
            // effect, Connection hands off to the smartifi section's error screen, and any other
            // value opens the revoke error dialog.
            case UI_STATE_REVOKE_DONE:
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is revoking consents done.");
                // Enable and disable everything.
                mUserLogOutBtn.setEnabled(true);
                mRevokeConsentsBtn.setEnabled(true);
                mStopSmartifiBtn.setEnabled(false);
                mUserChangePasswordTv.setEnabled(true);
                mRevokeConsentsPrg.setVisibility(View.GONE);
                // Update agent present history in shared preferences.
                updateAgentPresentHistory();
                if (Cloudcheck.APPLICATION.getRevokeConsentsFlow().getError().equals(RevokeConsentsFlow.Error.OhterUserIsLoggedIn)) {
                    showToast(mResourceProvider.getString(ResourceConstants.router_admin_already_logged_in));
                } else {
                    PrebundledAgentDisablerManager prebundledAgentDisablerManager =
                            Cloudcheck.APPLICATION.getPrebundledAgentDisablerManager();
                    // Same condition as in the initialization-done branch: a prebundled agent, and
                    // the disabler reported no error.
                    boolean toastMessage = mIsAgentPrebundledInWifiDevice && prebundledAgentDisablerManager.getError() ==
                            PrebundledAgentDisablerManager.Error.None;
                    // Display alert message if needed.
                    if(toastMessage){
                        showToast(mResourceProvider.getString(ResourceConstants.revoke_consents_in_prebundled_agent_alert_text));
                    }
                    ConsentsManager.Error error = Cloudcheck.APPLICATION.getConsentsManager().getError();
                    // A successful revoke leaves the button disabled and hides the stop smartifi
                    // section. A prebundled agent gets the not-allowed text; a user-installed
                    // agent gets the reboot text plus a toast.
                    if (error == ConsentsManager.Error.None) {
                        // Disable button.
                        mRevokeConsentsBtn.setEnabled(false);
                        mStopSmartifyLyt.setVisibility(View.GONE);
                        if (mIsAgentPrebundledInWifiDevice) {
                            BaseCloudcheckLogger.debug(TAG, "Got prebundled agent.");
                            mRevokeConsentsDescTextTv.setText(
                                    mResourceProvider.getString(ResourceConstants.consent_not_allowed_text)
                            );
                        } else {
                            BaseCloudcheckLogger.debug(TAG, "Got a not prebundled agent.");
                            // Set description text.
                            mRevokeConsentsDescTextTv.setText
                                    (mResourceProvider.getString(ResourceConstants.reboot_consent_text_after));
                            showToast(mResourceProvider.getString(ResourceConstants.revoke_consents_in_user_installed_agent_alert_text));
                        }
                        mRevokeConsentsDescTextTv.setVisibility(View.VISIBLE);
                    } else if (error == ConsentsManager.Error.Connection) {
                        // SHOW_STH_WENT_WRONG_SCREEN is passed along with the connection error
                        // reason to the smartifi section.
                        LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                    } else {
                        // Neither None nor Connection, so a dialog is shown. Its neutral action,
                        // revokeErrorDialogNeutralAction, hides the spinner and re-enables the
                        // button.
                        createAndShowRevokeErrorMessage();
                    }
                }
                // Nothing is updating.
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            // The stop section keeps its spinner visible while the offer manager works; the other
            // actions are disabled so no second operation can start.
            case UI_STATE_STOP_SMARTIFI_UPDATING:
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is stopping smartifi.");
                // Disable everything.
                mRevokeConsentsBtn.setEnabled(false);
                mStopSmartifiBtn.setEnabled(false);
                mUserLogOutBtn.setEnabled(false);
                mUserChangePasswordTv.setEnabled(false);
                mStopSmartifiPrg.setVisibility(View.VISIBLE);
                break;
            // Reached on both success and failure of the stop request. Whether the stop smartifi
            // section stays visible then depends only on the offer manager's isOfferEnabled()
            // value.
            case UI_STATE_STOP_SMARTIFI_DONE: {
                BaseCloudcheckLogger.debug(TAG, "Update UI. State is stopping smartifi done.");
                // Enable everything.
                mUserLogOutBtn.setEnabled(true);
                mRevokeConsentsBtn.setEnabled(true);
                mStopSmartifiBtn.setEnabled(true);
                mUserChangePasswordTv.setEnabled(true);
                mStopSmartifiPrg.setVisibility(View.GONE);
                OfferManager offerManager = Cloudcheck.APPLICATION.getOfferManager();
                mStopSmartifyLyt.setVisibility(
                        offerManager.isOfferEnabled() ? View.VISIBLE : View.GONE);
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            }
            // A cancelled revoke only restores the controls and hides the revoke spinner; texts
            // and section visibility are left as they were.
            case UI_STATE_REVOKE_CANCEL:
                // Enable everything.
                mUserLogOutBtn.setEnabled(true);
                mRevokeConsentsBtn.setEnabled(true);
                mStopSmartifiBtn.setEnabled(true);
                mUserChangePasswordTv.setEnabled(true);
                mRevokeConsentsPrg.setVisibility(View.GONE);
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
            // Every UI_STATES constant has its own case, so this runs only if a constant is added
            // without one.
            default:
                mCurrentState = UI_STATES.UI_STATE_IDLE;
                break;
        }
    }

    /**
     * Update the agent presence history and the prebundled agent flag.
     */
    private void updateAgentPresentHistory() {
        // History only advances while connected: the previous flag takes the old current value,
        // and the current flag takes the agent presence manager's answer. Example: stored
        // (previous=false, current=true), now on a network without an agent, gives (previous=true,
        // current=false), and both are persisted. The prebundled flag is re-read from preferences
        // in every case.
        if (Cloudcheck.APPLICATION.getAccountReachabilityManager().isConnected()) {
            AgentPresenceManager agentPresenceManager = Cloudcheck.APPLICATION.getAgentPresenceManager();
            mIsAgentPresentInPreviousWifiDevice = mIsAgentPresentInCurrentWifiDevice;
            mIsAgentPresentInCurrentWifiDevice = agentPresenceManager.isPresent();
            Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference(
                    STORAGE_AGENT_PRESENT_CURRENT_WIFI_DEVICE,
                    mIsAgentPresentInCurrentWifiDevice
            );
            Cloudcheck.APPLICATION.getStoreManager().saveBooleanInPreference(
                    STORAGE_AGENT_PRESENT_PREVIOUS_WIFI_DEVICE,
                    mIsAgentPresentInPreviousWifiDevice
            );
            BaseCloudcheckLogger.debug(TAG, "Connected to a wifi device, persist agent presence history. " +
                    "History is " + mIsAgentPresentInPreviousWifiDevice + " " + mIsAgentPresentInCurrentWifiDevice);
        }
        // Reads the "prebundled_agent" preference, which defaults to false when it was never
        // stored.
        mIsAgentPrebundledInWifiDevice = Cloudcheck.APPLICATION.getStoreManager().
                getBooleanFromPreference("prebundled_agent", false);
        BaseCloudcheckLogger.debug(TAG, "Current wifi device has prebundled agent " + mIsAgentPrebundledInWifiDevice);
    }

    /**
     * Method responsible for showing updated wifi message when user changes between Wi-Fi networks
     * or access Internet using 3G.
     */
    private void showReachabilityStatusMessage() {
        // Example: connected, agent on this network, SSID changed and no agent on the previous
        // network shows the smartifi-available text. The same case with an agent on the previous
        // network shows the go-to-smartifi text. Connected with an agent and no SSID change shows
        // nothing. Not connected, or no agent on the current network, shows the connect-back text.
        AccountReachabilityManager accountReachabilityManager =
                Cloudcheck.APPLICATION.getAccountReachabilityManager();
        String message = null;
        boolean connected = accountReachabilityManager.isConnected();
        boolean ssidChanged = accountReachabilityManager.hasSsidChange();
        if (connected && mIsAgentPresentInCurrentWifiDevice) {
            if (ssidChanged && !mIsAgentPresentInPreviousWifiDevice) {
                BaseCloudcheckLogger.debug(TAG, "Show connection change message. Case for " +
                        "'has wifi but we are in a diff ssid with agent present and prev ssid has no agent.'");
                message = mResourceProvider.getString(ResourceConstants.wifi_changed_smartifi_available);
            } else if (ssidChanged) {
                BaseCloudcheckLogger.debug(TAG, "Show connection change message. Case for " +
                        "'has wifi but we are in a diff ssid with agent present and prev ssid has agent.'");
                message = mResourceProvider.getString(ResourceConstants.wifi_changed_go_to_smartifi);
            } else {
                BaseCloudcheckLogger.debug(TAG, "No message to show.");
            }
        } else {
            BaseCloudcheckLogger.debug(TAG, "Show connection change message. Case for " +
                    "'3g or wifi off or wifi has no agent.'");
            message = mResourceProvider.getString(ResourceConstants.connect_back_to_valid_network);
        }
        // Only the connected-with-agent, unchanged-SSID case leaves the message null and shows no
        // toast.
        if (message != null) {
            // If message is not null show a toast.
            showToast(message);
        }
    }

    /**
     * Helper method to display toast message.
     *
     * @param message the message to be displayed.
     */
    private void showToast(final String message) {
        // Built on the application context, so the toast does not depend on the fragment still
        // being attached.
        Toast.makeText(
                Cloudcheck.APPLICATION,
                message,
                Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Create fragment view.
     *
     * @param inflater           Used to load layout resource.
     * @param container          The container view.
     * @param savedInstanceState Restore information.
     * @return The root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Starts in a busy layout: the main spinner is visible, log out is disabled, the revoke
        // and stop sections are GONE, and the email row is loading. The initialization-done and
        // email receivers later replace each of these.
        BaseCloudcheckLogger.debug(TAG, "On create view.");
        // Inflated with a null parent, so the root view's layout parameters are not taken from the
        // container.
        View view = inflater.inflate(R.layout.account_fragment, null);

        mMainPrg = (ProgressBar) view.findViewById(R.id.loading_progress_bar);
        mMainPrg.setVisibility(View.VISIBLE);
        TextView userEmailTv = (TextView) view.findViewById(R.id.txv_user_email);
        mUserChangePasswordTv = (TextView) view.findViewById(R.id.txv_change_pass);
        mUserLogOutBtn = (Button) view.findViewById(R.id.btn_change_user);

        // Only accounts with app credentials get the underlined change password link and the email
        // text. Otherwise both views are removed from the layout.
        if (Cloudcheck.APPLICATION.getLoginManager().hasCloudchceckCredentials()) {
            mUserChangePasswordTv.setText(mResourceProvider.getString(ResourceConstants.change_password));
            // Set Underlined text.
            mUserChangePasswordTv.setPaintFlags(mUserChangePasswordTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mUserChangePasswordTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BaseCloudcheckLogger.info(TAG, "User has pressed change password.");
                    LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS,
                            UIActions.SHOW_CHANGE_PASSWORD_SCREEN));
                }
            });
            userEmailTv.setText(Cloudcheck.APPLICATION.getLoginManager().getLoggedUserId());
        } else {
            mUserChangePasswordTv.setVisibility(View.GONE);
            userEmailTv.setVisibility(View.GONE);
        }
        // User log out button text and set it disabled.
        mUserLogOutBtn.setText(mResourceProvider.getString(ResourceConstants.log_out));
        // Stays disabled until the initialization or revoke result re-enables it.
        mUserLogOutBtn.setEnabled(false);
        mUserLogOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BaseCloudcheckLogger.info(TAG, "User has pressed logout.");
                createAndShowLogOutUserConfirmationAlert();
            }
        });
        // Initialize revoke consents layout components also set it invisible.
        mRevokeConsentsRlt = (RelativeLayout) view.findViewById(R.id.revoke_consents_rlt);
        // Hidden until the initialization-done state finds a present, compatible agent.
        mRevokeConsentsRlt.setVisibility(View.GONE);
        mRevokeConsentsTextTv = (TextView) view.findViewById(R.id.revoke_consents_tv);
        mRevokeConsentsTextTv.setText(mResourceProvider.getString(ResourceConstants.revoke_consents_text));
        mRevokeConsentsDescTextTv = (TextView) view.findViewById(R.id.revoke_consents_desc);
        mRevokeConsentsBtn = (Button) view.findViewById(R.id.revoke_button);
        mRevokeConsentsBtn.setText(mResourceProvider.getString(ResourceConstants.revoke_consent));
        // The revoke button is the only view routed through this fragment's own onClick; the
        // others use anonymous listeners.
        mRevokeConsentsBtn.setOnClickListener(this);
        mRevokeConsentsPrg = (ProgressBar) view.findViewById(R.id.revoke_progress_bar);

        //Email Reports
        mLanguageLoadingProgress = (ProgressBar) view.findViewById(R.id.settings_language_progress_bar);
        // The row is clickable, but it is set non-clickable a few steps below until the first
        // email preference answer arrives.
        mEmailReportsRlt = (RelativeLayout) view.findViewById(R.id.email_reports_rl);
        mEmailReportsRlt.setOnClickListener(mEmailReportSelectionClickListener);
        ((TextView) view.findViewById(R.id.email_reports_text)).setText(
                mResourceProvider.getString(ResourceConstants.email_reports));
        // Loading state for the email row; updateEmailPreferenceUI ends it once the request
        // started in onResume reports back.
        mLanguageLoadingProgress.setVisibility(View.VISIBLE);
        mEmailReportsRlt.findViewById(R.id.email_reports_conf).setVisibility(View.GONE);
        mEmailReportsRlt.setClickable(false);

        // initialize stop smartifi layout components also set it invisible.
        mStopSmartifyLyt = (LinearLayout) view.findViewById(R.id.stop_smartifi_lyt);
        // Hidden until the initialization result, together with the consent and offer state, shows
        // it.
        mStopSmartifyLyt.setVisibility(View.GONE);
        mStopSmartifiBtn = (Button) view.findViewById(R.id.stop_msrtifi_btn);
        mStopSmartifiPrg = (ProgressBar) view.findViewById(R.id.stop_smartifi_prg);
        mStopSmartifiBtn.setText(mResourceProvider.getString(ResourceConstants.stop_smartifi_btn_text));
        mStopSmartifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BaseCloudcheckLogger.info(TAG, "User has pressed stop smartifi.");
                showStopSmartifiAlert();
            }
        });
        mStopSmartifiHintTv = (TextView) view.findViewById(R.id.stop_smaritfi_hint_tv);
        mStopSmartifiHintTv.setText(mResourceProvider.getString(ResourceConstants.stop_smartifi_hint));

        // Set initial state.
        updateUi(UI_STATES.UI_STATE_IDLE);

        return view;
    }

    /**
     * The dialog is shown through this fragment's manager under a fixed tag, with this fragment as
     * its target.
     */
    private void createAndShowLogOutUserConfirmationAlert() {
        LogOutDialog dialog = LogOutDialog.newInstance();
        // Link with current fragment to receive actions.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "Log Out Dialog");
    }

    /**
     * User has pressed positive logout action.
     */
    public void logOutPositiveAction() {
        // After logout, onBackPressed leaves the screen only when no operation is in progress;
        // otherwise the user stays here.
        BaseCloudcheckLogger.info(TAG, "User has confirmed logout action.");
        Cloudcheck.APPLICATION.getLoginManager().logout();
        onBackPressed();
    }

    /**
     * User has pressed not confirm logout action.
     */
    public void logOutNegativeAction() {
        BaseCloudcheckLogger.info(TAG, "User has not confirmed logout action.");
    }

    /**
     * User has pressed not confirm a revoke consents action.
     */
    public void revokeConsentsNegativeAction() {
        BaseCloudcheckLogger.info(TAG, "User has not confirmed a revoke consents action.");
    }

    @Override
    public void onClick(View v) {
        // Location permission is requested with code ACCESS_FINE_LOCATION when it is not yet
        // granted. In that case the revoke alert is opened later from onRequestPermissionsResult
        // instead of here.
        if (v.getId() == R.id.revoke_button) {
            BaseCloudcheckLogger.info(TAG, "User has pressed revoke consents.");
            // Only continue if location permission is granted.
            if (PermissionUtils.checkAccessFineLocation(this, ACCESS_FINE_LOCATION)) {
                createAndShowRevokeConsentAlert();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result is checked. A denial or
        // an empty array leaves the revoke alert unshown.
        switch (requestCode) {
            case ACCESS_FINE_LOCATION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted.
                    createAndShowRevokeConsentAlert();
                }
        }
    }

    /**
     * Leaves this screen when user presses back, if no operation is running.
     */
    public void onBackPressed() {
        // Navigation is blocked while any flow is updating; SHOW_SETTINGS_SCREEN is passed to the
        // settings section.
        if (mCurrentState == UI_STATES.UI_STATE_IDLE) {
            // Ensure that no operation is running on background.
            LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS,
                    UIActions.SHOW_SETTINGS_SCREEN));
        }
    }

    /**
     * Update language resourcess.
     */
    private void updateLanguageUI() {
        ((BaseActivity) getActivity()).updateCurrentActionBarTitle();
        // The activity is cast to BaseActivity to update the action bar title, so this receiver
        // expects the fragment to be hosted by a BaseActivity.
        reloadStringResources();
    }

    /**
     * Reload each string once the language is changed.
     */
    private void reloadStringResources() {
        // Sets the fixed labels again from the resource provider, so they follow the new language.
        mUserChangePasswordTv.setText(mResourceProvider.getString(ResourceConstants.change_password));
        mUserLogOutBtn.setText(mResourceProvider.getString(ResourceConstants.log_out));
        mRevokeConsentsTextTv.setText(mResourceProvider.getString(ResourceConstants.revoke_consents_text));
        mRevokeConsentsBtn.setText(mResourceProvider.getString(ResourceConstants.revoke_consent));
        mStopSmartifiBtn.setText(mResourceProvider.getString(ResourceConstants.stop_smartifi_btn_text));
        mStopSmartifiHintTv.setText(mResourceProvider.getString(ResourceConstants.stop_smartifi_hint));
    }

    /**
     * Override on destroy view since we need to remove connectivity receiver.
     */
    @Override
    public void onDestroyView() {
        // Detaches every listener this fragment attached to long-lived application objects. The
        // initialization flow is also reset, so a later view starts from a fresh run.
        super.onDestroyView();
        BaseCloudcheckLogger.debug(TAG, "On destroy view.");
        unregisterFromReachability();
        // Remove initialization broadcast receiver.
        AccountInitializationFlow accountInitializationFlow =
                Cloudcheck.APPLICATION.getAccountInitializationFlow();
        // Unregistering here covers a flow that was still running when the view went away; its
        // receiver would otherwise only remove itself on Done or Error.
        accountInitializationFlow.unregisterReceiver(mAccountInitializationReceiver);
        accountInitializationFlow.reset();
        // Unregister revoke consents flow.
        RevokeConsentsFlow revokeConsentsFlow = Cloudcheck.APPLICATION
                .getRevokeConsentsFlow();
        // Removes the revoke receiver in case a revoke run was still in progress.
        revokeConsentsFlow.unregisterReceiver(mRevokeConsentsReceiver);
        // Matches the registration in onCreate.
        LocalBroadcastNotify.unregisterLangPrefUpdatedReceiver(mLanguageConfiguration);
    }

    /**
     * User has dismissed the revoke error dialog.
     */
    public void revokeErrorDialogNeutralAction() {
        // Only the spinner and the revoke button are restored; mCurrentState is already IDLE from
        // the REVOKE_DONE state.
        mRevokeConsentsPrg.setVisibility(View.GONE);
        mRevokeConsentsBtn.setEnabled(true);
    }

    /**
     * Create and show a revoke error message. In case of an error this dialog is shown.
     */
    private void createAndShowRevokeErrorMessage() {
        // Shown from the REVOKE_DONE state when the consents manager reports an error other than
        // None or Connection.
        RevokeErrorDialog dialog = RevokeErrorDialog.newInstance();
        // Link with current fragment to receive actions.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "Revoke Consents Error Dialog");
    }

    /**
     * Create and show stop smartifi dialog.
     */
    private void showStopSmartifiAlert() {
        // Opened by the stop smartifi button.
        StopBoostAlertDialog dialog = StopBoostAlertDialog.newInstance();
        // Link with current fragment to receive actions.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "Stop smartifi Dialog");
    }

    /**
     * User has confirmed a stop smartifi action.
     */
    public void stopSmartifiPositiveAction() {
        // The UI is disabled first, then a one-shot receiver is registered under
        // STOP_SMARTIFI_OPERATION before stopSmartifi() runs, so the result is not missed. Updated
        // and Error both restore the screen; Error with a Connection cause also opens the smartifi
        // section's error screen.
        BaseCloudcheckLogger.info(TAG, "User has confirmed a stop smartifi action.");
        // Disable UI and run stop smartifi action.
        updateUi(UI_STATES.UI_STATE_STOP_SMARTIFI_UPDATING);
        // Listen for operations.
        final OfferManager offerManager = Cloudcheck.APPLICATION.getOfferManager();
        offerManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Statuses other than Updated and Error are ignored and keep the receiver
                // registered.
                switch (offerManager.getStatus()) {
                    case Updated:
                        offerManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.debug(TAG, "Exit offer success.");
                        updateUi(UI_STATES.UI_STATE_STOP_SMARTIFI_DONE);
                        break;
                    case Error:
                        offerManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.error(TAG, "Exit offer failed.");
                        updateUi(UI_STATES.UI_STATE_STOP_SMARTIFI_DONE);
                        // The done state is applied before the error screen is requested, so
                        // mCurrentState is already IDLE when navigation happens.
                        if (offerManager.getError() == OfferManager.Error.Connection) {
                            LocalBroadcastNotify.notifyUIAction(new SomethingWentWrongParameters(UISections.SMARTIFI,
                                    UIActions.SHOW_STH_WENT_WRONG_SCREEN, SomethingWentWrongParameters.SomethingWentWrongReason.CONNECTION_ERROR));
                        }
                        break;
                    default:
                }
            }
        }, OfferManager.STOP_SMARTIFI_OPERATION);
        // Stop smartifi.
        offerManager.stopSmartifi();
    }

    /**
     * User has confirmed not confirm a stop smartifi action.
     */
    public void stopSmartifiNegativeAction() {
        // Nothing changes on the screen; the action is only logged.
        BaseCloudcheckLogger.info(TAG, "User has not confirmed a stop smartifi action.");
    }

    /**
     * Creates and shows the revoke consent alert dialog.
     */
    private void createAndShowRevokeConsentAlert() {
        // Reached after the location permission check passes, either directly from the click or
        // from the permission result.
        RevokeConsentsDialog dialog = RevokeConsentsDialog.newInstance();
        // Link with current fragment to receive actions.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), "Revoke Consents Dialog");
    }

    /**
     * User has confirmed a revoke consensts action.
     */
    public void revokeConsentPositiveAction() {
        // The UI switches to the updating state before the flow starts, so the controls are
        // already disabled when the flow's first broadcast arrives.
        BaseCloudcheckLogger.info(TAG, "User has confirmed a revoke consensts action.");
        updateUi(UI_STATES.UI_STATE_REVOKE_UPDATING);
        revokeEquipmentAccessAndDataCollectionConsents();
    }

    /**
     * Run the revoke consents flow when user has pressed revoke consents button.
     */
    private void revokeEquipmentAccessAndDataCollectionConsents() {
        // The receiver is attached before run() so that the flow's status broadcasts reach it; it
        // removes itself on Done, Error or Cancel.
        RevokeConsentsFlow revokeConsentsFlow = Cloudcheck.APPLICATION.getRevokeConsentsFlow();
        revokeConsentsFlow.registerReceiver(mRevokeConsentsReceiver);
        revokeConsentsFlow.run();
    }

    /**
     * Builds the frequency dialog each time the row is tapped. Item 0 is weekly and item 1 is
     * never, so which == 0 becomes true. Example: tapping never gives which = 1 and calls
     * changeEmailPreferences(false).
     */
    private View.OnClickListener mEmailReportSelectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseCloudcheckLogger.info(TAG, "User has pressed email reports selection.");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View content =
                    getActivity().getLayoutInflater().inflate(R.layout.email_reports_dialog, null);
            builder.setView(content);
            builder.setTitle(mResourceProvider.getString(ResourceConstants.email_reports));
            ArrayAdapter<String> arrayAdapter =
                    new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item);
            arrayAdapter.add(mResourceProvider.getString(ResourceConstants.weekly_email_frequency));
            arrayAdapter.add(mResourceProvider.getString(ResourceConstants.never_email_frequency));
            ((TextView) content.findViewById(R.id.legend_text))
                    .setText(mResourceProvider.getString(ResourceConstants.set_frequency_text));
            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UserAccountManager userAccountManager =
                            Cloudcheck.APPLICATION.getUserAccountManager();
                    // The change request and its receiver are set up only for a logged-in user.
                    // The loading state below is applied in either case, and
                    // updateEmailPreferenceUI, reached from the change receiver, is what restores
                    // the label.
                    if (Cloudcheck.APPLICATION.getLoginManager().isLogged()) {
                        userAccountManager.registerReceiver(mChangeEmailPreferenceReceiver,
                                "ChangeEmailReportsPreferenceOperation");
                        Cloudcheck.APPLICATION.getUserAccountManager().changeEmailPreferences(which == 0);
                    }
                    // Update UI.
                    mLanguageLoadingProgress.setVisibility(View.VISIBLE);
                    mEmailReportsRlt.findViewById(R.id.email_reports_conf).setVisibility(View.GONE);
                    mEmailReportsRlt.setClickable(false);
                }
            });
            // After showing the dialog, the same account screen view is reported to analytics
            // again.
            builder.show();
            //send screen to analytics
            GoogleAnalyticsWrapper.getInstance(getActivity())
                    .sendScreenView(getActivity(), "AccountScreen", TAG);
        }
    };
}

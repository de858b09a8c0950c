/*
 * Connects a shared, app-wide UI state machine to the screens of every activity that extends this
 * class. While the activity is resumed, its handler receives each state change; timeout timers are
 * adjusted first, then the state is dispatched to a show hook. The show hooks do nothing here and
 * are meant to be overridden. Menu selections start the activity for that section in a fresh task
 * and broadcast the UI action that picks its screen. The fragment helpers record the shown
 * fragment in mCurrentVisibleFragment, which back presses and permission results use for routing.
 */
package com.weldabex.cloudcheck.common.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ShareManager;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.WifiSpeedFragment;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.utils.TwitterFollowUsHelper;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.timers.ResumeableCountdownTimer;
import com.weldabex.cloudcheck.smartifi.timers.TimersManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIActions;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine.UIState;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachineHandler;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.DetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.ForgotPasswordParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OopsScreenParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OptionMenuParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteDetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterRenameParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterValidationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SignUpParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.AccountFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ChangePasswordFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ForgotPasswordScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.NetworkAdvicesFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SettingsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SignUpScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SlidingMenuFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.StationDetailsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.StationExtraInfoFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.StationsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceExtraInfoFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceLoginFromAccountFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceNotSupportedListFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteNetworkAdvicesScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteStationDetailsScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteStationExtraInfoScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteStationFragmentScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteWifiDeviceExtraInfoScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterCredentialsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterRenameFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterUserAddFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterUsersFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.user_login.UserLoginFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener.Section;

/**
 * The base class for all activities in order to apply shared behavior to all
 * activities.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Built from BaseActivity.class in a static field, so log lines read "BaseActivity" even when
     * a subclass writes them.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Never assigned here; a subclass must set it before onSectionSelected or
     * updateCurrentActionBarTitle runs, because both call it without a null check.
     */
    protected CloudcheckActionBar mCloudcheckActionBar;

    /**
     * Left Sliding Menu
     */
    protected SlidingMenuFragment mDrawerFragmemt;
    /**
     * Set by replaceCurrentFragmentFor and navigateFromCurrentFragmentTo before their transactions
     * commit, so it holds the fragment most recently requested. onBackPressed,
     * navigateFromCurrentFragmentTo and onRequestPermissionsResult read it.
     */
    protected Fragment mCurrentVisibleFragment;
    /**
     * Holds the last rate dialog built, so showRateDialog can skip building a second one while
     * this one is on screen.
     */
    private AlertDialog mAlertDialog;
    /**
     * Fetched from the application object in onCreate, so every activity of this kind drives the
     * same state machine instance.
     */
    protected UIStateMachine mUIStateMachine;
    /**
     * Added to the state machine in onResumeFragments and removed in onPause, so only the resumed
     * activity reacts to state changes and actions.
     */
    protected final UIStateMachineHandler mUISMHandler = new UIStateMachineHandler() {

        @Override
        public void stateChanged(UIState pState, Parameters pParams) {
            // Timers are settled before the screen hook runs, so the initializing timeout is
            // already running, or already cancelled, when the new screen is shown.
            handleUITimeout(pState);
            handleStateChange(pState, pParams);
        }

        @Override
        public void doAction(int pAction, Parameters pParams) {
            // Actions are separate from states: they change the menu and do not move the state
            // machine.
            handleDoAction(pAction, pParams);
        }
    };

    /**
     * Created only by showTwitterPage; until then onActivityResult has nothing to forward.
     */
    protected TwitterFollowUsHelper mTwitterHelper;
    /**
     * Shared login manager; onResumeFragments asks it to check the user token each time the
     * activity's fragments resume.
     */
    protected LoginManager mLoginManager;

    /**
     * Timer INITIALIZING_SCREEN_TIMEOUT_TIMER_ID runs only while the state is INITIALIZING_SCREEN;
     * any other state stops timers INITIALIZING_SCREEN_TIMEOUT_TIMER_ID and
     * SPEED_TEST_SCREEN_TIMEOUT_ID, so leaving the initializing screen (or reaching any new state)
     * cancels the pending "something went wrong" timeout.
     */
    protected void handleUITimeout(UIState pNewState) {
        // startTimeoutTimer does nothing when the id is already registered, so repeated
        // INITIALIZING_SCREEN notifications keep the countdown that is already running instead of
        // restarting it.
        if (pNewState == UIState.INITIALIZING_SCREEN)
            startTimeoutTimer("INITIALIZING_SCREEN_TIMEOUT_TIMER", TimersManager.INITIALIZING_SCREEN_TIMEOUT_TIMER_ID);
        else {
            // Stopping alone would leave the timer registered, and the next startTimeoutTimer
            // would then skip it. Removing it as well means a later visit to the initializing
            // screen gets a fresh 60 second countdown.
            stopTimeoutTimer(TimersManager.INITIALIZING_SCREEN_TIMEOUT_TIMER_ID);
            removeTimeoutTimer(TimersManager.INITIALIZING_SCREEN_TIMEOUT_TIMER_ID);
            stopTimeoutTimer(TimersManager.SPEED_TEST_SCREEN_TIMEOUT_ID);
            removeTimeoutTimer(TimersManager.SPEED_TEST_SCREEN_TIMEOUT_ID);
        }
    }

    /**
     * Each case casts pParams to the type its hook expects, so a parameter object of the wrong
     * class throws ClassCastException here. States with no case fall to default and show nothing.
     */
    protected void handleStateChange(UIState pNewState, Parameters pParams) {

        // Switching on a null state throws NullPointerException before any case runs.
        switch (pNewState) {
            case INITIALIZING_SCREEN:
                showInitializingScreen();
                break;
            case SPLASH_INITIALIZING_SCREEN:
                showInitializingSplashScreen();
                break;
            case AGENT_NOT_SUPPORTED_DIALOG:
                showAgentNotSupportedDialog();
                break;
            case NOT_SUPPORTED_SCREEN:
                showWiFiDeviceNotSupported();
                break;
            case INSTALL_AGENT_SCREEN:
                // The install screen is the only agent state that takes parameters; the enabling
                // and error states receive none.
                showInstallingAgent((InitializeAgentParameter) pParams);
                break;
            case ENABLE_AGENT_SCREEN:
                showEnablingAgentScreen();
                break;
            case LOGIN_ROUTER_SCREEN:
                showWiFiDeviceLogin((LoginWifiDeviceParameters) pParams);
                break;
            case EA_USER_CONSENT_SCREEN:
                showUserConsentFragment();
                break;
            case COLLECTION_DATA_SCREEN:
                showDataCollectionScreen();
                break;
            case LOGIN_USER_SCREEN:
                showUserLogin((UserLoginParameters) pParams);
                break;
            case FORGOT_PASSWORD_SCREEN:
                showForgotPasswordScreen((ForgotPasswordParameters) pParams);
                break;
            case OPTIMIZING_SCREEN:
                showOptimizingNetworkFragment();
                break;
            case STATIONS_SCREEN:
                showStations((StationsParam) pParams);
                break;
            case DETAILED_DEVICE_SCREEN:
                showDetailedStation((DetailedStationParameters) pParams);
                break;
            case DEVICE_EXTRA_INFO_SCREEN:
                showDeviceExtraInfoScreen((DetailedStationParameters) pParams);
                break;
            case ERROR_INSTALLING_AGENT:
                showErrorDialogInstallAgent();
                break;
            case ERROR_ACTIVATING_AGENT_DIALOG:
                showErrorActivatingSmartifiAgentDialog();
                break;
            case SIGN_UP_SCREEN:
                showSignUpScreen((SignUpParameters) pParams);
                break;
            case COMPLETE_REGISTRATION_SCREEN:
                showCompleteRegistrationScreen((CompleteRegistrationParameters) pParams);
                break;
            case STH_WENT_WRONG_SCREEN:
                // Unlike the timer's direct call to showSthWentWrongScreen, reaching this state
                // through the state machine also submits a log in development builds.
                showSthWentWrongScreen((SomethingWentWrongParameters) pParams);
                recreateAndSubmitLog();
                break;
            case ABOUT_SCREEN:
                showAboutScreen();
                break;
            case FEEDBACK_SCREEN:
                showFeedbackScreen();
                break;
            case NOT_CONNECTED_SCREEN:
                // Receives the base Parameters without a cast, so any parameter subtype is
                // accepted.
                showNotConnected(pParams);
                break;
            case GOTIT_SCREEN:
                showGotitScreen();
                break;
            case NOT_SUPPORTED_LIST_SCREEN:
                showWiFiDeviceNotSupportedList();
                break;
            case OVERALL_RECOMMENDATIONS_SCREEN:
                showNetworkAdvices((NetworkAdvicesParameters) pParams);
                break;
            case DISABLED_ROUTER_SCREEN:
                showDisabledRouter();
                break;
            case ACCOUNT:
                showAccountScreen();
                break;
            case SETTINGS:
                showSettingsScreen();
                break;
            case SPEED_TEST:
                showSpeedTest();
                break;
            case SPEED_START_TEST_SCREEN:
                // The start variant calls startSpeedTest rather than a show hook, while SPEED_TEST
                // above only shows the screen.
                startSpeedTest();
                break;
            case WIFI_SWEETSPOTS:
                showWifiSpeedFragment();
                break;
            case WIFI_SWEETSPOTS_START_TEST_SCREEN:
                // Same screen as WIFI_SWEETSPOTS, but the true flag asks the overload to begin the
                // test as well.
                showWifiSpeedFragment(true);
                break;
            case CHANGE_PASSWORD_SCREEN:
                showChangePasswordScreen();
                break;
            case WIFI_DEVICE_EXTRA_INFO_SCREEN:
                showWifiDeviceExtraInfoScreen();
                break;
            case DIFF_SSID_SCREEN:
                showDifferentSsid(pParams);
                break;
            case RATE_APP_POP_UP:
                showRateDialog();
                break;
            case ACCOUNT_LOGIN_ROUTER_SCREEN:
                showAccountWifiDeviceLogin((LoginWifiDeviceParameters) pParams);
                break;
            case REFRESH_FACEBOOK_TOKEN:
                // This state shows no screen; it logs the user out and resets the flows instead.
                restarRefreshToken();
                break;
            case REMOTE_ROUTERS_LIST_SCREEN:
                showRemoteRouterListScreen();
                break;
            case REMOTE_ROUTERS_CREDENTIALS_SCREEN:
                showRemoteRouterCredentialsScreen((RemoteRouterValidationParameters) pParams);
                break;
            case REMOTE_ROUTERS_RENAME_SCREEN:
                showRemoteRouterRenameScreen((RemoteRouterRenameParameters) pParams);
                break;
            case REMOTE_ROUTERS_USERS_SCREEN:
                showRemoteRouterUsersScreen((RemoteWifiDeviceIdParameters) pParams);
                break;
            case REMOTE_STATIONS_SCREEN:
                showRemoteStationsScreen((RemoteWifiDeviceIdParameters) pParams);
                break;
            case REMOTE_WIFI_DEVICE_EXTRA_INFO:
                showRemoteWifiDeviceExtraInfo();
                break;
            case REMOTE_NETWORK_ADVICES_SCREEN:
                showRemoteNetworkAdvicesScreen((NetworkAdvicesParameters) pParams);
                break;
            case REMOTE_DETAILED_DEVICE_SCREEN:
                showRemoteDetailedStation((RemoteDetailedStationParameters) pParams);
                break;
            case REMOTE_DEVICE_EXTRA_INFO_SCREEN:
                this.showRemoteStationExtraInfo((RemoteDetailedStationParameters) pParams);
                break;
            case REMOTE_ROUTER_ADD_NEW_USER:
                showRemoteRouterAddNewUserScreen((RemoteWifiDeviceIdParameters) pParams);
                break;
            case OOPS_INITIALIZING_AGENT_SCREEN:
                showOopsInitializingScreen((OopsScreenParameter) pParams);
                break;
            case BSSID_LIST_SCREEN:
                showBSSIDList();
                break;
            default:
                //Do nothing.
                break;
        }
    }

    /*
     * If the log level is DEVELOPMENT, an automatic log sending will be done.
     */
    protected void recreateAndSubmitLog() {
        // At any other logging level, reaching the error screen sends nothing.
        if (BaseCloudcheckLogger.loggingLevel == BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT) {
            LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
        }
    }

    /**
     * CHANGE_ENABLE_MENU_OPTION carries an OptionMenuParameter and enables a menu option;
     * UPDATE_MENU_OPTION_TEXTS refreshes menu texts. Any other action code is ignored.
     */
    protected void handleDoAction(int pAction, Parameters pParams) {
        // Action codes are plain ints compared with the UIActions constants; the parameter cast
        // applies only to the enable case.
        if (pAction == UIActions.CHANGE_ENABLE_MENU_OPTION) {
            enableMenuOption((OptionMenuParameter) pParams);
        } else if (pAction == UIActions.UPDATE_MENU_OPTION_TEXTS) {
            updateMenuOptionTexts();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the window and fragment state exist before flags are added
        // to them.
        super.onCreate(savedInstanceState);
        BaseCloudcheckLogger.debug(TAG, "onCreate | " + savedInstanceState);

        //Keep screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Both managers must be set here, because onResume reads mUIStateMachine through
        // needToResumeReachability and onResumeFragments uses both.
        mUIStateMachine = Cloudcheck.APPLICATION.getUIStateMachine();
        mLoginManager = Cloudcheck.APPLICATION.getLoginManager();
    }

    @Override
    public void onDestroy() {
        // Only logs; any cleanup belongs to a subclass override.
        BaseCloudcheckLogger.debug(TAG, "onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");

        // Reachability is paused on every onPause but resumed only outside the speed test, sweet
        // spot, account, settings and remote router list states.
        if (needToResumeReachability()) {
            //After any on pause resume reachability
            Cloudcheck.APPLICATION.resumeWifiReachiability();
        }

        // Runs on every resume, so the menu texts the subclass shows are refreshed after returning
        // from another activity.
        updateMenuOptionTexts();
    }

    /**
     * Returns false when the current state is any of seven listed states; for example, in ACCOUNT
     * notInAccountScreen is false, so the whole AND is false. The remote router list is the only
     * remote state listed, so in REMOTE_STATIONS_SCREEN this returns true.
     */
    private boolean needToResumeReachability() {
        boolean notInSpeedTest = mUIStateMachine.getCurrentState() != UIState.SPEED_TEST;
        boolean notInSpeedStart = mUIStateMachine.getCurrentState() != UIState.SPEED_START_TEST_SCREEN;
        boolean notInSweetSpots = mUIStateMachine.getCurrentState() != UIState.WIFI_SWEETSPOTS;
        boolean notInSweetSpotsStart = mUIStateMachine.getCurrentState() != UIState.WIFI_SWEETSPOTS_START_TEST_SCREEN;
        boolean notInAccountScreen = mUIStateMachine.getCurrentState() != UIState.ACCOUNT;
        boolean notInSettingscreen = mUIStateMachine.getCurrentState() != UIState.SETTINGS;
        boolean notInRemoteScreens = mUIStateMachine.getCurrentState() != UIState.REMOTE_ROUTERS_LIST_SCREEN;
        return notInSpeedTest && notInSpeedStart
                && notInSweetSpots && notInSweetSpotsStart
                && notInAccountScreen && notInSettingscreen
                && notInRemoteScreens;
    }

    /**
     * Registering here rather than in onResume means state callbacks arrive only once the
     * activity's fragments have been resumed.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        BaseCloudcheckLogger.debug(TAG, "onFragments");
        // The handler is added before refresh, so anything refresh notifies reaches this activity.
        mUIStateMachine.addHandler(mUISMHandler);
        mUIStateMachine.refresh();
        // The token check runs on every fragment resume, after the handler is in place to receive
        // any state it triggers.
        mLoginManager.checkUserTokenValidation();
    }

    @Override
    protected void onPause() {
        // Teardown mirrors onResumeFragments and onResume; super.onPause is called last, after the
        // timers are handled.
        BaseCloudcheckLogger.debug(TAG, "onPause");

        //After any on pause reachability will be paused
        Cloudcheck.APPLICATION.pauseWifiReachability();
        // Without this removal, a paused activity would keep receiving state changes and showing
        // fragments.
        mUIStateMachine.removeHandler(mUISMHandler);
        // The initializing timer is discarded so it cannot fire while the activity is paused;
        // returning to INITIALIZING_SCREEN later starts a new full countdown.
        stopTimeoutTimer(TimersManager.INITIALIZING_SCREEN_TIMEOUT_TIMER_ID);
        removeTimeoutTimer(TimersManager.INITIALIZING_SCREEN_TIMEOUT_TIMER_ID);
        // The prioritizing timer is only paused and stays registered, unlike the initializing
        // timer. The speed test timer is left untouched here.
        pauseTimeoutTimer(TimersManager.PRIORITIZING_SCREEN_TIMEOUT_TIMER_ID);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        BaseCloudcheckLogger.debug(TAG, "onSaveInstanceState");
        // Only logs around the default saving.
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        BaseCloudcheckLogger.debug(TAG, "onRestoreInstanceState | " + savedInstanceState);
    }

    /**
     * Does nothing if a timer with this id is already registered, and pTimerName is then ignored.
     * Otherwise it creates a 60000 ms (60 s) timer identified as name + "_" + id, for example
     * "SPEED_TEST_" followed by the id.
     */
    protected void startTimeoutTimer(final String pTimerName, int pTimerId) {
        TimersManager timers = Cloudcheck.APPLICATION.getTimers();

        if (!timers.contains(pTimerId)) {

            ResumeableCountdownTimer timer = new ResumeableCountdownTimer(60000L,
                    pTimerName + "_" + pTimerId) {

                @Override
                public void didFinish(String pID) {
                    // On expiry this calls showSthWentWrongScreen on this activity directly,
                    // without going through the state machine, so handleStateChange and its log
                    // submission do not run.
                    BaseCloudcheckLogger.debug(TAG, "Timer " + pID + " has finished. Show something wnet wrong.");

                    showSthWentWrongScreen(new SomethingWentWrongParameters(UISections.SMARTIFI,
                            UIActions.SHOW_STH_WENT_WRONG_SCREEN,
                            SomethingWentWrongParameters.SomethingWentWrongReason.DEFAULT_REASON));
                }

            };
            // The timer is registered before it is started, because start looks the timer up by
            // id.
            timers.put(pTimerId, timer);

            timers.start(pTimerId);
        }
    }

    /**
     * Pauses the timer with the given id, if it is registered.
     *
     * @param pTimerId
     */
    protected void pauseTimeoutTimer(int pTimerId) {
        // Unlike stop and remove, a pause keeps the timer registered, so a later startTimeoutTimer
        // with this id does nothing.
        TimersManager timers = Cloudcheck.APPLICATION.getTimers();

        if (timers.contains(pTimerId)) {
            timers.pause(pTimerId);
        }
    }

    /**
     * Private, unlike its siblings; subclasses stop timers only through handleUITimeout and
     * onPause.
     */
    private void stopTimeoutTimer(int pTimerId) {
        TimersManager timers = Cloudcheck.APPLICATION.getTimers();

        if (timers.contains(pTimerId)) {
            timers.stop(pTimerId);
        }
    }

    /**
     * Does nothing for an id that is not registered, so it can follow stopTimeoutTimer without
     * checking first.
     */
    protected void removeTimeoutTimer(int pTimerId) {
        TimersManager timers = Cloudcheck.APPLICATION.getTimers();

        if (timers.contains(pTimerId)) {
            timers.remove(pTimerId);
        }
    }

    /**
     * The key is removed only when it reads as true; the NETWORK_BOOST section calls this before
     * entering that flow.
     */
    public void removeCountDownBooleansSharedPreference() {
        if (Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference("INIT_COUNTDOWN_FINISHED")) {
            Cloudcheck.APPLICATION.getStoreManager().removeFromPreferences("INIT_COUNTDOWN_FINISHED");
        }
    }

    @Override
    public void onBackPressed() {
        // When the shown fragment is one of the listed types, its own onBackPressed replaces the
        // default behavior entirely and super is not called. Any other fragment, or none, gets the
        // system back behavior.
        if (mCurrentVisibleFragment != null) {
            BaseCloudcheckLogger.debug(TAG, "Current Visible Fragment: " + mCurrentVisibleFragment.toString());
            if (mCurrentVisibleFragment instanceof SignUpScreenFragment) {
                ((SignUpScreenFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof ForgotPasswordScreenFragment) {
                ((ForgotPasswordScreenFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof AccountFragment) {
                ((AccountFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof ChangePasswordFragment) {
                ((ChangePasswordFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof UserLoginFragment) {
                ((UserLoginFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof SettingsFragment) {
                ((SettingsFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof StationDetailsFragment) {
                ((StationDetailsFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof StationExtraInfoFragment) {
                ((StationExtraInfoFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof NetworkAdvicesFragment) {
                ((NetworkAdvicesFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof WifiDeviceExtraInfoFragment) {
                ((WifiDeviceExtraInfoFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof WifiDeviceLoginFromAccountFragment) {
                ((WifiDeviceLoginFromAccountFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteRouterCredentialsFragment) {
                ((RemoteRouterCredentialsFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteRouterRenameFragment) {
                ((RemoteRouterRenameFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteRouterUsersFragment) {
                ((RemoteRouterUsersFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteStationFragmentScreen) {
                ((RemoteStationFragmentScreen) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteWifiDeviceExtraInfoScreen) {
                ((RemoteWifiDeviceExtraInfoScreen) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteNetworkAdvicesScreen) {
                ((RemoteNetworkAdvicesScreen) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteStationDetailsScreen) {
                ((RemoteStationDetailsScreen) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteStationExtraInfoScreen) {
                ((RemoteStationExtraInfoScreen) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof RemoteRouterUserAddFragment) {
                ((RemoteRouterUserAddFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof WifiDeviceNotSupportedListFragment) {
                ((WifiDeviceNotSupportedListFragment) mCurrentVisibleFragment).onBackPressed();
            } else if (mCurrentVisibleFragment instanceof SignUpScreenFragment) {
                ((SignUpScreenFragment) mCurrentVisibleFragment).onBackPressed();
            } else {
                // The shown fragment has no back handler of its own here, so the default behavior
                // runs.
                super.onBackPressed();
            }
        } else {
            // No fragment has been recorded yet, for example before any screen was shown.
            super.onBackPressed();
        }
    }

    /**
     * Will replace the fragment already existing
     * with the new fragment and the same fragmentTag.
     *
     * @param pFragment
     * @param pFragmentTag
     */
    protected void replaceCurrentFragmentFor(Fragment pFragment, String pFragmentTag) {
        // Recorded before the commit, so onBackPressed routes to the new fragment even before the
        // transaction has run.
        mCurrentVisibleFragment = pFragment;
        // Uses the application-wide fragment manager, while setDrawerFragment uses this activity's
        // own support fragment manager.
        FragmentManager fragmentManager = Cloudcheck.APPLICATION.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, pFragment, pFragmentTag);
        // commit only schedules the transaction. Committing after state is saved throws
        // IllegalStateException; calls made from state changes happen only between
        // onResumeFragments and onPause.
        transaction.commit();
    }

    /**
     * The method to open Cloudcheck's facebook page app or browser
     */
    protected void showFacebookPage() {
        // The share manager decides between the app and the browser.
        ShareManager.openFacebookPage(this);
    }

    /**
     * The method to open Cloudcheck's twitter page app or browser
     */
    protected void showTwitterPage() {
        // Only the constructor is called; the instance is kept so onActivityResult can pass
        // results to its auth client.
        mTwitterHelper = new TwitterFollowUsHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when a helper exists and it has an auth client; super has
        // already handled them either way.
        if (mTwitterHelper != null && mTwitterHelper.getTwitterAuthClient() != null) {
            mTwitterHelper.getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts a new activity in a fresh task, unless the calling activity
     * is already of the given class.
     *
     * @param pClass The Activity name (e.g: SmartifiActivity.class.
     */
    protected void startNewCloudcheckActivity(Class pClass) {
        // Passes this activity as the context, so the same-class check in the static overload
        // applies to it.
        startNewCloudcheckActivity(this, pClass);
    }

    @SuppressWarnings("rawtypes")
    public static void startNewCloudcheckActivity(Context pContext, Class pClass) {
        // The check compares exact classes, so a subclass of pClass does not count as a match. For
        // example, SettingsActivity asking for SettingsActivity.class launches nothing, and the
        // broadcast that follows reaches the activity already running. A non-Activity context
        // always launches.
        if (!((pContext instanceof Activity && ((Activity) pContext).getClass() == pClass))) {
            Intent intent = new Intent(pContext, pClass);
            //Pop all previous activities
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pContext.startActivity(intent);

            BaseCloudcheckLogger.debug(TAG, pClass.getSimpleName() + " activity started.");
        }
    }

    /**
     * React when menu section is selected
     *
     * @param pSection
     */
    public void onSectionSelected(Section pSection) {
        // Delegates with pIsPause set to false.
        onSectionSelected(pSection, false);
    }

    /**
     * React when menu section is selected
     *
     * @param pSection
     * @param pIsPause to know if it's pause transition or not.
     */
    public void onSectionSelected(Section pSection, boolean pIsPause) {
        // Every section that switches activity asks for the launch first and then broadcasts a UI
        // action; the action carried decides which screen the target shows.
        switch (pSection) {
            case SPEED_TEST:
                startNewCloudcheckActivity(BasicTestActivity.class);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SPEED_TEST, UIActions.SHOW_SPEED_TEST_SCREEN));
                break;
            case SPEED_TEST_START:
                startNewCloudcheckActivity(BasicTestActivity.class);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SPEED_TEST, UIActions.SHOW_SPEED_START_TEST_SCREEN));
                break;
            case WIFI_SWEETSPOTS:
                startNewCloudcheckActivity(BasicTestActivity.class);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.WIFI_SWEET_SPOT, UIActions.SHOW_WIFI_SPEED_SCREEN));
                break;
            case NETWORK_BOOST:
                // Clearing the countdown flag and enabling notifications happen before the
                // activity switch, so the flow starts from a reset countdown.
                removeCountDownBooleansSharedPreference();
                Cloudcheck.APPLICATION.getSmartifiReachabilityManager().enableNotifications(true);

                //After any on pause resume reachability
                Cloudcheck.APPLICATION.resumeWifiReachiability();

                // The extra timeout timer SPEED_TEST_SCREEN_TIMEOUT_ID is started only on API 24 and
                // 25. handleUITimeout stops it on any state other than INITIALIZING_SCREEN.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    // Starts only if no timer with this id is registered yet.
                    startTimeoutTimer("SPEED_TEST", TimersManager.SPEED_TEST_SCREEN_TIMEOUT_ID);
                }

                startNewCloudcheckActivity(SmartifiActivity.class);

                // There are three outcomes. A first run shows the got-it screen. If
                // needResetUIStateMachine reports missing login, consent or completion, the state
                // machine is reset and the initialization flow runs from the start. Otherwise the
                // last smartifi parameters are broadcast again to restore that screen.
                if (Cloudcheck.APPLICATION.getFirstRunManager().isFirstRunSmartifi()) {
                    BaseCloudcheckLogger.debug(TAG, "Is first run. Show gotit screen.");
                    LocalBroadcastNotify.notifyUIAction(new Parameters(UIActions.SHOW_GOTIT_SCREEN));
                } else if (needResetUIStateMachine()) {
                    BaseCloudcheckLogger.debug(TAG, "Is not first run and need to reset ui state machine. Run smartifi initialization flow.");
                    // The reset comes before run, so the flow starts from a cleared state machine.
                    Cloudcheck.APPLICATION.getUIStateMachine().reset();
                    Cloudcheck.APPLICATION.getSmartifiInitializationFlow().run();
                } else {
                    // Reads from this activity's copy of the shared state machine, which is the
                    // same instance as the one in the application object.
                    Parameters lastSmartifiState = mUIStateMachine.getCurrentParametersSectionSmartifi();
                    BaseCloudcheckLogger.debug(TAG, "Is not first run and there is no need to reset ui state machine. Show last smartifi section " + lastSmartifiState);
                    LocalBroadcastNotify.notifyUIAction(lastSmartifiState);
                }
                break;
            case ABOUT:
                startNewCloudcheckActivity(SettingsActivity.class);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.ABOUT, UIActions.SHOW_ABOUT_SCREEN));
                break;
            case SETTINGS:
                startNewCloudcheckActivity(SettingsActivity.class);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.SETTINGS, UIActions.SHOW_SETTINGS_SCREEN));
                break;
            case FEEDBACK:
                startNewCloudcheckActivity(SettingsActivity.class);
                LocalBroadcastNotify.notifyUIAction(new Parameters(UISections.FEEDBACK, UIActions.SHOW_FEEDBACK_SCREEN));
                break;
            case REMOTE_MANAGER:
                startNewCloudcheckActivity(RemoteManagerActivity.class);
                // The remote manager runs its initialization flow instead of broadcasting a screen
                // action.
                Cloudcheck.APPLICATION.getRemoteManagementInitializationFlow().run();
                break;
            case FACEBOOK:
                showFacebookPage();
                // No activity is started for external pages, so the menu options are unselected
                // and the tapped entry does not stay marked. This needs setDrawerFragment to have
                // run first.
                mDrawerFragmemt.unselectMenuOptions();
                break;
            case TWITTER:
                showTwitterPage();
                mDrawerFragmemt.unselectMenuOptions();
                break;
            default:
                break;
        }

        // Runs for every section, including unknown ones that hit default.
        mCloudcheckActionBar.closeDrawer();

    }

    /**
     * Returns true when any one of the three conditions fails. For example, a logged-in user with
     * consent allowed whose flow has not reached its final state gives true.
     */
    public boolean needResetUIStateMachine() {
        boolean isDataCollectionConsentAllowedInServer = Cloudcheck.APPLICATION.getConsentsManager().isDataCollectionConsentAllowedInServer();
        boolean isLogged = Cloudcheck.APPLICATION.getLoginManager().isLogged();
        boolean reachedSmartifiFinalState = Cloudcheck.APPLICATION.getSmartifiInitializationFlow().hasReachFinalState();
        BaseCloudcheckLogger.debug(TAG, "Checking if ui state machine needs to be reseted. " + reachedSmartifiFinalState + " " + isDataCollectionConsentAllowedInServer + " " + isLogged);
        return !reachedSmartifiFinalState
                || !isDataCollectionConsentAllowedInServer
                || !isLogged;
    }

    /**
     * To set the drawer fragment for the action bar
     *
     * @param pMenuSelectionListener
     */
    protected void setDrawerFragment(IMenuSelectionListener pMenuSelectionListener) {
        // Replacing the content of R.id.sliding_menu means repeated calls leave a single drawer,
        // and the field always points to the newest one.
        mDrawerFragmemt = SlidingMenuFragment.newInstance(pMenuSelectionListener);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.sliding_menu, mDrawerFragmemt);
        fragmentTransaction.commit();
    }

    /**
     * Hides the current fragment and shows the one with the given tag,
     * adding the given fragment if none is found.
     *
     * @param pTag
     * @param pFragment
     */
    protected void navigateFromCurrentFragmentTo(String pTag, Fragment pFragment) {
        // The current fragment is hidden only when it is one of nine listed types. It is looked up
        // by that class's TAG rather than by the stored instance, so the fragment registered under
        // that tag is the one hidden.
        FragmentManager fragmentManager = Cloudcheck.APPLICATION.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mCurrentVisibleFragment instanceof StationsFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(StationsFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof StationDetailsFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(StationDetailsFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof StationExtraInfoFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(StationExtraInfoFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof AccountFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(AccountFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof SettingsFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(SettingsFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof ChangePasswordFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(ChangePasswordFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof WifiDeviceExtraInfoFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(WifiDeviceExtraInfoFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof NetworkAdvicesFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(NetworkAdvicesFragment.TAG);
            transaction.hide(fragment);
        } else if (mCurrentVisibleFragment instanceof WifiDeviceLoginFromAccountFragment) {
            Fragment fragment = fragmentManager.findFragmentByTag(WifiDeviceLoginFromAccountFragment.TAG);
            transaction.hide(fragment);
        }
        // An existing fragment with pTag is shown again with its state kept; pFragment is added
        // only when none is found.
        Fragment fragment = fragmentManager.findFragmentByTag(pTag);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.container, pFragment, pTag);
        }
        // Set to pFragment even when an existing fragment with pTag was shown instead of it.
        mCurrentVisibleFragment = pFragment;
        transaction.commit();
    }

    /**
     * Reached through handleDoAction for CHANGE_ENABLE_MENU_OPTION; the default does nothing.
     */
    public void enableMenuOption(OptionMenuParameter pParameters) {
        //Overwritten in subclass
    }

    /**
     * Reached from onResume and from the UPDATE_MENU_OPTION_TEXTS action.
     */
    public void updateMenuOptionTexts() {
        //Overwritten in subclass
    }

    /**
     * The title follows the current state of the shared state machine, and mCloudcheckActionBar
     * must already be set.
     */
    public void updateCurrentActionBarTitle() {
        mCloudcheckActionBar.updateActionBarTitle(mUIStateMachine.getCurrentState());
    }

    private void showRateDialog() {
        // A dialog is built only when none exists or the previous one is no longer showing, so
        // repeated rate states do not stack dialogs.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            // The state machine steps back before the dialog appears, so RATE_APP_POP_UP is not
            // left as the current state behind the dialog.
            Cloudcheck.APPLICATION.getUIStateMachine().backToPreviousState();
            String rateMessage = ResourceManager.getResourceProvider().getString(ResourceConstants.rate_it_message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.rate_it_title));
            // Not cancelable, so the dialog closes only through one of its three buttons, each of
            // which reports its choice to the rate manager.
            builder.setMessage(rateMessage).setCancelable(false);
            // The positive button reuses the rate_it_title string as its label.
            builder.setPositiveButton(ResourceManager.getResourceProvider().getString(ResourceConstants.rate_it_title),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The choice is recorded before the store opens, so it is saved even
                            // if the launch throws.
                            Cloudcheck.APPLICATION.getRateManager().rateAppCloudcheckOption();
                            openGooglePlayToRate();
                        }
                    }
            );
            builder.setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.rate_it_later),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Each of the three buttons dismisses the dialog first and then
                            // reports a different choice.
                            Cloudcheck.APPLICATION.getRateManager().reminderLaterOption();
                        }
                    }
            );
            builder.setNegativeButton(ResourceManager.getResourceProvider().getString(ResourceConstants.rate_it_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Cloudcheck.APPLICATION.getRateManager().notThanksOption();
                        }
                    }
            );
            mAlertDialog = builder.create();
            mAlertDialog.show();
        }
    }

    private void openGooglePlayToRate() {
        // The package name of the running app identifies the store listing.
        final String appPackageName = this.getPackageName();
        try {
            // The market scheme is tried first. If no activity handles it,
            // ActivityNotFoundException switches to the web listing; a failure there is not
            // caught.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void restarRefreshToken() {
        // The order matters: logout and token reset come first, then the state machine steps back,
        // so the state read next is the one before REFRESH_FACEBOOK_TOKEN.
        Cloudcheck.APPLICATION.getLoginManager().logout();
        Cloudcheck.APPLICATION.getApplicationTokenManager().reset();
        Cloudcheck.APPLICATION.getUIStateMachine().backToPreviousState();
        UIState previousState = Cloudcheck.APPLICATION.getUIStateMachine().getCurrentState();
        // A state from the smartifi flow resets the whole application, and a state from the
        // settings flow resets only the account flow. States from any other flow get neither
        // reset.
        if (UIStateMachine.isCurrentStateFromSmartifiFlow(previousState)) {
            Cloudcheck.APPLICATION.reset();
        } else if (UIStateMachine.isCurrentStateFromSettingsFlow(previousState)) {
            Cloudcheck.APPLICATION.getAccountInitializationFlow().reset();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results go to WifiSpeedFragment when it is the shown fragment, otherwise to the drawer
        // when the remote manager is selected, otherwise to the default handling.
        if (mCurrentVisibleFragment instanceof WifiSpeedFragment) {
            ((WifiSpeedFragment) mCurrentVisibleFragment).onRequestPermissionsResults(requestCode, permissions, grantResults);
        } else if (mDrawerFragmemt.isRemoteManagerSelected()) {
            mDrawerFragmemt.onRequestPermissionsResults(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Dispatched for STATIONS_SCREEN with the cast StationsParam.
     */
    public void showStations(StationsParam pParam) {
        //Overwritten in subclass
    }

    public void showNetworkAdvices(NetworkAdvicesParameters pParam) {
        //Overwritten in subclass
    }

    public void showUserLogin(UserLoginParameters pParam) {
        //Overwritten in subclass
    }

    public void showForgotPasswordScreen(ForgotPasswordParameters pParam) {
        //Overwritten in subclass
    }

    public void showOptimizingNetworkFragment() {
        //Overwritten in subclass
    }

    public void showRemoteRouterCredentialsScreen(RemoteRouterValidationParameters pParam) {
        //Overwritten in subclass
    }

    public void showDataCollectionScreen() {
        //Overwritten in subclass
    }

    /**
     * The WIFI_SWEETSPOTS state calls this overload, and the start-test state calls the boolean
     * one below with true.
     */
    public void showWifiSpeedFragment() {
        //Overwritten in subclass
    }

    public void showWifiSpeedFragment(boolean pStart) {
        //Overwritten in subclass
    }

    public void showAboutScreen() {
        //Overwritten in subclass
    }

    public void showAccountScreen() {
        //Overwritten in subclass
    }

    public void showAccountWifiDeviceLogin(LoginWifiDeviceParameters pParams) {
        //Overwritten in subclass
    }

    public void showAgentNotSupportedDialog() {
        //Overwritten in subclass
    }

    public void showBSSIDList() {
        //Overwritten in subclass
    }
    
    public void showChangePasswordScreen() {
        //Overwritten in subclass
    }

    public void showCompleteRegistrationScreen(CompleteRegistrationParameters pParam) {
        //Overwritten in subclass
    }

    public void showDetailedStation(DetailedStationParameters pParam) {
        //Overwritten in subclass
    }

    public void showDeviceExtraInfoScreen(DetailedStationParameters pParam) {
        //Overwritten in subclass
    }

    public void showDifferentSsid(Parameters pParam) {
        //Overwritten in subclass
    }

    public void showDisabledRouter() {
        //Overwritten in subclass
    }

    public void showEnablingAgentScreen() {
        //Overwritten in subclass
    }

    public void showErrorActivatingSmartifiAgentDialog() {
        //Overwritten in subclass
    }
    
    public void showErrorDialogInstallAgent() {
        //Overwritten in subclass
    }

    public void showFeedbackScreen() {
        //Overwritten in subclass
    }

    /**
     * Shown by the first-run branch of NETWORK_BOOST and by GOTIT_SCREEN.
     */
    public void showGotitScreen() {
        //Overwritten in subclass
    }

    public void showInstallingAgent(InitializeAgentParameter pParam) {
        //Overwritten in subclass
    }

    /**
     * By the time this runs, handleUITimeout has already started the initializing timeout for this
     * state.
     */
    public void showInitializingScreen() {
        //Overwritten in subclass
    }

    public void showInitializingSplashScreen() {
        //Overwritten in subclass
    }

    /**
     * Receives the base Parameters without a cast, like showDifferentSsid.
     */
    public void showNotConnected(Parameters pParam) {
        //Overwritten in subclass
    }

    public void showOopsInitializingScreen(OopsScreenParameter pParams) {
        //Overwritten in subclass
    }

    public void showRemoteDetailedStation(RemoteDetailedStationParameters pParam) {
        //Overwritten in subclass
    }

    public void showRemoteNetworkAdvicesScreen(NetworkAdvicesParameters pParam) {
        //Overwritten in subclass
    }

    public void showRemoteStationsScreen(RemoteWifiDeviceIdParameters pParameters) {
        //Overwritten in subclass
    }

    public void showRemoteRouterAddNewUserScreen(RemoteWifiDeviceIdParameters pParam) {
        //Overwritten in subclass
    }

    public void showRemoteRouterListScreen() {
        //Overwritten in subclass
    }

    public void showRemoteRouterRenameScreen(RemoteRouterRenameParameters pParam) {
        //Overwritten in subclass
    }

    public void showRemoteRouterUsersScreen(RemoteWifiDeviceIdParameters pParam) {
        //Overwritten in subclass
    }

    public void showRemoteStationExtraInfo(RemoteDetailedStationParameters pParam) {
        //Overwritten in subclass
    }

    public void showRemoteWifiDeviceExtraInfo() {
        //Overwritten in subclass
    }

    public void showSettingsScreen() {
        //Overwritten in subclass
    }

    public void showSignUpScreen(SignUpParameters pParams) {
        //Overwritten in subclass
    }

    public void showSpeedTest() {
        //Overwritten in subclass
    }

    /**
     * Called from handleStateChange and also directly by the timeout timers' didFinish.
     */
    public void showSthWentWrongScreen(SomethingWentWrongParameters pParam) {
        //Overwritten in subclass
    }

    public void showUserConsentFragment() {
        //Overwritten in subclass
    }

    public void showWifiDeviceExtraInfoScreen() {
        //Overwritten in subclass
    }

    public void showWiFiDeviceLogin(LoginWifiDeviceParameters pParams) {
        //Overwritten in subclass
    }

    public void showWiFiDeviceNotSupported() {
        //Overwritten in subclass
    }

    public void showWiFiDeviceNotSupportedList() {
        //Overwritten in subclass
    }

    /**
     * Dispatched for SPEED_START_TEST_SCREEN, while showSpeedTest serves the plain SPEED_TEST
     * state.
     */
    public void startSpeedTest() {
        //Overwritten in subclass
    }

}

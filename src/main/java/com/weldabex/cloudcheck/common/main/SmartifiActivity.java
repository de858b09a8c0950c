/*
 * Hosts the network-boost screens by overriding the flow interface. Most show methods set the
 * action bar or drawer state and then swap in one fragment; a few open a blocking dialog or start
 * another activity instead. The intent's launch parameters are parsed in onCreate and onNewIntent.
 * onResume consumes them through executeLaunchActionIfAny, and only when no action runs does the
 * UI state machine's current state decide which activity to redirect to. A static reference to the
 * live instance lets that static method call onSectionSelected, and a static flag records whether
 * a launch action ever ran. A speed-test timeout timer is started on resume on SDK 24–25 and
 * removed on pause and destroy.
 */
package com.weldabex.cloudcheck.common.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.utils.LaunchParameters;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.timers.TimersManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.DetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.ForgotPasswordParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OopsScreenParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OptionMenuParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SignUpParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.BSSIDListFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ChangePasswordFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.CompleteRegistrationFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ConsentScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.DataCollectionFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.DifferentSsidFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.DisabledRouterFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.EnablingPrebundledAgentFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ForgotPasswordScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.GotitScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.InitializingScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.InitializingSplashFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.InstallingAgentFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.NetworkAdvicesFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.NetworkOptimizationInProgressFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.NotConnectedFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.OopsInitializingAgentFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SignUpScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.StationDetailsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.StationExtraInfoFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.StationsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SthWentWrongScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceExtraInfoFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceLoginFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceNotSupportedFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceNotSupportedListFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.user_login.UserLoginFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;

/**
 * Receives menu selections from the drawer and is the display target for the UI state machine's
 * screen requests. It relies on mDrawerFragmemt, mCloudcheckActionBar, mUIStateMachine and
 * mCurrentVisibleFragment inherited from BaseActivity.
 */
public class SmartifiActivity extends BaseActivity implements IMenuSelectionListener {
    public static final String TAG = SmartifiActivity.class.getSimpleName();
    /**
     * Lets the static executeLaunchActionIfAny reach whichever instance is alive. While this is
     * null, launch actions fall through to the BasicTestActivity branch.
     */
    private static SmartifiActivity smartifiActivity = null;
    /**
     * Set to true only inside executeLaunchActionIfAny and never reset anywhere in this class, so
     * once set it stays true for the life of the class. executeLaunchActionIfAny also returns it
     * as its result.
     */
    private static boolean mWasLaunchedWithAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is replaced on every creation and cleared in onDestroy.
        smartifiActivity = this;
        BaseCloudcheckLogger.debug(TAG, "onCreate");
        // Android requires window features to be requested before setContentView, so these two
        // calls must keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_layout);
        // Publishes this activity's support fragment manager application-wide. showStations reads
        // it back from there rather than calling getSupportFragmentManager directly.
        Cloudcheck.APPLICATION.setFragmentManager(getSupportFragmentManager());
        // Parses the starting intent into the shared LaunchParameters before onResume runs, so
        // onResume can act on them.
        createLaunchParameters(getIntent());
        // The drawer and the action bar are created here. Every show method and dialog
        // dereferences them, so they must exist before any flow callback arrives.
        setDrawerFragment(this);
        mCloudcheckActionBar = new CloudcheckActionBar(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseCloudcheckLogger.debug(TAG, "onNewIntent");
        // Replaces the stored launch parameters with those of the new intent. The onResume that
        // follows then consumes them through executeLaunchActionIfAny.
        createLaunchParameters(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        updateCurrentActionBarTitle();
        // A consumed launch action takes priority: when it reports true, the state-machine
        // redirect below is skipped for this resume.
        if (!executeLaunchActionIfAny(this)) {
            // No launch action ran, so the current UI state may move the user to another activity.
            updateCloudcheckFlow(mUIStateMachine.getCurrentState());
        }

        // Restart timer if we are on Android 7.X
        int androidOs = android.os.Build.VERSION.SDK_INT;
        // SDK 24 and 25 only. The same timer id SPEED_TEST_SCREEN_TIMEOUT_ID is removed in onPause
        // and onDestroy, so those three calls must keep the same id.
        if ((androidOs == Build.VERSION_CODES.N) || (androidOs == Build.VERSION_CODES.N_MR1)) {
            startTimeoutTimer("SPEED_TEST", TimersManager.SPEED_TEST_SCREEN_TIMEOUT_ID);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseCloudcheckLogger.debug(TAG, "onPause");
        removeTimeoutTimer(TimersManager.SPEED_TEST_SCREEN_TIMEOUT_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseCloudcheckLogger.debug(TAG, "onDestroy");
        removeTimeoutTimer(TimersManager.SPEED_TEST_SCREEN_TIMEOUT_ID);
        if (smartifiActivity == this) {
            smartifiActivity = null;
        }
    }


    /**
     * Checks the three flows in a fixed order, and the first match starts its activity. The
     * Smartifi case targets this same class. A state that belongs to none of the three flows
     * leaves the screen unchanged.
     */
    private void updateCloudcheckFlow(UIStateMachine.UIState currentState) {
        if (UIStateMachine.isCurrentStateFromSmartifiFlow(currentState)) {
            startNewCloudcheckActivity(SmartifiActivity.class);
            return;
        }

        if (UIStateMachine.isCurrentStateFromSettingsFlow(currentState)) {
            startNewCloudcheckActivity(SettingsActivity.class);
            return;
        }

        if (UIStateMachine.isCurrentStateFromRemoteManagementFlow(currentState)) {
            startNewCloudcheckActivity(RemoteManagerActivity.class);
            return;
        }
    }

    @Override
    public void showErrorDialogInstallAgent() {
        mDrawerFragmemt.unselectAndResetMenuOptions();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.dialog_error_intall_agent_title));
        builder.setMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.dialog_error_install_agent_messsage))
                .setCancelable(false)
                .setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok),
                        new DialogInterface.OnClickListener() {
                            // Passes false as the second argument, unlike the single-argument
                            // onSectionSelected used by executeLaunchActionIfAny.
                            public void onClick(final DialogInterface dialog, final int id) {
                                onSectionSelected(IMenuSelectionListener.Section.SPEED_TEST, false);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        recreateAndSubmitLog();
    }

    @Override
    public void showErrorActivatingSmartifiAgentDialog() {
        mDrawerFragmemt.unselectAndResetMenuOptions();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceManager.getResourceProvider().getString(ResourceConstants.dialog_error_activating_smartifi_agent_title));
        builder.setMessage(ResourceManager.getResourceProvider().getString(ResourceConstants.dialog_error_install_agent_messsage))
                .setCancelable(false)
                .setNeutralButton(ResourceManager.getResourceProvider().getString(ResourceConstants.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                onSectionSelected(IMenuSelectionListener.Section.SPEED_TEST, false);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
        recreateAndSubmitLog();
    }

    @Override
    public void enableMenuOption(final OptionMenuParameter optionMenuParameter) {
        // Forwards the option and its enabled state straight to the drawer. This activity keeps no
        // menu state of its own.
        mDrawerFragmemt.setEnabledOptionMenu(optionMenuParameter.getMenuOption(), optionMenuParameter.isEnable());
    }

    @Override
    public void updateMenuOptionTexts() {
        mDrawerFragmemt.updateMenuOptionsTexts();
    }

    @Override
    public void showInitializingScreen() {
        // Guarded so a repeated request while the initializing screen is visible does not rebuild
        // the fragment or reset the drawer again.
        if (!(mCurrentVisibleFragment instanceof InitializingScreenFragment)) {
            mCloudcheckActionBar.hideActionBarAndLockDrawer();
            mDrawerFragmemt.unselectMenuOptions();
            mDrawerFragmemt.setSelectedOption();
            replaceCurrentFragmentFor(new InitializingScreenFragment(), InitializingScreenFragment.TAG);
        }
    }

    @Override
    public void showUserConsentFragment() {
        mCloudcheckActionBar.hideActionBarAndLockDrawer();
        // Unlike the initializing screen, this has no visibility guard, so each call replaces the
        // current fragment with a new consent fragment.
        replaceCurrentFragmentFor(ConsentScreenFragment.newInstance(), ConsentScreenFragment.TAG);
    }

    @Override
    public void showDataCollectionScreen() {
        mCloudcheckActionBar.hideActionBarAndLockDrawer();
        replaceCurrentFragmentFor(DataCollectionFragment.getInstance(), DataCollectionFragment.TAG);
    }

    @Override
    public void showWiFiDeviceLogin(final LoginWifiDeviceParameters parameters) {
        // Screens in this class pass true as the first action-bar argument only for sign-up,
        // forgot password, change password, the not-supported list and the four detail screens.
        // All other updateActionBarStatus calls pass false.
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(WifiDeviceLoginFragment.newInstance(parameters), WifiDeviceLoginFragment.TAG);
    }

    @Override
    public void showUserLogin(final UserLoginParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(UserLoginFragment.newInstance(parameters), UserLoginFragment.TAG);
    }


    @Override
    public void showOptimizingNetworkFragment() {
        // Guarded by type like the initializing screen, so repeated progress updates keep the
        // existing fragment instead of restarting it.
        if (!(mCurrentVisibleFragment instanceof NetworkOptimizationInProgressFragment)) {
            mCloudcheckActionBar.hideActionBarAndLockDrawer();
            replaceCurrentFragmentFor(NetworkOptimizationInProgressFragment.newInstance(), NetworkOptimizationInProgressFragment.TAG);
        }
    }

    @Override
    public void showInstallingAgent(final InitializeAgentParameter parameter) {
        mCloudcheckActionBar.hideActionBarAndLockDrawer();
        // Only the status from the parameter object reaches the fragment; the rest of the
        // parameter is not used here.
        replaceCurrentFragmentFor(InstallingAgentFragment.newInstance(parameter.getStatus()), InstallingAgentFragment.TAG);
    }

    @Override
    public void showOopsInitializingScreen(final OopsScreenParameter parameter) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(OopsInitializingAgentFragment.newInstance(parameter), OopsInitializingAgentFragment.TAG);
    }


    @Override
    public void showEnablingAgentScreen() {
        // Guarded by type so repeated requests while enabling is shown do not rebuild the
        // fragment.
        if (!(mCurrentVisibleFragment instanceof EnablingPrebundledAgentFragment)) {
            mCloudcheckActionBar.hideActionBarAndLockDrawer();
            replaceCurrentFragmentFor(EnablingPrebundledAgentFragment.newInstance(), EnablingPrebundledAgentFragment.TAG);
        }
    }

    @Override
    public void showNotConnected(final Parameters parameters) {
        // Clears the pending log outbox before showing the disconnected screen. The different-SSID
        // screen below does the same. The parameters argument is not used by either method.
        LogOutbox.clearLogOutbox();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(NotConnectedFragment.newInstance(), NotConnectedFragment.TAG);
    }

    @Override
    public void showDifferentSsid(final Parameters parameters) {
        LogOutbox.clearLogOutbox();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(DifferentSsidFragment.newInstance(), DifferentSsidFragment.TAG);
    }

    @Override
    public void showSthWentWrongScreen(final SomethingWentWrongParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(SthWentWrongScreenFragment.newInstance(parameters), SthWentWrongScreenFragment.TAG);
    }

    @Override
    public void showWiFiDeviceNotSupported() {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        // Created with a plain constructor rather than newInstance, so the fragment receives no
        // arguments.
        replaceCurrentFragmentFor(new WifiDeviceNotSupportedFragment(), WifiDeviceNotSupportedFragment.TAG);
    }

    @Override
    public void showDisabledRouter() {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(new DisabledRouterFragment(), DisabledRouterFragment.TAG);
    }

    @Override
    public void showWiFiDeviceNotSupportedList() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(new WifiDeviceNotSupportedListFragment(), WifiDeviceNotSupportedListFragment.TAG);
    }

    @Override
    public void showGotitScreen() {
        mCloudcheckActionBar.hideActionBarAndLockDrawer();
        replaceCurrentFragmentFor(new GotitScreenFragment(), GotitScreenFragment.TAG);
    }

    @Override
    public void showSignUpScreen(final SignUpParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(SignUpScreenFragment.newInstance(parameters), SignUpScreenFragment.TAG);
    }


    @Override
    public void showCompleteRegistrationScreen(final CompleteRegistrationParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(CompleteRegistrationFragment.newInstance(parameters), CompleteRegistrationFragment.TAG);
    }

    @Override
    public void showForgotPasswordScreen(final ForgotPasswordParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(ForgotPasswordScreenFragment.newInstance(parameters), ForgotPasswordScreenFragment.TAG);
    }

    @Override
    public void showChangePasswordScreen() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(ChangePasswordFragment.newInstance(), ChangePasswordFragment.TAG);
    }

    @Override
    public void showBSSIDList() {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(BSSIDListFragment.newInstance(), BSSIDListFragment.TAG);
    }

    @Override
    public void showStations(final StationsParam param) {
        // Clears the countdown preferences before the stations list is shown again.
        removeCountDownBooleansSharedPreference();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        FragmentManager fragmentManager = Cloudcheck.APPLICATION.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When a stations fragment already exists, the screens that may be stacked over it are
        // removed by tag in one transaction. That covers detail, extra info, advices,
        // initializing, optimization and agent install. The existing list is then either rebuilt
        // or shown again.
        if (fragmentManager.findFragmentByTag(StationsFragment.TAG) != null) {

            if (fragmentManager.findFragmentByTag(StationDetailsFragment.TAG) != null) {
                transaction.remove(fragmentManager
                        .findFragmentByTag(StationDetailsFragment.TAG));
            }
            if (fragmentManager.findFragmentByTag(WifiDeviceExtraInfoFragment.TAG) != null) {
                transaction.remove(fragmentManager
                        .findFragmentByTag(WifiDeviceExtraInfoFragment.TAG));
            }
            if (fragmentManager.findFragmentByTag(NetworkAdvicesFragment.TAG) != null) {
                transaction.remove(fragmentManager
                        .findFragmentByTag(NetworkAdvicesFragment.TAG));
            }
            if (fragmentManager.findFragmentByTag(InitializingScreenFragment.TAG) != null) {
                transaction.remove(fragmentManager
                        .findFragmentByTag(InitializingScreenFragment.TAG));
            }
            if (fragmentManager.findFragmentByTag(NetworkOptimizationInProgressFragment.TAG) != null) {
                transaction.remove(fragmentManager
                        .findFragmentByTag(NetworkOptimizationInProgressFragment.TAG));
            }
            if (fragmentManager.findFragmentByTag(InstallingAgentFragment.TAG) != null) {
                transaction.remove(fragmentManager
                        .findFragmentByTag(InstallingAgentFragment.TAG));
            }

            // shouldUpdateResults chooses a fresh StationsFragment built from the new param over
            // reusing the existing one and its old data.
            if (param.shouldUpdateResults()) {
                replaceCurrentFragmentFor(
                        StationsFragment.newInstance(param),
                        StationsFragment.TAG);
            } else {
                // The removals above and this show are committed together, so the overlays
                // disappear and the kept list appears in one step.
                transaction.show(fragmentManager
                        .findFragmentByTag(StationsFragment.TAG));
                transaction.commit();
                // The visible-fragment tracker is set by hand here because
                // replaceCurrentFragmentFor, which normally updates it, is not used in this
                // branch.
                mCurrentVisibleFragment = fragmentManager
                        .findFragmentByTag(StationsFragment.TAG);
            }
        } else {
            // First time the list is requested, so it is created from param whether or not
            // shouldUpdateResults is set.
            replaceCurrentFragmentFor(
                    StationsFragment.newInstance(param),
                    StationsFragment.TAG);
        }
    }

    @Override
    public void showDetailedStation(final DetailedStationParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        StationDetailsFragment detailFragment = StationDetailsFragment.newInstance(parameters);
        // Detail screens go through navigateFromCurrentFragmentTo instead of replacing the current
        // fragment. Station details, Wi-Fi device extra info and network advices are among the
        // tags that showStations removes when returning to the list.
        navigateFromCurrentFragmentTo(StationDetailsFragment.TAG, detailFragment);
    }

    @Override
    public void showDeviceExtraInfoScreen(final DetailedStationParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());

        StationExtraInfoFragment extraInfoFragment = StationExtraInfoFragment.newInstance(parameters);
        // Uses the same DetailedStationParameters type as station details, but builds a
        // StationExtraInfoFragment under its own tag.
        navigateFromCurrentFragmentTo(StationExtraInfoFragment.TAG, extraInfoFragment);
    }

    @Override
    public void showNetworkAdvices(final NetworkAdvicesParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        NetworkAdvicesFragment extraInfoFragment = NetworkAdvicesFragment.newInstance(parameters);
        navigateFromCurrentFragmentTo(NetworkAdvicesFragment.TAG, extraInfoFragment);
    }

    @Override
    public void showWifiDeviceExtraInfoScreen() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        WifiDeviceExtraInfoFragment extraInfoFragment = WifiDeviceExtraInfoFragment.newInstance();
        navigateFromCurrentFragmentTo(WifiDeviceExtraInfoFragment.TAG, extraInfoFragment);
    }

    /**
     * The speed test is a separate activity, not a fragment here. The drawer is reset before
     * leaving so that no Smartifi menu entry stays selected.
     */
    @Override
    public void showSpeedTest() {
        mDrawerFragmemt.unselectAndResetMenuOptions();
        startNewCloudcheckActivity(BasicTestActivity.class);
    }

    @Override
    public void startSpeedTest() {
        // Starting and showing the speed test are the same action in this activity.
        showSpeedTest();
    }

    @Override
    public void showWifiSpeedFragment() {
        showSpeedTest();
    }

    @Override
    public void showWifiSpeedFragment(final boolean showBottomLayout) {
        // showBottomLayout is not used; every overload ends in showSpeedTest.
        showSpeedTest();
    }

    @Override
    public void showAgentNotSupportedDialog() {
        // Built like the error dialogs above, with the same OK action that moves to the speed-test
        // section. This one does not reset the drawer or submit a log.
        final IResourceProvider resourceProvider = ResourceManager.getResourceProvider();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(resourceProvider.getString(ResourceConstants.dialog_error_agent_support_title));
        builder.setMessage(resourceProvider.getString(ResourceConstants.dialog_error_agent_support_message))
                .setCancelable(false)
                .setNeutralButton(resourceProvider.getString(ResourceConstants.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                onSectionSelected(IMenuSelectionListener.Section.SPEED_TEST, false);
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void showInitializingSplashScreen() {
        // The type guard also keeps the launch analytics event from being sent again when a
        // repeated request arrives while the splash is already visible.
        if (!(mCurrentVisibleFragment instanceof InitializingSplashFragment)) {
            sendAppLaunchEvent();
            mCloudcheckActionBar.hideActionBarAndLockDrawer();
            mDrawerFragmemt.unselectMenuOptions();
            mDrawerFragmemt.setSelectedOption();

            replaceCurrentFragmentFor(new InitializingSplashFragment(), InitializingSplashFragment.TAG);
        }
    }

    private void sendAppLaunchEvent() {
        final GoogleAnalyticsWrapper googleAnalyticsWrapper = GoogleAnalyticsWrapper.getInstance(this);
        // Sends one ApplicationLaunch event with value 1. Its label comes from getLaunchEventLabel
        // and can be null when no launch parameters exist.
        googleAnalyticsWrapper.sendEvent("UserBehavior", "ApplicationLaunch", getLaunchEventLabel(), 1L);
    }

    private void createLaunchParameters(final Intent intent) {
        // The static builder stores the parsed parameters globally, so they are read back through
        // the getter rather than returned.
        LaunchParameters.createLaunchParameters(this, intent);

        final LaunchParameters launchParameters = getLaunchParameters();
        if (launchParameters == null) {
            return;
        }
        // A launch event is sent from here only when the intent carried an analytics label.
        // Without one, the event is sent only when the splash screen first appears.
        if (launchParameters.getAnalyticsLabel() == null) {
            return;
        }
        sendAppLaunchEvent();
    }

    /**
     * Public and static so any activity can run a pending launch action, passing itself as
     * launchedFromActivity. Returns false when no parameters are stored or none remain to consume.
     * Otherwise it returns the static flag.
     */
    public static boolean executeLaunchActionIfAny(Activity launchedFromActivity) {
        final LaunchParameters launchParameters = getLaunchParameters();
        if (launchParameters == null) {
            return false;
        }

        // Consuming the parameters means the action applies once; a later resume without a new
        // intent finds null here and returns false.
        final Parameters params = launchParameters.getAndConsumeLaunchParameters();
        if (params == null) {
            return false;
        }

        // update menu
        if (smartifiActivity != null &&
                (params.getSection() == UISections.SMARTIFI || params.getSection() == UISections.REMOTE_MANAGER)) {
            // Maps the parameter section to a drawer section. For example, REMOTE_MANAGER selects
            // Section.REMOTE_MANAGER and SMARTIFI selects NETWORK_BOOST. This branch needs a live
            // SmartifiActivity.
            Section selectedSection = Section.NETWORK_BOOST;
            if (params.getSection() == UISections.REMOTE_MANAGER) {
                selectedSection = Section.REMOTE_MANAGER;
            }
            smartifiActivity.onSectionSelected(selectedSection);
            mWasLaunchedWithAction = true;
        } else if (launchedFromActivity != null) {
            BaseActivity.startNewCloudcheckActivity(launchedFromActivity, BasicTestActivity.class);
            LocalBroadcastNotify.notifyUIAction(params);
            mWasLaunchedWithAction = true;
        }
        return mWasLaunchedWithAction;
    }

    private static LaunchParameters getLaunchParameters() {
        // Single access point for the shared launch parameters, used by both the static and the
        // instance methods.
        return LaunchParameters.getLaunchParameters();
    }

    protected String getLaunchEventLabel() {
        if (getLaunchParameters() == null) {
            return null;
        }

        // The label is read through the consuming getter, so it is taken from the stored
        // parameters when the launch event is sent.
        return getLaunchParameters().getAndConsumeAnalyticsLabel();
    }

    /**
     * Reports the static flag. Because nothing here resets it, it stays true after the first
     * executed launch action.
     */
    public static boolean wasLaunchedWithAction() {
        return mWasLaunchedWithAction;
    }
}

/*
 * Hosts the main layout with a navigation drawer and switches the visible fragment as the screens
 * driven by the menu and the UI state machine change. Each show method first updates
 * mCloudcheckActionBar with a flag and the current state from mUIStateMachine, then swaps in a new
 * fragment instance under its own tag. The About, Feedback and Settings screens pause Wi-Fi
 * reachability first, and the not-connected and different-SSID screens clear LogOutbox first.
 * onCreate must run before any show method or openDrawer, since it creates the action bar they all
 * use. Back presses go to four fragment types; any other screen sends the user to the home screen.
 */
package com.weldabex.cloudcheck.common.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.SpeedTestsFragment;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.ForgotPasswordParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.LoginWifiDeviceParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OptionMenuParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SignUpParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.AboutFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.AccountFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ChangePasswordFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.CompleteRegistrationFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.DifferentSsidFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.FeedbackFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ForgotPasswordScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.NotConnectedFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SettingsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SignUpScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SthWentWrongScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.WifiDeviceLoginFromAccountFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.user_login.UserLoginFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;

/**
 * Settings activity class.
 *
 * @see {@link com.weldabex.cloudcheck.smartifi.ui.fragments.DifferentSsidFragment}
 * @see {@link com.weldabex.cloudcheck.smartifi.ui.fragments.AboutFragment}
 * @see {@link com.weldabex.cloudcheck.smartifi.ui.fragments.FeedbackFragment}
 * @see {@link com.weldabex.cloudcheck.smartifi.ui.fragments.NotConnectedFragment}
 * @see {@link com.weldabex.cloudcheck.smartifi.ui.fragments.SettingsFragment}
 * @see {@link com.weldabex.cloudcheck.smartifi.ui.fragments.SthWentWrongScreenFragment}
 */

public class SettingsActivity extends BaseActivity implements IMenuSelectionListener {

    public static final String TAG = SettingsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main_layout);

        // Shares this activity's support fragment manager through the application-wide object, so
        // code reaching Cloudcheck.APPLICATION works on the fragments of this activity; it is set
        // on every create, replacing any earlier manager.
        Cloudcheck.APPLICATION.setFragmentManager(this.getSupportFragmentManager());
        setDrawerFragment(this);
        // Every show method and openDrawer dereference this field, so none of them may run before
        // onCreate reaches this line.
        mCloudcheckActionBar = new CloudcheckActionBar(this);
    }

    /**
     * @see Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, not only the first, so the title reflects
        // whatever fragment is visible after the pause.
        updateCurrentActionBarTitle();
        // Hands this activity to a static helper on SmartifiActivity each time it resumes.
        SmartifiActivity.executeLaunchActionIfAny(this);
    }

    /**
     * Called when a new intent is sent to this activity; forwards it to the speed test fragment if present.
     *
     * @see Activity#onNewIntent(Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // findFragmentByTag returns null when no fragment with this tag is attached; the cast
        // assumes any fragment under that tag is a SpeedTestsFragment.
        SpeedTestsFragment speedTestFragment = (SpeedTestsFragment) this.getSupportFragmentManager().findFragmentByTag(SpeedTestsFragment.TAG);
        // Without a speed test fragment the new intent is only passed to the superclass and
        // otherwise ignored.
        if (speedTestFragment != null) {
            speedTestFragment.onNewIntentReceived(intent);
        }
    }

    @Override
    public void enableMenuOption(OptionMenuParameter optionMenuParameter) {
        // Both the menu option and its enabled flag come from the same parameter object and are
        // applied to the drawer in one call.
        mDrawerFragmemt.setEnabledOptionMenu(optionMenuParameter.getMenuOption(), optionMenuParameter.isEnable());
    }

    @Override
    public void updateMenuOptionTexts() {
        mDrawerFragmemt.updateMenuOptionsTexts();
    }

    @Override
    public void showUserLogin(UserLoginParameters params) {
        // The first argument is true for the sign-up, forgot-password, account and change-password
        // screens and false for every other screen here; keep the flag consistent when adding a
        // screen.
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(UserLoginFragment.newInstance(params), UserLoginFragment.TAG);
    }

    @Override
    public void showAboutScreen() {
        // Only the About, Feedback and Settings screens pause Wi-Fi reachability before the
        // fragment swap.
        Cloudcheck.APPLICATION.pauseWifiReachability();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(AboutFragment.newInstance(), AboutFragment.TAG);
    }

    @Override
    public void showFeedbackScreen() {
        Cloudcheck.APPLICATION.pauseWifiReachability();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(FeedbackFragment.newInstance(), FeedbackFragment.TAG);
    }

    @Override
    public void showSettingsScreen() {
        Cloudcheck.APPLICATION.pauseWifiReachability();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(SettingsFragment.newInstance(), SettingsFragment.TAG);
    }

    @Override
    public void showNotConnected(Parameters parameters) {
        // The log outbox is emptied before the not-connected screen replaces the current fragment;
        // the different-SSID screen does the same.
        LogOutbox.clearLogOutbox();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(NotConnectedFragment.newInstance(), NotConnectedFragment.TAG);
    }

    @Override
    public void showDifferentSsid(Parameters parameters) {
        LogOutbox.clearLogOutbox();
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(DifferentSsidFragment.newInstance(), DifferentSsidFragment.TAG);
    }

    @Override
    public void showSthWentWrongScreen(SomethingWentWrongParameters sthWentWrongParameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        // The parameter object is passed to the fragment factory, so the screen content depends on
        // what the caller supplies.
        replaceCurrentFragmentFor(SthWentWrongScreenFragment.newInstance(sthWentWrongParameters), SthWentWrongScreenFragment.TAG);
    }

    @Override
    public void showSignUpScreen(SignUpParameters signUpParameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(SignUpScreenFragment.newInstance(signUpParameters), SignUpScreenFragment.TAG);
    }

    @Override
    public void showCompleteRegistrationScreen(CompleteRegistrationParameters completeRegistrationParameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(CompleteRegistrationFragment.newInstance(completeRegistrationParameters), CompleteRegistrationFragment.TAG);
    }


    @Override
    public void showForgotPasswordScreen(ForgotPasswordParameters forgotPasswordParameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(ForgotPasswordScreenFragment.newInstance(forgotPasswordParameters), ForgotPasswordScreenFragment.TAG);
    }


    @Override
    public void showAccountScreen() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(AccountFragment.newInstance(), AccountFragment.TAG);
    }


    @Override
    public void showChangePasswordScreen() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        ChangePasswordFragment changePasswordFragment = ChangePasswordFragment.newInstance();
        // Unlike replaceCurrentFragmentFor, which takes the fragment then its tag,
        // navigateFromCurrentFragmentTo takes the tag first; swapping the arguments would not
        // compile, since the types differ.
        navigateFromCurrentFragmentTo(ChangePasswordFragment.TAG, changePasswordFragment);
    }

    @Override
    public void showWiFiDeviceLogin(LoginWifiDeviceParameters loginWifiDeviceParameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());

        WifiDeviceLoginFromAccountFragment wifiDeviceLoginFragment = WifiDeviceLoginFromAccountFragment.newInstance(loginWifiDeviceParameters);
        // Wi-Fi device login also goes through navigateFromCurrentFragmentTo rather than a
        // replace, matching the change-password screen.
        navigateFromCurrentFragmentTo(WifiDeviceLoginFromAccountFragment.TAG, wifiDeviceLoginFragment);
    }

    /**
     * Public and not part of the menu listener, so other classes can open the drawer through the
     * action bar helper.
     */
    public void openDrawer() {
        mCloudcheckActionBar.openDrawer();
    }

    @Override
    public void onBackPressed() {
        // Checked in order against four fragment types, each of which handles back itself;
        // instanceof is false for null, so with no visible fragment the home branch runs.
        if (mCurrentVisibleFragment instanceof AccountFragment) {
            ((AccountFragment) mCurrentVisibleFragment).onBackPressed();
        } else if (mCurrentVisibleFragment instanceof ChangePasswordFragment) {
            ((ChangePasswordFragment) mCurrentVisibleFragment).onBackPressed();
        } else if (mCurrentVisibleFragment instanceof SignUpScreenFragment) {
            ((SignUpScreenFragment) mCurrentVisibleFragment).onBackPressed();
        } else if (mCurrentVisibleFragment instanceof ForgotPasswordScreenFragment) {
            ((ForgotPasswordScreenFragment) mCurrentVisibleFragment).onBackPressed();
        } else {
            // Launching the home screen intent moves the user out of the app without calling
            // super.onBackPressed, so the activity is not finished and its fragment stays in place
            // for the next return.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }


}

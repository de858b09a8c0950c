/*
 * Hosts the remote management flow. onCreate inflates the main layout, registers the fragment
 * manager with the application, attaches the drawer and builds a CloudcheckActionBar. The
 * menu-selection callbacks then swap one fragment at a time into the content area. Each show
 * method follows the same order: it refreshes the action bar from the state machine's current
 * state, marking the screen as top-level or sub-screen, and then replaces the current fragment
 * under that fragment's tag. Drawer menu calls are forwarded to the drawer fragment, and the
 * action bar's plus icon is exposed for fragments.
 */
package com.weldabex.cloudcheck.common.main;

import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.CompleteRegistrationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.ForgotPasswordParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.NetworkAdvicesParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.OptionMenuParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteDetailedStationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterRenameParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteRouterValidationParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.RemoteWifiDeviceIdParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SignUpParameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.UserLoginParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.BSSIDListFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ChangePasswordFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.CompleteRegistrationFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.ForgotPasswordScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SignUpScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteNetworkAdvicesScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteStationDetailsScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteStationExtraInfoScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteStationFragmentScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_network_summary.RemoteWifiDeviceExtraInfoScreen;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterCredentialsFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterListFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterRenameFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterUserAddFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.RemoteRouterUsersFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.user_login.UserLoginFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;

/**
 * Class that is responsible of start Cloudcheck remote manager app.
 * 
 */
public class RemoteManagerActivity extends BaseActivity implements
		IMenuSelectionListener {
    /**
     * The LOG TAG.
     */
    public static final String TAG = RemoteManagerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main_layout);

        // Registered before any fragment is shown, so code that reaches fragments through the
        // application uses this activity's manager.
        Cloudcheck.APPLICATION.setFragmentManager(getSupportFragmentManager());
        setDrawerFragment(this);

        // Built after setContentView because its constructor finds its views by id in this layout.
        // The field is inherited, and every show method below relies on it.
        mCloudcheckActionBar = new CloudcheckActionBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseCloudcheckLogger.debug(TAG, "onResume");
        // Refreshes the bar for the current state on return to the foreground, then runs any
        // pending launch action through the shared SmartifiActivity helper.
        updateCurrentActionBarTitle();
        SmartifiActivity.executeLaunchActionIfAny(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only logs the lifecycle step; no state is saved or released here.
        BaseCloudcheckLogger.debug(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseCloudcheckLogger.debug(TAG, "onDestroy");
    }

    @Override
    public void enableMenuOption(OptionMenuParameter uiState) {
        // Passes the menu option and its enabled flag from the parameter object straight to the
        // drawer fragment.
        mDrawerFragmemt.setEnabledOptionMenu(
                uiState.getMenuOption(), uiState.isEnable());
    }

    @Override
    public void updateMenuOptionTexts() {
        mDrawerFragmemt.updateMenuOptionsTexts();
    }

    @Override
    public void showRemoteRouterListScreen() {
        // This is the only method in this activity that sets the bar's background colour; the
        // other screens it opens keep whatever colour was last set.
        mCloudcheckActionBar.setActionBarBackground(R.color.weldabex_action_bar_green_dark);
        RemoteRouterListFragment fragment = RemoteRouterListFragment.getInstance();
        // false marks a top-level screen, with the hamburger shown and the drawer unlocked. The
        // title comes from the state machine's current state, so that state must already be the
        // router list state for the title to match.
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(fragment, RemoteRouterListFragment.TAG);
    }

    @Override
    public void showRemoteRouterCredentialsScreen(RemoteRouterValidationParameters parameters) {
        RemoteRouterCredentialsFragment fragment = RemoteRouterCredentialsFragment.getInstance(parameters);
        // true marks a sub-screen, with the up arrow and back label shown and the drawer locked
        // closed.
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(fragment, RemoteRouterCredentialsFragment.TAG);
    }

    @Override
    public void showRemoteRouterRenameScreen(RemoteRouterRenameParameters parameters) {
        RemoteRouterRenameFragment fragment = RemoteRouterRenameFragment.getInstance(parameters);
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(fragment, RemoteRouterRenameFragment.TAG);
    }

    @Override
    public void showRemoteRouterUsersScreen(RemoteWifiDeviceIdParameters parameters) {
        RemoteRouterUsersFragment fragment = RemoteRouterUsersFragment.getInstance(parameters);
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(fragment, RemoteRouterUsersFragment.TAG);
    }

    @Override
    public void showRemoteStationsScreen(RemoteWifiDeviceIdParameters parameters) {
        // Without an available SSID the stations list is not shown. The BSSID list opens instead,
        // as a top-level screen titled from whatever state is current.
        if(BaseNetworkUtils.isSSIDAvailable(getApplicationContext())) {
            RemoteStationFragmentScreen fragment = RemoteStationFragmentScreen.getInstance(parameters);
            mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
            replaceCurrentFragmentFor(fragment, RemoteStationFragmentScreen.TAG);
        }else{
            showBSSIDList();
        }
    }

    @Override
    public void showUserLogin(UserLoginParameters parameters) {
        // Login, complete registration, router list and BSSID list are the top-level screens here;
        // every other show method passes true.
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(UserLoginFragment.newInstance(parameters),UserLoginFragment.TAG);
    }

    @Override
    public void showSignUpScreen(SignUpParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(SignUpScreenFragment.newInstance(parameters), SignUpScreenFragment.TAG);
    }

    @Override
    public void showCompleteRegistrationScreen(
            CompleteRegistrationParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(CompleteRegistrationFragment.newInstance(parameters), CompleteRegistrationFragment.TAG);
    }

    @Override
    public void showForgotPasswordScreen(ForgotPasswordParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(ForgotPasswordScreenFragment.newInstance(parameters), ForgotPasswordScreenFragment.TAG);
    }

    @Override
    public void showChangePasswordScreen() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(ChangePasswordFragment.newInstance(), ChangePasswordFragment.TAG);
    }

    @Override
    public void showRemoteWifiDeviceExtraInfo() {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(RemoteWifiDeviceExtraInfoScreen.getInstance(), RemoteWifiDeviceExtraInfoScreen.TAG);
    }

    @Override
    public void showRemoteNetworkAdvicesScreen(NetworkAdvicesParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(RemoteNetworkAdvicesScreen.getInstance(parameters), RemoteNetworkAdvicesScreen.TAG);
    }

    @Override
    public void showRemoteDetailedStation(RemoteDetailedStationParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(RemoteStationDetailsScreen.getInstance(parameters), RemoteStationDetailsScreen.TAG);
    }

    @Override
    public void showRemoteStationExtraInfo(RemoteDetailedStationParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(RemoteStationExtraInfoScreen.getInstance(parameters), RemoteStationExtraInfoScreen.TAG);
    }

    @Override
    public void showBSSIDList() {
        // Also reached from showRemoteStationsScreen when no SSID is available.
        mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(BSSIDListFragment.newInstance(),BSSIDListFragment.TAG);
    }

    @Override
    public void showRemoteRouterAddNewUserScreen(RemoteWifiDeviceIdParameters parameters) {
        mCloudcheckActionBar.updateActionBarStatus(true, mUIStateMachine.getCurrentState());
        replaceCurrentFragmentFor(RemoteRouterUserAddFragment.getInstance(parameters), RemoteRouterUserAddFragment.TAG);
    }

    public ImageView getPlusIconView() {
        // Public bridge to the action bar's protected getter, so fragments can reach the plus icon
        // that updateActionBarTitle shows only for REMOTE_ROUTERS_USERS_SCREEN.
        return mCloudcheckActionBar.getPlusIconView();
    }

}

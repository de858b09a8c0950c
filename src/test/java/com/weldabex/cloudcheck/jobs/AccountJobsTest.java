package com.weldabex.cloudcheck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.common.main.SettingsActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.Session;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.RevokeConsentsFlow;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.responses.SubmitLogResponse;
import com.weldabex.cloudcheck.smartifi.ui.fragments.AboutFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SlidingMenuFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.OptionMenuButton;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener.Section;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The account and settings jobs, from the drawer through their screens, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppHost host;

    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        host = new AppHost(System.out);
        host.start();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        host.stop();
        // A chosen language becomes the process's default locale.
        Locale.setDefault(locale);
        // The flows' receivers outlive the test's Application: the next test gets its own broadcast manager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void loginFromTheAccountEntryShowsTheAccount() throws Exception {
        loginFromTheAccountEntryOnTheBoostedRouter();
        assertTrue(host.top().findViewById(R.id.btn_change_user).isEnabled());
        assertTrue(Cloudcheck.APPLICATION.getLoginManager().isLogged());
    }

    @Test
    public void anAgentAtTheHighestSupportedVersionKeepsItsBoostControls() throws Exception {
        host.cloud.setMaxAgentVersion(host.router.getAgentVersion());
        loginFromTheAccountEntryOnTheBoostedRouter();
    }

    /** On the router's Wi-Fi, whose agent runs with the boost on: the account checks them itself. */
    private void loginFromTheAccountEntryOnTheBoostedRouter() throws Exception {
        host.router.startAgent();
        host.cloud.allowDataCollection(host.router.getDeviceId());
        host.cloud.enableOffer(host.router.getDeviceId());
        showSettings();
        host.click(R.id.settings_account_rl);
        host.await("UserLoginFragment");
        type(R.id.email, AppHost.USER);
        type(R.id.pass, AppHost.PASSWORD);
        host.click(R.id.login);
        host.await("[Stop boost]");
    }


    @Test
    public void signUpThenResendTheVerificationEmail() {
        openSettings();
        host.click(R.id.settings_account_rl);
        host.await("UserLoginFragment");
        host.click(R.id.submitButton);
        host.await("SignUpScreenFragment");
        type(R.id.email, "new@example.com");
        type(R.id.pass, "secret12");
        type(R.id.retypepass, "secret12");
        host.click(R.id.submitButton);
        host.await("CompleteRegistrationFragment");
        assertEquals(UserAccountManager.Status.Updated, Cloudcheck.APPLICATION.getUserAccountManager().getStatus());
        host.click(R.id.resend_btn);
        host.run(5000, screen -> accounts().getStatus() != UserAccountManager.Status.Updating);
        assertEquals(UserAccountManager.Error.None, accounts().getError());
    }

    @Test
    public void forgotPasswordSendsTheRecoveryEmail() {
        openSettings();
        host.click(R.id.settings_account_rl);
        host.await("UserLoginFragment");
        host.click(R.id.forgotpass);
        host.await("ForgotPasswordScreenFragment");
        type(R.id.email, AppHost.USER);
        host.click(R.id.submitButton);
        host.run(5000, screen -> accounts().getStatus() != UserAccountManager.Status.Updating);
        assertEquals(host.screen(), UserAccountManager.Status.Updated, accounts().getStatus());
    }

    @Test
    public void facebookLoginShowsTheAccount() {
        Session.supplyLogin("fb-token", null, "1234", "Face User");
        openSettings();
        host.click(R.id.settings_account_rl);
        host.await("UserLoginFragment");
        host.click(R.id.btnFacebookLogin);
        host.await("AccountFragment");
        assertTrue(Cloudcheck.APPLICATION.getLoginManager().isLogged());
    }

    @Test
    public void changePasswordThenLogOut() {
        logIn();
        host.click(R.id.txv_change_pass);
        host.await("ChangePasswordFragment");
        type(R.id.password_text, "newpass99");
        type(R.id.verify_text, "newpass99");
        host.click(R.id.button_change_password);
        host.await("AccountFragment");

        host.await("[Log out]");
        host.click(R.id.btn_change_user);
        host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        host.await("SettingsFragment");
        assertFalse(Cloudcheck.APPLICATION.getLoginManager().isLogged());

        LoginManager login = Cloudcheck.APPLICATION.getLoginManager();
        login.setCloudcheckCredentials(AppHost.USER, "newpass99");
        login.login();
        host.run(10000, screen -> login.isLogged());
        assertTrue(login.isLogged());
    }

    @Test
    public void emailReportsCanBeTurnedOff() {
        logIn();
        host.await("[Log out]");
        host.click(R.id.email_reports_rl);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        host.run(5000, screen -> accounts().getStatus() != UserAccountManager.Status.Updating);
        assertEquals(UserAccountManager.Status.Updated, accounts().getStatus());
        assertFalse(accounts().getEmailPreferenceFromManager());
    }

    @Test
    public void languageChosenInTheSettingsGoesToTheServer() {
        logIn();
        ((BaseActivity) host.top()).onSectionSelected(Section.SETTINGS);
        host.await("SettingsFragment");
        host.click(R.id.settings_language_rl);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // the server's Spanish texts for the settings screen and the drawer
        host.await("\"Idioma\" \"Español\"");
        assertEquals("Gestión remota", String.valueOf(((OptionMenuButton) host.top().findViewById(SlidingMenuFragment.REMOTE_MANAGER)).getText().getText()));
        assertEquals(UserAccountManager.Status.Updated, accounts().getStatus());
        accounts().getLanguagePreferencesFromServer();
        host.run(5000, screen -> accounts().getStatus() != UserAccountManager.Status.Updating);
        assertEquals("es", accounts().getLanguagePreferenceFromManager());
    }


    @Test
    public void revokingConsentsRunsToItsEnd() {
        logInAndRevokeConsentsToTheEnd();
    }

    @Test
    public void revokingConsentsOnAPrebundledAgentRunsToItsEnd() throws Exception {
        // The router's own agent runs, with the data collection that the user revokes.
        host.router.setPrebundled(true);
        host.router.startAgent();
        host.cloud.allowDataCollection(host.router.getDeviceId());
        logInAndRevokeConsentsToTheEnd();
    }

    private void logInAndRevokeConsentsToTheEnd() {
        logIn();
        RevokeConsentsFlow revoke = Cloudcheck.APPLICATION.getRevokeConsentsFlow();
        revoke.run();
        host.run(8000, screen -> revoke.getStatus() == RevokeConsentsFlow.Status.Done
                || revoke.getStatus() == RevokeConsentsFlow.Status.Error || revoke.getStatus() == RevokeConsentsFlow.Status.Cancel);
        assertEquals(RevokeConsentsFlow.Status.Done, revoke.getStatus());
    }

    @Test
    public void aLanguageWithoutANameShowsItsTag() {
        accounts().setLanguagePreferenceOnManager("fr");
        openSettings();
        assertTrue(host.screen(), host.screen().contains("\"Language\" \"fr\""));
    }

    @Test
    public void aboutOpensTheAdvancedSettingsWithThePassword() throws Exception {
        host.launch();
        host.await("[Start test]");
        host.router.startAgent();
        ((BaseActivity) host.top()).onSectionSelected(Section.ABOUT);
        host.await("AboutFragment");
        // The hidden entry: hold the logo for five seconds, then give the password.
        host.top().findViewById(R.id.about_logo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("| dialog:")));
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        editText(password.getWindow().getDecorView()).setText(AboutFragment.COBRANDING_PASS);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.await("AdvancedSettingsFragment");
        // The server's version, fetched at the app's start, its load balancer, asked for by the screen, and the router agent's version.
        assertTrue(host.screen(), host.run(15000, screen -> text(R.id.cloudcheck_server_text).equals("2.9")
                && text(R.id.wifi_load_balance_text).equals("127.0.0.1")
                && text(R.id.wifi_agent_text).equals("2.9.1")));

        Switch logging = host.top().findViewById(R.id.switch_debug_logging);
        boolean debug = logging.isChecked();
        host.click(R.id.switch_debug_logging);
        assertEquals(!debug, Cloudcheck.APPLICATION.getStoreManager().getBooleanFromPreference("cobranding_debug_status", debug));
        Switch ads = host.top().findViewById(R.id.switch_debug_ads);
        boolean showAds = ads.isChecked();
        host.click(R.id.switch_debug_ads);
        assertEquals(!showAds, CloudcheckAdRequester.getShouldReturnAds());

        List<ActionController.State> states = new ArrayList<>();
        ActionController.INSTANCE.registerListener((IActionStatusListener<SubmitLogResponse>) (action, state, response) -> states.add(state),
                MonitoredAction.ACTION_SERVER_SUBMIT_LOG);
        host.click(R.id.submit_log_btn);
        host.run(5000, screen -> states.contains(ActionController.State.STATE_DONE) || states.contains(ActionController.State.STATE_ERROR));
        assertTrue(states.toString(), states.contains(ActionController.State.STATE_DONE));
        // the app's own log lines reached the server
        assertTrue(host.cloud.getLogs().toString(), host.cloud.getLogs().stream().anyMatch(log -> log.contains("Application version is")));

        // A built-in provider, chosen in the spinner, becomes the co-branding on OK.
        ((Spinner) host.top().findViewById(R.id.cobranding_spinner)).setSelection(1);
        assertTrue(host.screen(), host.run(2000, screen -> host.top().findViewById(R.id.cobranding_provider_name).isShown()));
        ((Spinner) host.top().findViewById(R.id.cobranding_spinner)).setSelection(3);
        host.click(R.id.cobranding_btn_ok);
        host.await("AboutFragment");
        assertEquals("Comcast", AdvancedSettingsFragment.ProviderModel.getCoBrandingProviderName(Cloudcheck.APPLICATION));
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void logIn() {
        openSettings();
        host.click(R.id.settings_account_rl);
        host.await("UserLoginFragment");
        type(R.id.email, AppHost.USER);
        type(R.id.pass, AppHost.PASSWORD);
        host.click(R.id.login);
        host.await("AccountFragment");
        // its controls wait for the account's own work
        host.await("[Log out]");
    }

    /**
     * The device is on mobile data, as the system announces with its sticky connectivity broadcast:
     * the account screen runs the account flow when it hears it, and the flow skips the router.
     */
    private static void onMobileData() {
        ConnectivityManager connectivity = Cloudcheck.APPLICATION.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        Cloudcheck.APPLICATION.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static UserAccountManager accounts() {
        return Cloudcheck.APPLICATION.getUserAccountManager();
    }

    private void openSettings() {
        onMobileData();
        showSettings();
    }

    private void showSettings() {
        // The drawer's Settings entry: the settings activity, then the section's screen. The launcher's
        // own start is left out: its router work holds the one thread that server commands share.
        ShadowChoreographer.setPaused(true);
        Cloudcheck.APPLICATION.startActivity(new Intent(Cloudcheck.APPLICATION, SettingsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.screen(), host.run(15000, screen -> host.top() instanceof SettingsActivity));
        ((BaseActivity) host.top()).onSectionSelected(Section.SETTINGS);
        host.await("SettingsFragment");
    }

    private void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }
}

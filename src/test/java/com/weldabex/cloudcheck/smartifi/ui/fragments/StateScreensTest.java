/*
 * Drives the app's UI in Robolectric the way it runs. SmartifiActivity is launched as the launcher
 * or another app would start it. Screens are then reached by faking Wi-Fi state, stepping the
 * initialization state machine or sending UI broadcasts through LocalBroadcastNotify. Each test
 * checks which fragment is shown and what its buttons do. launch pauses the choreographer and idle
 * moves the main looper's clock in 25 ms steps, so animated screens settle without the looper
 * running forever. Every activity started is kept in started and destroyed after the test.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.main.SettingsActivity;
import com.weldabex.cloudcheck.common.main.SmartifiActivity;
import com.weldabex.cloudcheck.common.utils.LaunchParameters;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.SmartifiInitializationFlow;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMConfigurator;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMGettingDataCollectionUserConsent;
import com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine.CCRouterSMStateDelegate;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine.UIState;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.InitializeAgentParameter;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.StationsParam;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The launch and the screens that the UI states lead to, opened as the program does: the launcher
 * activity, then the broadcasts the flows and the drawer send.
 */
@RunWith(RobolectricTestRunner.class)
public class StateScreensTest {

    /** Activities to close after each test: receivers on the process-wide LocalBroadcastManager outlive a test. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void closeActivities() {
        // Runs pause, stop and destroy in lifecycle order so each activity tears down, along with
        // its broadcast receivers.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // The list is static, so it is emptied for the next test.
        started.clear();
    }

    @Test
    public void launchShowsTheSplash() {
        SmartifiActivity activity = launch();
        // Splash is the first screen after launch, found by its fragment tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(InitializingSplashFragment.TAG));
    }

    @Test
    public void launchFromAnotherAppWithAnEmptyBrandingShowsTheSplash() {
        // Starts the activity the way another app's launch intent would, with a branding extra
        // that is an empty string.
        SmartifiActivity activity = launch(new Intent(LaunchParameters.ACTION_LAUNCH).putExtra("branding", "")
                .setClassName(app(), SmartifiActivity.class.getName()));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(InitializingSplashFragment.TAG));
    }

    @Test
    public void refusingDataCollectionLeadsToTheSpeedTest() {
        SmartifiActivity activity = launch();
        // The first network joined becomes the working network.
        onWifi("Home", "02:00:00:00:00:01");
        // the flow has found no data-collection consent on record: it asks for it (state 1)
        SmartifiInitializationFlow flow = Cloudcheck.APPLICATION.getSmartifiInitializationFlow();
        // Makes the app's flow the delegate of every state, then resets it and moves it straight
        // into the consent state.
        CCRouterSMConfigurator.sharedInstance().setAllStatesDelegate((CCRouterSMStateDelegate) flow);
        flow.resetToInitalState();
        ((CCRouterSMStateDelegate) flow).CCRouterSMChangeState(CCRouterSMGettingDataCollectionUserConsent.sharedInstance());
        // With no consent on record, the state machine asks for it; the flow should then show the
        // data-collection screen.
        CCRouterSMGettingDataCollectionUserConsent.sharedInstance().DCUCNotAvailable(null);
        idle();
        Fragment screen = shown(activity, DataCollectionFragment.TAG);

        // Cancel is the refusal; idle lets the resulting state change run.
        screen.getView().findViewById(R.id.btn_cancel).performClick();
        idle();
        assertEquals(UIState.SPEED_TEST, state());
    }

    @Test
    public void differentSsidScreenStaysWhileOnAnotherNetwork() {
        SmartifiActivity activity = launch();
        onWifi("Home", "02:00:00:00:00:01");
        // A second network with a different BSSID, so the device is now away from the working
        // network "Home".
        onWifi("Other", "02:00:00:00:00:02");
        send(new Parameters(15));
        // its own reachability check on resume keeps it, as the device is still on "Other"
        Fragment screen = shown(activity, DifferentSsidFragment.TAG);
        // The message shows the working network's SSID, in quotes, in place of TAG_SSID.
        assertEquals(ResourceManager.getResourceProvider().getString(ResourceConstants.diff_ssid_known_ssid).replace("TAG_SSID", "\"Home\""),
                ((TextView) screen.getView().findViewById(R.id.txtMessage)).getText().toString());

        // From this screen the user can still go on to the speed test.
        screen.getView().findViewById(R.id.btnSpeedTest).performClick();
        idle();
        assertEquals(UIState.SPEED_TEST, state());
    }

    @Test
    public void disabledRouterScreenLinksToTheStore() {
        SmartifiActivity activity = launch();
        onWifi("Home", "02:00:00:00:00:01");
        send(new StationsParam(56, true));
        Fragment screen = shown(activity, DisabledRouterFragment.TAG);

        // Clears earlier starts so the next started activity is the one the click caused.
        shadowOf(app()).clearNextStartedActivities();
        screen.getView().findViewById(R.id.btnContinue).performClick();
        Intent store = shadowOf(app()).getNextStartedActivity();
        // The button opens the store page of this app's own package.
        assertEquals("market://details?id=" + app().getPackageName(), store.getDataString());
    }

    @Test
    public void enablingAgentScreenFollowsTheFlowSteps() {
        SmartifiActivity activity = launch();
        send(new InitializeAgentParameter(37, InitializeAgentParameter.InitializationProgress.ENABLING_PRE_BUNDLED_AGENT));
        Fragment screen = shown(activity, EnablingPrebundledAgentFragment.TAG);
        // At the first step the check-agent row is not shown.
        assertTrue(screen.getView().findViewById(R.id.ly_checkAgent).getVisibility() != View.VISIBLE);

        send(new InitializeAgentParameter(37, InitializeAgentParameter.InitializationProgress.CHECK_AGENT_ENABLED));
        // The next step updates the same fragment instead of replacing it.
        assertSame(screen, shown(activity, EnablingPrebundledAgentFragment.TAG));
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.ly_checkAgent).getVisibility());
        // Both the row and its check image become visible.
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.img_chkInstallAgent).getVisibility());
    }

    @Test
    public void feedbackKeepsItsAnswersAndSendsThem() {
        SmartifiActivity launcher = launch();
        shadowOf(app()).clearNextStartedActivities();
        // Feedback from the drawer opens SettingsActivity rather than a fragment in this activity.
        launcher.onSectionSelected(IMenuSelectionListener.Section.FEEDBACK);
        idle();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // SettingsActivity is built from the very intent the launcher sent, so it gets the same
        // extras.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, next).setup();
        started.add(settings);
        idle();
        Fragment screen = shown(settings.get(), FeedbackFragment.TAG);
        ListView experiences = screen.getView().findViewById(R.id.lv_feedback);
        // Checks the item at position 1 (id 1); no view is passed.
        experiences.performItemClick(null, 1, 1);
        ((EditText) screen.getView().findViewById(R.id.edt_feedback_reason)).setText("More speed");

        // every resume rebuilds the screen, which shows the answers given so far
        settings.pause().resume();
        idle();
        Fragment rebuilt = shown(settings.get(), FeedbackFragment.TAG);
        // The resume built a new fragment, yet the checked item and the typed reason carry over.
        assertNotSame(screen, rebuilt);
        assertEquals(1, ((ListView) rebuilt.getView().findViewById(R.id.lv_feedback)).getCheckedItemPosition());
        assertEquals("More speed", ((EditText) rebuilt.getView().findViewById(R.id.edt_feedback_reason)).getText().toString());

        shadowOf(app()).clearNextStartedActivities();
        // The Done button sends the answers on.
        rebuilt.getView().findViewById(R.id.btn_done_feedback).performClick();
        // The started activity is a chooser; the mail intent is its EXTRA_INTENT.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The typed reason ends the mail text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("More speed"));
    }

    private static SmartifiActivity launch() {
        return launch(null);
    }

    /** @param intent what starts the activity; null: the launcher's */
    private static SmartifiActivity launch(Intent intent) {
        // an installed app is signed; Robolectric's package has no signatures, which the analytics read
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        // the loading circles animate forever: frames run only as the clock moves on (see idle()),
        // else running the looper until it is idle never ends
        ShadowChoreographer.setPaused(true);
        // setup takes the activity through create, start and resume so its first screen is
        // attached.
        ActivityController<SmartifiActivity> controller = Robolectric.buildActivity(SmartifiActivity.class, intent).setup();
        started.add(controller);
        // Lets the launch's posted work and first frames run before the activity is handed back.
        idle();
        return controller.get();
    }

    /**
     * Puts the device on the given Wi-Fi network (told apart by its BSSID); the first one becomes
     * the working network.
     */
    private static void onWifi(String ssid, String bssid) {
        // A connected Wi-Fi network as ConnectivityManager reports it.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The quotes match how WifiManager reports SSIDs, which is what the app reads.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(info).setBSSID(bssid);
        shadowOf(app().getSystemService(WifiManager.class)).setConnectionInfo(info);
        // Makes the reachability manager read the new network now instead of waiting for a system
        // broadcast.
        Cloudcheck.APPLICATION.getSmartifiReachabilityManager().refresh();
    }

    private static void send(Parameters parameters) {
        // The broadcast is handled on the main looper, so idle has to follow for the screen to
        // change.
        LocalBroadcastNotify.notifyUIAction(parameters);
        idle();
    }

    private static Fragment shown(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // On failure, the message names the current UI state and the fragments that are shown.
        assertNotNull(tag + " not shown in " + state() + ": " + activity.getSupportFragmentManager().getFragments(), fragment);
        // The fragment must also be visible, not merely present under its tag.
        assertTrue(tag + " not visible", fragment.isVisible());
        return fragment;
    }

    private static UIState state() {
        // The UI state machine belongs to the app, so its state outlives the activity being
        // tested.
        return Cloudcheck.APPLICATION.getUIStateMachine().getCurrentState();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper frame by frame for half a second of its clock: with the choreographer
     * paused, a frame (and the queue behind its layout barrier) runs only once the clock passes it.
     */
    private static void idle() {
        // 20 steps of 25 ms make half a second of looper time; small steps let each frame run
        // before the work queued behind it.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }
}

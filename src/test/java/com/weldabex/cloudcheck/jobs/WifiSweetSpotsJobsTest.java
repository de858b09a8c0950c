package com.weldabex.cloudcheck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiHotSpot;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sweetspots.activities.WifiSweetSpotsActivity;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.main.SmartifiActivity;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SlidingMenuFragment;
import com.weldabex.cloudcheck.common.utils.LaunchParameters;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/** The Wi-Fi sweet spots jobs, from the launch action, against the stand-ins, as a person drives them. */
@RunWith(RobolectricTestRunner.class)
public class WifiSweetSpotsJobsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(null);
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void theLaunchActionStartsMeasuringTheWifi() {
        // Another app asks for the Wi-Fi test: the launch intent carries the action.
        LaunchParameters.createLaunchParameters(Cloudcheck.APPLICATION,
                new Intent(LaunchParameters.ACTION_LAUNCH).putExtra("action", "start_wifi_test"));
        host.launch();
        // The speed comes from the bytes the device really sends: not zero.
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("WifiSpeedFragment")
                && screen.matches(".*\\b[0-9.]*[1-9][0-9.]* Mbps.*")
                && screen.contains("-50 dBm") && screen.contains("Stop now")));
    }

    @Test
    public void aLaunchIntentWhileTheAppIsOpenStartsMeasuringTheWifi() {
        // The app shows the boost's welcome when another app asks for the Wi-Fi test.
        host.launch(launchIntent("smartifi"));
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("GotitScreenFragment")));
        host.launch(launchIntent("start_wifi_test"));
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("WifiSpeedFragment") && screen.contains("Mbps")));
    }

    @Test
    public void aSpotMeasuredFromTheDrawerIsSavedUploadedAndListed() {
        host.launch();
        // The home screen gets the connection id that uploads name.
        assertTrue(host.screen(), host.run(30000, screen -> screen.contains("[Start test]")));
        // The drawer, from the action bar's menu button, then its sweet spots section.
        host.top().findViewById(R.id.btn_menu).performClick();
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("\"Wi-Fi sweet spots\"")));
        host.top().findViewById(SlidingMenuFragment.WIFI_SWEETSPOTS).performClick();
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("WifiSpeedFragment")));
        host.top().findViewById(R.id.wifiSpeedStartButton).performClick();
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("Mbps")));

        // Hold the record button for a second: a spot with the averaged speed.
        View record = host.top().findViewById(R.id.wifiSpeedRecordButton);
        touch(record, MotionEvent.ACTION_DOWN);
        host.run(1200, null);
        touch(record, MotionEvent.ACTION_UP);
        host.run(300, null);
        // The spot's name cleared and the field left: the name shown is the one kept.
        TextView name = host.top().findViewById(R.id.spotNumber);
        name.requestFocus();
        name.setText("");
        name.clearFocus();
        String shown = name.getText().toString();

        // The action bar's right button: save the set under its default name.
        host.top().findViewById(R.id.actionbar_right_button).performClick();
        host.run(300, null);
        clickOption("Save");
        host.run(300, null);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(3000, s -> host.cloud.getFeedback().stream().anyMatch(b -> b.contains("sessionId")));

        Collection<HistoricalResultSpotsSet> sets = HistoricalResultSpotsSet.allSpotsSets(Cloudcheck.APPLICATION);
        assertEquals(1, sets.size());
        HistoricalResultSpotsSet set = sets.iterator().next();
        assertEquals(1, set.getSpots().size());
        assertEquals(shown, set.getSpots().iterator().next().getLabel());
        assertTrue(host.cloud.getFeedback().toString(), host.cloud.getFeedback().stream()
                .anyMatch(b -> b.contains("sessionId") && b.contains(set.getSpots().iterator().next().getLabel())));

        // Saved sets are browsed from the same button.
        host.top().findViewById(R.id.actionbar_right_button).performClick();
        host.run(300, null);
        clickOption("Saved spots");
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("SavedSpotsFragment") && screen.contains(set.getName())));
    }

    /** The intent another app starts the app with, asking for an action. */
    private static Intent launchIntent(String action) {
        return new Intent(LaunchParameters.ACTION_LAUNCH).setClassName(Cloudcheck.APPLICATION, SmartifiActivity.class.getName())
                .putExtra("action", action);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private static void clickOption(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void twoSavedSetsAreComparedSpotBySpot() {
        HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, "Morning", "HomeNet", new Date(), List.of(spot("Kitchen", 12.5f), spot("Hall", 3f)), 2);
        HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, "Evening", "HomeNet", new Date(), List.of(spot("Kitchen", 7.25f)), 1);
        host.launch();
        // The saved sets screen, as the sweet spots options open it.
        WifiSweetSpotsActivity.showSavedSpotsScreen(host.top());
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("SavedSpotsFragment") && screen.contains("Evening")));

        host.top().findViewById(R.id.actionbar_right_button).performClick();
        host.run(300, null);
        clickOption("Compare sets");
        host.run(300, null);
        ViewGroup list = host.top().findViewById(R.id.savedSpotsListView);
        for (int i = 0; i < 2; i++) {
            touch(list.getChildAt(i), MotionEvent.ACTION_DOWN);
            touch(list.getChildAt(i), MotionEvent.ACTION_UP);
            host.run(300, null);
        }
        host.top().findViewById(R.id.actionbar_right_button).performClick();

        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("CompareSpotsSetsFragment")
                && screen.contains("Kitchen") && screen.contains("12.5") && screen.contains("7.2") && !screen.contains("Hall")));
    }

    @Test
    public void aSavedSetOpenedForEditingComesBackToTheMeasuringScreen() {
        HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, "Morning", "HomeNet", new Date(), List.of(spot("Kitchen", 12.5f)), 1);
        LaunchParameters.createLaunchParameters(Cloudcheck.APPLICATION,
                new Intent(LaunchParameters.ACTION_LAUNCH).putExtra("action", "start_wifi_test"));
        host.launch();
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("WifiSpeedFragment")));
        Activity measuring = host.top();
        measuring.findViewById(R.id.actionbar_right_button).performClick();
        host.run(300, null);
        clickOption("Saved spots");
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("Morning")));
        Activity saved = host.top();
        ViewGroup list = saved.findViewById(R.id.savedSpotsListView);
        touch(list.getChildAt(0), MotionEvent.ACTION_DOWN);
        touch(list.getChildAt(0), MotionEvent.ACTION_UP);
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("SpotsSetFragment") && screen.contains("Kitchen")));

        // The edit button: each screen hands its result to the one that started it.
        Activity set = host.top();
        set.findViewById(R.id.actionbar_right_button).performClick();
        handResultBack(set, saved);
        handResultBack(saved, measuring);

        assertTrue(host.screen(), host.run(3000, screen -> screen.contains("WifiSpeedFragment") && screen.contains("{Kitchen}")));
    }

    private void handResultBack(Activity finished, Activity caller) {
        assertTrue(finished.isFinishing());
        Intent result = shadowOf(finished).getResultIntent();
        int code = shadowOf(finished).getResultCode();
        host.run(200, null);
        shadowOf(caller).receiveResult(finished.getIntent(), code, result);
        host.run(200, null);
    }

    @Test
    public void editedSpotNamesAreSortedAndSavedAsTheSuggestions() {
        host.launch();
        // The spot names settings, as the sweet spots options open them.
        WifiSweetSpotsActivity.showSpotNamesSettingsScreen(host.top());
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("WifiSpotNamesSettingsFragment") && screen.contains("Living Room")));

        host.top().findViewById(R.id.spotNamesSettingsLeftButton).performClick();
        ((TextView) host.top().findViewById(R.id.spotNamesSettingsEditText)).setText("Office\nGarage\n\nAttic");
        host.top().findViewById(R.id.sortSpotNamesButton).performClick();
        host.top().findViewById(R.id.spotNamesSettingsRightButton).performClick();
        host.run(300, null);

        assertEquals(List.of("Attic", "Garage", "Office"), BaseBasicTestsStorageManager.getSpotNameSuggestions(Cloudcheck.APPLICATION));
    }

    private static WifiHotSpot spot(String label, float speed) {
        WifiHotSpot spot = new WifiHotSpot();
        spot.setLabel(label);
        spot.setSpeed(speed);
        spot.setDate(new Date());
        spot.setDateInMillis(System.currentTimeMillis());
        spot.setSsid("HomeNet");
        spot.setRssi(-50);
        return spot;
    }
}

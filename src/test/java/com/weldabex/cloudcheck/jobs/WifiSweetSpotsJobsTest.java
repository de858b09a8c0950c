/*
 * Drives the Wi-Fi sweet spots screens under Robolectric through an AppHost that is started before
 * and stopped after each test: launching the measurement from another app's intent, recording and
 * saving a spot, and managing saved sets and spot name suggestions. Some tests save sets straight
 * through HistoricalResultSpotsSet before launch, then check what the screens list, compare or
 * delete. Progress is awaited on host.screen() text, the dialog options are found by exact text in
 * the latest dialog, and outcomes are read back from storage and from the feedback AppHost's cloud
 * received.
 */
package com.weldabex.cloudcheck.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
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
import com.weldabex.cloudcheck.basictests.sweetspots.views.GesturesEnabledRowView;
import com.weldabex.cloudcheck.basictests.sweetspots.views.SavedSpotRowView;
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
        // The second launch arrives while the app already shows the welcome screen, and must still
        // switch to the measuring screen.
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
        host.click(R.id.btn_menu);
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("\"Wi-Fi sweet spots\"")));
        // The drawer entry is clicked through the menu's WIFI_SWEETSPOTS constant rather than a
        // layout id.
        host.click(SlidingMenuFragment.WIFI_SWEETSPOTS);
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("WifiSpeedFragment")));
        host.click(R.id.wifiSpeedStartButton);
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("Mbps")));

        // Hold the record button for a second: a spot with the averaged speed.
        View record = host.top().findViewById(R.id.wifiSpeedRecordButton);
        // The press is held for 1200 ms of host time, a margin over the one second the recording
        // needs.
        touch(record, MotionEvent.ACTION_DOWN);
        host.run(1200, null);
        touch(record, MotionEvent.ACTION_UP);
        assertTrue(host.screen(), host.run(5000, screen -> host.top().findViewById(R.id.spotNumber) != null));
        // The spot's name cleared and the field left: the name shown is the one kept.
        TextView name = host.top().findViewById(R.id.spotNumber);
        // Focus, clear, then blur mirrors a user emptying the field; the text read back afterwards
        // is what the screen left in it, and the stored spot's label must equal it.
        name.requestFocus();
        name.setText("");
        name.clearFocus();
        String shown = name.getText().toString();

        // The action bar's right button: save the set under its default name.
        host.click(R.id.actionbar_right_button);
        clickOption("Save");
        // The positive button confirms saving under the default name offered by the dialog.
        host.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.screen(), host.run(15000, s -> host.cloud.getFeedback().stream().anyMatch(b -> b.contains("sessionId"))));

        Collection<HistoricalResultSpotsSet> sets = HistoricalResultSpotsSet.allSpotsSets(Cloudcheck.APPLICATION);
        // Exactly one set with exactly one spot must have been stored by the single recording.
        assertEquals(1, sets.size());
        HistoricalResultSpotsSet set = sets.iterator().next();
        assertEquals(1, set.getSpots().size());
        assertEquals(shown, set.getSpots().iterator().next().getLabel());
        // The uploaded body must carry the same label as the stored spot, so the upload and the
        // storage agree.
        assertTrue(host.cloud.getFeedback().toString(), host.cloud.getFeedback().stream()
                .anyMatch(b -> b.contains("sessionId") && b.contains(set.getSpots().iterator().next().getLabel())));

        // Saved sets are browsed from the same button.
        host.click(R.id.actionbar_right_button);
        clickOption("Saved spots");
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("SavedSpotsFragment") && screen.contains(set.getName())));
    }

    @Test
    public void aWifiLaunchIntentAfterALaunchedSpeedTestShowsTheSweetSpots() {
        host.launch();
        assertTrue(host.screen(), host.run(30000, screen -> screen.contains("[Start test]")));
        // A speed test launched with auto_run reaches server selection first; the Wi-Fi intent
        // that follows, with auto_run false, must still open the measuring screen.
        host.launch(launchIntent("start_speed_test").putExtra("auto_run", true));
        host.await("Select a server");
        host.launch(launchIntent("start_wifi_test").putExtra("auto_run", false));
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("WifiSpeedFragment")));
    }

    /** The intent another app starts the app with, asking for an action. */
    private static Intent launchIntent(String action) {
        // The class name routes the intent to SmartifiActivity, the same entry point the launching
        // app uses.
        return new Intent(LaunchParameters.ACTION_LAUNCH).setClassName(Cloudcheck.APPLICATION, SmartifiActivity.class.getName())
                .putExtra("action", action);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event lands at (5, 5) inside the view with both times set to now; a down followed by
        // an up is handled as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    /** Taps the option of the dialog on top once it shows. */
    private void clickOption(String text) {
        // The option is looked up again after the wait, since the view found by the predicate is
        // not kept.
        assertTrue(host.screen(), host.run(15000, screen -> option(text) != null));
        option(text).performClick();
    }

    private static View option(String text) {
        // Only the most recently created dialog is searched, and only while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            // findViewsWithText matches substrings ignoring case, so "Save" also finds "Saved
            // spots"; the loop keeps only a view whose text is exactly the option.
            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void twoSavedSetsAreComparedSpotBySpot() {
        // Kitchen is in both sets and Hall only in Morning; the last argument equals each list's
        // size.
        HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, "Morning", "HomeNet", new Date(), List.of(spot("Kitchen", 12.5f), spot("Hall", 3f)), 2);
        HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, "Evening", "HomeNet", new Date(), List.of(spot("Kitchen", 7.25f)), 1);
        host.launch();
        // The saved sets screen, as the sweet spots options open it.
        WifiSweetSpotsActivity.showSavedSpotsScreen(host.top());
        // The saved sets screen is opened directly on the top activity instead of through the
        // menus.
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("SavedSpotsFragment") && screen.contains("Evening")));

        host.click(R.id.actionbar_right_button);
        clickOption("Compare sets");
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("\"Compare\"")));
        ViewGroup list = host.top().findViewById(R.id.savedSpotsListView);
        for (int i = 0; i < 2; i++) {
            // A copy of the loop index, since the lambda below can only capture an effectively
            // final local.
            int row = i;
            touch(list.getChildAt(row), MotionEvent.ACTION_DOWN);
            touch(list.getChildAt(row), MotionEvent.ACTION_UP);
            // the row shows its check once picked
            assertTrue(host.screen(), host.run(5000, screen ->
                    ((SavedSpotRowView) ((GesturesEnabledRowView) list.getChildAt(row)).getSlidingContentView()).isChecked()));
        }
        // the forward button shows once two sets are picked
        host.click(R.id.actionbar_right_button);

        // "7.2" is a prefix of 7.25, so the check passes whether it is printed in full or to one
        // decimal; Hall must be absent because only Morning holds it.
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("CompareSpotsSetsFragment")
                && screen.contains("Kitchen") && screen.contains("12.5") && screen.contains("7.2") && !screen.contains("Hall")));
    }

    @Test
    public void aSavedSetSwipedAndDeletedLeavesTheOthersListed() {
        for (String name : new String[]{"Morning", "Noon", "Evening"}) {
            // Three sets with one spot each, so deleting one must leave exactly two.
            HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, name, "HomeNet", new Date(), List.of(spot("Kitchen", 12.5f)), 1);
        }
        // from the Wi-Fi test another app asks for, its action bar's options: the saved sets
        host.launch(launchIntent("start_wifi_test"));
        host.click(R.id.actionbar_right_button);
        clickOption("Saved spots");
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("Morning") && screen.contains("Noon") && screen.contains("Evening")));
        ViewGroup list = host.top().findViewById(R.id.savedSpotsListView);
        View row = null;
        // The row whose name text is "Noon" is chosen; the names are unique, so at most one row
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.savedSpotRowNameTextView)).getText().toString().equals("Noon")) {
                row = list.getChildAt(i);
            }
        }
        // A swipe to the left shows the row's delete button.
        long now = SystemClock.uptimeMillis();
        // Down at x 300, move and lift at x 100: a swipe 200 pixels to the left with 5 pixels of
        // vertical drift.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 100, 25, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 100, 25, 0));
        View delete = row.findViewById(R.id.gesturesEnabledRowDeleteImageView);
        // getGlobalVisibleRect returns true only when some part of the delete button lies on
        // screen.
        assertTrue(host.screen(), host.run(5000, screen -> delete.getGlobalVisibleRect(new Rect())));
        // the tap, as a device delivers it: from the main looper
        new Handler(Looper.getMainLooper()).post(delete::performClick);

        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("Morning") && screen.contains("Evening") && !screen.contains("Noon")));
    }

    @Test
    public void aSavedSetOpenedForEditingComesBackToTheMeasuringScreen() {
        HistoricalResultSpotsSet.saveSpotsSet(Cloudcheck.APPLICATION, "Morning", "HomeNet", new Date(), List.of(spot("Kitchen", 12.5f)), 1);
        LaunchParameters.createLaunchParameters(Cloudcheck.APPLICATION,
                new Intent(LaunchParameters.ACTION_LAUNCH).putExtra("action", "start_wifi_test"));
        host.launch();
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("WifiSpeedFragment")));
        host.click(R.id.actionbar_right_button);
        clickOption("Saved spots");
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("Morning")));
        ViewGroup list = host.top().findViewById(R.id.savedSpotsListView);
        // The first row is the only saved set, Morning, so tapping it opens that set.
        touch(list.getChildAt(0), MotionEvent.ACTION_DOWN);
        touch(list.getChildAt(0), MotionEvent.ACTION_UP);
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("SpotsSetFragment") && screen.contains("Kitchen")));

        // The edit button: each screen hands its result to the one that started it.
        host.click(R.id.actionbar_right_button);

        // Kitchen in braces is the form the measuring screen is expected to show the edited set's
        // spot in.
        assertTrue(host.screen(), host.run(15000, screen -> screen.contains("WifiSpeedFragment") && screen.contains("{Kitchen}")));
    }

    @Test
    public void editedSpotNamesAreSortedAndSavedAsTheSuggestions() {
        host.launch();
        // The spot names settings, as the sweet spots options open them.
        WifiSweetSpotsActivity.showSpotNamesSettingsScreen(host.top());
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("WifiSpotNamesSettingsFragment") && screen.contains("Living Room")));

        host.click(R.id.spotNamesSettingsLeftButton);
        ((TextView) host.top().findViewById(R.id.spotNamesSettingsEditText)).setText("Office\nGarage\n\nAttic");
        host.click(R.id.sortSpotNamesButton);
        host.click(R.id.spotNamesSettingsRightButton);

        assertTrue(host.screen(), host.run(5000, screen -> List.of("Attic", "Garage", "Office")
                .equals(BaseBasicTestsStorageManager.getSpotNameSuggestions(Cloudcheck.APPLICATION))));
    }

    @Test
    public void spotNamesEditedBackToTheirFormerTextAreSavedAgain() {
        host.launch();
        WifiSweetSpotsActivity.showSpotNamesSettingsScreen(host.top());
        assertTrue(host.screen(), host.run(5000, screen -> screen.contains("WifiSpotNamesSettingsFragment") && screen.contains("Living Room")));
        TextView names = host.top().findViewById(R.id.spotNamesSettingsEditText);
        // The names shown at first are kept so the second edit can restore them exactly.
        String former = names.getText().toString();

        host.click(R.id.spotNamesSettingsLeftButton);
        names.setText("Office\nGarage");
        host.click(R.id.spotNamesSettingsRightButton);
        assertTrue(host.screen(), host.run(5000, screen -> List.of("Office", "Garage")
                .equals(BaseBasicTestsStorageManager.getSpotNameSuggestions(Cloudcheck.APPLICATION))));
        // A second edit back to the names shown at first is saved and shown too.
        host.click(R.id.spotNamesSettingsLeftButton);
        names.setText(former);
        host.click(R.id.spotNamesSettingsRightButton);

        // The former text split on line breaks must equal the suggestions in the same order, and
        // the field must show that text again after saving.
        assertTrue(host.screen(), host.run(5000, screen -> List.of(former.split("\n"))
                .equals(BaseBasicTestsStorageManager.getSpotNameSuggestions(Cloudcheck.APPLICATION))
                && names.getText().toString().equals(former)));
    }

    private static WifiHotSpot spot(String label, float speed) {
        // The date and the millis come from separate clock reads, so they may differ by a few
        // milliseconds.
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

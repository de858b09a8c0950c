/*
 * Drives the whole app through its screens under Robolectric, using AppHost both to act (launch,
 * click) and to observe. host.screen() gives a text description of what is shown, and host.run(ms,
 * check) waits up to ms for the check on that text to hold and returns whether it did. Every wait
 * is wrapped in assertTrue with the screen as its message, so a timeout fails showing what was on
 * screen. The helpers find rows, fragments and views on the top activity. results() fetches the
 * results fragment whose getters most assertions read.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.ui.SimpleFragmentContainerActivity;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.main.BasicTestActivity;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

/**
 * The speed test as a person runs it from the launch: the home gets a connection id, the test runs
 * download, upload, Wi-Fi and content steps, submits, and shows the server's analysis and advice;
 * then the connection is rated, the ISP name confirmed, a service plan picked and test servers chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestScreensTest {

    /** The advice the stand-in server gives when the Wi-Fi is slower than the broadband. */
    private static final String SLOW_WIFI_ADVICE = "Your Wi-Fi is slower than your broadband: move closer to the router.";

    /**
     * A new host is made for every test in setUp and stopped after it in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(null);
        host.start();
        // A slow Wi-Fi link, 5 Mbps: the Wi-Fi test's figures, from the bytes really sent, are held to it.
        shadowOf(Cloudcheck.APPLICATION.getSystemService(WifiManager.class).getConnectionInfo()).setLinkSpeed(5);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void speedTestRunsFromTheHomeToResultsWithAdvice() {
        runSpeedTest();

        // The figures below come from the results fragment's getters, not from the screen.
        DiagnosticResultsFragment results = results();
        SpeedTestResult speed = results.getSpeedTestResult();
        assertTrue(speed.isSuccess());
        assertTrue(speed.getDownloadSpeedInMbps() > 0);
        assertTrue(speed.getUploadSpeedInMbps() > 0);
        assertTrue(speed.getLatency() >= 0);
        List<TestNode> servers = results.getTestServersInfoSelected();
        // The first selected test server is the host's node.
        assertEquals(host.node.getUrl(), servers.get(0).getUrl());
        assertTrue(results.getHomeNetworkDiagnosticResult().isSuccess());
        assertTrue(results.getPingResults() != null);
        assertTrue(results.getContentDownloadResult().isSuccess());
        assertTrue(results.isOverallResultAvailable());
        assertEquals("Loopback ISP", results.getIspName());
        assertTrue(host.screen(), host.screen().contains("Loopback ISP"));
        assertTrue(host.screen(), host.screen().contains(string(ResourceConstants.wifi_health_good)));
        // the server found the Wi-Fi slower than the broadband: its advice is shown
        assertEquals(SLOW_WIFI_ADVICE, text(R.id.txt_network_status_results));
        // what the server got: the traceroute to the node, from the device's ping, which ends once a hop reaches the
        // node (its address once, as the last hop, with ping's own time); the Wi-Fi latency as ping prints it too
        // (three significant digits at most, where a timed run gives nanoseconds)
        JsonObject submitted = host.cloud.getSubmittedTests().get(0).getAsJsonObject("diagnosticsResult");
        JsonArray hops = submitted.getAsJsonObject("cloudcheckTracerouteResult").getAsJsonArray("hops");
        // The submitted JSON is the failure message, so a wrong hop count shows exactly what was
        // sent.
        assertEquals(submitted.toString(), 1, hops.size());
        assertEquals(submitted.toString(), "127.0.0.1", hops.get(0).getAsJsonObject().get("ipAddress").getAsString());
        // latencies[0] is the first time recorded for that hop.
        assertTrue(submitted.toString(), asPrinted(hops.get(0).getAsJsonObject().getAsJsonArray("latencies").get(0).getAsFloat()));
        assertTrue(submitted.toString(), asPrinted(submitted.getAsJsonObject("homeNetworkCheckResult").getAsJsonObject("wifiLatencyResult").get("meanRtt").getAsFloat()));
    }

    @Test
    public void thumbsDownConfirmsTheIspAndSendsTheRating() {
        runSpeedTest();

        // Thumbs down leads through the ISP confirmation to the feedback screen.
        host.click(R.id.btn_thumbs_down);
        searchIsp("Local");
        pickRow(R.id.isp_name_confirmation_list_view, "Local Cable");
        assertTrue(host.screen(), host.run(10000, s -> s.contains("RateConnectionFeedbackFragment")));
        Fragment rate = fragment(RateConnectionFeedbackFragment.class);
        // The name picked on the confirmation screen, not the one first reported, is passed on to
        // the rating screen.
        assertEquals("Local Cable", rate.getArguments().getString("INTENT_EXTRA_ISP_NAME"));
        // Done is off before an issue is picked; picking row 0 below is what lets the click on it
        // go through.
        assertFalse(host.top().findViewById(R.id.btn_done_feedback).isEnabled());
        ListView issues = host.top().findViewById(R.id.lv_feedback);
        // performItemClick with a newly built row view takes the place of a tap on the first
        // issue.
        issues.performItemClick(issues.getAdapter().getView(0, null, issues), 0, 0);
        host.click(R.id.btn_done_feedback);

        assertBackWithRatingSent();
    }

    @Test
    public void thumbsUpConfirmsTheIspAndPostsAPositiveComment() {
        runSpeedTest();

        // Unlike thumbs down, confirming the ISP here goes straight back with the rating sent,
        // with no feedback screen in between.
        host.click(R.id.btn_thumbs_up);
        searchIsp("Loop");
        pickRow(R.id.isp_name_confirmation_list_view, "Loopback ISP");

        assertBackWithRatingSent();
    }

    @Test
    public void aTwoLetterIspNameOpensItsConfirmation() {
        // The two-letter name is set before the run, so the results carry "BT" into the
        // confirmation screen.
        host.cloud.setIspName("BT");
        runSpeedTest();

        host.click(R.id.btn_thumbs_down);

        // the name is prefilled, too short to search: it is shown, and no "no matches" with it
        assertTrue(host.screen(), host.run(10000, s -> s.contains("ISPNameConfirmationFragment")));
        // search_src_text is the SearchView's inner text field; its id is not public, so it is
        // looked up by name at run time.
        EditText search = host.top().findViewById(host.top().getResources().getIdentifier("android:id/search_src_text", null, null));
        assertEquals("BT", search.getText().toString());
        // GONE, not merely hidden: the short query produced no empty-results notice at all.
        assertEquals(View.GONE, host.top().findViewById(R.id.no_results_found_container).getVisibility());
    }

    @Test
    public void servicePlanSelectionLeadsToTheRatingWithThePlan() {
        home();
        // Nothing in the app opens this screen; it is opened as the ISP screen opens the next step.
        Intent intent = new Intent(host.top(), SimpleFragmentContainerActivity.class);
        // The extras name the fragment to host and give it the ISP, an unsatisfactory rating and a
        // negative comment.
        intent.putExtra("INTENT_EXTRA_FRAGMENT_NAME", ServicePlanSelectionFragment.class.getName());
        intent.putExtra("INTENT_EXTRA_ISP_NAME", "Loopback ISP");
        intent.putExtra("OVERALL_RATING", "UNSATISFACTORY");
        intent.putExtra(ISPNameConfirmationFragment.INTENT_EXTRA_IS_POSITIVE_COMMENT, false);
        host.top().startActivity(intent);
        // Waiting for "Fast" as well as the fragment means the plan list has loaded before a row
        // is picked.
        assertTrue(host.screen(), host.run(10000, s -> s.contains("ServicePlanSelectionFragment") && s.contains("Fast")));

        pickRow(R.id.service_plan_selection_list_view, "Fast");

        assertTrue(host.screen(), host.run(10000, s -> s.contains("RateConnectionFeedbackFragment")));
        Fragment rate = fragment(RateConnectionFeedbackFragment.class);
        // Both the picked plan and the ISP given to the plan screen reach the rating screen's
        // arguments.
        assertEquals("Fast", rate.getArguments().getString("INTENT_EXTRA_SERVICE_PLAN"));
        assertEquals("Loopback ISP", rate.getArguments().getString("INTENT_EXTRA_ISP_NAME"));
    }

    @Test
    public void choosingTestServersRunsTheTestAgainWithThem() {
        runSpeedTest();
        DiagnosticResultsFragment results = results();
        // A plain run starts with this flag false.
        assertFalse(results.isTestServerFromMapSelected());

        host.click(R.id.txt_isp_select_server_textview);
        assertTrue(host.screen(), host.run(10000, s -> s.contains("ServerTestSelectionFragment") && s.contains("[Test again]")));
        // the best servers are already selected: back to them, and test again with them
        host.click(R.id.server_test_btn_reset_to_default);
        host.click(R.id.server_test_btn_test_again);

        // back on the speed test, which runs again against the chosen servers
        assertTrue(host.screen(), host.run(10000, s -> s.startsWith("BasicTestActivity") && s.contains("Checking broadband")));
        // The flag now reads true, although the first server is still the host's node.
        assertTrue(results().isTestServerFromMapSelected());
        assertEquals(host.node.getUrl(), results().getTestServersInfoSelected().get(0).getUrl());
        // The second run gets 25 s to finish and show Run again.
        assertTrue(host.screen(), host.run(25000, s -> shown(R.id.btn_run_again)));
        assertTrue(results().isOverallResultAvailable());
    }

    @Test
    public void runTestAgainStartsOnReleaseOnlyNotOnACancelledTouch() {
        runSpeedTest();
        // The first child of the Run again container is the view that takes the touches here.
        View button = ((ViewGroup) host.top().findViewById(R.id.btn_run_again)).getChildAt(0);

        // the results scroll from a touch on the button: the scroll view takes the gesture, the button gets a cancel
        touch(button, MotionEvent.ACTION_DOWN);
        // A cancel after a down is what a parent sends a child when it takes over the gesture; it
        // must not start the test.
        touch(button, MotionEvent.ACTION_CANCEL);
        assertTrue(host.screen(), shown(R.id.btn_run_again));
        assertTrue(results().isOverallResultAvailable());

        touch(button, MotionEvent.ACTION_DOWN);
        // Only a down followed by an up counts as a press and starts the run again.
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(host.screen(), host.run(10000, s -> s.contains("Checking broadband")));
        assertTrue(host.screen(), host.run(25000, s -> shown(R.id.btn_run_again)));
    }

    @Test
    public void checkupFailingWhileTheInternetWorksTellsTheServiceIsDown() {
        home();
        // Only the cloud service is stopped, after the home screen has loaded.
        host.cloud.stop();

        host.click(R.id.btn_start_test);

        String message = string(ResourceConstants.cc_server_unavailable_error);
        assertTrue(host.screen(), host.run(10000, s -> s.contains(message)));
        // The results fragment records why the test ended, and no diagnostic ran before the
        // failure.
        assertEquals(DiagnosticResultsFragment.BasicTestType.CC_SERVER_DOWN, results().getBasicTestType());
        assertFalse(results().hasAnyDiagnosticBeenExecuted());
    }

    // ---------------------------------------------------------------- helpers

    private void home() {
        host.launch();
        // The first launch may take up to 60 s before the start button shows.
        assertTrue(host.screen(), host.run(60000, s -> s.contains("MainScreenFragment") && s.contains("[Start test]")));
    }

    private void runSpeedTest() {
        home();
        host.click(R.id.btn_start_test);
        // Run again showing is taken as the end of a full test run.
        assertTrue(host.screen(), host.run(30000, s -> shown(R.id.btn_run_again)));
    }

    private void searchIsp(String query) {
        assertTrue(host.screen(), host.run(10000, s -> s.contains("ISPNameConfirmationFragment")));
        // Setting the text of the SearchView's inner field is what types the query.
        EditText search = host.top().findViewById(host.top().getResources().getIdentifier("android:id/search_src_text", null, null));
        search.setText(query);
    }

    private void pickRow(int listId, String text) {
        // Waits until the list exists, has an adapter and holds a matching row.
        assertTrue(host.screen(), host.run(10000, s -> row(listId, text) >= 0));
        // The list and position are looked up again after the wait, on the current top activity.
        ListView list = host.top().findViewById(listId);
        int position = row(listId, text);
        // The click gets a newly built row view, and the position is used as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private int row(int listId, String text) {
        ListView list = host.top().findViewById(listId);
        // With no list or adapter yet, this gives -1, so pickRow keeps waiting instead of failing.
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter, so rows not laid out on screen are searched
            // too.
            View row = list.getAdapter().getView(i, null, list);
            // This is a substring match: looking for "Fast" returns the first row whose texts
            // contain it, so an earlier row with a longer name containing "Fast" would be picked.
            if (texts(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static String texts(View view) {
        // A TextView gives its text; any other leaf view gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children's texts are joined with newlines, so "Local" and "Cable" in two
                // separate views give "Local\nCable\n", which does not contain "Local Cable".
                all.append(texts(group.getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    /** The rating was posted: thanks, and back on the speed test with the rating buttons gone. */
    private void assertBackWithRatingSent() {
        String thanks = string(ResourceConstants.thanks_for);
        // The toast is read through Robolectric's shadow, and the check holds only once the top
        // activity is BasicTestActivity again.
        assertTrue(host.screen(), host.run(10000, s -> s.startsWith("BasicTestActivity") && thanks.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.top() instanceof BasicTestActivity);
        // The rating buttons' container is gone once a rating is sent.
        assertEquals(View.GONE, host.top().findViewById(R.id.rl_cloudcheck_rating_container).getVisibility());
        assertTrue(results().isOverallResultAvailable());
    }

    private DiagnosticResultsFragment results() {
        Activity top = host.top();
        // Fails here with the screen as message, rather than with a cast error, when another
        // screen is on top.
        assertTrue(host.screen(), top instanceof BasicTestActivity);
        DiagnosticResultsFragment results = (DiagnosticResultsFragment) ((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentByTag(DiagnosticResultsFragment.TAG);
        assertNotNull(results);
        return results;
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Returns the first fragment of the type among the top activity's manager's fragments,
        // searching no child managers.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown: " + host.screen());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, x and y are 5 (inside the button), and no meta
        // keys are set.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    private boolean shown(int id) {
        // No top activity counts as not shown; isShown also needs every ancestor to be visible.
        View view = host.top() == null ? null : host.top().findViewById(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    private static String string(ResourceConstants key) {
        return ResourceManager.getResourceProvider().getString(key);
    }

    /** Whether a time in ms is as ping prints it: three significant digits at most. */
    private static boolean asPrinted(float millis) {
        // Float.toString gives the shortest decimal for the float, where new BigDecimal(float)
        // would give its full binary expansion. So 0.123 passes, 12.0 passes (12 after stripping,
        // precision 2), and 0.1234 fails. The > 0 check also turns away NaN before BigDecimal
        // would throw on it.
        return millis > 0 && new BigDecimal(Float.toString(millis)).stripTrailingZeros().precision() <= 3;
    }
}

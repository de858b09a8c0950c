/*
 * Calls the SDK's public entry points as an embedding app would. TesterFactory builds a tester,
 * initialize connects it with the given credentials, and callbacks report readiness, results and
 * errors. events records listener calls as text and errors collects reported exceptions; both
 * serve as failure messages and are checked at the end. Every wait goes through host.run with a
 * condition on those lists or holder arrays, since results arrive only through callbacks.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.CloudcheckException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.InitializationException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.FinalResult;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.enviroment.RunningEnvironmentManager;
import com.weldabex.cloudcheck.stubs.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK as an embedding app calls it: the factory, then the testers against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SdkTestersTest {

    private AppHost host;
    private final List<String> events = new ArrayList<>();
    private final List<CloudcheckException> errors = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost(null);
        host.start();
        // The redirector setting takes effect at the process's start, which builds the environment manager.
        new RunningEnvironmentManager(Cloudcheck.APPLICATION, Cloudcheck.APPLICATION.getStoreManager());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void broadbandTesterRunsATestAndGivesResultsAndAdvice() {
        BroadbandTester tester = TesterFactory.createBroadbandTester(Cloudcheck.APPLICATION, AppHost.USER, AppHost.PASSWORD, false);
        final List<TestNode> nodes = new ArrayList<>();
        // The handler is set before initialize so that a failure during it is captured.
        tester.setExceptionHandler(errors::add);
        tester.initialize(Cloudcheck.APPLICATION, "en", null, "chrome", nodes::addAll, null);
        // initialize hands the nodes to its callback; readiness is polled separately.
        assertTrue("ready", host.run(10000, s -> tester.isReady()));
        assertEquals(1, nodes.size());

        // A one-element array holds the result written from the callback, since a local captured
        // by the listener must be effectively final.
        final FinalResult[] result = new FinalResult[1];
        tester.setProgressListener(new TestResultListener() {
            public void onDownload(float speed) { events.add("download " + speed); }
            public void onUpload(float speed) { events.add("upload " + speed); }
            public void onLatency(float latency) { events.add("latency"); }
            public void onFinalResult(FinalResult finalResult) { result[0] = finalResult; }
            public void onWiFiPing(float latency) { events.add("wifi ping"); }
            public void onWiFiSpeed(float wiFiSpeed) { events.add("wifi speed"); }
        });
        tester.runTest(nodes);
        // The wait ends on a result or on the first error; its return is not checked, and the
        // assertions below tell which happened.
        host.run(20000, s -> result[0] != null || !errors.isEmpty());

        assertTrue(errors.toString(), errors.isEmpty());
        assertNotNull(events.toString(), result[0]);
        assertTrue(events.toString(), result[0].getDownloadSpeed() > 0);
        assertTrue(events.toString(), result[0].getUploadSpeed() > 0);
        // Quotes are stripped because the SSID may be reported wrapped in them.
        assertEquals("HomeNet", result[0].getSsid().replace("\"", ""));
        assertNotNull(result[0].getAnalysis().getHealthCode());
        // The result lists exactly the node the test ran against.
        assertEquals(List.of(nodes.get(0).getUrl()), result[0].getTestNodes());

        final Advice[][] advice = new Advice[1][];
        // Two advice codes go in, so two Advice entries are expected back.
        tester.getAdvice(new String[]{"slow_broadband", "slow_wifi"}, "en", list -> advice[0] = list);
        host.run(5000, s -> advice[0] != null);
        assertNotNull(advice[0]);
        assertEquals(2, advice[0].length);
    }

    @Test
    public void broadbandTesterRefusedCredentialsReportAnInitializationError() {
        BroadbandTester tester = TesterFactory.createBroadbandTester(Cloudcheck.APPLICATION, AppHost.USER, "wrong", false);
        tester.setExceptionHandler(errors::add);
        tester.initialize(Cloudcheck.APPLICATION, "en", null, "chrome", nodes -> events.add("ready"), null);

        host.run(10000, s -> !errors.isEmpty());

        // Exactly one error: the refused login is reported once and nothing else fails.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof InitializationException);
        assertFalse(tester.isReady());
    }

    @Test
    public void wifiTesterReportsTheSpeedOfTheWifiUntilStopped() throws Exception {
        WiFiTester tester = TesterFactory.createWiFiTester(Cloudcheck.APPLICATION, AppHost.USER, AppHost.PASSWORD, false);
        // This tester's initialize takes no node callback, and it is ready at once, which is
        // checked below without waiting.
        tester.initialize(Cloudcheck.APPLICATION, "en", null, "chrome", null);
        tester.setExceptionHandler(errors::add);
        tester.setResultListener(new WiFiResultListener() {
            public void onSpeed(float speed, String ssid, String bssid, int rssi, int signalLevel) {
                events.add("speed " + ssid + " " + rssi + (speed > 0 ? "" : " zero"));
            }
            public void onStart() { events.add("start"); }
            public void onStop() { events.add("stop"); }
        });
        assertTrue(tester.isReady());

        tester.start();
        // Waits for more than the start event, so at least one speed report has come in.
        host.run(5000, s -> events.size() > 1);
        tester.stop();

        assertTrue(errors.toString(), errors.isEmpty());
        assertEquals("start", events.get(0));
        // The pattern allows one non-word character such as a quote on each side of the SSID and
        // wants an RSSI of -50. It fails on the " zero" suffix, so it also proves the speed was
        // above zero.
        assertTrue(events.toString(), events.get(1).matches("speed \\W?HomeNet\\W? -50"));
        // The last event must be stop, after any speed reports that arrived before stop().
        assertEquals("stop", events.get(events.size() - 1));
    }
}

package com.weldabex.cloudcheck.basictests.speedtest.diagnostic;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The broadband step of the speed test (reachability, multisession download, then upload) against
 * a speed-test node on loopback, through the invoker the speed test screen runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadbandDiagnosticInvokerTest {

    /** The node sends 32 KiB every 10 ms to each GET stream: about 26 Mbps a stream. */
    private static final int CHUNK = 32 * 1024;
    private static final double STREAM_MBPS = CHUNK * 8 / 1000.0 / 10;

    private HttpServer mNode;
    private String mNodeUrl;
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private final AtomicLong mUploadedBytes = new AtomicLong();
    private final List<Object[]> mStatuses = new CopyOnWriteArrayList<>();

    private final IActionStatusListener<Bundle> mListener = new IActionStatusListener<Bundle>() {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state, Bundle data) {
            mStatuses.add(new Object[]{state, data.clone()});
        }
    };

    @Before
    public void setUp() throws IOException {
        mNode = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mNode.createContext("/speedtest", this::serve);
        mNode.setExecutor(Executors.newCachedThreadPool());
        mNode.start();
        mNodeUrl = "http://127.0.0.1:" + mNode.getAddress().getPort() + "/speedtest";
        ActionController.INSTANCE.registerListener(mListener, MonitoredAction.ACTION_SERVER_BROADBAND_DIAGNOSTIC);
    }

    @After
    public void tearDown() {
        ActionController.INSTANCE.reset();
        mNode.stop(0);
    }

    /** A speed-test node: GET ?l=ms streams for that long, POST drains the body, a bare GET is 200. */
    private void serve(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        mRequests.add(exchange.getRequestMethod() + " " + query);
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[65536];
                for (int n; (n = in.read(buffer)) >= 0; ) {
                    mUploadedBytes.addAndGet(n);
                }
                exchange.sendResponseHeaders(200, -1);
            } else if (query != null && query.startsWith("l=")) {
                long end = System.currentTimeMillis() + Long.parseLong(query.substring(2, query.indexOf('&')));
                exchange.sendResponseHeaders(200, 0);
                OutputStream out = exchange.getResponseBody();
                byte[] chunk = new byte[CHUNK];
                while (System.currentTimeMillis() < end) {
                    out.write(chunk);
                    out.flush();
                    Thread.sleep(10);
                }
            } else {
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
            }
        } catch (IOException | InterruptedException e) {
            // the client closed the stream when its test time was over
        } finally {
            exchange.close();
        }
    }

    private Object[] runInvoker(Bundle bundle, String reachabilityUrl) throws InterruptedException {
        new BroadbandDiagnosticInvoker(RuntimeEnvironment.getApplication(), bundle,
                new InternetReachabilityChecker(reachabilityUrl, 3000)).execute();
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            for (Object[] status : mStatuses) {
                if (status[0] != ActionController.State.STATE_IN_PROGRESS) {
                    return status;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the broadband diagnostic did not finish");
    }

    @Test
    public void measuresDownloadAndUploadOfTwoNodeStreams() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("URLS_TO_USE", new String[]{mNodeUrl + "?l=%d&rnd=t1", mNodeUrl + "?l=%d&rnd=t1"});
        bundle.putInt("DOWNLOAD_DIAGNOSTIC_DURATION", 1500);
        bundle.putInt("DOWNLOAD_DIAGNOSTIC_SAMPPLING_INTERVAL", 500);
        bundle.putInt("DOWNLOAD_DIAGNOSTIC_SAMPLING_BUFFER_SIZE", 8192);
        bundle.putInt("DOWNLOAD_DIAGNOSTIC_TIME_OUT", 3000);
        bundle.putInt("UPLOAD_DIAGNOSTIC_DURATION", 1000);
        bundle.putInt("UPLOAD_DIAGNOSTIC_DATA_LENGHT", 8192);
        bundle.putInt("UPLOAD_DIAGNOSTIC_TIME_OUT", 3000);

        Object[] last = runInvoker(bundle, mNodeUrl);

        assertEquals(ActionController.State.STATE_DONE, last[0]);
        SpeedTestResult result = (SpeedTestResult) ((Bundle) last[1]).getSerializable("SPEED_RESULT");
        assertNotNull(result);
        // Two paced streams: the download is their sum, in Mbps, within scheduling noise.
        double download = result.getDownloadSpeedInMbps();
        assertTrue("download " + download, download > STREAM_MBPS && download < 2 * STREAM_MBPS * 1.3);
        assertEquals(download * 1024, result.getDsSpeed(), 1e-6);
        assertTrue(result.getUploadSpeedInMbps() > 0);
        assertTrue(mUploadedBytes.get() > 0);
        assertEquals(2, result.getLatencies().size());
        assertTrue(mRequests.contains("GET l=1500&rnd=t1"));
        assertTrue(mRequests.contains("POST l=1000&rnd=t1"));
    }

    @Test
    public void stopsWithoutInternet() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putSerializable("URLS_TO_USE", new String[]{mNodeUrl + "?l=%d&rnd=t1"});

        Object[] last = runInvoker(bundle, "http://127.0.0.1:" + mNode.getAddress().getPort() + "/missing");

        assertEquals(ActionController.State.STATE_ERROR, last[0]);
        assertEquals(BroadbandDiagnosticInvoker.ERROR_INTERNET_NOT_AVAILABLE, ((Bundle) last[1]).getInt("ERROR_KEY"));
        assertTrue(mRequests.isEmpty());
    }
}

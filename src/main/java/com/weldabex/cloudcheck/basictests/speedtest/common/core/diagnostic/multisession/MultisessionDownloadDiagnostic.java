/*
 * Measures download throughput with one GET stream per test URL, each read until the test duration
 * runs out. execute keeps the buffer size and timeout in fields, then hands over to the base
 * execute. createTester builds a DownloadTester for a URL index from those fields, and
 * setComputedSpeed stores the final speed and samples in the result. Each tester returns a
 * TimingResult of cumulative bytes over time, or null when nothing was read.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.IDownloadDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Download speed over one parallel GET stream per test URL.
 */
public class MultisessionDownloadDiagnostic extends BaseMultisessionDiagnostic implements IDownloadDiagnostic {

    private static final String TAG = MultisessionDownloadDiagnostic.class.getSimpleName();

    private int mBufferSize = DEFAULT_BUFFER_SIZE;
    private int mTimeout = DEFAULT_TIMEOUT;

    @Override
    public void execute(String[] urls, SpeedTestResult result) throws DiagnosticException {
        execute(urls, DEFAULT_DIAGNOSTIC_DURATION, DEFAULT_SAMPLING_INTERVAL, DEFAULT_BUFFER_SIZE,
                DEFAULT_TIMEOUT, result);
    }

    @Override
    public void execute(String[] urls, int duration, int interval, int bufferSize,
                        int connectionTimeout, SpeedTestResult result) throws DiagnosticException {
        // These must be stored before super.execute, because createTester reads these fields when
        // each tester is built.
        mBufferSize = bufferSize;
        mTimeout = connectionTimeout;
        super.execute(urls, duration, result);
    }

    @Override
    protected BaseMultisessionTester createTester(int i, int duration) {
        return new DownloadTester(testURLs[i], duration, mBufferSize, mTimeout);
    }

    @Override
    protected void setComputedSpeed(double computedSpeed, SpeedTestResult speedTestResult) {
        // The server sample list is set to a new empty list, so it is never null after a download.
        speedTestResult.setDsSpeed(computedSpeed);
        speedTestResult.setClientDsSpeedSamples(clientSpeedSamples);
        speedTestResult.setServerDsSpeedSamples(new ArrayList<>());
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Reads the URL for the test duration; latency is the time to the first byte.
     */
    static class DownloadTester extends BaseMultisessionTester {

        private final int mBufferSize;
        private final int mTimeout;

        DownloadTester(URL speedTestURL, int duration, int bufferSize, int timeout) {
            super(speedTestURL, duration);
            mBufferSize = bufferSize;
            mTimeout = timeout;
        }

        @Override
        protected TimingResult doInBackground(Void... params) {
            // start is taken before the connection opens, so connect time counts against both the
            // duration and the latency. duration is added to milliseconds: a duration of 10000
            // gives end = start + 10000.
            long start = System.currentTimeMillis();
            long end = start + duration;
            TimingResult timingResult = new TimingResult(start);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) speedTestURL.openConnection();
                connection.setConnectTimeout(mTimeout);
                connection.setReadTimeout(mTimeout);
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[mBufferSize];
                long total = 0;
                long now = start;
                int read;
                // The time is checked before each read, so the last read may end past end, bounded
                // by the read timeout. A read returning -1 at end of stream also stops the loop.
                while (now < end && (read = in.read(buffer)) >= 0) {
                    now = System.currentTimeMillis();
                    // Latency is set only on the first read that returns bytes. For example, a
                    // first chunk arriving at start + 120 gives a latency of 120 ms.
                    if (total == 0 && read > 0) {
                        latency = now - start;
                    }
                    total += read;
                    // Samples in the same millisecond as the last kept one are dropped, but
                    // because total is cumulative their bytes appear in the next kept sample.
                    timingResult.add(now, total);
                }
            } catch (IOException e) {
                BaseCloudcheckLogger.debug(getTag(), "Download stream " + speedTestURL + " stopped: " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Samples gathered before an IOException are still returned; null is returned only
            // when the stream produced none.
            return timingResult.isEmpty() ? null : timingResult;
        }

        @Override
        protected String getTag() {
            return TAG;
        }
    }
}

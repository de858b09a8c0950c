/*
 * Measures upload throughput with one chunked POST per test URL, each writing the same random
 * block repeatedly until the test duration runs out. execute keeps the block length and timeout in
 * fields before handing over to the base execute. createTester builds an UploadTester for a URL
 * index from them, and setComputedSpeed stores the upload speed and client samples in the result.
 * Each tester returns a TimingResult of bytes written over time, or null when none was recorded.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.IUploadDiagnostic;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.Utils;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Upload speed over one parallel chunked POST stream per test URL.
 */
public class MultisessionUploadDiagnostic extends BaseMultisessionDiagnostic implements IUploadDiagnostic {

    private static final String TAG = MultisessionUploadDiagnostic.class.getSimpleName();

    private int mDataLength = DEFAULT_DATA_LENGTH;
    private int mTimeout = DEFAULT_TIMEOUT;

    @Override
    public void execute(String[] urls, SpeedTestResult result) throws DiagnosticException {
        execute(urls, DEFAULT_DIAGNOSTIC_DURATION, DEFAULT_DATA_LENGTH, DEFAULT_TIMEOUT, result);
    }

    @Override
    public void execute(String[] urls, long durationCheck, int dataLength, int connectionTimeout,
                        SpeedTestResult result) throws DiagnosticException {
        // These are stored before super.execute because createTester reads them when each tester
        // is built.
        mDataLength = dataLength;
        mTimeout = connectionTimeout;
        super.execute(urls, durationCheck, result);
    }

    @Override
    protected BaseMultisessionTester createTester(int i, int duration) {
        return new UploadTester(testURLs[i], duration, mDataLength, mTimeout);
    }

    @Override
    protected void setComputedSpeed(double computedSpeed, SpeedTestResult speedTestResult) {
        // Only the upload speed and the client samples are set; other result fields keep whatever
        // they held before.
        speedTestResult.setUsSpeed(computedSpeed);
        speedTestResult.setClientUsSpeedSamples(clientSpeedSamples);
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    /**
     * Writes random data to the URL for the test duration; latency is the connect time.
     */
    static class UploadTester extends BaseMultisessionTester {

        private final int mDataLength;
        private final int mTimeout;

        UploadTester(URL speedTestURL, int duration, int dataLength, int timeout) {
            super(speedTestURL, duration);
            mDataLength = dataLength;
            mTimeout = timeout;
        }

        @Override
        protected TimingResult doInBackground(Void... params) {
            long start = System.currentTimeMillis();
            long end = start + duration;
            TimingResult timingResult = new TimingResult(start);
            // The block is generated after start is taken, so its generation time counts toward
            // both the latency and the duration.
            byte[] data = Utils.getRandBytes(mDataLength);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) speedTestURL.openConnection();
                connection.setConnectTimeout(mTimeout);
                connection.setReadTimeout(mTimeout);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Streams the body in chunks of mDataLength bytes, so the body need not be
                // buffered or its length known up front.
                connection.setChunkedStreamingMode(mDataLength);
                connection.connect();
                long now = System.currentTimeMillis();
                latency = now - start;
                OutputStream out = connection.getOutputStream();
                long total = 0;
                // If connecting took longer than the duration, no block is written and the tester
                // returns null.
                while (now < end) {
                    out.write(data);
                    // total counts bytes handed to the output stream, not bytes confirmed by the
                    // server. For example, a 65536-byte block written three times gives 196608.
                    total += data.length;
                    now = System.currentTimeMillis();
                    timingResult.add(now, total);
                }
                // Closing ends the chunked body before the response is requested.
                out.close();
                // Completes the request; the answer itself is not used.
                connection.getResponseCode();
            } catch (IOException e) {
                // An IOException stops only this stream; samples recorded before it are kept and
                // returned.
                BaseCloudcheckLogger.debug(getTag(), "Upload stream " + speedTestURL + " stopped: " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return timingResult.isEmpty() ? null : timingResult;
        }

        @Override
        protected String getTag() {
            return TAG;
        }
    }
}

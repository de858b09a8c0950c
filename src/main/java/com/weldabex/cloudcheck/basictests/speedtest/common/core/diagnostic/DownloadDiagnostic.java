/*
 * Measures download throughput by reading an HTTP response for a fixed time, splitting it into
 * timed samples and writing the averaged speed, the first-byte latency and the samples into a
 * SpeedTestResult. execute normalises and formats the URL, opens the connection, starts a
 * ConnectionInterruptor thread bound to the connection timeout, then calls executeDiagnostic. The
 * interruptor reports back through onConnectionInterrupted, which sets the shared mState. The read
 * loop stops once mState leaves RUNNING, and an IOException after an interruption is accepted if
 * data had already arrived. sampleDownload times one run of reads against a given start time and
 * returns a single speed.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedSample;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.ConnectionInterruptor;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.Utils;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides the functionality to perform a speed diagnostic of the download
 * connection from the server to the client.
 *
 */
public class DownloadDiagnostic implements ConnectionInterruptor.IConnectionIterruptionListener, IDownloadDiagnostic {

    private static final String TAG = "DownloadDiagnostic";
    private ConnectionInterruptor mConnectionInterruptor;
    /**
     * Volatile because onConnectionInterrupted may write it from the interruptor thread while the
     * read loop in executeDiagnostic reads it; it stays STOPPED until a diagnostic starts.
     */
    private volatile DiagnosticState mState = DiagnosticState.STOPPED;

    @Override
    public void execute(String[] urls, SpeedTestResult result) throws DiagnosticException {
        // Delegates with the interface defaults: 4000 ms duration, 500 ms sampling interval, an
        // 8192-byte buffer and a 4000 ms timeout.
        execute(urls, DEFAULT_DIAGNOSTIC_DURATION, DEFAULT_SAMPLING_INTERVAL, DEFAULT_BUFFER_SIZE, DEFAULT_TIMEOUT,
                result);
    }

    @Override
    public void execute(String url[], final int duration, final int interval, final int bufferSize,
                        final int connectionTimeout, SpeedTestResult result) throws DiagnosticException {

        // Only the first URL of the array is used. An empty array fails here, outside the try
        // block, so the failure is not wrapped in a DiagnosticException.
        String urlWithoutProtocol = url[0];
        try {

            if (!urlWithoutProtocol.startsWith("http://") &&
                    !urlWithoutProtocol.startsWith("https://")) {
                urlWithoutProtocol = "http://".concat(urlWithoutProtocol);
            }
            // The url may hold a format placeholder that receives the duration passed in.
            urlWithoutProtocol = String.format(urlWithoutProtocol, duration);

            URL url0 = new URL(urlWithoutProtocol);

            BaseCloudcheckLogger.debug(TAG, "###########ConnectionInterruptor - try open connection #########");

            HttpURLConnection urlConnection = (HttpURLConnection) url0.openConnection();
            urlConnection.setConnectTimeout(connectionTimeout);
            // The same timeout bounds both connecting and each blocking read.
            urlConnection.setReadTimeout(connectionTimeout);
            BaseCloudcheckLogger.debug(TAG, "###########ConnectionInterruptor - connection open #########");

            // Watchdog thread that interrupts the connection once the timeout elapses
            mConnectionInterruptor = new ConnectionInterruptor(this, urlConnection, connectionTimeout);
            // The interruptor runs on its own thread so it can act while this thread is blocked in
            // read; executeDiagnostic calls its stop once reading ends.
            new Thread(mConnectionInterruptor).start();

            executeDiagnostic(urlConnection, duration, bufferSize, interval, result);

            urlConnection.disconnect();
        } catch (MalformedURLException e) {
            throw new DiagnosticException("Invalid url -> " + urlWithoutProtocol);
        } catch (Exception e) {
            // Any other failure, including a format error from String.format or a
            // DiagnosticException thrown by executeDiagnostic, is wrapped with the URL in the
            // message.
            throw new DiagnosticException("Problem when accessing the url -> " + urlWithoutProtocol, e);
        }
    }

    /**
     * Executes a Diagnostic iteration for the given urlConnection during the given <code>duration</code>.
     *
     * @param urlConnection The url to connect to for the diagnostic.
     * @param duration      The duration of the test in miliseconds.
     * @param bufferSize    The buffer size used to read from the url inputstream.
     * @param interval      The interval to take every sampling.
     * @throws DiagnosticException If an error occurs during this diagnostic.
     */

    synchronized void executeDiagnostic(final HttpURLConnection urlConnection, final long duration,
                                        final int bufferSize, final int interval, SpeedTestResult result) throws DiagnosticException {
        InputStream inputStream = null;
        mState = DiagnosticState.RUNNING;

        List<SpeedSample> samples = new ArrayList<SpeedSample>();
        List<Float> kbsListStream = new ArrayList<Float>();

        List<SpeedSample> clientDownSamples;
        try {
            byte[] buffer = new byte[bufferSize];
            // The start time is taken before getInputStream, so the latency recorded below
            // includes waiting for the response as well as the first read.
            long init = System.currentTimeMillis();

            inputStream = urlConnection.getInputStream();

            int bytesRead = -1;

            // A sample window closes on the first read at or after samplingEndTime, so windows run
            // slightly long. For example, with init 0 and interval 500, a read returning at 520
            // closes a 520 ms sample and moves the next end to 1020.
            long endTime = init + duration;
            long currentTime = init;
            long samplingEndTime = init + interval;
            long samplingInitTime = init;
            long samplingTotalBytes = 0L;

            do {
                try {
                    bytesRead = inputStream.read(buffer);
                    currentTime = System.currentTimeMillis();
                } catch (IOException e) {
                    throw e;
                }

                // A negative count marks the end of the stream; the loop exits early and the open
                // window is still recorded below.
                if (bytesRead < 0) {
                    break;
                }
                samplingTotalBytes += bytesRead;

                // Latency is set once, on the first read that returns bytes, and only if the
                // result has none yet; a value already in the result is kept.
                if (result.getLatency() == 0L && samplingTotalBytes > 0) {
                    result.setLatency(currentTime - init);
                }

                if (currentTime >= samplingEndTime) {
                    SpeedSample sample = new SpeedSample(samplingTotalBytes, currentTime - samplingInitTime);
                    samples.add(sample);
                    samplingEndTime = currentTime + interval;
                    samplingInitTime = currentTime;
                    samplingTotalBytes = 0;
                }

            } while (currentTime < endTime && mState.equals(DiagnosticState.RUNNING));

            // Bytes read since the last closed window form a final, shorter sample.
            if (samplingTotalBytes > 0) {
                SpeedSample sample = new SpeedSample(samplingTotalBytes, currentTime - samplingInitTime);
                samples.add(sample);
            }

        } catch (IOException e) {
            // Once the interruptor has fired, a read failure is expected. If bytes already
            // arrived, the catch falls through and the speed is computed from the closed samples,
            // leaving out the bytes of the open window. If nothing arrived, the call fails.
            if (!mState.equals(DiagnosticState.INTERRUPTED)) {
                BaseCloudcheckLogger.debug(TAG, "### DownloadDiagnostic@sampleDownload exception -- ### " + e.getMessage());
                throw new DiagnosticException("Some error occurred when reading from source", e);
            } else if (result.getLatency() == 0L) {
                // nothing was received before the interruption
                throw new DiagnosticException("When accessing the connection data.", e);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    throw new DiagnosticException("Problem closing the stream", e);
                }
            }

        }

        // Reached only after normal completion or after an interruption with data; the watchdog is
        // stopped before the state becomes FINISHED.
        mConnectionInterruptor.stop();
        mState = DiagnosticState.FINISHED;

        float finalDownloadSpeed;

        for (SpeedSample sample : samples) {
            BaseCloudcheckLogger.debug(TAG, "### Download Sample = " + sample.toString());
            // Sample intervals are in milliseconds, so 0.001 converts them to seconds; for
            // example, 500000 bytes over 500 ms is passed as 500000 bytes over 0.5 s.
            float kbytes = Utils.getMbpsFromBytesWithTimeInSeconds(sample.getTotalBytes(), sample.getTimeInterval() * 0.001f);
            kbsListStream.add(kbytes);
        }
        // take out the first two samples !
        if (samples.size() < 3) {
            // With one or two samples the fastest is reported; with none, Collections.max throws
            // NoSuchElementException.
            finalDownloadSpeed = Collections.max(kbsListStream);
        } else {
            float subSpeed = 0.0f;
            for (int i = 2; i < samples.size(); i++) {
                subSpeed += kbsListStream.get(i);
            }
            // The first two samples are dropped and the rest averaged. For example, 8 samples from
            // a 4000 ms run with 500 ms windows give the sum of samples 3 to 8 divided by 6.
            finalDownloadSpeed = subSpeed / (kbsListStream.size() - 2);

        }

        result.setDsSpeed(finalDownloadSpeed);
        clientDownSamples = samples;
        result.setClientDsSpeedSamples(clientDownSamples);
        // Download samples come only from the client, so the server list is set empty.
        result.setServerDsSpeedSamples(new ArrayList<SpeedSample>());
    }

    /**
     * Reads until duration ms past initTime or until the stream ends, then returns the speed of
     * all bytes read over the time elapsed since initTime. After an interruption, a read failure
     * is ignored and the loop re-tests the previous bytesRead. Latency, if still unset, is
     * measured from entry to this method, not from initTime.
     */
    synchronized float sampleDownload(final InputStream inputStream, SpeedTestResult result, final long initTime, final int bufferSize,
                                      final int duration) throws DiagnosticException {

        int bytesRead = -1;

        byte[] buffer = new byte[bufferSize];
        int totalBytesRead = 0;

        long currentTime = System.currentTimeMillis();
        long endTime = initTime + duration;

        do {
            try {
                bytesRead = inputStream.read(buffer);
            } catch (IOException e) {
                if (!mState.equals(DiagnosticState.INTERRUPTED)) {
                    // there is a problem we should stop
                    BaseCloudcheckLogger.debug(TAG, "### DownloadDiagnostic@sampleDownload exception -- ### " + e.getMessage());
                    throw new DiagnosticException("Some error occurred when reading from source", e);

                }
            }


            if (bytesRead > 0) {
                totalBytesRead += bytesRead;
            }

            if (result.getLatency() == 0L) {
                result.setLatency(System.currentTimeMillis() - currentTime);
            }

        } while ((System.currentTimeMillis() < endTime) && (bytesRead >= 0));

        // Total time elapsed since the given init time.
        final long totalDownloadDuration = System.currentTimeMillis() - initTime;

        // With that duration, we can calculate the speed.
        return Utils.getMbpsFromBytesWithTimeInSeconds(totalBytesRead, totalDownloadDuration / 1000.0f);
    }


    @Override
    public void onConnectionInterrupted() {

        BaseCloudcheckLogger.debug(TAG, "############ Connection interrupted for DOWNLOAD ############");
        // Makes the read loop exit at its next condition check, and marks a following IOException
        // as caused by the interruption.
        mState = DiagnosticState.INTERRUPTED;
    }

}

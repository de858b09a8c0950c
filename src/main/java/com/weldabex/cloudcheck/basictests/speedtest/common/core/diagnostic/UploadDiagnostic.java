package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedSample;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.UploadServerMeasurement;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.ConnectionInterruptor;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.Utils;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Provides the functionality to perform a speed diagnostic of the upload
 * connection from the client to the server.
 *
 */
public class UploadDiagnostic implements IUploadDiagnostic, ConnectionInterruptor.IConnectionIterruptionListener {

    private static final String TAG = "UploadDiagnostic";

    private ConnectionInterruptor mConnectionInterruptor;

    private DiagnosticState mState = DiagnosticState.STOPPED;

    private DataOutputStream stream = null;

    @Override
    public void execute(String[] urls, SpeedTestResult result) throws DiagnosticException {
        // Delegates with a 3000 ms test, 8192-byte chunks and a 3000 ms connect timeout.
        execute(urls, DEFAULT_DIAGNOSTIC_DURATION, DEFAULT_DATA_LENGTH, DEFAULT_TIMEOUT, result);
    }

    @Override
    public void execute(String[] urls, long durationCheck, int dataLength, int connectionTimeout, SpeedTestResult result) throws DiagnosticException {

        String urlWithoutProtocol = urls[0];

        try {

            if (!urlWithoutProtocol.startsWith("http://") &&
                    !urlWithoutProtocol.startsWith("https://")) {
                urlWithoutProtocol = "http://".concat(urlWithoutProtocol);
            }

            // The format placeholder is filled with DEFAULT_TIMEOUT (3000); the measurements
            // request later fills it with 0.
            URL url = new URL(String.format(urlWithoutProtocol, DEFAULT_TIMEOUT));

            final HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectionTimeout);
            urlConnection.setDoOutput(true);

            // Stream the body in chunks of dataLength bytes instead of buffering it
            urlConnection.setChunkedStreamingMode(dataLength);

            mConnectionInterruptor = new ConnectionInterruptor(this, urlConnection, connectionTimeout);
            new Thread(mConnectionInterruptor).start();

            // The unformatted url is passed on so retrieveServerMeasurements can format it
            // differently.
            calculateUploadSpeed(urlWithoutProtocol, urlConnection, durationCheck, dataLength, result);

            // This is skipped when calculateUploadSpeed throws.
            urlConnection.disconnect();

        } catch (MalformedURLException e) {
            throw new DiagnosticException("Invalid url -> " + urlWithoutProtocol);
        } catch (IOException e) {
            throw new DiagnosticException("Problem when accessing the url -> " + urlWithoutProtocol, e);
        }

    }

    /**
     * Calculates the upload speed of the connection.
     *
     * @param urlWithoutProtocol The url to connect to.
     * @param urlConnection      The HttpUrlConnection to use
     * @param durationCheck      The duration to allow the upload test to perform. Note that this is just a desired time and yet
     *                           it can take more or less in the actual execution. Time is in milliseconds.
     * @throws DiagnosticException If an error occurs when executing the Upload Diagnostic.
     */
    void calculateUploadSpeed(String urlWithoutProtocol, HttpURLConnection urlConnection, long durationCheck,
                              int dataLength, SpeedTestResult result) throws DiagnosticException {
        List<SpeedSample> counters = new ArrayList<SpeedSample>();
        mState = DiagnosticState.RUNNING;

        byte[] randomBytes = Utils.getRandBytes(dataLength);

        int counter = 0;
        // upload process
        float mobileNwBytesTsIn;
        float mobileNwBytesTsInCf;
        float uploadDuration;
        long initTime = 0L;
        long endUploadTime;
        long timeInterval;
        try {
            // Converts ms to ns in place, e.g. 3000 ms gives 3e9 ns.
            durationCheck *= NANO_SECS_FACTOR;
            stream = new DataOutputStream(urlConnection.getOutputStream());
            timeInterval = SAMPLE_INTERVAL * NANO_SECS_FACTOR;
            initTime = System.nanoTime();
            long currentTimeSampling;
            long timeSamplingInit = initTime;
            long timeSamplingEnd = initTime + timeInterval;
            int counterSampling = 0;
            int bytesInSampling;
            do {
                // Each write sends the same dataLength random bytes; the byte count is counter *
                // dataLength.
                stream.write(randomBytes);
                counter++;
                counterSampling++;

                currentTimeSampling = System.nanoTime();
                if (currentTimeSampling >= timeSamplingEnd) {
                    bytesInSampling = dataLength * counterSampling;
                    // Dividing ns by 1000 gives microseconds, unlike the download samples, which
                    // are in ms.
                    long diffTime = (currentTimeSampling - timeSamplingInit) / 1000;
                    counters.add(new SpeedSample(bytesInSampling, diffTime));
                    timeSamplingEnd = currentTimeSampling + timeInterval;
                    timeSamplingInit = currentTimeSampling;
                    counterSampling = 0;
                }
            } while (currentTimeSampling <= initTime + durationCheck && DiagnosticState.RUNNING.equals(mState));
            // Get the end time of the process in nanosecs
            endUploadTime = System.nanoTime();
            // To calculate the time elapsed in the upload process, we should take
            // out the endUploadTime by the init time
            timeInterval = endUploadTime - initTime;
            // Chunks written since the last closed sample make a final partial sample.
            if (counterSampling > 0) {
                bytesInSampling = dataLength * counterSampling;
                long diffTime = (currentTimeSampling - timeSamplingInit) / 1000;
                counters.add(new SpeedSample(bytesInSampling, diffTime));
            }
        } catch (IOException e) {
            // Any IOException also ends the loop here. If the watchdog interrupted, the elapsed
            // time is still recorded and client bytes are used.
            if (!mState.equals(DiagnosticState.INTERRUPTED)) {
                BaseCloudcheckLogger.debug(TAG, "Exception thrown when opening the upload stream");
                throw new DiagnosticException("Exception thrown when opening the upload stream", e);
            } else {
                endUploadTime = System.nanoTime();
                // To calculate the time elapsed in the upload process, we should take
                // out the endUploadTime by the init time
                timeInterval = endUploadTime - initTime;
            }
        } finally {
            if (stream != null) {
                try {
                    // Failures while flushing or closing are ignored, so written data may not have
                    // reached the server.
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    // Nothing should be done here...
                }
            }
        }
        if (mConnectionInterruptor != null)
            mConnectionInterruptor.stop();

        UploadServerMeasurement serverMeasurement =
                retrieveServerMeasurements(urlWithoutProtocol);
        // Server figures are preferred over client ones when the server reports success and an
        // upload time above 0.
        if (serverMeasurement != null && serverMeasurement.isSuccess() && serverMeasurement.getUploadTime() > 0) {
            // if the server measured the upload, we use the server data (time in milliseconds)
            mobileNwBytesTsIn = serverMeasurement.getUploadBytes();
            uploadDuration = serverMeasurement.getUploadTime();
            // The server time is in ms, so dividing by 1000 gives seconds; client time is in ns,
            // so it is divided by 1e9.
            mobileNwBytesTsInCf = 1000.0f;
        } else { // if it was interrupted or the serverMeasurement is null we should work with the
            // client data (time in nanoseconds)
            mobileNwBytesTsInCf = 1E9f;
            // This counts chunks handed to the stream, not bytes confirmed by the server. The int
            // product can overflow for large counts.
            mobileNwBytesTsIn = counter * dataLength;
            uploadDuration = timeInterval;
        }

        // convert the duration to seconds
        final float timeInSeconds = uploadDuration / mobileNwBytesTsInCf;

        // Guards the division in the speed calculation.
        if (timeInSeconds == 0.0f) {
            throw new DiagnosticException("Exception: timeInSeconds is equal to zero.");
        }

        float calculatedSpeed = Utils.getMbpsFromBytesWithTimeInSeconds(mobileNwBytesTsIn, timeInSeconds);
        mState = DiagnosticState.FINISHED;

        result.setUsSpeed(calculatedSpeed);
        result.setClientUsSpeedSamples(counters);
        // Server samples are left unset when the server gave no measurement.
        if (serverMeasurement != null) {
            result.setServerUsSpeedSamples(serverMeasurement.getServerSamples());
        }

    }

    @Override
    public synchronized void onConnectionInterrupted() {

        BaseCloudcheckLogger.debug(TAG, "############ Connection interrupted for UPLOAD ############");
        mState = DiagnosticState.INTERRUPTED;
    }

    /**
     * Returns null on a non-200 response or any exception, and the caller then falls back to
     * client data.
     */
    private UploadServerMeasurement retrieveServerMeasurements(final String urlWithoutProtocol) {

        UploadServerMeasurement uploadServerMeasurement = null;
        try {
            // Exactly the same url it came, but in this case we have the correct url
            // to request to get the info of the ServerMeasurements
            final String urlForMeasurements = String.format(urlWithoutProtocol, 0) + "&method=getServerMeasurements";
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
            HttpClient httpClient = new DefaultHttpClient(params);

            // create a local execution context
            HttpContext localContext = new BasicHttpContext();

            final HttpGet httpGet = new HttpGet(urlForMeasurements);
            // execute the request
            final HttpResponse response = httpClient.execute(httpGet, localContext);

            if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                uploadServerMeasurement = new Gson().fromJson(new InputStreamReader(response.getEntity().getContent()),
                        UploadServerMeasurement.class);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadServerMeasurement;
    }
}

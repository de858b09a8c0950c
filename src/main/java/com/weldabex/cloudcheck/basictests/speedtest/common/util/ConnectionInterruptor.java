/*
 * Runnable that waits a fixed time and then disconnects an HttpURLConnection unless stop() has
 * been called first. The caller runs it on its own thread alongside the transfer, calls stop()
 * when the transfer finishes in time, and can interrupt the thread to disconnect at once; the
 * listener is told when the wait ends.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.util;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.net.HttpURLConnection;

public class ConnectionInterruptor implements Runnable {

    private final static String TAG = ConnectionInterruptor.class.getSimpleName();

    private IConnectionIterruptionListener mClient;
    private HttpURLConnection mConnection;
    private int mTimeout;
    private boolean mRun = false;

    public interface IConnectionIterruptionListener {
        void onConnectionInterrupted();
    }

    /**
     * The timeout is in milliseconds because it is passed straight to Thread.sleep.
     */
    public ConnectionInterruptor(IConnectionIterruptionListener listener, HttpURLConnection connection, int timeout) {
        mClient = listener ;
        mConnection = connection;
        mTimeout = timeout;
    }

    @Override
    public void run() {
        BaseCloudcheckLogger.debug(TAG, "###########ConnectionInterruptor - start interruptor thread #########");
        // Set on entry so that only a stop() call made after the thread started can cancel the
        // forced disconnect.
        mRun = true;
        try {
            Thread.sleep(mTimeout);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and disconnects at once; execution then continues
            // to the listener and flag checks below.
            mConnection.disconnect();
        }
        // The listener is notified whenever the wait ends, whether by timeout, by interrupt, or
        // after stop() cleared the flag.
        if (mClient != null)
            mClient.onConnectionInterrupted();
        // A true flag means stop() was not called during the wait, so the connection is
        // disconnected as timed out.
        if (mRun) {
            BaseCloudcheckLogger.debug(TAG, "###########ConnectionInterruptor - forcing timeout #########");
            mConnection.disconnect();
            mRun = false;
        }
    }

    public synchronized void stop() {
        BaseCloudcheckLogger.debug(TAG, "###########ConnectionInterruptor - stopped #########");
        mRun = false;
    }

}

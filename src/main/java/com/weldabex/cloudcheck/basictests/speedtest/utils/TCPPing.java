/*
 * Measures TCP connect latency to a TestNode's server on an AsyncTask background thread and hands
 * the result to a listener on the main thread. getServerUrl first normalises the node's URL by
 * adding an http scheme and an explicit port if either is absent. doInBackground then resolves the
 * host, times socket.connect and returns the milliseconds. It returns null when the URL cannot be
 * parsed, the lookup or connect fails, or the one-second timeout passes.
 */
package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.os.AsyncTask;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class TCPPing extends AsyncTask<Void, Void, Long> {

    private static final String TAG = TCPPing.class.getSimpleName();

    /**
     * The value URL.getPort returns when the URL names no port.
     */
    private static final int DEFAULT_PORT = -1;
    private static final int HTTP_PORT = 80;
    private static final int HTTPS_PORT = 443;
    /**
     * Connect timeout in milliseconds; a slower server produces a null result rather than a large
     * time.
     */
    private static final int CONNECTION_TIMEOUT = 1000;
    private static final String HTTPS_PROTOCOL = "https";

    private Socket socket;

    private TestNode mServerResponse;
    private TCPPingListener mListener;

    public TCPPing(TestNode serverResponse, TCPPingListener listener) {
        this.mServerResponse = serverResponse;
        this.mListener = listener;
    }

    @Override
    protected Long doInBackground(Void... params) {
        // Stays null on every failure path, which the listener receives as "no latency".
        Long elapsedTime = null;
        socket = new Socket();

        try {
            socket.setTcpNoDelay(true);

            URL serverURL = getServerUrl(mServerResponse.getUrl());
            if (serverURL != null) {
                // Resolving the host before startTime keeps DNS lookup time out of the measured
                // interval.
                String hostAddress = InetAddress.getByName(serverURL.getHost()).getHostAddress();
                int port = serverURL.getPort() > 0 ? serverURL.getPort() : serverURL.getDefaultPort();

                long startTime = System.currentTimeMillis();
                socket.connect(new InetSocketAddress(hostAddress, port), CONNECTION_TIMEOUT);
                long completeTime = System.currentTimeMillis();
                // For example, a start at 1000 ms and a finish at 1042 ms give 42.
                elapsedTime = (completeTime - startTime);

                BaseCloudcheckLogger.info(TAG, String.format("TCPPing - server: %s:%d - time(millis): %d", serverURL.getHost(), serverURL.getPort(), elapsedTime));
                socket.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // This close also covers the IOException path; a second close on a socket that is
                // already closed is harmless.
                socket.close();
            } catch (IOException e) {
                BaseCloudcheckLogger.debug(TAG, "Safe to ignore - on socket.close");
            }
        }

        return elapsedTime;
    }

    @Override
    protected void onPostExecute(Long aLong) {
        super.onPostExecute(aLong);
        // Runs on the main thread, so the listener may touch UI state.
        mListener.pingResult(mServerResponse, aLong);
    }

    private URL getServerUrl(String url) {
        String urlToVerify = url;
        if (!urlToVerify.startsWith("http://") && !urlToVerify.startsWith("https://")) {
            urlToVerify = "http://" + urlToVerify;
        }

        try {
            URL serverUrl = new URL(urlToVerify);
            if (serverUrl.getPort() == DEFAULT_PORT) {
                int defaultPort = serverUrl.getProtocol().equals(HTTPS_PROTOCOL) ? HTTPS_PORT : HTTP_PORT;
                serverUrl = new URL(serverUrl.getProtocol(), serverUrl.getHost(), defaultPort, serverUrl.getFile());
            }
            return serverUrl;
        } catch (MalformedURLException e) {
            // A null URL makes doInBackground skip the connect and report null.
            return null;
        }
    }

    public interface TCPPingListener {
        void pingResult(TestNode serverResponse, Long time);
    }
}

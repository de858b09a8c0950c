package com.weldabex.cloudcheck.basictests.speedtest.common.core;

import com.weldabex.cloudcheck.basictests.speedtest.common.util.ConnectionInterruptor;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Class to check that internet is reachable.
 * 
 * Check against microsoft host by default.
 */

public class InternetReachabilityChecker implements
		ConnectionInterruptor.IConnectionIterruptionListener {

	private final static String TAG = InternetReachabilityChecker.class.getSimpleName();
	
	private static final int DEFAULT_TIMEOUT = 3000;

	/**
	 * Plain http is used, so the check only needs an HTTP 200 from this host.
	 */
	private static final String DEFAULT_URL = "http://www.microsoft.com";

	private static final String USER_AGENT = "User-Agent";

	private static final String USER_AGENT_TEST = "Test";

	private static final String CONNECTION_PARAM = "Connection";

	private static final String CONNECTION_CLOSE = "close";

	private String mUrl;

	/** timeout for the connection in ms */
	private int mTimeOut;

	/**
	 * Set from the interruptor thread; once true, every later check on this instance reports no
	 * internet.
	 */
	private boolean isTimedOut = false;

	public InternetReachabilityChecker(String url, int timeout) {
		this.mUrl = url;
		this.mTimeOut = timeout;
	}

	public InternetReachabilityChecker() {
		this(DEFAULT_URL, DEFAULT_TIMEOUT);
	}

	/**
	 * Returns false on any exception, on a non-200 response, or once the interruptor has fired.
	 */
	public boolean isInternetAvailable() {
		boolean result = false;
		try {
			BaseCloudcheckLogger.info(TAG, "------------------Checking internet connection -------------------");
			URL url = new URL(mUrl);
			result = checkHostAccess((HttpURLConnection) url.openConnection(), mTimeOut);			
		} catch (Exception e) {
			// just for return false in every case
		}		

		// A connection that succeeded only after the interruptor fired is still reported as
		// unavailable.
		if(result && isTimedOut) {
			result = false;
		}
		BaseCloudcheckLogger.info(TAG, "Internet Available -------------------------> "+ result);
		return result;
	}

	/**
	 * Checks if it's possible to access a certain host using http.
	 * 
	 * It sets a connection timeout in the HttpURLConnection object's fields.
	 * 
	 * @param httpURLConnection
	 *            An HttpURLConnection object to be used to connect to the host.
	 * @param timeout
	 *            The timeout applied to the HttpURLConnection object connect
	 *            method;
	 * @return True if access is possibly and false otherwise.
	 */
	boolean checkHostAccess(HttpURLConnection httpURLConnection, int timeout) {
		boolean boolFlag = false;
		try {
			// The connect timeout only covers connect(); the interruptor thread below bounds the
			// whole exchange with the same timeout.
			httpURLConnection.setConnectTimeout(timeout);
			httpURLConnection.setRequestProperty(USER_AGENT, USER_AGENT_TEST);
			httpURLConnection.setRequestProperty(CONNECTION_PARAM,
					CONNECTION_CLOSE);

			// The interruptor is started before connect() so it can cut off a blocking connect or
			// read.
			ConnectionInterruptor interruptor = new ConnectionInterruptor(this, httpURLConnection, timeout);			
			new Thread(interruptor).start();

			httpURLConnection.connect();
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				boolFlag = true;
			}
		} catch (IOException e) {
			BaseCloudcheckLogger.debug(TAG, "/////////////////////////// IOException in Internet checker /////////////////////// ");
			boolFlag = false;
		}
		return boolFlag;
	}

	@Override
	public void onConnectionInterrupted() {
		isTimedOut = true;
	}
}

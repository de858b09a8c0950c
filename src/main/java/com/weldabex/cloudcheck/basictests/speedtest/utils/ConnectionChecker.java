package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.net.Uri;
import android.os.AsyncTask;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * AsyncTask that reports whether a URL answers with a status below 400. There is also a static
 * blocking variant for callers already off the UI thread.
 */
public class ConnectionChecker extends AsyncTask<String, Void, Boolean>{
	
	private static final String TAG = ConnectionChecker.class.getName();

	private static final String DEFAULT_PING_URL = "http://www.microsoft.com";
	
	private static final int CONNECTION_TIMEOUT = 3000;
	private static final int SOCKET_TIMEOUT = 5000;

	private String mUrl;

	private ConnectionCheckerListener mListener;
	
	/**
	 * Only this constructor is used with execute, so mListener is set whenever onPostExecute runs.
	 */
	private ConnectionChecker(ConnectionCheckerListener listener){
		super();
		mListener = listener;
	}
	
	/**
	 * Used by the synchronous check, which never goes through onPostExecute, so this path has no
	 * listener.
	 */
	private ConnectionChecker(String url){
		super();
		setUrl(url);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		setUrl(params[0]);	
		return isURLreachable();
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
	    super.onPostExecute(result);
		mListener.reachabilityResult(mUrl, result);
	}
		
	/**
	 * This method checks if the service is reachable by validating a default url
	 * 
	 * @param 	listener in charge of receiving the boolean result
	 */
	public static void isUrlReachable(ConnectionCheckerListener listener){
		isUrlReachable(DEFAULT_PING_URL, listener);
	}
	
	/**
	 * This method checks if the URL is reachable
	 * 
	 * @param 	url the URL to validate
	 * @param 	listener in charge of receiving the result
	 */
	public static void isUrlReachable(String url, ConnectionCheckerListener listener){
		new ConnectionChecker(listener).execute(url);
	}
	
	/**
	 * This method checks if an specific URL is reachable 
	 * 
	 * @param 	url the URL to validate
	 * @return 	boolean <code>true</code> if the service is reachable,
	 * 			<code>false</code> otherwise
	 */
	public static boolean isUrlReachable(String url){
		// Blocks for up to the connect timeout plus the socket timeout (3 s + 5 s), so it must not
		// run on the UI thread.
		return new ConnectionChecker(url).isURLreachable();
	}

	private boolean isURLreachable() {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);

		boolean clientRequestExecuted = false;

			try {
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				HttpContext localContext = new BasicHttpContext();
				URL url = new URL(mUrl);
				// Rebuilding from protocol, host, port and file drops any fragment. getPort
				// returns -1 when no port is given, which keeps the default port.
				URL requestUrl = new URL(url.getProtocol(),url.getHost(), url.getPort(),url.getFile());
				HttpGet httpGet = new HttpGet(requestUrl.toString());
				HttpResponse response = httpclient.execute(httpGet,localContext);
				StatusLine status = response.getStatusLine();
				// Redirects and other statuses below 400 count as reachable; 4xx and 5xx do not.
				clientRequestExecuted = status.getStatusCode() < HttpStatus.SC_BAD_REQUEST;
				BaseCloudcheckLogger.info("ConnectionChecker - isURLreachable: "+ clientRequestExecuted);
			} catch (Exception e) {
				// Any exception, such as an unknown host, a timeout or a malformed URL, leaves the
				// result false.
				BaseCloudcheckLogger.error(TAG,"ConnectionChecker - isURLreachable: ",e);
			}
		return clientRequestExecuted;
	}
		
	private void setUrl(String url){
		// Assumes url is non-null; the prefix check is case-sensitive.
		if(!url.startsWith("http://") && !url.startsWith("https://")){
			url = "http://"+url;
		}
		mUrl = url;
	}

	private String encodeString(String text){
		String result;
		if (text == null) {
			result = null;
		} else{
			result = Uri.encode(text);
		}
		return result;
	}

	/**
	 * Interface in charge of notifying the URL validated
	 */
	public interface ConnectionCheckerListener{

		/**
		 * This method is called automatically to notify the result being obtained
		 * 
		 * @param url The URL validated
		 * @param reachable If the URL is reachable or not
		 */
		void reachabilityResult(String url, boolean reachable);
	}
}

package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.ConnectionInterruptor;
import com.weldabex.cloudcheck.basictests.speedtest.common.util.Utils;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ConnectionChecker;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Content Diagnostic test class, calculates the bandwidth of the network
 * connection
 *
 */
public class ContentDiagnostic implements ConnectionInterruptor.IConnectionIterruptionListener {

	/**
	 * Each executeContentTest call downloads from a single URL for up to DEFAULT_DOWNLOAD_INTERVAL
	 * ms and fills in the given result.
	 */
	private static final String TAG = ContentDiagnostic.class.getSimpleName();

	private static final int DEFAULT_TIMEOUT = 5000;

	private static final int DEFAULT_BUFFER_SIZE = 1024 * 128;

	private static final long DEFAULT_DOWNLOAD_INTERVAL = 4000;

	private static final String YOUTUBE_FINAL_REDIRECT = "https://www.youtube.com";
	
	public static final String YOUTUBE_URL = "http://www.youtube.com";

	private DiagnosticState mState             = DiagnosticState.STOPPED;

	private ConnectionInterruptor mConnectionInterruptor;

	/**
	 * Runs the entries one by one; the first one that throws stops the rest.
	 */
	public void excecute(ArrayList<ContentDownloadResult> list) throws DiagnosticException {
		for (int i = 0; i < list.size(); i++) {
			executeContentTest(list.get(i));
		}
	}
	
	/**
	 * Execute the Content Diagnostic test against the url of the passed result
	 * object and fill it with the outcome.
	 *            
	 * @param cddResult
	 *            -  ContentDownloadData result object to fill with the result
	 * @throws DiagnosticException
	 *             When is not possible to reach or read from the content source.
	 */
	public void executeContentTest(ContentDownloadResult cddResult) throws DiagnosticException {
		HttpURLConnection httpCon;

		try {
			BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#executeContentTest() // START");
			if (!ConnectionChecker.isUrlReachable(cddResult.getUrl())) {
				cddResult.setSuccess(false);
				BaseCloudcheckLogger.debug(TAG, "### DownloadDiagnostic@executeContentTest the URL is not reachable -- ### ");
                throw new DiagnosticException("Some error occurred when reading from source");
            }
			
			// HEAD requests resolve the final redirect target first, so the timed GET below is not
			// spent on 3xx hops.
			URL url = new URL(checkIfUrlHasRedirect(cddResult.getUrl()));
			
			httpCon = (HttpURLConnection) url.openConnection();

			httpCon.setConnectTimeout(DEFAULT_TIMEOUT);
			httpCon.setReadTimeout(DEFAULT_TIMEOUT);
			httpCon.setRequestMethod("GET");
			// The interruptor can abort the connection from another thread; this sets mState to
			// INTERRUPTED, which the catch blocks below check.
			mConnectionInterruptor = new ConnectionInterruptor(this, httpCon, DEFAULT_TIMEOUT);
			new Thread(mConnectionInterruptor).start();

			mState = DiagnosticState.RUNNING;
			
			httpCon.addRequestProperty("Cache-Control", "no-cache");
			// An empty Accept-Encoding asks for no compression, so the byte count reflects bytes
			// actually sent over the wire.
			httpCon.addRequestProperty("Accept-Encoding", "");
			httpCon.addRequestProperty("Pragma", "no-cache");
			httpCon.addRequestProperty("User-Agent",
					"Mozilla/5.0 (X11; Linux x86_64; rv:12.0) Gecko/20100101 Firefox/21.0");	
			
			getBandWidth(cddResult, httpCon.getInputStream(), ContentDiagnostic.DEFAULT_BUFFER_SIZE, DEFAULT_DOWNLOAD_INTERVAL);
			BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#executeContentTest() // END");

		} catch (IOException e) {
			// After an interruption, a non-timeout IOException means nothing was measured; a
			// SocketTimeoutException also counts as a failure.
			if (mState.equals(DiagnosticState.INTERRUPTED) && !(e instanceof SocketTimeoutException)) {
				cddResult.setSuccess(false);
				throw new DiagnosticException("Connection interrupted before reading from source", e);
            } else {
            	// return result as false
            	cddResult.setSuccess(false);
            	BaseCloudcheckLogger.debug(TAG, "### DownloadDiagnostic@sampleDownload exception -- ### "+ e.getMessage());
    			throw new DiagnosticException("Some error occurred when reading from source", e);
            }				

		} catch(Exception e) {
			if (mState.equals(DiagnosticState.INTERRUPTED)) {
				cddResult.setSuccess(false);
				throw new DiagnosticException("Connection interrupted before reading from source", e);
            } else {
            	// return result as false
            	cddResult.setSuccess(false);
            	BaseCloudcheckLogger.debug(TAG, "### DownloadDiagnostic@sampleDownload exception -- ### "+ e.getMessage());
    			throw new DiagnosticException("Some error occurred in excecuteContentTest method", e);
            }
		}
        
		// Reached only after the bandwidth was measured.
		cddResult.setSuccess(true);
	}
	
	/**
	 * Calculate the downlink mbps
	 *
	 * @param result - ContentDownloadData result object to fill with the result
	 * @param stream - stream to read the downloaded data from
	 * @param buffersize - size of the read buffer
	 * @param interval - default time to read a interval of data
	 * @throws DiagnosticException - when reading fails while the connection was not interrupted
	 */
	void getBandWidth(ContentDownloadResult result, InputStream stream, int buffersize, long interval) throws DiagnosticException {
		long mLatency        = 0;
		long mLengthOfFile   = 0;
		long mTimeThen       = System.currentTimeMillis();
		long mNow            = 0;           //time at that moment
		byte[] buffer        = new byte [buffersize];
		boolean mFirstTime   = true;
		int mLen             = -1;          //for the checking if the len is good or not
		long latencyTemp     = 0;
		int count            = 0;
		
		BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#getBandWidth() // START");
		// Reads until the interval ends or the stream hits end of file (read returns -1).
		do {
			try {
				mLen = stream.read(buffer);
				if (mLen > 0) {
					mLengthOfFile = mLengthOfFile + mLen;
				}
				// Latency is the time from the start until the first read returns, treated as time
				// to first byte.
				if (mFirstTime) {
					mFirstTime = false;
					latencyTemp = System.currentTimeMillis();
					mLatency = latencyTemp - mTimeThen;
				}
				BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#getBandWidth() do-while time -> "+count);
				BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#getBandWidth() size -> "+mLengthOfFile);
				
				count++;
			} catch (IOException e) {
				// While interrupted, read errors are ignored and the loop keeps running until the
				// interval ends; mLen stays at its last value.
				if (!mState.equals(DiagnosticState.INTERRUPTED)) {
	            	BaseCloudcheckLogger.debug(TAG, "### DownloadDiagnostic@sampleDownload exception -- ### "+ e.getMessage());
	    			throw new DiagnosticException("Some error occurred when reading from source", e);
	            }
				// interrupted: keep sampling until the interval ends
            	BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#getBandWidth() ended by exception");
			}
        } while (System.currentTimeMillis() < (mTimeThen + interval) && mLen >= 0);		

		mNow = System.currentTimeMillis(); // sample duration == (mNow - mTimeThen)
		
		float downloadRate          = Utils.getMbpsFromBytesWithTimeMilliseconds(mLengthOfFile, mNow - mTimeThen);
		// Integer division of bits by milliseconds gives kbit/s. For example, 500000 bytes in 4000
		// ms is 8*500000/4000 = 1000.
		double netDownloadRate      = 8 * mLengthOfFile / (mNow - mTimeThen);
		BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#getBandWidth() calculate rate {duration="+(mNow - mTimeThen)+"; latency= "+mLatency+"; size= "+mLengthOfFile+"}");
		
		float actualSpeed;
		// The same rate with latency left out; when the divisor is zero, the raw bit count is used
		// instead of dividing.
		if(((mNow - mTimeThen) - mLatency) != 0) {
			actualSpeed = 8 * mLengthOfFile / ((mNow - mTimeThen) - mLatency);
		} else {
			actualSpeed = 8 * mLengthOfFile;
		}
		result.setFirstByteDuration(mLatency);
		result.setDuration(mNow - mTimeThen);
		result.setDownloadSize(mLengthOfFile);
		result.setDownloadSpeed(downloadRate);
		result.setNetDownloadRate(netDownloadRate);
		result.setActualSpeed(actualSpeed);
		result.setSuccess(true);
		BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#getBandWidth() // END");
	}
	
	/*
	 * Mark state as interrupted. 
	 * 
	 * Method should be synchronized as multiple threads can access.
	 */
	@Override
	public synchronized void onConnectionInterrupted() {
		BaseCloudcheckLogger.debug(TAG, "############ Connection interrupted for DOWNLOAD ############");
		BaseCloudcheckLogger.info(TAG, "ContentDiagnostic#onConnectionInterrupted()");
		mState = DiagnosticState.INTERRUPTED;
	}
	
	private String checkIfUrlHasRedirect(String url) {
		
		// This exact URL skips the HEAD probes and maps straight to the https target.
		if (url.equals(YOUTUBE_URL)) {
			return YOUTUBE_FINAL_REDIRECT;
		}
		
        HttpURLConnection connection;
        try {        	
            //normally, 3xx is redirect; follow until a non-redirect response
            boolean redirect;
            // Follows 301, 302 and 303 responses until a non-redirect status; there is no hop
            // limit.
            do {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                redirect = false;
                connection.setInstanceFollowRedirects(false);
                connection.setReadTimeout(DEFAULT_TIMEOUT);
                connection.addRequestProperty("User-Agent", "Mozilla");
                connection.addRequestProperty("Cache-Control", "no-cache");
                connection.addRequestProperty("Pragma", "no-cache");

                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    if (status == HttpURLConnection.HTTP_MOVED_TEMP
                            || status == HttpURLConnection.HTTP_MOVED_PERM
                            || status == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
                }

                if (redirect) {
                    // get redirect url from "location" header field
                    url = connection.getHeaderField("Location");
                }

                connection.disconnect();
            } while (redirect);
        } catch (Exception e) {
        	BaseCloudcheckLogger.debug(TAG, "Error getting the redirect URL.");
        }
        return url;
    }
}

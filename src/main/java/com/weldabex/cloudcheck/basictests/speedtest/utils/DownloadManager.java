package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers for a time-boxed download and upload throughput test and for connectivity checks.
 */
public class DownloadManager {
	/**
	 * TAG including class name
	 */
	private static final String LOG_TAG = "DownloadManager";

	/** The value returned by isInternetAvailable */
	private static boolean responded;

	/**
	 * Execute download test.
	 * 
	 * @return the test result
	 */
	public static DownloadTestResult getDownloadTestResult(Context context, String address) {
		InputStream in = null;
		int timeOut = 3000;
		DownloadTestResult result = new DownloadTestResult();
		try {
			URL url = new URL(address);
			// Check internet connectivity
			if (!isInternetAvailable(context)) {
				// Returns an empty result, which reports a speed of 0 and a latency of 0, without
				// opening a connection.
				return result;
			}
			HttpURLConnection httpUrlConnection = (HttpURLConnection) url
					.openConnection();
			httpUrlConnection.setConnectTimeout(timeOut);
			httpUrlConnection.setReadTimeout(timeOut);
			in = httpUrlConnection.getInputStream();
			// The overall window of about 3 s is split into samples of roughly 500 ms each, so
			// about six speeds are recorded.
			long stopTime = System.currentTimeMillis() + timeOut;
			do {
				// If the stream ends early, each later call reads -1 straight away and records a
				// speed near 0. The maximum is still kept.
				calculateSamplingDownload(in, result, System.currentTimeMillis());
			} while (System.currentTimeMillis() < stopTime);
		} catch (IOException e) {
			BaseCloudcheckLogger.debug(LOG_TAG, "Error: " + e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					BaseCloudcheckLogger.debug(LOG_TAG, "this can be ignored: " + e);
				}
			}
		}
		return result;
	}

	/**
	 * Reads for up to 500 ms and adds one speed sample. The latency is overwritten on every
	 * sample, so the last sample's first-read time wins.
	 */
	private static void calculateSamplingDownload(final InputStream in,
			final DownloadTestResult result, final long startSamplingTime)
					throws IOException {
		byte[] buff = new byte[128 * 1024];
		boolean firstLoop = true;
		long stopTimeSampling = startSamplingTime + 500;
		int bytes;
		int total = 0;
		long readStartTime = System.currentTimeMillis();
		do {
			bytes = in.read(buff);
			if (bytes > 0) {
				total += bytes;
			}
			if (firstLoop) {
				firstLoop = false;
				// Msec
				result.setDownloadLatency(System.currentTimeMillis() - readStartTime);
			}
		} while (System.currentTimeMillis() < stopTimeSampling && bytes >= 0);
		stopTimeSampling = System.currentTimeMillis() - startSamplingTime;
		// The divisor is elapsed ms × 131.072. For example, 1,310,720 bytes in 500 ms gives
		// 1310720 / 65536 = 20. An elapsed time of 0 ms records no sample.
		if (stopTimeSampling > 0) {
			float bytesPmS = (float) total / (float) (stopTimeSampling * 128 * 1.024);
			result.setDownloadSpeed(bytesPmS);
		}
	}

	/**
	 * Execute upload test.
	 * 
	 * @return the upload speed
	 */
	public static float getUploadSpeed(Context c, String urlStr) {
		// Size of one block and of one chunk: 131,072 bytes.
		int bytesRecom = 128 * 1024;
		int sent = 0;
		long elapsedTime = 0;
		float bytesPmS = 0;

		URL url;
		try {
			// One block of random data is reused for every write.
			byte[] bytes = getRandBytes(bytesRecom);
			url = new URL(urlStr);
			// Check internet connectivity
			if (!isInternetAvailable(c)) {
				return 0;
			}

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setChunkedStreamingMode(bytesRecom);
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			OutputStream out = new DataOutputStream(conn.getOutputStream());
			long startSamplingTime = System.nanoTime();
			// 3000 ms expressed in nanoseconds.
			long stopSampling = startSamplingTime + (3000L * 1000000);
			do {
				out.write(bytes);
				sent++;
			} while (System.nanoTime() <= stopSampling);// sending a blocks size of data for 3 sc.
			elapsedTime = System.nanoTime() - startSamplingTime;
			out.flush();
			out.close();

		} catch (MalformedURLException e) {
			BaseCloudcheckLogger.debug("Upload file to server", "error: " + e.getMessage());
		} catch (Exception e) {
			BaseCloudcheckLogger.debug("Upload file to server Exception", "Exception : " + e.getMessage());
		}
		BaseCloudcheckLogger.debug(LOG_TAG, new StringBuilder().append("size: ").append(sent).toString());
		if (elapsedTime <= 0) {
			return bytesPmS;
		}
		// elapsed time is converted from nanoseconds to milliseconds
		bytesPmS = ((bytesRecom * sent)) / ((elapsedTime / 1000000f) * 128 * 1.024f);
		return bytesPmS;
	}

	/**
	 * Utility method wrapping the method from BaseUtils. Returns an array of
	 * random bytes.
	 * 
	 * @param numbOfBytes
	 *            number of bytes to generate random data of
	 * @return array with generated random bytes
	 */
	public static byte[] getRandBytes(int numbOfBytes) {
		return BaseUtils.getRandBytes(numbOfBytes);
	}

	/**
	 * Utility method to check and see if there is an active connection by the
	 * device.
	 * 
	 * @param c
	 *            - the context used to get a reference to system parameters.
	 * @return <code>true</code> if there is a network connection (WiFi or
	 *         Mobile) from the users device
	 */
	public static boolean isOnline(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Also true while the network is still connecting.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	public static boolean isInternetAvailable(final Context context) {
		// Returns the static flag as it stands; the context is not used.
		return responded;
	}

	/**
	 * This method checks if there is a cellular signal
	 * 
	 * @param context
	 *            that needs to verify the connection.
	 * @return <code>true</code> if there is a cellular signal,
	 *         <code>false</code> otherwise.
	 */
	public static boolean isCellular(final Context context) {
		boolean ans = false;
		final ConnectivityManager connM = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = connM
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null) {
			final NetworkInfo.State state = netInfo.getState();
			// A mobile network that is still connecting also counts as cellular.
			if (state == NetworkInfo.State.CONNECTED
					|| state == NetworkInfo.State.CONNECTING) {
				ans = true;
			}
		}
		return ans;
	}

	/**
	 * Collects one speed per sampling window and reports the best of them.
	 */
	public static class DownloadTestResult {
		private List<Float> downloadSamples = new ArrayList<Float>();
		private float downloadLatency;

		public float getDownloadSpeed() {
			BaseCloudcheckLogger.debug("DownloadManager", downloadSamples.toString());
			if (downloadSamples.size() > 0) {
				// Only the highest sample is reported, so slow windows such as the trailing end of
				// the stream do not lower the result.
				return Collections.max(downloadSamples);
			}
			return 0;
		}

		public void setDownloadSpeed(float downloadSpeed) {
			downloadSamples.add(downloadSpeed);
		}

		public float getDownloadLatency() {
			return downloadLatency;
		}

		public void setDownloadLatency(float downloadLatency) {
			this.downloadLatency = downloadLatency;
		}

	}

}

/*
 * Builds a traceroute to a server's host by running the system ping once per TTL, starting at 1,
 * and parsing each output into a hop with an address and one latency. executeTraceroute resets the
 * state, keeps only the URL's host and starts the first ExecutePingAsyncTask. Each task's
 * onPostExecute starts the next one, so pings run one after another. The tasks share the outer
 * fields ttl, elapsedTime, ipToPing, traces and finishedTasks. Once the newest hop's address
 * equals the target address read from the first ping's header, the chain jumps to the maximum TTL
 * for one last ping. Each ping also arms a 30-second cancel on the main thread through
 * TimeOutAsyncTask.
 */
package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.TracerouteHop;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.TracerouteResult;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Traceroute service. Uses ping with an increasing TTL to get the hops of the traceroute.
 */
public class TracerouteExecutor {
	private static final String TAG = "TracerouteExecutor";

	private static final String ERROR_NO_CONNECTIVITY = "ERROR_NO_CONNECTIVITY";
	/**
	 * Markers searched for in ping's text output; the parsers below cut substrings at fixed
	 * offsets after them.
	 */
	private static final String PING = "PING";
	private static final String EXCEED_PING = "exceed";
	private static final String UNREACHABLE_PING = "100%";
	private static final String FROM_PING = "From";
	private static final String SMALL_FROM_PING = "from";
	private static final String TIME_PING = "time=";
	private static final String PARENTHESE_OPEN_PING = "(";
	private static final String PARENTHESE_CLOSE_PING = ")";
	/**
	 * Highest TTL tried, and also the TTL used for the final ping once the target has been
	 * reached.
	 */
	private static final int MAX_TIME_TO_LIVE = 30;
	/**
	 * Delay in milliseconds before the timeout runnable cancels a ping task.
	 */
	private static final int TIMEOUT = 30000;

	/**
	 * Created on the first ping that runs; later pings add their hops to the same object.
	 */
	private TracerouteResult mTracerouteResult;
	/**
	 * Pre-incremented per hop, so hop numbers start at 1.
	 */
	private int mHopCounter;

	private String mServerUrl;

	private int ttl;

	private List<TracerouteHop> traces;

	private String urlToPing;
	/**
	 * Target address taken from the "PING host (ip)" header of the TTL 1 output; each new hop is
	 * compared with it.
	 */
	private String ipToPing;
	/**
	 * Counts tasks that finished or failed; it is only read by the timeout's log line.
	 */
	private int finishedTasks;
	/**
	 * Milliseconds from launching ping to the last output line containing "From" or "from"; 0 when
	 * no such line appears.
	 */
	private float elapsedTime;
	/**
	 * Static, so every executor shares it; each new timeout removes the previous pending one.
	 */
	private static Runnable runnableTimeout;
	private Handler handlerTimeout;

	private Context context;
	public TracerouteExecutor(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Process traceroute
	 *
	 * @param serverUrl URL of the server to trace
	 */
	public void executeTraceroute(final String serverUrl) {
		// Every call resets ttl to 1 and the finished count before the first ping is launched.
		mServerUrl = serverUrl;
		ttl = 1;
		finishedTasks = 0;

		URL url;
		try {
			url = new URL(serverUrl);
		} catch (MalformedURLException e) {
			// An invalid URL is only logged; no ping task is started.
			BaseCloudcheckLogger.error(TAG, "Server URL invalid", e);
			return;
		}

		urlToPing = url.getHost();
		this.traces = new ArrayList<TracerouteHop>();

		new ExecutePingAsyncTask(MAX_TIME_TO_LIVE).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Get Traceroute result from the current TraceRoute Executor.
	 *
	 * @return {@link TracerouteResult}: Traceroute result the format that we
	 *         show in the screen.
	 */
	public TracerouteResult getTracerouteResult() {
		return this.mTracerouteResult;
	}

	/**
	 * Get the Test Server url for Traceroute test.
	 *
	 * @return {@link String}: the server URl of the TraceRoute test running.
	 */
	public String getServerUrl() {
		return this.mServerUrl;
	}

	/**
	 * With "From", the 5 skipped characters are "From ", and the address is the text inside the
	 * first parentheses, e.g. "From gw (x) icmp_seq=1" gives "x". Without parentheses it is cut at
	 * the first ":" or space of that line, e.g. "From x: icmp_seq=1" gives "x".
	 */
	private String parseIpFromPing(final String pingResult) {
		String ip;
		if (pingResult.contains(FROM_PING)) {
			String result = pingResult.substring(pingResult.indexOf(FROM_PING) + 5);

			if (result.contains(PARENTHESE_OPEN_PING)) {
				ip = result.substring(result.indexOf(PARENTHESE_OPEN_PING) + 1, result.indexOf(PARENTHESE_CLOSE_PING));
			} else {
				String partialResult = result.substring(0, result.indexOf("\n"));
				int subStringEnd = 0;
				if (partialResult.contains(":")) {
					subStringEnd = partialResult.indexOf(":");
				} else {
					subStringEnd = partialResult.indexOf(" ");
				}
				ip = partialResult.substring(0, subStringEnd);
			}
		} else {
			// Without "From", a reply line ("from") takes the first parenthesised value, the
			// address on the "PING host (ip)" header. With no reply at all, "*" is used.
			ip = pingResult.contains(SMALL_FROM_PING) ? pingResult.substring(pingResult.indexOf(PARENTHESE_OPEN_PING) + 1, pingResult.indexOf(PARENTHESE_CLOSE_PING)) : "*";
		}

		return ip;
	}

	private String parseIpToPingFromPing(String pingResult) {
		// Returns the first parenthesised value when the output has a "PING" header line,
		// otherwise an empty string.
		String ip = pingResult.contains(PING) ? pingResult.substring(pingResult.indexOf(PARENTHESE_OPEN_PING) + 1, pingResult.indexOf(PARENTHESE_CLOSE_PING)) : "";
		return ip;
	}

	private String parseTimeFromPing(final String pingResult) {
		String time;
		if (pingResult.contains(TIME_PING)) {
			// Skips the 5 characters of "time=" and reads up to the next space, so "time=12.3 ms"
			// gives "12.3".
			String result = pingResult.substring(pingResult.indexOf(TIME_PING) + 5);
			time = result.substring(0, result.indexOf(" "));
		} else {
			time = "";
		}
		return time;
	}

	/**
	 * Check if has connectivity
	 * 
	 * @return boolean true if has connectivity and false otherwise
	 */
	public boolean hasConnectivity() {
		boolean hasConnectivity = false;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

		// True only when an active network exists and reports itself connected.
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			hasConnectivity = true;
		}
		return hasConnectivity;
	}

	private class ExecutePingAsyncTask extends AsyncTask<Void, Void, String>
	{
		private int maxTtl;

		/**
		 * Set by the timeout; stops onPostExecute from chaining, separately from AsyncTask's own
		 * cancel flag.
		 */
		private boolean isCancelled;

		public ExecutePingAsyncTask(int maxTtl)
		{
			this.maxTtl = maxTtl;
		}

		@Override
		protected String doInBackground(Void... params) {
			String line;
			if(hasConnectivity()){
				try {
					if (mTracerouteResult == null) {
						// Resolves the host once; an unresolvable name throws and lands in the
						// catch below.
						InetAddress ipAddr = InetAddress.getByName(urlToPing);
						String hostName = ipAddr.getHostName();
						String ip = ipAddr.getHostAddress();

						mTracerouteResult = new TracerouteResult();
						mTracerouteResult.setHostName(hostName);
						mTracerouteResult.setHostIp(ip);
						mTracerouteResult.setHops(traces);
					}

					String stringHolder = launchPing(urlToPing);
					line = stringHolder;

					// Parse hop route info according to ping result
					TracerouteHop tracerouteHop = new TracerouteHop();
					tracerouteHop.setHopNumber(++mHopCounter);
					tracerouteHop.setIpAddress(parseIpFromPing(line));
					double[] latencies = new double[1];
					// A reply marked "100%" without "exceed" gets elapsedTime, as does any hop
					// below maxTtl; the final ping at maxTtl parses its "time=" value. If that
					// value is missing, parsing the empty string throws and the catch runs.
					latencies[0] = (stringHolder.contains(UNREACHABLE_PING) && !stringHolder.contains(EXCEED_PING)) ? elapsedTime :
							(ttl == maxTtl ? Float.parseFloat(parseTimeFromPing(line)) : elapsedTime);
					tracerouteHop.setLatencies(latencies);
					mTracerouteResult.addHop(tracerouteHop);

					BaseCloudcheckLogger.debug(TAG,
							"Traceroute Hop: " + tracerouteHop.getHopNumber() + " " + tracerouteHop.getIpAddress() + " " + tracerouteHop.getLatencies()[0]);
				} catch (Exception e) {
					// Any failure is logged and counted, and the empty return ends the chain in
					// onPostExecute.
					onException(e);
					line = "";
				}
			}else{
				line = ERROR_NO_CONNECTIVITY;
			}
			return line;
		}

		@SuppressLint("NewApi")
		private String launchPing(String url) throws Exception {
			// One echo request (-c 1) with the current TTL (-t), so each call yields at most one
			// hop.
			String pingCommand = String.format("ping -c 1 -t %d ", ttl);
			BaseCloudcheckLogger.debug(TAG, "Will launch : " + pingCommand + url);

			long startTime = System.nanoTime();
			// Cleared before each ping so a value from the previous hop is not reused.
			elapsedTime = 0;
			new TimeOutAsyncTask(this, ttl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			final Process process = Runtime.getRuntime().exec(pingCommand + url);
			String result = "";
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				result += line + "\n";
				// Every matching line overwrites elapsedTime, so the value kept is the time of the
				// last such line.
				if(line.contains(FROM_PING) || line.contains(SMALL_FROM_PING)){
					long endTime = System.nanoTime();
					elapsedTime = (endTime - startTime) / 1e6f;
				}
			}
			process.destroy();
			// Empty output is thrown as an error and handled by doInBackground's catch.
			if (result.equals("")) {
				throw new IllegalArgumentException();
			} else {
				if(ttl == 1){
					ipToPing = parseIpToPingFromPing(result);
				}
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if(!isCancelled)
				{
					if("".equals(result) || ERROR_NO_CONNECTIVITY.equals(result))
					{
						//Do nothing
					}else{
						BaseCloudcheckLogger.debug(TAG, result);

						if(traces.size() > 0 && traces.get(traces.size() - 1).getIpAddress().equals(ipToPing)){
							if(ttl < maxTtl){
								ttl = maxTtl;
								traces.remove(traces.size() - 1);
								new ExecutePingAsyncTask(maxTtl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}else{
							if(ttl < maxTtl){
								ttl++;
								new ExecutePingAsyncTask(maxTtl).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
					}
					// Not reached when the task was cancelled by the timeout.
					finishedTasks++;
				}
			} catch (Exception e) {
				onException(e);
			}
			super.onPostExecute(result);
		}

		private void onException(Exception e) {
			BaseCloudcheckLogger.error(TAG, e.toString());
			finishedTasks++;
		}

		public void setCancelled(boolean isCancelled){
			this.isCancelled = isCancelled;
		}

	}

	/**
	 * Does no background work; it exists so onPostExecute runs on the main thread, where the
	 * Handler is created and the timeout posted.
	 */
	private class TimeOutAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private ExecutePingAsyncTask task;
		private int ttlTask;
		public TimeOutAsyncTask(final ExecutePingAsyncTask task, final int ttlTask)
		{
			this.task = task;
			this.ttlTask = ttlTask;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(handlerTimeout == null)
			{
				// Created lazily; Handler() binds to the looper of the calling thread, here the
				// main thread.
				handlerTimeout = new Handler();
			}

			if(runnableTimeout != null)
			{
				// Drops the previous ping's pending timeout, so only the newest ping can be
				// cancelled.
				handlerTimeout.removeCallbacks(runnableTimeout);
			}

			runnableTimeout = new Runnable() {
				@Override
				public void run() {
					if(task != null)
					{
						BaseCloudcheckLogger.error(TAG, ttlTask + " task.isFinished()" + finishedTasks + " " + (ttlTask == finishedTasks));
						// Cancels only when the task this timeout was started for has not
						// finished. setCancelled stops that task's onPostExecute from
						// chaining.
						if(task.getStatus() != AsyncTask.Status.FINISHED)
						{
							// Cancel is requested on the ping task alone; the ping process it
							// started keeps running until its own exit.
							task.setCancelled(true);
							task.cancel(true);
						}
					}
				}

			};

			handlerTimeout.postDelayed(runnableTimeout, TIMEOUT);

			super.onPostExecute(result);
		}

	}
}

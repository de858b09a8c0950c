package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.CloudcheckSpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.LatencyTestServer;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.OverallAnalysisResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiResult;
import com.weldabex.cloudcheck.basictests.storage.BasicTestsStorageManager;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Retained fragment to keep all diagnostic data from a specific run and its status.
 */
public class DiagnosticResultsFragment extends Fragment
	{
		public static final String TAG = DiagnosticResultsFragment.class.getSimpleName();

		public static final String ADVICE_SEVERITY_INFO = "info";

		public static enum CloudcheckTestState
		{
			RUNNING_CONTENT_DIAGNOSTIC,
			RUNNING_WIFI_DIAGNOSTIC,
			SUBMITTING_TEST_RESULTS,
			GETTING_DIAGNOSTIC_RESULTS
		}

		public enum BasicTestType
		{
			ONLINE, CC_SERVER_DOWN, INTERNET_UNAVAILABLE
		}

		private CloudcheckTestState mCurrentState = null;
	    private boolean mRetrievingCheckup = false;

		public class TestResults
		{
			private SpeedTestResult mSpeedResult;
			private String mISPName = null;
			private PingResult mPingResult;
			private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;
			private ContentDownloadResult mContentDownloadResult;
			private OverallAnalysisResult mOveralAnalysisResult;
			private String mAdvice;
			private BasicTestType mBasicTestType;
			private String mLastTestIdResultsSubmitted;
			private boolean canSendFeedback;
		}

	    private List<TestNode> mBestTestServers;
	    private List<TestNode> mTestServersFromMap;
	    private ArrayList<LatencyTestServer> mLatenciesTestServer;
	    private Map<IDiagnosticExecutionListener.DiagnosticType, Bundle> mDiagnosticsData;

		private TestResults mTestResults = new TestResults();
		private Vector<IDiagnosticFragmentListener> mListeners;

		/**
		 * Return a new instance of {@link DiagnosticResultsFragment}.
		 * @return a newly created instance of {@link DiagnosticResultsFragment}.
		 */
		public static DiagnosticResultsFragment newInstance()
		{
			return new DiagnosticResultsFragment();
		}

		/**
		 * Add listeners to fragment. Duplicates are not allowed.
		 * @param listener listener to set.
		 */
		void addListener(IDiagnosticFragmentListener listener)
		{
			if (!mListeners.contains(listener))
				mListeners.add(listener);
		}

		/**
		 * Remove a listener to fragment.
		 * @param listener listener to remove.
		 */
		void removeListener(IDiagnosticFragmentListener listener)
		{
			mListeners.remove(listener);
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Retain fragment (across rotations, etc.).
			setRetainInstance(true);
			mListeners = new Vector<IDiagnosticFragmentListener>();
			mDiagnosticsData = new HashMap<>();
		}

		/**
		 * Store a Bundle containing diagnostic data.
		 * @param diagnosticType type of diagnostic performed.
		 * @param bundle data container.
		 */
		void putDiagnosticResults(IDiagnosticExecutionListener.DiagnosticType diagnosticType, Bundle bundle)
		{
			if (bundle != null) {
				BaseCloudcheckLogger.debug(TAG, "@putDiagnosticResult -> " + diagnosticType + " Bundle -> " + bundle);
				mDiagnosticsData.put(diagnosticType, bundle);
			}
		}

		/**
		 * Get the stored Bundle data container of a diagnostic.
		 * @param diagnosticType type of diagnostic performed.
		 * @return the data container of the requested diagnostic. Null if none was stored.
		 */
		Bundle getDataForDiagnostic(IDiagnosticExecutionListener.DiagnosticType diagnosticType)
		{
			BaseCloudcheckLogger.debug(TAG, "@getDiagnosticResult -> " + diagnosticType + " Bundle -> " + mDiagnosticsData.get(diagnosticType));
			return mDiagnosticsData.get(diagnosticType);
		}

		/**
		 * Set broadband test result.
		 * @param result broadband test results.
		 */
		void setSpeedTestResult(SpeedTestResult result)
		{
			mTestResults.mSpeedResult = result;
			// Getting a broadband result moves the run to the Wi-Fi step, so the order is
			// broadband, Wi-Fi (ping then home network), then submission.
			mCurrentState = CloudcheckTestState.RUNNING_WIFI_DIAGNOSTIC;
		}

		/**
		 * Get broadband test results.
		 * @return broadband test results. Null if no test was executed.
		 */
		SpeedTestResult getSpeedTestResult()
		{
			return mTestResults.mSpeedResult;
		}

		/**
		 * Set ISP name.
		 * @param ispName ISP name.
		 */
		void setIspName(String ispName)
		{
			mTestResults.mISPName = ispName;
		}

		/**
		 * Get ISP name.
		 * @return ISP name. Null if no test was executed.
		 */
		String getIspName()
		{
			return mTestResults.mISPName;
		}

		/**
		 * Get Ping results.
		 * @return Ping results. Null if no ping to gateway/modem was executed.
		 * @see DiagnosticResultsFragment#hasWifiTestBeenExecuted()
		 */
		PingResult getPingResults()
		{
			return mTestResults.mPingResult;
		}

		/**
		 * Set Ping results.
		 * @param result Ping result.
		 */
		void setPingResults(PingResult result)
		{
			mTestResults.mPingResult = result;
			// A ping result moves the state to the content step even though
			// hasWifiTestBeenExecuted also needs the home network result.
			mCurrentState = CloudcheckTestState.RUNNING_CONTENT_DIAGNOSTIC;
		}

		/**
		 * Get Home Network diagnostic result.
		 * @return home network diagnostic results. Null if no test was executed.
		 */
		HomeNetworkDiagnosticResult getHomeNetworkDiagnosticResult()
		{
			return mTestResults.mHomeNetworkDiagnosticResult;
		}

		/**
		 * Set Home Network Diagnostic result.
		 * @param result home network diagnostic result.
		 */
		void setHomeNetworkDiagnosticResult(HomeNetworkDiagnosticResult result)
		{
			mTestResults.mHomeNetworkDiagnosticResult = result;
			// The home network result is the last local step; after it the run waits to submit
			// results.
			mCurrentState = CloudcheckTestState.SUBMITTING_TEST_RESULTS;
		}

		/**
		 * Set flag if diagnostic is currently getting its results from C3 platform.
		 */
		void startDiagnosticResultsRetrieval()
		{
			mCurrentState = CloudcheckTestState.GETTING_DIAGNOSTIC_RESULTS;
		}

		/**
		 * Set Diagnostic overall analysis result containing advices and tips.
		 * @param result diagnostic overall analysis result.
		 */
		void setDiagnosticResultData(OverallAnalysisResult result)
		{
			mTestResults.mOveralAnalysisResult = result;
			// The whole result holder is persisted before listeners are told, so a listener that
			// reads storage sees the new analysis.
			BasicTestsStorageManager.setSpeedTestResult(Cloudcheck.APPLICATION.getApplicationContext(), mTestResults);
			if (mListeners != null)
			{
				for(Enumeration<IDiagnosticFragmentListener> e = mListeners.elements(); e.hasMoreElements();)
					e.nextElement().onDiagnosticresultReceived();
			}
			// Clearing the state after notifying means listeners still see
			// GETTING_DIAGNOSTIC_RESULTS during their callback; null with an analysis present
			// marks a finished run.
			mCurrentState = null;
		}

		/**
		 * Check if service test results has been set, which ultimately means
		 * that all test executed.
		 * @return true if diagnostic overall analysis results has been set. False otherwise.
		 */
		boolean isOverallResultAvailable()
		{
			return mTestResults.mOveralAnalysisResult != null;
		}

		/**
		 * Get Wifi analysis data from diagnostics results.
		 * @return WifiResult from the diagnostic overall analysis.
		 */
		WifiResult getWifiDataResult()
		{
			// Requires an overall analysis; calling this before setDiagnosticResultData throws a
			// NullPointerException.
			return mTestResults.mOveralAnalysisResult.getWifiResult();
		}

		/**
		 * Get Speed test results.
		 * @return CloudcheckSpeedTestResult with the results.
		 */
		CloudcheckSpeedTestResult getSpeedTestResults()
		{
			// Same precondition as getWifiDataResult: the overall analysis must be set.
			return mTestResults.mOveralAnalysisResult.getCloudcheckSpeedTestResult();
		}

		/**
		 * Get Content speed test results.
		 * @param contentElementIndex content element index.
		 * @return ContentSpeedTestResult with the results. Null if no diagnostic was executed.
		 */
		ContentSpeedTestResult getContentSpeedResult(int contentElementIndex)
		{
			if (mTestResults.mOveralAnalysisResult == null)
				return null;

			// An index past the end yields an empty result instead of throwing, so callers can ask
			// for more content elements than the analysis returned.
			return contentElementIndex < mTestResults.mOveralAnalysisResult.getContentSpeedTestResults().length ?
					mTestResults.mOveralAnalysisResult.getContentSpeedTestResults()[contentElementIndex] :
						new ContentSpeedTestResult();
		}

		/**
		 * Sets a default advice string.
		 * @param advice default advice string.
		 */
		void setAdvice(String advice)
		{
			mTestResults.mAdvice = advice;
		}

		/**
		 * Get Diagnostic advice, building it from the overall analysis if not set yet.
		 * @return diagnostic advice.
		 */
		String getAdvice()
		{
			// The advice is built once and cached; without an overall analysis (results not
			// retrieved yet) there is none.
			if (mTestResults.mAdvice == null && mTestResults.mOveralAnalysisResult != null)
				mTestResults.mAdvice = getAdvicesString();

			return mTestResults.mAdvice;
		}

		/**
		 * Set if feedback can be send.
		 * @param canSend true if feedback can be sent, false otherwise.
		 */
		void allowFeedbackSend(boolean canSend)
		{
			mTestResults.canSendFeedback = canSend;
		}

		/**
		 * Check if feedback can be sent.
		 * @return true if feedback can be sent, false otherwise.
		 */
		boolean canSendFeedback()
		{
			return mTestResults.canSendFeedback;
		}

		/**
		 * Delete all diagnostic data from this run.
		 */
		void clearData()
		{
			// Stored results are wiped first so a later restoreFromPreviousRun cannot bring back
			// the run being cleared.
			BasicTestsStorageManager.setSpeedTestResult(Cloudcheck.APPLICATION.getApplicationContext(), null);

			// ISP name, basic test type, last submitted test id and the feedback flag are kept;
			// only per-run results and state are reset.
			mTestResults.mSpeedResult = null;
			mTestResults.mPingResult = null;
			mTestResults.mHomeNetworkDiagnosticResult = null;
			mTestResults.mContentDownloadResult = null;
			mTestResults.mOveralAnalysisResult = null;
			mTestResults.mAdvice = null;
			mCurrentState = null;
		}

		void setContentDownloadRsult(ContentDownloadResult mContentDownloadResult)
		{
			this.mTestResults.mContentDownloadResult = mContentDownloadResult;
		}

		ContentDownloadResult getContentDownloadResult()
		{
			return this.mTestResults.mContentDownloadResult;
		}


		/**
		 * Check if there was no diagnostic executed.
		 * @return true if no diagnostic has been executed. False otherwise.
		 */
		boolean isRunningFirstDiagnostic()
		{
			// True only when nothing is in progress and no analysis exists; a run in progress or a
			// finished one both return false.
			return (mCurrentState == null && mTestResults.mOveralAnalysisResult == null);
		}

		/**
		 * Check if all diagnostics offline and online has been executed.
		 * @return true if all diagnostics were run. False otherwise.
		 */
		boolean hasAllDiagnosticsBeenExecuted()
		{
			// Offline runs never get an overall analysis, so they count as complete once every
			// local test has a result.
			return (mTestResults.mOveralAnalysisResult != null || hasAllOfflineDiagnosticsFinished());
		}

		/**
		 * Check if all diagnostics offline has been executed.
		 * @return true if all diagnostics were run. False otherwise.
		 */
		private boolean hasAllOfflineDiagnosticsFinished()
		{
			// Holds for any type other than ONLINE, including a null type.
			return (mTestResults.mBasicTestType != BasicTestType.ONLINE && this.hasWifiTestBeenExecuted()
					&& this.hasBroadbandTestBeenExecuted() && this.hasContentDiagnosticBeenExecuted());
		}

		/**
		 * Check if any diagnostic has been executed.
		 * @return true if any diagnostic has been executed. False otherwise.
		 */
		public boolean hasAnyDiagnosticBeenExecuted()
		{
			return (this.hasWifiTestBeenExecuted() || this.hasBroadbandTestBeenExecuted() || this.hasContentDiagnosticBeenExecuted());
		}

		/**
		 * Get current diagnostic state or any of the states defined by {@link CloudcheckTestState}.
		 * @return current diagnostic state if any. Null otherwise.
		 */
		public CloudcheckTestState getCurrentState()
		{
			return mCurrentState;
		}

		/**
		 * Check if Wi-Fi Diagnostic has been executed.
		 * @return true if Wi-Fi Diagnostic has been executed. False otherwise.
		 */
		boolean hasWifiTestBeenExecuted()
		{
			return (mTestResults.mPingResult != null && mTestResults.mHomeNetworkDiagnosticResult != null);
		}

		/**
		 * Check if Broadband Diagnostic has been executed.
		 * @return true if Broadband Diagnostic has been executed. False otherwise.
		 */
		boolean hasBroadbandTestBeenExecuted()
		{
			// Both the speed result and the ISP name must be present; setting only one leaves the
			// broadband test unexecuted.
			return (mTestResults.mSpeedResult != null && mTestResults.mISPName != null);
		}

		/**
		 * Check if Content Diagnostic has been executed.
		 * @return true if Content Diagnostic has been executed. False otherwise.
		 */
		boolean hasContentDiagnosticBeenExecuted()
		{
			return mTestResults.mContentDownloadResult != null;
		}

	    /**
	     * Checks if a checkup is being retrieved.
	     * @return true if a checkup is being retrieved.
	     */
	    public boolean isRetrievingCheckup()
	    {
	        return mRetrievingCheckup;
	    }

	    /**
	     * Store flag if a checkup is being retrieved or not.
	     * @param retrievingCheckup true if a checkup is running, false otherwise.
	     */
	    public void setRetrievingCheckup(boolean retrievingCheckup)
	    {
	        this.mRetrievingCheckup = retrievingCheckup;
	    }

	    /**
	     * Type of Basic Test performed.
	     * @see BasicTestType
	     * @return {@link BasicTestType} under this instance.
	     */
	    public BasicTestType getBasicTestType()
	    {
	        return this.mTestResults.mBasicTestType;
	    }

	    /**
	     * Set Type of Basic Test performed.
	     * @param typeOfBasicTest the {@link BasicTestType} of diagnostic.
	     */
	    public void setBasicTestType(BasicTestType typeOfBasicTest)
	    {
	        this.mTestResults.mBasicTestType = typeOfBasicTest;
	    }

		public void onStopDiagnostic() {
			if (mListeners != null)
			{
				for(Enumeration<IDiagnosticFragmentListener> e = mListeners.elements(); e.hasMoreElements();)
					e.nextElement().onStopDiagnostic();
			}
			// Listeners are told before the data is cleared, so they can still read this run's
			// results in their callback.
			this.clearData();
		}

		public List<TestNode> getBestTestServers()
	    {
	        return mBestTestServers;
	    }

	    public void setBestTestServers(List<TestNode> bestTestServers)
	    {
	        this.mBestTestServers = bestTestServers;
	    }

	    public void setTestServerFromMap(List<TestNode> testServersFromMap)
	    {
	        this.mTestServersFromMap = testServersFromMap;
	    }

	    public boolean isTestServerFromMapSelected()
	    {
	        return this.mTestServersFromMap != null;
	    }

	    public ArrayList<LatencyTestServer> getLatenciesTestServer() {
	        return mLatenciesTestServer;
	    }

	    public void setLatenciesTestServer(ArrayList<LatencyTestServer> mLatenciesTestServer) {
	        this.mLatenciesTestServer = mLatenciesTestServer;
	    }

	    public List<TestNode> getTestServersInfoSelected()
	    {
	    	// A server list chosen from the map takes priority over the best servers whenever one
	    	// has been set, even if empty.
	    	return this.isTestServerFromMapSelected() ? mTestServersFromMap : this.getBestTestServers();
	    }

	    public String getLastTestIdResultsSubmitted()
	    {
	    	return this.mTestResults.mLastTestIdResultsSubmitted;
	    }

	    public void setLastTestIdResultsSubmitted(String mLastTestId)
	    {
	    	this.mTestResults.mLastTestIdResultsSubmitted = mLastTestId;
	    }

		/**
		 * Restore diagnostics results from a previous run from storage.
		 */
		public void restoreFromPreviousRun()
		{
			// Replaces the whole holder, including fields clearData keeps; falls back to an empty
			// holder when storage has nothing.
			this.mTestResults = BasicTestsStorageManager.getSpeedTestResult(Cloudcheck.APPLICATION.getApplicationContext());
			if (this.mTestResults == null)
				this.mTestResults = new TestResults();
		}

		private String getAdvicesString()
		{
			Advice[] advices = this.mTestResults.mOveralAnalysisResult.getAdvices();
			StringBuffer stringBufferAdvices = new StringBuffer();
			if (advices != null && advices.length > 0)
			{
				ArrayList<Advice> mListAdvices = this.getAdviceFromResult(advices);
				IResourceProvider resourceProvider = ResourceManager.getResourceProvider();

				for (Advice advice : mListAdvices)
				{
					// Do not add messages labeled as Info severity.
					if (advice.getSeverity().compareTo(ADVICE_SEVERITY_INFO) != 0)
					{
						String adviceInString = resourceProvider.getString(String.format("diagnostics_status_%s_advice", advice.getName()));
						// "'?" is treated as the provider's marker for a missing string key, in
						// which case the server recommendation text is used instead.
						if (adviceInString.compareTo("'?") == 0)
							adviceInString = advice.getRecommendation();

						// Advices are appended with no separator between them.
						stringBufferAdvices.append(adviceInString);
					}
				}
			}

			return stringBufferAdvices.toString();
		}

		private ArrayList<Advice> getAdviceFromResult(Advice[] results)
		{
			ArrayList<Advice> mListAdvices = new ArrayList<>(Arrays.asList(results));

			return mListAdvices;
		}
	}

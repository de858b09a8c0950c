/*
 * Runs a three-stage network test: broadband, then Wi-Fi, then content. Each stage is shown by
 * swapping a child fragment into its own container, and the collected results are then submitted
 * to a sync service, whose analysis is shown. Run state that must outlive this fragment is kept in
 * a DiagnosticResultsFragment looked up by tag; this class reads it to resume an interrupted run,
 * to tell whether the test is online, and to avoid submitting the same test id twice. Service
 * calls go out as ACTION_SYNC intents carrying a request id and mReceiver, and the replies arrive
 * in onPublishResults or onPublishError, each of which starts the next step. Stage completion
 * arrives through onDiagnosticOver, which schedules the next stage after a short pause.
 * Connectivity changes either lead to errorHandler or flag that a new connection id must be
 * requested before the next run.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HealthCodes;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.LatencyTestServer;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.OverallAnalysisResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.Rating;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServiceException;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckSyncServices;
import com.weldabex.cloudcheck.basictests.speedtest.ui.SimpleFragmentContainerActivity;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.DiagnosticResultsFragment.BasicTestType;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ConnectionChecker;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.speedtest.utils.TestServerPingExecutor;
import com.weldabex.cloudcheck.basictests.speedtest.utils.TracerouteExecutor;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.basictests.sync.receiver.DetachableResultReceiver;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.main.BasicTestActivity;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.common.utils.UIUtility;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;
import com.weldabex.cloudcheck.smartifi.ui.views.RetestCloudcheckButton;

import java.util.ArrayList;
import java.util.List;

public class SpeedTestsFragment extends ConnectivityAwareSyncFragment implements IDiagnosticExecutionListener,
		View.OnClickListener, IGenericDialogFragmentEventListener, ContentTestFragment.ContentTestFragmentListener, BroadbandTestFragment.BroadbandTestFragmentListener, TestServerPingExecutor.TestServerPingListener, ConnectionChecker.ConnectionCheckerListener {

	/**
	 * Simple class name, also passed as the screen class when onResume reports the screen view.
	 */
	public static final String TAG = SpeedTestsFragment.class.getSimpleName();

	/**
	 * Delay in milliseconds that onDiagnosticOver waits after one stage ends before adding the
	 * next stage's fragment.
	 */
	private static final int PAUSE_BETWEEN_TEST = 800;

	private View flWifiTestContainer;
	private View flBroadbandTestContainer;
	private View flContentTestContainer;
	private TextView txtNetworkStatusResults;
	private RetestCloudcheckButton btnRunTestAgain;
	private View rlDiagnosticContainer;
	private ImageButton btnThumbsUp;
	private ImageButton btnThumbsDown;
	private ProgressBar pgObtainDiagnosticResults;
	private View viewSeparatorResults;
	private View noConnectionLayout;
	private Button btnStartDiagnostic;
	private TextView txtSwitchTo;
	private IMenuSelectionListener mListener;
	private ContentSites mAdhocContentSites;
	private TestServerPingExecutor mServerPingExecutor;
	private ConnectionType mConnectionType;
	/**
	 * Set to true when a broadband stage starts and to the inverse of the rate-connection extra in
	 * onNewIntentReceived; decides whether the rating container is shown.
	 */
	private boolean mShowRateFeedback = false;
	/**
	 * Kept across runs so startBroadbandDiagnostic traces a server only when its URL differs from
	 * the last one traced; submitTestRequestData attaches its result when it is non-null.
	 */
	private TracerouteExecutor mTracerouteExecutor;
	private String mOverallResultHealth;
	/**
	 * Start time in milliseconds of the current broadband stage; logCloudcheckTestTime measures
	 * elapsed seconds from it, and it stays 0 until a broadband stage starts.
	 */
	private long mCompleteTestTime = 0;
	/**
	 * SSID recorded when a checkup starts on Wi-Fi, and null on any other connection type;
	 * connectivityActionOnReceive compares the SSID in use against it.
	 */
	private String mLastTestWifiSsid;
	/**
	 * Written by connectivityActionOnReceive and read once by startTest, which clears it before
	 * sending CREATE_CONNECTION instead of START_CHECKUP.
	 */
	private boolean mRequestConnectionIdOnNextTest;
	private View mResultErrorLayout;
	private Button mResubmitTestResults;
	/**
	 * Test id read from storage when the submit reply is handled; passed to the feedback screen
	 * opened by the thumbs buttons.
	 */
	private String mTestID;
	/**
	 * Being static, it is shared by every instance of this fragment, so getReceiver on a new
	 * instance returns whatever receiver the last setReceiver call stored.
	 */
	private static DetachableResultReceiver sharedReceiver;
	/**
	 * Both flags are cleared by startTest and set in onDiagnosticOver; the content stage submits
	 * results only when both are true.
	 */
	private boolean isBroadbandTestFinished = false;
	private boolean isWifiTestFinished = false;
	/**
	 * Static handler replaced each time a broadband or Wi-Fi stage ends; it only posts the delayed
	 * start of the next stage.
	 */
	private static Handler mHandlerBroadband;
	private View rlCloudcheckRatingContainer;

	/**
	 * The listener is assigned only here, so an instance made any other way has a null mListener,
	 * which onNeutralButtonClicked checks for.
	 */
	public static SpeedTestsFragment newInstance(IMenuSelectionListener listener) {
		SpeedTestsFragment dependencyFragment = new SpeedTestsFragment();
		dependencyFragment.mListener = listener;
		return dependencyFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflates the layout, caches the views used by the later state changes, routes all button
		// clicks to onClick, and fills the texts from resProv, which this class uses but does not
		// declare.
		View view = inflater.inflate(R.layout.speed_test_fragment, container, false);
		this.flBroadbandTestContainer = view.findViewById(R.id.fl_broadband_test_container);
		txtNetworkStatusResults = (TextView) view.findViewById(R.id.txt_network_status_results);
		btnRunTestAgain = (RetestCloudcheckButton) view.findViewById(R.id.btn_run_again);
		btnRunTestAgain.setOnclickListener(this);
		viewSeparatorResults = view.findViewById(R.id.view_separator_results);
		rlCloudcheckRatingContainer = view.findViewById(R.id.rl_cloudcheck_rating_container);
		rlDiagnosticContainer = view.findViewById(R.id.rl_diagnostic_container);
		noConnectionLayout = view.findViewById(R.id.no_connection_layout);
		btnStartDiagnostic = (Button) view.findViewById(R.id.btn_start_diagnostic);
		txtSwitchTo = (TextView) view.findViewById(R.id.txt_switch_to);
		// The resource string is parsed with Html.fromHtml so any markup in it is displayed as
		// styled text, not as raw tags.
		txtSwitchTo.setText(Html.fromHtml(resProv.getString(ResourceConstants.connect_to_network_start_test)));

		btnStartDiagnostic.setOnClickListener(this);
		pgObtainDiagnosticResults = (ProgressBar) view.findViewById(R.id.pg_obtain_diagnostic_results);

		btnThumbsDown = (ImageButton) view.findViewById(R.id.btn_thumbs_down);
		btnThumbsDown.setOnClickListener(this);

		btnThumbsUp = (ImageButton) view.findViewById(R.id.btn_thumbs_up);
		btnThumbsUp.setOnClickListener(this);

		flWifiTestContainer = view.findViewById(R.id.fl_wifi_test_container);
		this.flContentTestContainer = view.findViewById(R.id.fl_content_test_container);
		mResultErrorLayout = view.findViewById(R.id.speed_test_result_error);
		// The resubmit button is looked up inside the error layout, so hiding that layout also
		// hides the button.
		mResubmitTestResults = (Button) mResultErrorLayout.findViewById(R.id.speed_test_resubmit_results_btn);
		mResubmitTestResults.setText(resProv.getString(ResourceConstants.speed_test_resubmit_results));
		mResubmitTestResults.setOnClickListener(this);
		TextView resultErrorMessageText = (TextView) view.findViewById(R.id.speed_test_result_error_message_txt);
		resultErrorMessageText.setText(resProv.getString(ResourceConstants.speed_test_result_error_message));

		TextView ratingText = (TextView) view.findViewById(R.id.txt_connection_quality_rating);
		ratingText.setText(resProv.getString(ResourceConstants.rating_connection_message));

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Refreshes connection detection and caches the connection type; connectionStateChanged
		// and errorHandler compare against this cached value, so it must be set before any
		// connectivity callback arrives.
		super.onResume();
		BaseCloudcheckLogger.debug("CloudcheckTestFragment onResume");
		updateStateFromDetection();
		this.mConnectionType = getConnectionType();
		DiagnosticResultsFragment result = getResultsFragment();

		if (result != null) {
			// Restored before the check below so that hasAllDiagnosticsBeenExecuted reflects any
			// saved run; a finished run is redisplayed, and anything else starts a new test.
			result.restoreFromPreviousRun();
			if (result.hasAllDiagnosticsBeenExecuted()) {
				processStartUp();
			} else {
				startTest();
			}
		} else {
			startTest();
		}

		// Runs on every resume, but it logs only on the first ever test run.
		logFirstTimeCloudcheckRunIfNeeded();
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "CCTestScreen", TAG);
	}

	@Override
	public DetachableResultReceiver getReceiver() {
		// Requests sent by any instance report to this shared receiver.
		return sharedReceiver;
	}

	@Override
	public void setReceiver(DetachableResultReceiver receiver) {
		sharedReceiver = receiver;
	}

	private void startCheckup() {

		// A local broadcast is sent before the service starts; the results fragment is then
		// flagged as retrieving a checkup until the reply or the error clears or updates it.
		Intent intent = new Intent("com.weldabex.cloudcheck.basictests.sync.INTENT_ACTION");
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
		DiagnosticResultsFragment result = getResultsFragment();
		if (result != null) {
			result.setRetrievingCheckup(true);
		}

		// The START_CHECKUP reply arrives in onPublishResults, which calls processStartUp; a
		// failure arrives in onPublishError, which probes reachability.
		Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), CloudcheckSyncServices.class);
		serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.START_CHECKUP);
		serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
		getActivity().startService(serviceIntent);

		// The SSID is stored only for Wi-Fi, so connectivityActionOnReceive can tell a move
		// between two Wi-Fi networks from a reconnect to the same one.
		if (getConnectionType() == ConnectionType.WIFI) {
			mLastTestWifiSsid = NetworkUtils.getWifiConnectedInterfaceSsid();
		} else {
			mLastTestWifiSsid = null;
		}
	}

	private void requestConnectionId() {
		// Same broadcast and service pattern as startCheckup, but it uses the application context,
		// sends CREATE_CONNECTION, and neither sets the retrieving flag nor records the SSID.
		Context context = Cloudcheck.APPLICATION.getApplicationContext();

		Intent intent = new Intent("com.weldabex.cloudcheck.basictests.sync.INTENT_ACTION");
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, context, CloudcheckSyncServices.class);
		serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.CREATE_CONNECTION);
		serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
		context.startService(serviceIntent);
	}

	private void startTest() {
		// Both stage flags are reset so that results from an earlier run cannot trigger submission
		// in this one.
		isBroadbandTestFinished = false;
		isWifiTestFinished = false;

		// Example: after a switch from Wi-Fi "A" to Wi-Fi "B" the flag is true, so
		// CREATE_CONNECTION is sent; its success reply calls startTest again, the flag is now
		// false, and START_CHECKUP follows.
		if (mRequestConnectionIdOnNextTest) {
			mRequestConnectionIdOnNextTest = false;
			requestConnectionId();
		} else {
			startCheckup();
		}
	}

	private void processStartUp() {
		// Chooses how to continue: a finished run is redisplayed, a run still on its first stage
		// starts broadband, and otherwise the stage saved in the results fragment is resumed.
		// Nothing happens without a results fragment.
		DiagnosticResultsFragment result = getResultsFragment();
		if (result != null) {
			if (result.hasAllDiagnosticsBeenExecuted()) {
				populateFromPreviousExecution();
			} else if (result.isRunningFirstDiagnostic()) {
				startBroadbandDiagnostic();
			} else {
				DiagnosticResultsFragment.CloudcheckTestState state = result.getCurrentState();
				if (state != null) {
					// An interrupted stage resumes only when detection reports a connection;
					// otherwise the method returns without changing the screen.
					if (isConnectedAfterDetection()) {
						switch (state) {
							case RUNNING_CONTENT_DIAGNOSTIC:
								resumeContentDiagnostic();
								break;
							case RUNNING_WIFI_DIAGNOSTIC:
								resumeWifiDiagnostic();
								break;
							case SUBMITTING_TEST_RESULTS:
								resumeSumbitTestResults();
								break;
							case GETTING_DIAGNOSTIC_RESULTS:
								resumeGetDiagnosticResults();
								break;
						}
					}
				}
			}
		}
	}

	private void resumeContentDiagnostic() {

		// Re-adds the fragments of the stages already finished before restarting the content
		// stage.
		addBroadbandFragment();
		addWifiFragment();
		startContentDiagnostic();
	}

	private void resumeWifiDiagnostic() {

		// The content fragment is added so its container is filled, and the broadband fragment is
		// added before Wi-Fi restarts, because adding broadband removes any old Wi-Fi fragment.
		addContentTestFragment();
		addBroadbandFragment();
		startWifiDiagnostic();
	}

	private void resumeSumbitTestResults() {

		// Rebuilds all three stage views and then submits; submitTestRequestData returns early if
		// this test id was already submitted.
		addBroadbandFragment();
		addWifiFragment();
		addContentTestFragment();
		submitTestRequestData();
	}

	private void resumeGetDiagnosticResults() {

		// Rebuilds all three stage views and then asks for analysis results, which is sent only if
		// the stored test id matches the last one submitted.
		addContentTestFragment();
		addBroadbandFragment();
		addWifiFragment();
		processSubmitTestResponse();
	}

	private void startWifiDiagnostic() {

		// The Wi-Fi fragment reports its end through onDiagnosticOver with type WIFI.
		addWifiFragment();
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior", "CCTestScreen-WifiTest", null, 1);
	}

	private void populateFromPreviousExecution() {

		// Shows a finished run again: the advice comes from the results fragment, or stays null if
		// that fragment is missing, and all three stage fragments are re-added.
		DiagnosticResultsFragment result = getResultsFragment();
		String advice = null;
		boolean shouldShowRateFeedback = true;
		if (result != null) {
			advice = result.getAdvice();
			shouldShowRateFeedback = result.canSendFeedback();

			// The separator and rating container are shown only for online tests; the last line
			// then sets the container's visibility again from mShowRateFeedback.
			if (isOnlineTest()) {
				UIUtility.changeViewVisibility(View.VISIBLE, viewSeparatorResults, rlCloudcheckRatingContainer);
			}
		}

		txtNetworkStatusResults.setText(advice);
		UIUtility.changeViewVisibility(View.VISIBLE, btnRunTestAgain, txtNetworkStatusResults);
		addContentTestFragment();
		addBroadbandFragment();
		addWifiFragment();
		// Button enabling follows canSendFeedback, which defaults to true without a results
		// fragment, while the container's visibility follows mShowRateFeedback instead.
		enableRatingButtons(shouldShowRateFeedback);
		rlCloudcheckRatingContainer.setVisibility(mShowRateFeedback ? View.VISIBLE : View.GONE);
	}

	private void addWifiFragment() {
		// Puts a new Wi-Fi fragment into its container, with this fragment as listener, and also
		// removes any fragment with the same tag that the application-level fragment manager still
		// holds.
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			WifiTestFragment fragment = WifiTestFragment.newInstance(SpeedTestsFragment.this);
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_wifi_test_container, fragment, WifiTestFragment.TAG);
			// Remove the previous wifi test fragment, if any
			Fragment f = Cloudcheck.APPLICATION.getFragmentManager().findFragmentByTag(WifiTestFragment.TAG);
			if (f != null) {
				transaction.remove(f);
			}
			// The container is made visible here because the retest path and the error path hide
			// parts of this screen.
			this.flWifiTestContainer.setVisibility(View.VISIBLE);
			transaction.commitAllowingStateLoss();
		}
	}

	private void addBroadbandFragment() {

		// The new fragment is created before the activity check, so it is discarded when there is
		// no activity.
		BroadbandTestFragment fragment = BroadbandTestFragment.newInstance(this);
		fragment.setBroadbandTestFragmentListener(this);

		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_broadband_test_container, fragment, BroadbandTestFragment.TAG);
			this.flBroadbandTestContainer.setVisibility(View.VISIBLE);
			// Remove the previous broadband test fragment, if any
			Fragment f = Cloudcheck.APPLICATION.getFragmentManager().findFragmentByTag(BroadbandTestFragment.TAG);

			if (f != null) {
				transaction.remove(f);
			}

			// Remove the previous wifi test fragment, if any
			Fragment g = Cloudcheck.APPLICATION.getFragmentManager().findFragmentByTag(WifiTestFragment.TAG);
			if (g != null) {
				transaction.remove(g);
			}
			transaction.commitAllowingStateLoss();
		}
	}

	private void addContentTestFragment() {

		// Unlike the other two add methods, this one only replaces the container contents and does
		// not change the container's visibility.
		ContentTestFragment fragment = ContentTestFragment.newInstance(this);
		fragment.setContentTestFragmentListener(this);

		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_content_test_container, fragment, ContentTestFragment.TAG);
			transaction.commitAllowingStateLoss();
		}
	}

	private void startContentDiagnostic() {

		// Adds the content stage, which reports its end through onDiagnosticOver with type
		// CONTENT.
		addContentTestFragment();
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior", "CCTestScreen-BroadbandTest", null, 1);
	}

	private void startBroadbandDiagnostic() {
		// Runs in two passes for an online test. With no best servers yet, it pings the stored
		// server list, and pingExecutionsFinished stores the best servers and calls this method
		// again. Once a list is stored, the second pass takes the other branch.
		DiagnosticResultsFragment result = getResultsFragment();
		if (isOnlineTest() && result != null && result.getBestTestServers() == null) {
			mServerPingExecutor = new TestServerPingExecutor(this);
			mServerPingExecutor.executePings(BaseBasicTestsStorageManager.getTestServerInfoList(getActivity()));
		} else {
			List<TestNode> tests = null;
			if (result != null) {
				tests = result.getTestServersInfoSelected();
			}

			// Example: the first selected server is at URL X and the last traceroute went to Y, so
			// a new executor traces X; a later call that selects X again reuses the existing
			// trace.
			if (tests != null && tests.size() > 0 && (mTracerouteExecutor == null || !tests.get(0).getUrl().equals(mTracerouteExecutor.getServerUrl()))) {
				mTracerouteExecutor = new TracerouteExecutor(Cloudcheck.APPLICATION.getApplicationContext());
				// Pick the first test server
				mTracerouteExecutor.executeTraceroute(tests.get(0).getUrl());
			}

			addBroadbandFragment();
			// Opens rating feedback for this run and starts the timer that
			// processDiagnosticResults reports once the analysis arrives.
			mShowRateFeedback = true;
			enableRatingButtons(true);
			mCompleteTestTime = System.currentTimeMillis();
			GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior", "CCTestScreen-BroadbandTest", null, 1);
		}
	}

	@Override
	protected void connectionStateChanged() {

		// Clears the Wi-Fi device cache before the comparison below.
		Cloudcheck.APPLICATION.getWifiDeviceManager().cleanCache();
		ConnectionType currentType = getConnectionType();
		// Passes only when the type is unchanged and either is not NONE or the no-connection
		// layout is already shown. A changed type, or a drop to NONE while tests are on screen,
		// goes to errorHandler.
		if (currentType != null && mConnectionType.equals(currentType) && (!currentType.equals(ConnectionType.NONE) || noConnectionLayout.getVisibility() == View.VISIBLE)) {
			// Coming back online while the no-connection screen shows asks the menu listener to
			// reselect the speed test section.
			if (!currentType.equals(ConnectionType.NONE) && noConnectionLayout.getVisibility() == View.VISIBLE) {
				mListener.onSectionSelected(IMenuSelectionListener.Section.SPEED_TEST);
			}
		} else {
			errorHandler();
		}
	}

	@Override
	public void onDiagnosticOver(DiagnosticType diagnosticType, Bundle bundle) {
		// Stage results that arrive while the fragment is not resumed are ignored and schedule
		// nothing.
		if (isResumed()) {
			switch (diagnosticType) {
				case BROADBAND:

					// The next stage is posted after PAUSE_BETWEEN_TEST ms instead of being added
					// inside this callback.
					mHandlerBroadband = new Handler();
					mHandlerBroadband.postDelayed(new Runnable() {

						@Override
						public void run() {

							startWifiDiagnostic();
						}
					}, PAUSE_BETWEEN_TEST);

					isBroadbandTestFinished = true;

					break;
				case WIFI:
					mHandlerBroadband = new Handler();
					mHandlerBroadband.postDelayed(new Runnable() {

						@Override
						public void run() {

							startContentDiagnostic();
						}
					}, PAUSE_BETWEEN_TEST);

					isWifiTestFinished = true;

					// Sends the Wi-Fi average speed to the broadband fragment for display. The
					// value is -1 when the result is missing or negative; for example, an average
					// of 42.5 Mbps is sent as 42.5f.
					Fragment f = Cloudcheck.APPLICATION.getFragmentManager().findFragmentByTag(BroadbandTestFragment.TAG);
					if (f != null) {
						float wifiSpeed = -1;
						if (bundle.containsKey("HOME_NETWORK_DIAGNOSTIC_RESULT")) {
							HomeNetworkDiagnosticResult homeNetworkDiagnosticResult = (HomeNetworkDiagnosticResult) bundle.get("HOME_NETWORK_DIAGNOSTIC_RESULT");
							if (homeNetworkDiagnosticResult != null && homeNetworkDiagnosticResult.getAverageSpeedResultInMbps() >= 0) {
								wifiSpeed = (float) homeNetworkDiagnosticResult.getAverageSpeedResultInMbps();
							}
						}

						((BroadbandTestFragment) f).setWifiSpeed(wifiSpeed);
					}

					break;
				case CONTENT:
					DiagnosticResultsFragment result = getResultsFragment();
					if (result != null) {
						// Clears the last submitted id so that the duplicate check in
						// submitTestRequestData does not block this run's submission.
						result.setLastTestIdResultsSubmitted(null);
					}

					// Submission needs all three stages; if broadband or Wi-Fi did not finish in
					// this run, the content result alone submits nothing.
					if (isBroadbandTestFinished && isWifiTestFinished) {
						submitTestRequestData();
					}

					break;
			}
		}

	}

	@Override
	public void onDiagnosticFailed(DiagnosticType dType) {
		// Any stage failure takes the same path as losing connectivity.
		errorHandler();
	}

	private void handleErrorView() {
		// Hides the test area and shows the no-connection layout with its hint and start button.
		updateStateFromDetection();
		rlDiagnosticContainer.setVisibility(View.GONE);
		txtSwitchTo.setVisibility(View.VISIBLE);
		noConnectionLayout.setVisibility(View.VISIBLE);
	}

	private DiagnosticResultsFragment getResultsFragment() {

		// Returns null when the fragment is detached or no results fragment exists; callers treat
		// null as "no saved state" and skip the step.
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(DiagnosticResultsFragment.TAG);
			return (DiagnosticResultsFragment) fragment;
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id: start button, either thumb button, retest button, or resubmit
		// button.
		if (v.getId() == btnStartDiagnostic.getId()) {

			attemptToLaunchDiagnosticAfterError();
		} else if (v.getId() == btnThumbsDown.getId() || v.getId() == btnThumbsUp.getId()) {

			startISPNameConfirmationFragment((v.getId() == btnThumbsUp.getId()));
		} else if (v.getId() == btnRunTestAgain.getId()) {

			runTestAgain(true);
		} else if (v.getId() == mResubmitTestResults.getId()) {
			// The spinner is shown and the error layout hidden before resubmitting; the last
			// submitted id is cleared so the duplicate check lets the same test id through again.
			pgObtainDiagnosticResults.setVisibility(View.VISIBLE);

			UIUtility.changeViewVisibility(View.GONE, mResultErrorLayout);

			DiagnosticResultsFragment result = getResultsFragment();
			if (result != null) {
				result.setLastTestIdResultsSubmitted(null);
			}

			submitTestRequestData();
		}
	}

	private void startISPNameConfirmationFragment(boolean isPositiveComment) {
		// Opens the ISP confirmation screen in a container activity. It passes the stored ISP
		// name, GOOD or UNSATISFACTORY depending on which thumb was pressed, and the test id of
		// the last processed submission.
		Intent intent = new Intent(getActivity(), SimpleFragmentContainerActivity.class);
		intent.putExtra("INTENT_EXTRA_FRAGMENT_NAME", ISPNameConfirmationFragment.class.getName());
		intent.putExtra("INTENT_EXTRA_FRAGMENT_TAG", ISPNameConfirmationFragment.TAG);

		String label = "CCTestScreen-ThumbUpIcon";
		if (!isPositiveComment) {
			label = "CCTestScreen-ThumbDownIcon";
		}

		GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", label, null, 1);

		intent.putExtra("INTENT_EXTRA_ISP_NAME", new BaseLocalData(getActivity()).getIspName());
		intent.putExtra("OVERALL_RATING", isPositiveComment ? Rating.GOOD.getName() : Rating.UNSATISFACTORY.getName());

		intent.putExtra("TEST_IDENTIFIER", mTestID);
		intent.putExtra("INTENT_EXTRA_IS_POSITIVE_COMMENT", isPositiveComment);
		startActivity(intent);
	}

	private void attemptToLaunchDiagnosticAfterError() {

		// Detection is refreshed first; if still offline, only the error event is logged and the
		// no-connection screen stays.
		updateStateFromDetection();
		boolean isConnected = isConnectedAfterDetection();
		if (!isConnected) {
			handleDiagnosticError();
		} else {
			rlDiagnosticContainer.setVisibility(View.VISIBLE);
			txtSwitchTo.setVisibility(View.INVISIBLE);
			noConnectionLayout.setVisibility(View.GONE);

			// The broadband container is hidden until addBroadbandFragment makes it visible again.
			this.flBroadbandTestContainer.setVisibility(View.GONE);

			startBroadbandDiagnostic();
		}
	}

	private void handleDiagnosticError() {

		// Refreshes detection and logs a connection-failure alert event; it does not change any
		// views.
		updateStateFromDetection();
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface", "AlertShown", "MainScreen-ConnectionFailure", 1);
	}

	private void submitTestRequestData() {
		// Submits collected results once per test id. The method returns early when the stored id
		// is null or equals the last id submitted. For example, stored "T1" with last submitted
		// "T1" sends nothing, and for a non-online test it shows the ad hoc URL, hides the spinner
		// and error views, and offers a retest.
		DiagnosticResultsFragment result = getResultsFragment();
		if (result != null) {
			String testId = BaseBasicTestsStorageManager.getTestId(getActivity());

			String lastTestIdSubmittedResults = result.getLastTestIdResultsSubmitted();

			if ((lastTestIdSubmittedResults != null && lastTestIdSubmittedResults.equals(testId)) || testId == null) {

				if (!isOnlineTest()) {
					ContentTestFragment contentTestFragment = (ContentTestFragment) getActivity().getSupportFragmentManager().findFragmentByTag(ContentTestFragment.TAG);
					if (contentTestFragment != null) {
						contentTestFragment.displayAdhocURL();
					}

					pgObtainDiagnosticResults.setVisibility(View.GONE);
					UIUtility.changeViewVisibility(View.GONE, mResultErrorLayout);
					UIUtility.changeViewVisibility(View.VISIBLE, btnRunTestAgain);
					recreateAndSubmitLog();
				}
				return;
			}

			// The id is marked as submitted before the service is started, so a second call for
			// the same test returns early.
			result.setLastTestIdResultsSubmitted(testId);

			PingResult pingResult = null;
			HomeNetworkDiagnosticResult homeNetworkDiagnosticResult = null;
			// Each stage's saved bundle may be missing; the matching result then stays null and is
			// sent as a null extra.
			Bundle wifiDiagnosticBundle = result.getDataForDiagnostic(DiagnosticType.WIFI);
			if (wifiDiagnosticBundle != null) {
				pingResult = (PingResult) wifiDiagnosticBundle.getSerializable("PING_RESULT");
				homeNetworkDiagnosticResult = (HomeNetworkDiagnosticResult) wifiDiagnosticBundle.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");
			}

			SpeedTestResult speedTestResult = null;

			Bundle broadbandBundle = result.getDataForDiagnostic(DiagnosticType.BROADBAND);
			if (broadbandBundle != null) {
				speedTestResult = (SpeedTestResult) broadbandBundle.getSerializable("SPEED_RESULT");
				List<TestNode> testNodesResponse = result.getTestServersInfoSelected();
				if (speedTestResult != null) {
					// The speed result is sent together with the servers selected for this run.
					speedTestResult.setTestServersInfo(testNodesResponse);
				}
			}

			ContentDownloadResult contentDownloadResult = null;

			Bundle contentBundle = result.getDataForDiagnostic(DiagnosticType.CONTENT);

			if (contentBundle != null) {
				contentDownloadResult = (ContentDownloadResult) contentBundle.getSerializable("CONTENT_DOWNLOAD");
			}

			Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), CloudcheckSyncServices.class);

			// Ping and home network results are attached only when the current connection is
			// Wi-Fi.
			if (getConnectionType().equals(ConnectionType.WIFI)) {
				serviceIntent.putExtra("PING_RESULT", pingResult);
				serviceIntent.putExtra("HOME_NETWORK_DIAGNOSTIC_RESULT", homeNetworkDiagnosticResult);
			}

			serviceIntent.putExtra("SPEED_RESULT", speedTestResult);
			serviceIntent.putExtra("TEST_ID", testId);
			serviceIntent.putExtra("CONTENT_DOWNLOAD_RESULT", contentDownloadResult);

			Bundle bundle = new Bundle();
			// Latencies are wrapped in a separate Bundle and merged with putExtras.
			bundle.putSerializable("LATENCIES_TEST_SERVERS", result.getLatenciesTestServer());

			serviceIntent.putExtras(bundle);

			if (mTracerouteExecutor != null) {
				serviceIntent.putExtra("TRACEROUTE_RESULT", mTracerouteExecutor.getTracerouteResult());
			}

			// The success reply leads to processSubmitTestResponse; a connection or bad-code error
			// shows the resubmit layout.
			serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SUBMIT_TEST_VALUE);
			serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
			getActivity().startService(serviceIntent);
		}
	}

	private void recreateAndSubmitLog() {
		// The log is submitted only when the logging level is DEVELOPMENT.
		final boolean logSubmissionEnabledFeatureFlag = BaseCloudcheckLogger.loggingLevel == BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT ? true : false;

		if (logSubmissionEnabledFeatureFlag) {
			LogOutbox.submitLog(LogOutbox.RequestMode.AUTOMATIC);
		}
	}

	@Override
	protected void onPublishProgress(IServiceRequest request) {

		// Any request progress shows the progress spinner; the success and error handlers hide it
		// again.
		pgObtainDiagnosticResults.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPublishResults(IServiceRequest request, Bundle result) {

		// Chains requests: SUBMIT_TEST_VALUE asks for analysis, GET_DIAGNOSTIC_RESULTS shows it,
		// START_CHECKUP marks the test online and continues startup, and CREATE_CONNECTION
		// restarts the test, which then runs the checkup.
		int requestId = request.getIdentifier();
		if (requestId == CloudcheckServicesRequest.SUBMIT_TEST_VALUE.getIdentifier()) {
			processSubmitTestResponse();
		} else if (requestId == CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS.getIdentifier()) {
			processDiagnosticResults(result);
		} else if (requestId == CloudcheckServicesRequest.START_CHECKUP.getIdentifier()) {
			DiagnosticResultsFragment resultsFragment = getResultsFragment();
			if (resultsFragment != null) {
				resultsFragment.setRetrievingCheckup(true);
				resultsFragment.setBasicTestType(BasicTestType.ONLINE);
			}
			processStartUp();
		} else if (requestId == CloudcheckServicesRequest.CREATE_CONNECTION.getIdentifier()) {
			startTest();
		}
	}

	@Override
	protected void onPublishError(IServiceRequest request, ServiceException exc) {

		// Submit or result errors for a lost connection or a bad code show the resubmit layout. A
		// checkup failure clears the retrieving flag and probes URL reachability. Every other
		// error goes to errorHandler.
		int requestId = request.getIdentifier();
		if ((requestId == CloudcheckServicesRequest.SUBMIT_TEST_VALUE.getIdentifier() || requestId == CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS.getIdentifier())
				&& (exc.getReason().equals(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_CONNECTION) || exc.getReason().equals(CloudcheckServiceException.ERROR_SUBMIT_TEST_RESULT_BAD_CODE))) {
			pgObtainDiagnosticResults.setVisibility(View.GONE);

			UIUtility.changeViewVisibility(View.VISIBLE, mResultErrorLayout);
		} else if (requestId == CloudcheckServicesRequest.START_CHECKUP.getIdentifier()) {
			DiagnosticResultsFragment resultsFragment = getResultsFragment();
			if (resultsFragment != null) {
				resultsFragment.setRetrievingCheckup(false);
			}

			ConnectionChecker.isUrlReachable(this);
		} else {
			errorHandler();
		}
	}

	@Override
	protected void connectivityActionOnReceive(Context context) {
		// The connection type is read before and after the base class updates it. The next test
		// needs a new connection id unless nothing changed.
		ConnectionType prevConnectionType = getConnectionType();
		super.connectivityActionOnReceive(context);
		ConnectionType newConnectionType = getConnectionType();

		boolean requestConnectionId = true;

		// Example: Wi-Fi "A" to Wi-Fi "B" requests an id; Wi-Fi "A" to "A", or to an unreadable
		// null SSID, does not; Wi-Fi to cellular always requests one.
		if (newConnectionType == prevConnectionType) {
			if (newConnectionType == ConnectionType.WIFI && mLastTestWifiSsid != null) {
				String newSsid = NetworkUtils.getWifiConnectedInterfaceSsid();

				if (newSsid == null || newSsid.equals(mLastTestWifiSsid)) {
					requestConnectionId = false;
				}
			} else {
				requestConnectionId = false;
			}
		}

		mRequestConnectionIdOnNextTest = requestConnectionId;
	}

	private void processSubmitTestResponse() {

		// Asks for analysis only when the stored test id matches the last submitted id; mTestID is
		// updated either way when a results fragment exists.
		DiagnosticResultsFragment result = getResultsFragment();
		if (result != null) {
			mTestID = BaseBasicTestsStorageManager.getTestId(getActivity());
			String lastTestIdSubmittedResults = result.getLastTestIdResultsSubmitted();
			if (lastTestIdSubmittedResults != null && lastTestIdSubmittedResults.equals(mTestID)) {
				Intent serviceIntent = new Intent(Intent.ACTION_SYNC, null, getActivity(), CloudcheckSyncServices.class);
				serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS);
				serviceIntent.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
				serviceIntent.putExtra("TEST_ID", mTestID);
				getActivity().startService(serviceIntent);
			}
		}
	}

	private void processDiagnosticResults(Bundle result) {

		OverallAnalysisResult overallAnalysisResult = (OverallAnalysisResult) result.getSerializable("OVERAL_ANALYSIS_RESULTS");

		// Clearing the stored test id makes later submit calls find a null id and return early,
		// until a new test id is stored.
		BaseBasicTestsStorageManager.clearTestId(getActivity().getApplicationContext());

		DiagnosticResultsFragment resultsFragment = getResultsFragment();

		if (resultsFragment != null) {
			resultsFragment.setDiagnosticResultData(overallAnalysisResult);
		}

		mOverallResultHealth = overallAnalysisResult.getHealthCode();

		// Advice is shown only when the mapped health code is not GOOD.
		if (!HealthCodes.GOOD.equals(HealthCodes.getFromName(mOverallResultHealth))) {
			showAdvices(resultsFragment);
		}

		pgObtainDiagnosticResults.setVisibility(View.GONE);

		UIUtility.changeViewVisibility(View.GONE, mResultErrorLayout);
		UIUtility.changeViewVisibility(View.VISIBLE, btnRunTestAgain, viewSeparatorResults, rlCloudcheckRatingContainer);

		// Reports the time since the broadband stage started, then records a successful case with
		// the rating manager.
		logCloudcheckTestTime();

		Cloudcheck.APPLICATION.getRateManager().successfulCase();
	}

	private void showAdvices(DiagnosticResultsFragment resultsFragment) {

		// Takes the advice from the results fragment, stores it back, and shows it only when it is
		// non-empty.
		String adviceString = resultsFragment.getAdvice();

		if (adviceString != null && adviceString.length() > 0) {
			resultsFragment.setAdvice(adviceString);
			txtNetworkStatusResults.setText(adviceString);
			txtNetworkStatusResults.setVisibility(View.VISIBLE);
		}
	}

	private void logCloudcheckTestTime() {

		// Integer division gives whole seconds; for example, 95,400 ms becomes 95.
		long timeElapsed = (System.currentTimeMillis() - mCompleteTestTime) / 1000;
		GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior", "CloudCheckTestTime", null, timeElapsed);
	}

	private void runTestAgain(boolean startTestsOnceAgain) {

		// Clears saved run data, removes the three stage fragments, and hides all result views. A
		// new run starts only when connected and the argument is true; when offline, the error
		// view is shown.
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			DiagnosticResultsFragment result = getResultsFragment();

			if (result != null) {
				result.clearData();
			}

			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag(BroadbandTestFragment.TAG));
			transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag(WifiTestFragment.TAG));
			transaction.remove(getActivity().getSupportFragmentManager().findFragmentByTag(ContentTestFragment.TAG));
			transaction.commitAllowingStateLoss();

			UIUtility.changeViewVisibility(View.GONE, btnRunTestAgain, viewSeparatorResults, rlCloudcheckRatingContainer, txtNetworkStatusResults, mResultErrorLayout);

			updateStateFromDetection();
			if (isConnectedAfterDetection()) {
				if (startTestsOnceAgain) {
					startTest();
				}
			} else {
				handleErrorView();
			}
		}
	}

	private void enableRatingButtons(boolean flag) {

		// The results fragment records the flag so that populateFromPreviousExecution can restore
		// the button state through canSendFeedback.
		DiagnosticResultsFragment result = getResultsFragment();

		if (result != null) {
			result.allowFeedbackSend(flag);
		}

		btnThumbsDown.setEnabled(flag);
		btnThumbsUp.setEnabled(flag);
	}

// Generic Dialog

	@Override
	public void onNeutralButtonClicked() {

		// Shows the error view only when the fragment was created with a menu listener.
		if (mListener != null) {
			handleErrorView();
		}
	}

	@Override
	public void onNegativeButtonClicked() {

		// The negative button returns the activity to its speed test screen, but only when the
		// host is a BasicTestActivity.
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof BasicTestActivity) {
			((BasicTestActivity) activity).showSpeedTest();
		}
	}

	@Override
	public void onPositiveButtonClicked() {

		// The positive button continues startup with whatever state the results fragment holds.
		FragmentActivity activity = getActivity();
		if (activity != null && activity instanceof BasicTestActivity) {
			processStartUp();
		}
	}

	private void logFirstTimeCloudcheckRunIfNeeded() {

		// The first-run flag is updated before the event is sent, so the event is logged once; the
		// value is the number of seconds since the stored first-run timestamp.
		BaseLocalData localData = new BaseLocalData(getActivity());

		if (localData.isCloudcheckTestFirstRun()) {

			localData.updateCloudcheckTestRun();
			long timeElapsed = (System.currentTimeMillis() - localData.getFirstRunTimestamp()) / 1000;

			GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior", "FirstUseOfTest", "WifiBroadband", timeElapsed);
		}
	}


// Content Test Host

	@Override
	public ContentSites getAdhocContentSites() {
		// Null until runTestAgainWithContentSites stores a set of sites.
		return mAdhocContentSites;
	}

// Content Test Listener

	@Override
	public void runTestAgainWithContentSites(ContentSites adhocContentSites) {

		// The sites are stored before the restart so that the new content stage can read them
		// through getAdhocContentSites.
		this.mAdhocContentSites = adhocContentSites;
		runTestAgain(true);
	}

	@Override
	public void runTestAgainWithContentSites(List<TestNode> testNodes) {

		// Stores the chosen servers and then resets the screen without starting a test, because
		// runTestAgain receives false.
		DiagnosticResultsFragment result = getResultsFragment();

		if (result != null) {
			result.setTestServerFromMap(testNodes);
		}
		runTestAgain(false);
	}

// Test Server Ping Listener

	@Override
	public void pingExecutionsFinished(ArrayList<TestNode> bestServers, ArrayList<LatencyTestServer> latenciesTestServers) {
		// Stores the ping results and re-enters startBroadbandDiagnostic, which now finds best
		// servers and starts the stage when bestServers is non-null.
		DiagnosticResultsFragment result = getResultsFragment();

		if (result != null) {
			result.setBestTestServers(bestServers);
			result.setLatenciesTestServer(latenciesTestServers);
		}
		startBroadbandDiagnostic();
	}

	@Override
	public void reachabilityResult(String url, boolean isReachable) {
		// If the probed URL is reachable, the test service is taken to be down; otherwise the
		// internet is treated as unavailable.
		BasicTestType basicTestType;
		ResourceConstants connectivityMsgRes;

		if (isReachable) {
			basicTestType = BasicTestType.CC_SERVER_DOWN;
			connectivityMsgRes = ResourceConstants.cc_server_unavailable_error;
		} else {
			// On cellular the restart dialog is shown first under the same tag;
			// showStartCheckupError runs pending transactions before its tag check, so it then
			// finds that dialog and shows nothing.
			if (getConnectionType() == ConnectionType.CELLULAR_DATA_NETWORK) {
				showRestartTestError();
			}

			basicTestType = BasicTestType.INTERNET_UNAVAILABLE;
			connectivityMsgRes = ResourceConstants.internet_unavailable_error;
		}

		DiagnosticResultsFragment resultsFragment = getResultsFragment();
		if (resultsFragment != null) {
			resultsFragment.setBasicTestType(basicTestType);
		}

		showStartCheckupError(connectivityMsgRes);
	}

	/**
	 * Shows one dialog at a time under GenericDialogFragment.TAG. Pending transactions run first
	 * so that a dialog shown moments earlier is found by the tag check.
	 */
	private void showStartCheckupError(ResourceConstants connectivityMessage) {
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			getActivity().getSupportFragmentManager().executePendingTransactions();

			if (getActivity().getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.TAG) == null) {
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				GenericDialogFragment.GenericDialogFragmentBuilder builder = new GenericDialogFragment.GenericDialogFragmentBuilder();

				builder.eventListener(this);
				builder.message(resProv.getString(connectivityMessage));
				builder.negativeButtonText(resProv.getString(ResourceConstants.cc_server_unavailable_back));
				// Back leads to onNegativeButtonClicked and continue leads to
				// onPositiveButtonClicked, which calls processStartUp.
				builder.possitiveButtonText(resProv.getString(ResourceConstants.isp_name_confirmation_continue));

				GenericDialogFragment dialogFragment = builder.build();
				dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

				transaction.commit();
			}
		}
	}

	/**
	 * Same single-dialog guard as showStartCheckupError, but with only a negative button.
	 */
	private void showRestartTestError() {
		if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
			getActivity().getSupportFragmentManager().executePendingTransactions();

			if (getActivity().getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.TAG) == null) {
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				GenericDialogFragment.GenericDialogFragmentBuilder builder = new GenericDialogFragment.GenericDialogFragmentBuilder();

				builder.eventListener(this);
				builder.message(resProv.getString(ResourceConstants.please_restart));
				builder.negativeButtonText(getActivity().getString(R.string.ok));

				GenericDialogFragment dialogFragment = builder.build();
				dialogFragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);

				transaction.commit();
			}
		}
	}

	@Override
	protected boolean shouldStopBackendExecutionOnPause() {
		// Answers true for every call.
		return true;
	}


	private void errorHandler() {
		// Stops the running diagnostic, hides all result views, and shows the no-connection
		// layout. mConnectionType, set in onResume, must be non-null here.
		DiagnosticResultsFragment resultsFragment = getResultsFragment();
		if (resultsFragment != null) {
			resultsFragment.onStopDiagnostic();
		}
		UIUtility.changeViewVisibility(View.GONE, btnRunTestAgain, viewSeparatorResults, rlCloudcheckRatingContainer, txtNetworkStatusResults, mResultErrorLayout);
		handleErrorView();
		// With a cached type other than NONE, only an error event is logged; with NONE, the cached
		// type is refreshed from detection.
		if (!mConnectionType.equals(ConnectionType.NONE)) {
			handleDiagnosticError();
		} else {
			handleErrorView();
			mConnectionType = getConnectionType();
		}
	}

	private boolean isOnlineTest() {
		// Defaults to ONLINE when no results fragment exists, so callers act as online unless that
		// fragment records another type.
		BasicTestType result = BasicTestType.ONLINE;
		DiagnosticResultsFragment resultsFragment = getResultsFragment();
		if (resultsFragment != null) {
			result = resultsFragment.getBasicTestType();
		}

		return (result == BasicTestType.ONLINE);
	}

	public void onNewIntentReceived(Intent intent) {
		// Intents without extras are ignored.
		Bundle extras = intent.getExtras();

		if (extras == null) {
			return;
		}

		if (extras.containsKey("INTENT_EXTRA_RATE_CONNECTION_SUCCESS")) {
			// A successful rating turns feedback off: an extra of true hides the rating container
			// and disables both thumb buttons, and false shows and enables them.
			mShowRateFeedback = !extras.getBoolean("INTENT_EXTRA_RATE_CONNECTION_SUCCESS");
			enableRatingButtons(mShowRateFeedback);
			rlCloudcheckRatingContainer.setVisibility(mShowRateFeedback ? View.VISIBLE : View.GONE);
		}
	}
}

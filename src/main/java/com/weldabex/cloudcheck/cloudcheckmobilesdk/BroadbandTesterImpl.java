/*
 * Runs a broadband speed test, then a Wi-Fi diagnostic, and reports results for a session that is
 * first opened on a server, with each step started by the one before. Server work goes through
 * Intents to BaseCloudcheckSyncServices and comes back through a shared DetachableResultReceiver
 * to onReceiveResult: CREATE_CONNECTION leads to START_CHECKUP, which makes the tester ready.
 * runTest starts a broadband invoker, whose progress arrives through actionStatusChange and leads
 * to the Wi-Fi invoker, then SUBMIT_TEST_VALUE, then GET_DIAGNOSTIC_RESULTS, which yields the
 * final result. A non-null mCurrentTestNodes marks a running test, and a counter decides when the
 * receiver is detached.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.Advice;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.OverallAnalysisResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.AndroidDiagnosticInvoker;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.BroadbandDiagnosticInvoker;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.WifiDiagnosticInvoker;
import com.weldabex.cloudcheck.basictests.speedtest.service.BaseCloudcheckSyncServices;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.ConnectivityAwareReciever;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.basictests.sync.receiver.AsyncReceiver;
import com.weldabex.cloudcheck.basictests.sync.receiver.DetachableResultReceiver;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.core.BaseAbstractTester;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.DownloadTestException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.FinalResultException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.InitializationException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.NetworkDisconnectedException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.UploadTestException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.AnalysisResult;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.Comment;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.FinalResult;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Class performs the broadband speed test and wiFi diagnostic test activity + related activity.
 * - create connection request
 * - start-checkup request
 * - post comment/feedback performs
 * - get advice
 */
public class BroadbandTesterImpl extends BaseAbstractTester
        implements BroadbandTester, AsyncReceiver, IActionStatusListener<Bundle> {

    /**
     * Connection mode written into the final result when the device is not on cellular.
     */
    private static final String WIFI_CC_CLIENT_CONNECT_MODE = "wifi";
    /**
     * Connection mode written into the final result when BaseNetworkUtils reports a cellular
     * connection.
     */
    private static final String CELLULAR_CC_CLIENT_CONNECT_MODE = "cellular";
    private static final String TAG = "BroadbandTesterImpl";

    /**
     * Server nodes loaded when the checkup finishes; a non-null value is what isInitialized tests.
     */
    private List<TestNode> mAllTestNodes;
    /**
     * True from initialize until the CREATE_CONNECTION or START_CHECKUP request succeeds or fails,
     * so connectivity loss during that window is reported.
     */
    private boolean mIsInitializing;
    /**
     * Set only when START_CHECKUP finishes, and returned by isReady.
     */
    private boolean mIsInitializationReady;
    private InitializationListener mInitializationListener;

    /**
     * One receiver is shared by every service request; results reach this object only while it is
     * attached through registerAsResultReceiver.
     */
    protected DetachableResultReceiver mReceiver;
    /**
     * Counts outstanding registrations so that one request finishing does not detach the receiver
     * while another still expects a result.
     */
    private int mRegisterAsResultReceiverCount;
    private Context mContext;
    private SpeedTestResult mSpeedResult;
    private List<Long> mLatencies;
    private PingResult mPingResult;
    /**
     * Holds only the most recently started service Intent, which cleanup stops.
     */
    private Intent mCurrentServiceRunning;

    private ExceptionHandler mExceptionHandler;
    private TestResultListener mResultListener;

    /**
     * Nodes of the running test; null means no test is running, and testFinished resets it.
     */
    private List<TestNode> mCurrentTestNodes;
    /**
     * Invoker last started by executeInvoker, stopped in cleanup according to its type.
     */
    private AndroidDiagnosticInvoker mCurrentInvokerRunning;
    private HomeNetworkDiagnosticResult mNetworkDiagnosticResult;
    private AdviceListener mAdviceListener;
    private CommentListener mCommentListener;
    private Location mLocation;

    /** {@inheritDoc} */
    @Override
    public void initialize(Context context, String appKey,
                           Location location, String appSecret,
                           InitializationListener listener,
                           List<String> preferredServers) {
        // Set before any asynchronous work so that a disconnection during setup is caught by
        // onConnectionChanged.
        mIsInitializing = true;

        registerForConnectivityChanges(context);

        // The Handler is created on the calling thread, so results are delivered on that thread's
        // looper; initialize must run on a thread that has one.
        mReceiver = new DetachableResultReceiver(new Handler());
        // Attached before the service starts so that the CREATE_CONNECTION result is not dropped.
        registerAsResultReceiver();

        mInitializationListener = listener;
        mLocation = location;
        mContext = context;
        // Stores the location in BaseUtils as well as in this object; the final result later
        // reports mLocation.
        BaseUtils.setLocation(location);

        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("com.weldabex.cloudcheck.basictests.sync.INTENT_ACTION");

        localBroadcaster.sendBroadcast(intent);
        // The service chooses its work from the SERVICE_REQUEST_ID extra and replies through the
        // STATUS_RECEIVER extra; every request in this class uses this same pair.
        Intent service = new Intent("android.intent.action.SYNC", null, context, BaseCloudcheckSyncServices.class);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.CREATE_CONNECTION);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(service);
    }

    @Override
    protected void onConnectionChanged(ConnectionType connectionType,
                                       ConnectivityAwareReciever.ConnectionState connectState) {
        // Connectivity changes matter only while setup or a test is in progress; at any other time
        // they are ignored.
        if (!isInitializing() && !isTestRunning()) {
            return;
        }
        // Regaining a connection needs no action; only losing it aborts the work.
        if (connectState == ConnectivityAwareReciever.ConnectionState.CONNECTED) {
            //nothing
        } else {
            if (isExceptionHandlerSet()) {
                mExceptionHandler.handle(new NetworkDisconnectedException(null));
            }
            // Cancelling runs cleanup, which stops the invoker and the last service and detaches
            // the receiver.
            cancelTest();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void setExceptionHandler(ExceptionHandler handler) {
        mExceptionHandler = handler;
    }

    /** {@inheritDoc} */
    @Override
    public void setProgressListener(TestResultListener handler) {
        mResultListener = handler;
    }

    /** {@inheritDoc} */
    @Override
    public void runTest(List<TestNode> testNodes) {
        // Throws a RuntimeException, before any state changes, if the tester is not initialized, a
        // listener or handler is missing, or a test is already running.
        validateTestStatus();
        mCurrentTestNodes = testNodes;
        // Wi-Fi results from an earlier run are cleared so that submitTestRequestData and the
        // final result carry only this run's values.
        mPingResult = null;
        mNetworkDiagnosticResult = null;

        registerForConnectivityChanges(mContext);

        List<Long> latencies = new ArrayList<>();
        Bundle bundle = new Bundle();
        String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        // Needs at least one node, since latencies.get(0) below reads the first ping time.
        String[] urls = new String[testNodes.size()];
        for (int i = 0; i < testNodes.size(); i++) {
            // Each URL keeps a literal %d and gets an rnd value made from the test id and node
            // index; for id abc and index 1 the suffix is ?l=%d&rnd=abc_1.
            urls[i] = testNodes.get(i).getUrl() + "?l=%d&rnd=" + testId + '_' + i;
            latencies.add(testNodes.get(i).getPingTime());
        }

        mLatencies = latencies;
        // The first latency reported is the lowest node ping time; for ping times 40, 25 and 60
        // the loop reports 25.
        long latency = latencies.get(0);
        for (int i = 1; i < mLatencies.size(); i++) {
            latency = Math.min(latency, latencies.get(i));
        }
        mResultListener.onLatency(latency);
        bundle.putSerializable("URLS_TO_USE", urls);
        // Subscribes to broadband diagnostic progress before the invoker starts, so that no state
        // change is missed.
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_BROADBAND_DIAGNOSTIC);
        // Re-attaches only if the receiver was detached, for example by an earlier cleanup; when
        // it is already attached the counter is not raised.
        if (!isRegisteredAsResultReceiver()) {
            registerAsResultReceiver();
        }

        // Started last, once the URLs, latencies, listener registration and receiver are all in
        // place.
        executeInvoker(new BroadbandDiagnosticInvoker(
                mContext,
                bundle,
                new InternetReachabilityChecker()));
    }

    /** {@inheritDoc} */
    @Override
    public void cancelTest() {

        // Clearing mCurrentTestNodes also makes a later GET_DIAGNOSTIC_RESULTS reply be ignored in
        // processDiagnosticResults.
        testFinished();
    }

    @Override
    public void rateConnection(Comment comment, CommentListener listener) {
        // The rating is tied to the stored test id, so it refers to the last test run in this
        // session.
        String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        registerAsResultReceiver();
        Intent service = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
        service.putExtra("TEST_ID", testId);
        service.putExtra("OVERAL_RATING", comment.getRating());
        service.putExtra("SERVICE_PLAN", comment.getServicePlan());
        service.putExtra("ISSUES", comment.getIssues());
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.POST_COMMENT_FEEDBACK);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);

        startService(service);
        // Listener is kept for processPostCommentFeedbackResults; on a service error it is never
        // called.
        mCommentListener = listener;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isReady() {
        return mIsInitializationReady;
    }

    @Override
    public void getAdvice(String[] adviceCode, String isoCode, AdviceListener listener) {

        // Joins the codes with commas and no spaces: {"A","B"} gives "A,B", and an empty array
        // gives an empty string.
        StringBuilder adviceCodeString = new StringBuilder();
        int count = 0;
        for (String anAdviceCode : adviceCode) {
            if (count > 0)
                adviceCodeString.append(",");
            adviceCodeString.append(anAdviceCode);
            count++;
        }
        // Each advice request adds one registration; processGetAdvice or onPublishError removes
        // it.
        registerAsResultReceiver();
        Intent service = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
        service.putExtra("ADVICE_CODE", adviceCodeString.toString());
        service.putExtra("LANGUAGE", isoCode);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.GET_ADVICE);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(service);
        mAdviceListener = listener;
    }

    /**
     * Validate test status in order to avoid that some listeners are not set or test is already
     * running.
     */
    private void validateTestStatus() {
        // The checks run in order and only the first failing one is reported.
        String errorMessage = null;

        if (!isInitialized()) {
            errorMessage = "Test not initialized. Please, see init method.";
        } else if (!isResultListenerSet()) {
            errorMessage = "Result listener has not been set. Please, see setResultListener method.";
        } else if (!isExceptionHandlerSet()) {
            errorMessage = "Exception handler has not been set. Please, see setExceptionHandler method.";
        } else if (isTestRunning()) {
            errorMessage = "Test is already running";
        }

        if (errorMessage != null) {
            throw new RuntimeException(errorMessage);
        }
    }

    /**
     * Result listener check method.
     *
     * @return - true if a result listener is set, otherwise false.
     */
    private boolean isResultListenerSet() {
        return mResultListener != null;
    }

    /**
     * Comment listener check method.
     *
     * @return - true if a comment listener is set, otherwise false.
     */
    private boolean isCommentListenerSet() {
        return mCommentListener != null;
    }

    /**
     * Exception listener check method.
     *
     * @return - true if an exception handler is set, otherwise false.
     */
    private boolean isExceptionHandlerSet() {
        return mExceptionHandler != null;
    }

    /**
     * Method checks whether the test nodes have been loaded.
     *
     * @return true if mAllTestNodes is set, otherwise false.
     */
    private boolean isInitialized() {
        return mAllTestNodes != null;
    }

    /**
     * Method check status of test.
     *
     * @return true if a test is running, otherwise false.
     */
    private boolean isTestRunning() {
        return mCurrentTestNodes != null;
    }

    /**
     * Method get status of initializing of current session.
     *
     * @return true while initialization is in progress.
     */
    private boolean isInitializing() {
        return mIsInitializing;
    }

    /**
     * Method clears the current test nodes and runs the cleanup.
     */
    private void testFinished() {
        // The running marker is cleared before cleanup so that isTestRunning is already false
        // while cleanup runs.
        mCurrentTestNodes = null;
        cleanup();
    }

    /**
     * Starts the service and remembers it so it can be stopped on cleanup.
     */
    private void startService(Intent service) {
        mContext.startService(service);
        // Only the latest Intent is kept; a later request replaces the reference to an earlier
        // one.
        mCurrentServiceRunning = service;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void startForegroundService(Intent service) {
        mContext.startForegroundService(service);
        mCurrentServiceRunning = service;
    }

    private void executeInvoker(final AndroidDiagnosticInvoker invoker) {
        invoker.execute();
        // The invoker is executed before it is recorded, so it is stored only if execute returns
        // without throwing.
        mCurrentInvokerRunning = invoker;
    }

    /**
     * Method calls parent class for cleanup, stops the running invoker, unregisters as result
     * receiver, stops the last started service, unregisters the action listener and resets the
     * action controller.
     */
    @Override
    protected void cleanup() {
        BaseCloudcheckLogger.debug(TAG, "cleanup()");
        // The parent cleanup runs first, followed by this class's invoker, receiver, service and
        // action controller teardown.
        super.cleanup();
        stopCurrentInvokerExecutingIfNeeded();
        unregisterAsResultReceiver();
        // Stops only the last service started; earlier ones are not tracked here.
        if (mCurrentServiceRunning != null) {
            mContext.stopService(mCurrentServiceRunning);
        }
        // Drops this listener from the shared ActionController and resets it, so both the
        // broadband and the Wi-Fi subscriptions are removed.
        ActionController.INSTANCE.unregisterListener(this);
        ActionController.INSTANCE.reset();
    }

    private void unregisterAsResultReceiver() {
        if (mReceiver != null) {
            // Floors at zero, so extra unregistrations do no harm; with a count of 2, one call
            // leaves the receiver attached and a second detaches it.
            mRegisterAsResultReceiverCount = Math.max(0, mRegisterAsResultReceiverCount - 1);
            if (mRegisterAsResultReceiverCount == 0) {
                mReceiver.setReceiver(null);
            }
        }
    }

    private void registerAsResultReceiver() {
        // Floors at one, so after any call the count is at least 1; a count of 0 becomes 1 and a
        // count of 2 becomes 3.
        mRegisterAsResultReceiverCount = Math.max(1, mRegisterAsResultReceiverCount + 1);
        if (mReceiver != null) {
            mReceiver.setReceiver(this);
        }
    }

    private boolean isRegisteredAsResultReceiver() {
        // Compares identity with this object; a detached receiver reports a different value and
        // runTest re-attaches.
        return mReceiver.getReceiver() == this;
    }

    /**
     * Method stops the current invoker if there is one, depending on whether it is a wifi
     * diagnostic or broadband diagnostic invoker.
     */
    private void stopCurrentInvokerExecutingIfNeeded() {
        if (mCurrentInvokerRunning == null) {
            return;
        }
        if (mCurrentInvokerRunning instanceof WifiDiagnosticInvoker) {
            ((WifiDiagnosticInvoker) mCurrentInvokerRunning).finish();
        } else if (mCurrentInvokerRunning instanceof BroadbandDiagnosticInvoker) {
            ((BroadbandDiagnosticInvoker) mCurrentInvokerRunning).stop();
        }
    }

    /**
     * Method register for WiFi diagnostic activity and start wifi diagnostic
     */
    private void runWiFiTestIfNeeded() {
        // Subscribes before starting so that the invoker's first ping update reaches
        // actionStatusChangeWifiDiagnostic.
        ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_WIFI_DIAGNOSTIC);
        startWiFiDiagnostic();
    }

    /**
     * Method starts the wifi diagnostic invoker
     */
    private void startWiFiDiagnostic() {
        executeInvoker(new WifiDiagnosticInvoker(mContext, null));
    }

    @Override
    public void onReceiveResult(SyncStatus status, Bundle data) {
        // Every reply carries its request type, which selects the handler below; statuses other
        // than finished or error are ignored.
        IServiceRequest request = (IServiceRequest) data.getSerializable(
                "com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID");
        switch (status) {
            case STATUS_FINISHED:
                onPublishResults(request, data);
                break;
            case STATUS_ERROR:
                onPublishError(request, (ServiceException) data.getSerializable(
                        "com.weldabex.cloudcheck.basictests.sync.SyncConstants.EXTRA_SERVICE_EXCEPTION"));
                break;
            default:
                break;
        }
    }

    private void onPublishError(IServiceRequest request, ServiceException exception) {
        // Setup failures are reported as InitializationException, result failures as
        // FinalResultException, and comment or advice failures only release their receiver
        // registration, without notifying a listener.
        switch ((CloudcheckServicesRequest) request) {
            case CREATE_CONNECTION:
            case START_CHECKUP:
                // Setup ends here on failure, so connectivity changes no longer trigger
                // cancellation.
                mIsInitializing = false;
                if (isExceptionHandlerSet()) {
                    mExceptionHandler.handle(new InitializationException(exception));
                }
                testFinished();
                break;
            case SUBMIT_TEST_VALUE:
            case GET_DIAGNOSTIC_RESULTS:
                // The test is marked finished before the handler is called, so the handler can
                // start a new test without validateTestStatus rejecting it.
                testFinished();
                mExceptionHandler.handle(new FinalResultException(exception));
                break;
            case POST_COMMENT_FEEDBACK:
            case GET_ADVICE:
                unregisterAsResultReceiver();
                break;
        }
    }

    private void processSubmitTestResponse() {
        String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        Intent service = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.GET_DIAGNOSTIC_RESULTS);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        service.putExtra("TEST_ID", testId);
        startService(service);
    }

    private void onPublishResults(IServiceRequest request, Bundle data) {
        switch ((CloudcheckServicesRequest) request) {
            case CREATE_CONNECTION:
                // The checkup request is sent only after the connection request succeeds; this
                // order is what makes the server session usable.
                startCheckup();
                break;
            case START_CHECKUP:
                mIsInitializing = false;
                mIsInitializationReady = true;
                if (mInitializationListener != null) {
                    // Test nodes are loaded only when a listener was given; without one,
                    // isInitialized stays false even though isReady returns true.
                    mAllTestNodes = BaseBasicTestsStorageManager.getTestServerInfoList(mContext);
                    mInitializationListener.onReady(mAllTestNodes);
                }
                break;
            case SUBMIT_TEST_VALUE:
                processSubmitTestResponse();
                break;
            case GET_DIAGNOSTIC_RESULTS:
                processDiagnosticResults(data);
                break;
            case POST_COMMENT_FEEDBACK:
                processPostCommentFeedbackResults();
                break;
            case GET_ADVICE:
                processGetAdvice(data);
                break;
        }
    }

    /**
     * Method get comment results and unregister as a result receiver
     */
    private void processPostCommentFeedbackResults() {
        unregisterAsResultReceiver();
        // The receiver registration is released even when no comment listener was set.
        if (!isCommentListenerSet()) {
            return;
        }
        mCommentListener.onSubmitted();

    }

    /**
     * Method unregisters as result receiver and passes the advice list to the advice listener
     */
    private void processGetAdvice(Bundle data) {
        unregisterAsResultReceiver();
        // A null bundle still releases the registration but gives the advice listener no result.
        if (data == null)
            return;
        Advice[] adviceList = (Advice[]) data.getSerializable("ADVICE_LIST");
        if (mAdviceListener != null) {
            mAdviceListener.onResult(adviceList);
        }
    }

    /**
     * Method  gets diagnostic result from server and finally processes the result
     */
    private void processDiagnosticResults(Bundle data) {
        // A reply that arrives after cancelTest or a disconnect is dropped, because
        // mCurrentTestNodes is already null.
        if (data == null || !isTestRunning())
            return;
        OverallAnalysisResult result = (OverallAnalysisResult) data.getSerializable("OVERAL_ANALYSIS_RESULTS");
        FinalResult finalResult = finalResultFromOverallAnalysisResult(result);
        // The result is built from mCurrentTestNodes before they are cleared, and the listener is
        // called last so it sees a finished tester.
        testFinished();
        mResultListener.onFinalResult(finalResult);
    }

    /**
     * Method convert diagnostic result to final result in order to set on listener.
     *
     * @return final result
     */
    private FinalResult finalResultFromOverallAnalysisResult(OverallAnalysisResult result) {
        FinalResult finalResult = new FinalResult();
        AnalysisResult analysis = new AnalysisResult();
        String ssid = "";
        String bssid = "";
        // The mode defaults to wifi; on cellular the SSID and BSSID stay empty strings.
        String cloudcheckClientConnectMode = WIFI_CC_CLIENT_CONNECT_MODE;
        if (BaseNetworkUtils.isCellular(mContext)) {
            cloudcheckClientConnectMode = CELLULAR_CC_CLIENT_CONNECT_MODE;
        } else {
            ssid = BaseNetworkUtils.getWifiConnectedInterfaceSsid(mContext);
            bssid = BaseNetworkUtils.getBssIdConnection(mContext);
        }

        // Only advice names are kept; with no advice array, the analysis gets no advice codes.
        Advice[] advices = result.getAdvices();
        if (advices != null) {
            String[] adviceCode = new String[advices.length];
            for (int i = 0; i < advices.length; ++i) {
                adviceCode[i] = advices[i].getName();
            }
            analysis.setAdviceCodes(adviceCode);
        }
        analysis.setHealthCode(result.getHealthCode());
        analysis.setHealthCodeBroadband(result.getCloudcheckSpeedTestResult().getHealthCode());
        analysis.setHealthCodeWiFi(result.getWifiResult().getHealthCode());
        finalResult.setAnalysis(analysis);

        // Reports the URLs of the running nodes, not the rnd-suffixed URLs sent to the invoker.
        if (mCurrentTestNodes != null) {
            List<String> testNodes = new ArrayList<>();
            for (TestNode testNode : mCurrentTestNodes) {
                testNodes.add(testNode.getUrl());
            }
            finalResult.setTestNodes(testNodes);
        }
        // Holds the node ping times from runTest, or the list from the latest download progress if
        // one arrived.
        finalResult.setBroadbandLatencies(mLatencies);
        finalResult.setBssid(bssid);
        finalResult.setSsid(ssid);
        finalResult.setConnectionMode(cloudcheckClientConnectMode);
        finalResult.setDeviceId(BaseUtils.getMyAndroidDeviceId(mContext));
        finalResult.setDeviceType(BaseUtils.getMyAndroidDeviceType());
        finalResult.setDeviceOS(BaseUtils.getMyAndroidDeviceOsVersion());

        List<String> dnsServers = new ArrayList<>();
        // The DNS list always holds exactly one entry, the primary DNS value reported by
        // BaseNetworkUtils.
        dnsServers.add(BaseNetworkUtils.getDns1InNetworkByteOrder(mContext));

        finalResult.setDnsServers(dnsServers);
        // Speeds are set only if the last broadband update held a result; a broadband error leaves
        // mSpeedResult null.
        if (mSpeedResult != null) {
            finalResult.setDownloadSpeed(mSpeedResult.getDownloadSpeedInMbps());
            finalResult.setUploadSpeed(mSpeedResult.getUploadSpeedInMbps());
        }

        finalResult.setLocation(mLocation);

        finalResult.setIpAddress(BaseNetworkUtils.getIpAddress(mContext));
        finalResult.setIspName(BaseBasicTestsStorageManager.getIspName(mContext));

        // The Wi-Fi ping and speed are included only when the Wi-Fi diagnostic reported them
        // during this run.
        if(mPingResult != null) {
            finalResult.setWifiPing(mPingResult.getMeanRtt());
        }

        if(mNetworkDiagnosticResult != null) {
            finalResult.setWifiSpeed(mNetworkDiagnosticResult.getAverageSpeedResultInMbps());
        }

        return finalResult;
    }

    private void startCheckup() {
        BaseCloudcheckLogger.debug(TAG, "startCheckup");
        Intent service = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.START_CHECKUP);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(service);
    }

    @Override
    public void actionStatusChange(MonitoredAction action, ActionController.State state, Bundle payload) {
        // Both action types route to this same listener; any other action is ignored.
        switch (action) {
            case ACTION_SERVER_WIFI_DIAGNOSTIC:
                actionStatusChangeWifiDiagnostic(state, payload);
                break;
            case ACTION_SERVER_BROADBAND_DIAGNOSTIC:
                actionStatusChangeBroadbandDiagnostic(state, payload);
                break;
        }
    }

    private void actionStatusChangeBroadbandDiagnostic(ActionController.State state, Bundle payload) {
        if (payload == null || state == null)
            return;

        // Cleared on every update, so an error state leaves no speed result for submission or for
        // the final result.
        mSpeedResult = null;
        switch (state) {
            case STATE_IN_PROGRESS:
                // An in-progress update carries download figures; the listener gets download speed
                // and latency here.
                mSpeedResult = (SpeedTestResult) payload.getSerializable("SPEED_RESULT");
                processDownloadData(mSpeedResult);
                break;
            case STATE_DONE:
                mSpeedResult = (SpeedTestResult) payload.getSerializable("SPEED_RESULT");
                // The done state carries upload figures, after which the Wi-Fi diagnostic starts.
                processUploadData(mSpeedResult);
                break;
            case STATE_ERROR:
                // Errors are reported through the exception handler, and the test goes on to the
                // Wi-Fi step rather than stopping.
                handleBroadbandError(payload);
                break;
        }
    }

    private void actionStatusChangeWifiDiagnostic(ActionController.State state, Bundle data) {
        if (data == null || state == null) {
            return;
        }
        switch (state) {
            case STATE_IN_PROGRESS:
                mPingResult = (PingResult) data.getSerializable("PING_RESULT");
                processWiFiPingValue(mPingResult);
                break;
            case STATE_DONE:
                mNetworkDiagnosticResult = (HomeNetworkDiagnosticResult) data.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");
                processWiFiDiagnostic(mNetworkDiagnosticResult);
                break;
            case STATE_ERROR:
                handleWiFiDiagnosticError(data);
                break;
        }
    }

    /**
     * Method called when the wireless network diagnostic is done; reports the speed and submits
     * the test data.
     */
    private void processWiFiDiagnostic(HomeNetworkDiagnosticResult wiFiDiagnosticResult) {
        // Without a diagnostic result, nothing is submitted and the test stays running until it is
        // cancelled.
        if (wiFiDiagnosticResult == null) {
            return;
        }
        // Speed is reported before the submission starts, so the listener sees it before the final
        // result.
        mResultListener.onWiFiSpeed((float) (wiFiDiagnosticResult).getAverageSpeedResultInMbps());
        submitTestRequestData();
    }

    private void processWiFiPingValue(PingResult result) {
        if (result == null) {
            return;
        }
        mResultListener.onWiFiPing((float) result.getMeanRtt());
    }

    private void handleWiFiDiagnosticError(Bundle payload) {
        // A Wi-Fi failure still submits the data, carrying whatever broadband and ping values were
        // gathered.
        submitTestRequestData();
    }

    private void handleBroadbandError(Bundle payload) {
        // Error codes other than download and upload produce no exception, but the Wi-Fi step
        // still runs.
        int errorKey = payload.getInt("ERROR_KEY");
        switch (errorKey) {
            case BroadbandDiagnosticInvoker.ERROR_CODE_DOWNLOAD:
                mExceptionHandler.handle(new DownloadTestException(null));
                break;
            case BroadbandDiagnosticInvoker.ERROR_CODE_UPLOAD:
                mExceptionHandler.handle(new UploadTestException(null));
                break;

        }
        // Both broadband outcomes, success and error, lead into the Wi-Fi diagnostic.
        runWiFiTestIfNeeded();
    }

    private void processUploadData(SpeedTestResult result) {
        if (result == null) return;
        float uploadSpeed = (float) result.getUploadSpeedInMbps();
        mResultListener.onUpload(uploadSpeed);
        // Upload completion ends the broadband part, and the Wi-Fi diagnostic follows.
        runWiFiTestIfNeeded();
    }

    private void processDownloadData(SpeedTestResult result) {
        if (result == null) return;
        float downloadSpeed = (float) result.getDownloadSpeedInMbps();
        mResultListener.onDownload(downloadSpeed);
        float latency = result.getLatency();
        mResultListener.onLatency(latency);
        // Replaces the node ping times from runTest with the latencies measured by the speed test.
        mLatencies = result.getLatencies();
    }

    private void submitTestRequestData() {
        String testId = BaseBasicTestsStorageManager.getTestId(mContext);
        Intent service = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);

        // Ping and Wi-Fi diagnostic extras are added only when present.
        if (mPingResult != null) {
            service.putExtra("PING_RESULT", mPingResult);
        }
        if (mNetworkDiagnosticResult != null) {
            service.putExtra("HOME_NETWORK_DIAGNOSTIC_RESULT", mNetworkDiagnosticResult);
        }
        // The speed result is always added and may be null after a broadband error.
        service.putExtra("SPEED_RESULT", mSpeedResult);

        service.putExtra("TEST_ID", testId);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID",
                CloudcheckServicesRequest.SUBMIT_TEST_VALUE);
        service.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
        startService(service);
    }

}

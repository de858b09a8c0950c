/*
 * Runs a broadband or cellular speed test and shows it as one card of a diagnostic screen. On
 * resume it starts a BroadbandDiagnosticInvoker, receives progress, completion and error states
 * through ActionController, and renders download and upload speeds, the ISP name and a health
 * verdict. A DiagnosticResultsFragment, found by tag, is the shared store: each result, the ISP
 * name and the chosen test servers are written to it or read from it, so a recreated card can
 * repopulate without running again. Lifecycle order matters: onCreateView binds views and labels,
 * onResume registers listeners and starts or restores a run, and onPause unregisters and stops the
 * invoker. From a finished card the user can open a server selection screen, whose result goes to
 * BroadbandTestFragmentListener to rerun the test.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import static com.weldabex.cloudcheck.smartifi.resources.ResourceConstants.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;
import com.weldabex.cloudcheck.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.CloudcheckSpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HealthCodes;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.BroadbandDiagnosticInvoker;
import com.weldabex.cloudcheck.basictests.speedtest.ui.SimpleFragmentContainerActivity;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.DiagnosticResultsFragment.BasicTestType;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.common.utils.PermissionUtils;
import com.weldabex.cloudcheck.common.utils.UIUtility;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.ActionController.State;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Display broadband information on UI received from broadband API diagnostic.
 *
 * @see ActionController
 */
public class BroadbandTestFragment extends ConnectivityAwareFragment implements IActionStatusListener<Bundle>,
        IGenericDialogFragmentEventListener, IDiagnosticFragmentListener, View.OnClickListener {
    /**
     * Bundle key under which the selected test servers survive recreation of the fragment;
     * onCreateView reads it back into mSavedServerInfoSelected.
     */
    private static final String TEST_SERVERS_INFO_SELECTED = "TEST_SERVERS_INFO_SELECTED";
    public static final String TAG = BroadbandTestFragment.class.getSimpleName();
    /**
     * Invoker of the current run, replaced on each start; onPause and onStopDiagnostic stop the
     * run through this reference.
     */
    private BroadbandDiagnosticInvoker mInvoker;
    private TextView txtDownloadBroadbandResult;
    private TextView txtUploadBroadbandResult;
    private TextView txtCheckingBroadband;
    private TextView txtBroadbandHealth;
    private TextView txtIspName;
    private ProgressBar pgDownloadSpeed;
    private ProgressBar pgUploadSpeed;
    /**
     * Connection type read in onCreateView; it picks the in-progress and finished headings and the
     * card icon.
     */
    private ConnectionType mConnectionType;
    private ImageView ivIcon;

    /**
     * Heading shown while a test runs; it stays null when the connection type is neither WIFI nor
     * CELLULAR_DATA_NETWORK.
     */
    private String textTypeTestInProgress;
    /**
     * Heading shown once a run ends or when results are restored from the results fragment.
     */
    private String textTypeFinsihTest;
    private View llHeadingDiagnostic;
    private View rlIspDetails;
    private ImageView ivExpanderbroadbandResults;
    private View mServerSelectionView;
    private TextView mSelectServerTextView;
    private View mErrorMessageContainer;
    /**
     * Receives the server list chosen on the selection screen. It must be set through
     * setBroadbandTestFragmentListener before a selection result arrives, because onActivityResult
     * calls it without a null check.
     */
    private BroadbandTestFragmentListener mBroadbandTestListener;

    /**
     * Receives completion and failure reports. Only newInstance sets it, and onStopDiagnostic
     * clears it, after which no further onDiagnosticOver or onDiagnosticFailed is sent.
     */
    private IDiagnosticExecutionListener mListener;
    /**
     * Server list restored from saved state; getTestServersInfoSelected uses it only when the
     * results fragment has no list.
     */
    private List<TestNode> mSavedServerInfoSelected;
    /**
     * Wi-Fi speed in Mbps from setWifiSpeed. The default of -1 fails the greater-than-zero test,
     * so no ">= " prefix appears until a positive value arrives.
     */
    private float mWifiSpeed = -1f;
    /**
     * True when the diagnostic is running.
     */
    private boolean diagnosticRunning;

    public static final int DEFAULT_SERVER_TEST_INDEX = 0;

    /**
     * Request codes passed with permission checks and matched again in onRequestPermissionsResult.
     */
    private static final int ACCESS_FINE_LOCATION = 1;
    private static final int ACCESS_COARSE_LOCATION = 2;

    /**
     * Create new instance of the fragment.
     *
     * @param listener Activity listener to get call backs ( done, fail, etc updates).
     * @return new instance of the fragment.
     */
    public static BroadbandTestFragment newInstance(IDiagnosticExecutionListener listener) {
        // The listener is stored on the instance, not in the arguments Bundle, so an instance the
        // framework creates through the no-argument constructor has a null mListener.
        BroadbandTestFragment f = new BroadbandTestFragment();
        f.mListener = listener;
        return f;
    }

    /**
     * Stores the Wi-Fi speed and, if a download result already exists, redraws it so the ">= "
     * prefix can appear. Both values go through formatDoubleToOneDecimal first, so they are
     * compared as displayed. For example, Wi-Fi 50 and broadband 80.04 become 50 and 80.1; since 0
     * < 50 <= 80.1, the download is redrawn without animation. A Wi-Fi value of 0 or below, or one
     * above the broadband value, leaves the text as it is.
     */
    public void setWifiSpeed(float wifiSpeed) {
        mWifiSpeed = wifiSpeed;

        DiagnosticResultsFragment diagnosticResultsFragment = getResultsFragment();
        if (diagnosticResultsFragment == null) {
            return;
        }

        SpeedTestResult speedTestResult = diagnosticResultsFragment.getSpeedTestResult();
        if (speedTestResult == null) {
            return;
        }

        final double wifiMbps = Double.parseDouble(formatDoubleToOneDecimal(mWifiSpeed));
        final double broadbandMbps = Double.parseDouble(formatDoubleToOneDecimal(speedTestResult.getDownloadSpeedInMbps()));
        if (wifiMbps > 0 && wifiMbps <= broadbandMbps) {
            processDownloadData(diagnosticResultsFragment.getSpeedTestResult(), false);
        }
    }

    /**
     * @return view decorated
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        DiagnosticResultsFragment resultsFragment = getResultsFragment();

        // Any basic test type other than ONLINE gets the disabled layout instead;
        // setupDisableFragment also records blank results and reports completion.
        if (resultsFragment != null && resultsFragment.getBasicTestType() != BasicTestType.ONLINE) {
            return setupDisableFragment(inflater, viewGroup, resultsFragment.getBasicTestType());
        }

        final View view = inflater.inflate(R.layout.broadband_test_fragment, viewGroup, false);

        updateStateFromDetection();

        mConnectionType = getConnectionType();

        txtCheckingBroadband = view.findViewById(R.id.txt_checking_broadband);
        txtCheckingBroadband.setText(resProv.getString(checking_broadband));

        txtDownloadBroadbandResult = view.findViewById(R.id.txt_download_broadband_result);
        pgDownloadSpeed = view.findViewById(R.id.pg_download_speed);
        txtUploadBroadbandResult = view.findViewById(R.id.txt_upload_broadband_result);
        txtBroadbandHealth = view.findViewById(R.id.txt_broadband_health);
        llHeadingDiagnostic = view.findViewById(R.id.ll_heading_diagnostic);
        pgUploadSpeed = view.findViewById(R.id.pg_upload_speed);
        TextView txt = view.findViewById(R.id.txt_isp);
        txt.setText(resProv.getString(isp_name));
        txtIspName = view.findViewById(R.id.txt_isp_name);
        txtIspName.setText(resProv.getString(isp_name));
        rlIspDetails = view.findViewById(R.id.rl_isp_details);
        ivExpanderbroadbandResults = view.findViewById(R.id.iv_expander_broadband_results);
        // This fragment handles clicks on both the expander and the server selection text; onClick
        // tells them apart by view id.
        ivExpanderbroadbandResults.setOnClickListener(this);

        mServerSelectionView = view.findViewById(R.id.broadband_server_selection_container);
        mSelectServerTextView = view.findViewById(R.id.txt_isp_select_server_textview);
        mSelectServerTextView.setText(resProv.getString(server_test_selection_title));
        mSelectServerTextView.setOnClickListener(this);

        mErrorMessageContainer = view.findViewById(R.id.speed_test_error_container);
        TextView mNoNetworkAvailableTextView = view.findViewById(R.id.speed_test_error_txt);
        mNoNetworkAvailableTextView.setText(resProv.getString(speed_test_step_error_message));

        ivIcon = view.findViewById(R.id.iv_broadband);

        // init the names for test type
        switch (mConnectionType) {
            case WIFI:
                textTypeTestInProgress = resProv.getString(checking_broadband);
                textTypeFinsihTest = resProv.getString(broadband_l);
                ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.broadband));
                break;
            case CELLULAR_DATA_NETWORK:
                textTypeTestInProgress = resProv.getString(checking_cellular_network);
                textTypeFinsihTest = resProv.getString(cellular_network);
                ivIcon.setImageDrawable(getResources().getDrawable(R.drawable.iconcellularnetwork));
                break;
            // Other connection types leave both heading strings null and keep the icon the layout
            // was inflated with.
            default:
                break;
        }

        // Replaces the checking_broadband text set above with the in-progress text for the
        // connection type.
        txtCheckingBroadband.setText(textTypeTestInProgress);

        // Only the server list is restored here; speed results come back from the results fragment
        // in onResume.
        if (savedInstanceState != null) {
            mSavedServerInfoSelected =
                    (List<TestNode>) savedInstanceState.getSerializable(TEST_SERVERS_INFO_SELECTED);
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // getTestServersInfoSelected prefers the results fragment's list and falls back to the
        // restored one, so the selection carries across repeated recreations.
        if (getTestServersInfoSelected() != null) {
            outState.putSerializable(TEST_SERVERS_INFO_SELECTED, (Serializable) getTestServersInfoSelected());
        }
    }

    /**
     * Reads the ISP name from BaseLocalData and mirrors it into the results fragment. When the
     * stored name is null, the view keeps its isp_name text while the results fragment still
     * receives null.
     */
    private void setIspname() {
        DiagnosticResultsFragment backFragment = getResultsFragment();

        final String ispName = new BaseLocalData(getActivity()).getIspName();
        if (ispName != null) {
            txtIspName.setText(String.format(" %s", ispName));
        }

        if (backFragment != null) {
            backFragment.setIspName(ispName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DiagnosticResultsFragment resultsFragment = getResultsFragment();

        // Same ONLINE check as in onCreateView: a disabled card neither registers listeners nor
        // starts a run.
        if (resultsFragment != null
                && resultsFragment.getBasicTestType() != BasicTestType.ONLINE) {
            return;
        }

        // Registration for ACTION_SERVER_BROADBAND_DIAGNOSTIC happens before any start below;
        // onPause and onStopDiagnostic undo it.
        ActionController.INSTANCE.registerListener(this,
                MonitoredAction.ACTION_SERVER_BROADBAND_DIAGNOSTIC);

        // retrieve information retrieved by diagnostic runner
        boolean hasBeenExecuted = false;
        if (resultsFragment != null) {
            hasBeenExecuted = resultsFragment.hasBroadbandTestBeenExecuted();
            // As a listener of the results fragment, this card has onDiagnosticresultReceived
            // called to draw the health verdict; onPause removes it again.
            resultsFragment.addListener(this);
        }
        // A run already recorded in the results fragment is redrawn without animation instead of
        // being run again.
        if (hasBeenExecuted) {
            populateFromPreviousExecution();
        } else { // do not run if not connected to internet
            if (isConnectedAfterDetection()) {
                startDiagnosticIfNeeded();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActionController.INSTANCE.unregisterListener(this);

        DiagnosticResultsFragment resultsFragment = getResultsFragment();
        if (resultsFragment != null) {
            resultsFragment.removeListener(this);
        }

        // Pausing stops the running diagnostic. mListener is kept, so a run started again on resume
        // still reports its completion.
        if (mInvoker != null) {
            mInvoker.stop();
            diagnosticRunning = false;
        }
    }

    /**
     * Chooses the servers to test: the results fragment's non-null list first, otherwise the list
     * restored from saved state. It returns null when neither exists, which makes
     * startDiagnosticIfNeeded give up.
     */
    private List<TestNode> getTestServersInfoSelected() {
        DiagnosticResultsFragment backFragment = getResultsFragment();

        if (backFragment == null && mSavedServerInfoSelected == null) {
            return null;
        }

        if (backFragment != null && backFragment.getTestServersInfoSelected() != null) {
            return backFragment.getTestServersInfoSelected();
        }

        return mSavedServerInfoSelected;
    }

    private void startDiagnosticIfNeeded() {
        // This guard stops a second resume from starting a parallel run. The flag is cleared on
        // STATE_DONE, STATE_ERROR, pause, or when no server list is available.
        if (diagnosticRunning) {
            return;
        }

        // The flag is set before the server list is checked. When urls is null the method returns
        // early and clears the flag, so a later resume can start a run.
        diagnosticRunning = true;

        setIspname();
        final List<TestNode> urls = getTestServersInfoSelected();
        if (urls == null) {
            diagnosticRunning = false;
            return;
        }
        // Test id from the basic tests storage, appended to every server URL.
        String testId = BaseBasicTestsStorageManager.getTestId(getActivity());
        String[] ulrsToPing = new String[urls.size()];

        int position = 0;
        // Each server URL U becomes U + "?l=%d&rnd=" + test id, with the literal %d kept in the
        // string. The array keeps the order of the selected list.
        for (TestNode url : urls) {
            ulrsToPing[position++] = url.getUrl() + "?l=%d&rnd=" + testId;
        }

        Bundle bundle = new Bundle();
        // The URL array reaches the invoker inside this Bundle under the key URLS_TO_USE.
        bundle.putSerializable("URLS_TO_USE", ulrsToPing);
        // UI changes
        txtDownloadBroadbandResult.setVisibility(View.GONE);
        txtUploadBroadbandResult.setVisibility(View.GONE);
        pgDownloadSpeed.setVisibility(View.VISIBLE);
        pgUploadSpeed.setVisibility(View.VISIBLE);
        rlIspDetails.setVisibility(View.GONE);
        ivExpanderbroadbandResults.setVisibility(View.GONE);
        // Server selection and the error message stay hidden until populateBroadbandHealth shows
        // them again.
        mServerSelectionView.setVisibility(View.GONE);
        mErrorMessageContainer.setVisibility(View.GONE);

        // start diagnostic

        mInvoker = new BroadbandDiagnosticInvoker(getActivity(), bundle,
                new InternetReachabilityChecker());
        mInvoker.execute();
        // Sends one analytics event per started run.
        GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserBehavior",
                "CCTestScreen-BroadbandTest", null, 1L);

    }

    /**
     * Manage diagnostic progression.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void actionStatusChange(MonitoredAction action, State state, Bundle value) {

        // A missing bundle or state is ignored and leaves diagnosticRunning unchanged.
        if (value == null || state == null) {
            return;
        }

        switch (state) {
            // The progress state carries the download result. It is faded in and its bundle
            // stored, so a recreated card can show it.
            case STATE_IN_PROGRESS:
                processDownloadData((SpeedTestResult) value.getSerializable("SPEED_RESULT"), true);
                saveDiagnosticData(IDiagnosticExecutionListener.DiagnosticType.BROADBAND, value);
                break;
            // The upload result is shown and the final bundle stored before mListener is told, so
            // the results fragment already holds the data when the listener runs.
            case STATE_DONE:
                processUploadData((SpeedTestResult) value.getSerializable("SPEED_RESULT"), true);

                saveDiagnosticData(IDiagnosticExecutionListener.DiagnosticType.BROADBAND, value);

                if (mListener != null) {
                    mListener.onDiagnosticOver(IDiagnosticExecutionListener.DiagnosticType.BROADBAND, value);
                }
                txtCheckingBroadband.setText(textTypeFinsihTest);
                diagnosticRunning = false;
                break;
            case STATE_ERROR:
                // Error handling shows both speeds as failed, stores the bundle and reports
                // completion; the flag is then cleared so a later resume can start again.
                handleDiagnosticError(value);
                diagnosticRunning = false;
                break;
            default:
                break;
        }
    }

    /**
     * Stores the raw bundle under its diagnostic type in the results fragment; the data is dropped
     * when that fragment is absent.
     */
    private void saveDiagnosticData(IDiagnosticExecutionListener.DiagnosticType diagnosticType, Bundle diagnosticResults) {
        DiagnosticResultsFragment resultsFragment = getResultsFragment();
        if (resultsFragment != null) {
            resultsFragment.putDiagnosticResults(diagnosticType, diagnosticResults);
        }
    }

    /**
     * Handle diagnostic error by marking the speed test result as failed and reporting it.
     *
     * @param result error data received from diagnostic
     */
    private void handleDiagnosticError(Bundle result) {

        SpeedTestResult res = (SpeedTestResult) result.getSerializable("SPEED_RESULT");
        if (res == null) {
            // A missing result becomes a new SpeedTestResult, so the failure flag can still be
            // set, shown and stored.
            res = new SpeedTestResult();
        }
        res.setSuccess(false);
        // Download is shown without animation and upload with it. Each call also stores res in the
        // results fragment, where populateBroadbandHealth reads isSuccess false and applies the
        // error styling.
        processDownloadData(res, false);
        processUploadData(res, true);

        // replace speed test result by reported value
        result.putSerializable("SPEED_RESULT", res);
        // Because res was put back into the bundle, the stored bundle and mListener both see the
        // failed result.
        saveDiagnosticData(IDiagnosticExecutionListener.DiagnosticType.BROADBAND, result);
        if (mListener != null) {
            mListener.onDiagnosticOver(IDiagnosticExecutionListener.DiagnosticType.BROADBAND, result);
        }
        txtCheckingBroadband.setText(textTypeFinsihTest);
    }

    @Override
    public void onPositiveButtonClicked() {
        // NOT used here
    }

    @Override
    public void onNegativeButtonClicked() {
        // NOT used here
    }

    @Override
    public void onNeutralButtonClicked() {
        // The neutral button reports the broadband diagnostic as failed to mListener; nothing
        // changes on this card.
        if (mListener != null) {
            mListener.onDiagnosticFailed(IDiagnosticExecutionListener.DiagnosticType.BROADBAND);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void connectionStateChanged() {
        // nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // REQUEST_CODE_SERVER_SELECTION is the request code used when the server selection screen was started.
        if (requestCode == BaseServerTestSelectionFragment.REQUEST_CODE_SERVER_SELECTION
                && resultCode == Activity.RESULT_OK) {

            // The returned list is passed on unchanged; this fragment starts nothing itself and
            // leaves the rerun to mBroadbandTestListener.
            @SuppressWarnings("unchecked")
            final List<TestNode> selectedTestServers =
                    (List<TestNode>) data.getSerializableExtra("INTENT_EXTRA_SERVERS_SELECTED");

            // restart the diagnostic with the new configuration
            mBroadbandTestListener.runTestAgainWithContentSites(selectedTestServers);
        }
    }

    /**
     * Shows the download speed rounded up to one decimal. Values below 0.01 Mbps, including 0 and
     * negatives, show "ND". For example, 23.41 becomes 23.5 in the megabits_per_second format, and
     * with a Wi-Fi speed of 20 it is shown with a ">= " prefix. Non-null data is stored in the
     * results fragment even when the views are not bound.
     */
    private void processDownloadData(SpeedTestResult data, boolean animate) {
        if (data == null) {
            return;
        }

        float download = (float) data.getDownloadSpeedInMbps();

        if (txtDownloadBroadbandResult != null) {
            String strDownloadValue;

            if (download >= 0.01) {
                final double wifiMbps = Double.parseDouble(formatDoubleToOneDecimal(mWifiSpeed));
                final double broadbandMbps = Double.parseDouble(formatDoubleToOneDecimal(download));
                strDownloadValue = String.format(resProv.getString(megabits_per_second),
                        broadbandMbps);
                if (wifiMbps > 0 && wifiMbps <= broadbandMbps) {
                    strDownloadValue = ">= " + strDownloadValue;
                }
            } else {
                strDownloadValue = "ND";
            }

            txtDownloadBroadbandResult.setText(strDownloadValue);
        }
        // The animated path lets UIUtility swap spinner and text. The other path sets visibilities
        // directly, with null checks, because the disabled layout never binds these views.
        if (animate) {
            UIUtility.animateFadeInAndFadeOut(pgDownloadSpeed, txtDownloadBroadbandResult);
        } else {
            if (pgDownloadSpeed != null) {
                pgDownloadSpeed.setVisibility(View.GONE);
            }
            if (txtDownloadBroadbandResult != null) {
                txtDownloadBroadbandResult.setVisibility(View.VISIBLE);
            }
        }

        addSpeedTestResultToBackFragment(data);
    }

    private void addSpeedTestResultToBackFragment(SpeedTestResult data) {
        DiagnosticResultsFragment backFragment = getResultsFragment();
        if (backFragment != null) {
            backFragment.setSpeedTestResult(data);
        }
    }

    /**
     * Formats with at most one decimal, rounding away from zero. US symbols keep the dot
     * separator, so Double.parseDouble reads the result in any device locale. For example, 12.31
     * gives "12.4", 12.0 gives "12" and -1 gives "-1".
     */
    private static String formatDoubleToOneDecimal(final double d) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat df = new DecimalFormat("#.#", otherSymbols);
        df.setRoundingMode(RoundingMode.UP);
        return df.format(d);
    }

    /**
     * Shows the upload speed. Unlike the download, the already formatted string is passed into the
     * megabits_per_second format, and there is no Wi-Fi comparison. All three views must be bound;
     * otherwise only the result is stored.
     */
    private void processUploadData(SpeedTestResult data, boolean animate) {
        if (data == null) {
            return;
        }

        float upload = (float) data.getUploadSpeedInMbps();

        if (txtUploadBroadbandResult != null && pgUploadSpeed != null && txtCheckingBroadband != null) {
            String strUploadValue;
            if (upload >= 0.01) {
                strUploadValue = String.format(resProv.getString(megabits_per_second), formatDoubleToOneDecimal(upload));
            } else {
                strUploadValue = "ND";
            }
            txtUploadBroadbandResult.setText(strUploadValue);

            // Animate the upload speed appearance.
            if (animate) {
                UIUtility.animateFadeInAndFadeOut(pgUploadSpeed, txtUploadBroadbandResult);
                // If the spinner is still visible after the call, the swap is forced directly.
                if (pgUploadSpeed.getVisibility() == View.VISIBLE) { // animation not available on all API
                    pgUploadSpeed.setVisibility(View.GONE);
                    txtUploadBroadbandResult.setVisibility(View.VISIBLE);
                }
            } else {
                pgUploadSpeed.setVisibility(View.GONE);
                txtUploadBroadbandResult.setVisibility(View.VISIBLE);
            }

            // The heading switches to the broadband_l text after each upload display; on
            // completion actionStatusChange then replaces it with textTypeFinsihTest.
            txtCheckingBroadband.setText(resProv.getString(broadband_l));
        }

        addSpeedTestResultToBackFragment(data);
    }

    /**
     * Looks up the shared store by DiagnosticResultsFragment.TAG; it returns null when that
     * fragment is not in this fragment manager.
     */
    private DiagnosticResultsFragment getResultsFragment() {
        return (DiagnosticResultsFragment) getFragmentManager().findFragmentByTag(DiagnosticResultsFragment.TAG);
    }

    /**
     * Populate UI from previous run of the task.
     */
    private void populateFromPreviousExecution() {
        DiagnosticResultsFragment backFragment = getResultsFragment();

        if (backFragment != null) {
            SpeedTestResult result = backFragment.getSpeedTestResult();
            String isp = backFragment.getIspName();
            // animation parameter to 'false' : speed has already been animated
            processDownloadData(result, false);
            processUploadData(result, false);
            // The stored ISP name may be null, or empty after the disabled layout set it.
            txtIspName.setText(isp);
            txtCheckingBroadband.setText(textTypeFinsihTest);

            // Health is drawn only if overall results are already available; otherwise
            // onDiagnosticresultReceived draws it later.
            populateBroadbandHealth(backFragment);
        }
    }

    @Override
    public void onDiagnosticresultReceived() {

        DiagnosticResultsFragment resultsFragment = getResultsFragment();
        if (resultsFragment != null) {
            populateBroadbandHealth(resultsFragment);
        }
    }

    /**
     * Returns without changes until overall results exist and are non-null. A missing or failed
     * speed result gives the error background, the speed_test_step_error_title text and a visible
     * error container. Otherwise the overall health code name is mapped to HealthCodes, then to a
     * color and text through UIUtility. Both branches then reveal the health text, the ISP details
     * and the server selection.
     */
    private void populateBroadbandHealth(DiagnosticResultsFragment backFragment) {
        if (!backFragment.isOverallResultAvailable()) {
            return;
        }
        CloudcheckSpeedTestResult overallSpeedTestResult = backFragment.getSpeedTestResults();

        if (overallSpeedTestResult == null) {
            return;
        }

        SpeedTestResult speedTestResult = backFragment.getSpeedTestResult();
        int bgColor;
        ResourceConstants fullText;
        if (speedTestResult == null || !speedTestResult.isSuccess()) {
            bgColor = R.drawable.rounded_diagnostic_result_error;
            fullText = speed_test_step_error_title;
            mErrorMessageContainer.setVisibility(View.VISIBLE);
        } else {
            HealthCodes health = HealthCodes.getFromName(overallSpeedTestResult.getHealthCode());
            bgColor = UIUtility.getWifiHealthColorCode(health);
            fullText = UIUtility.getWifiHealthTextCode(health);
        }
        txtBroadbandHealth.setText(resProv.getString(fullText));
        txtBroadbandHealth.setVisibility(View.VISIBLE);
        llHeadingDiagnostic.setBackgroundResource(bgColor);
        rlIspDetails.setVisibility(View.VISIBLE);
        mServerSelectionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The expander toggles the ISP details: expander_close is shown while they are open and
        // expander_open while they are hidden. Each toggle sends an analytics event.
        if (view.getId() == ivExpanderbroadbandResults.getId()) {

            if (rlIspDetails.getVisibility() == View.GONE) {
                rlIspDetails.setVisibility(View.VISIBLE);
                ivExpanderbroadbandResults.setImageDrawable(getResources().getDrawable(R.drawable.expander_close));
            } else {
                rlIspDetails.setVisibility(View.GONE);
                ivExpanderbroadbandResults.setImageDrawable(getResources().getDrawable(R.drawable.expander_open));
            }
            GoogleAnalyticsWrapper.getInstance(getActivity()).sendEvent("UserInterface",
                    "CCTestScreen-ResultsTable", null, 1L);

        } else if (view.getId() == mSelectServerTextView.getId()) {

            //Need to check the location permission.
            if (PermissionUtils.checkAccessFineLocation(this, ACCESS_FINE_LOCATION)) {
                // ACCESS_FINE_LOCATION is the request code that onRequestPermissionsResult
                // matches; it also opens this screen when the permission is granted.
                selectServersScreen();
            }

        }
    }

    /**
     * Opens only after the results fragment reports that every diagnostic has run. Null server
     * lists are replaced by an empty ArrayList, so the list extras are never null.
     */
    private void selectServersScreen() {
        DiagnosticResultsFragment resultsFragment = getResultsFragment();
        if (resultsFragment == null || !resultsFragment.hasAllDiagnosticsBeenExecuted()) {
            return;
        }
        Intent selectServersTest = new Intent(getActivity(), SimpleFragmentContainerActivity.class);

        // 0 is the success code of isGooglePlayServicesAvailable. With Play Services the container
        // hosts ServerTestSelectionFragment, otherwise ServerTestListFragment.
        if (0 == GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity().getApplicationContext())) {
            selectServersTest.putExtra("INTENT_EXTRA_FRAGMENT_NAME",
                    ServerTestSelectionFragment.class.getName());

            selectServersTest.putExtra("INTENT_EXTRA_FRAGMENT_TAG",
                    ServerTestSelectionFragment.TAG);
        } else {
            selectServersTest.putExtra("INTENT_EXTRA_FRAGMENT_NAME",
                    ServerTestListFragment.class.getName());

            selectServersTest.putExtra("INTENT_EXTRA_FRAGMENT_TAG",
                    ServerTestListFragment.TAG);
        }

        List<TestNode> currentSelectedServers = resultsFragment.getTestServersInfoSelected();
        selectServersTest.putExtra("INTENT_EXTRA_SERVERS_SELECTED",
                (Serializable) (currentSelectedServers == null ? new ArrayList<TestNode>()
                        : currentSelectedServers));
        // The map-selection flag is passed exactly as the results fragment reports it.
        selectServersTest.putExtra("INTENT_EXTRA_SERVER_FROM_MAP",
                getResultsFragment().isTestServerFromMapSelected());


        List<TestNode> bestServers = getResultsFragment().getBestTestServers();
        selectServersTest.putExtra("INTENT_EXTRA_BEST_SERVERS",
                (Serializable) (bestServers == null ? new ArrayList<TestNode>()
                        : bestServers));

        // The result comes back to onActivityResult with the same request code,
        // REQUEST_CODE_SERVER_SELECTION.
        startActivityForResult(selectServersTest,
                BaseServerTestSelectionFragment.REQUEST_CODE_SERVER_SELECTION);
    }

    @Override
    public void onStopDiagnostic() {
        // Unlike onPause, this also drops mListener, so later completion or failure reports are
        // not forwarded to the activity.
        ActionController.INSTANCE.unregisterListener(this);

        DiagnosticResultsFragment resultsFragment = getResultsFragment();
        if (resultsFragment != null) {
            resultsFragment.removeListener(this);
        }

        if (mInvoker != null) {
            mInvoker.stop();
        }

        mListener = null;
    }

    /**
     * Content sites test interface.
     */
    public interface BroadbandTestFragmentListener {
        /**
         * Run the test again.
         * @param content sites to use
         */
        void runTestAgainWithContentSites(List<TestNode> content);
    }

    /**
     * Set the Activity that needs to implement the callback.
     */
    public void setBroadbandTestFragmentListener(BroadbandTestFragmentListener broadbandTestListener) {
        mBroadbandTestListener = broadbandTestListener;

    }

    /**
     * Builds the card shown when the test cannot run. CC_SERVER_DOWN gets couldnt_connect_server;
     * any other non-ONLINE type gets couldnt_connect. The results fragment receives an empty ISP
     * name and a new SpeedTestResult in place of real results. mListener gets onDiagnosticOver
     * with an empty Bundle, since this card runs no test.
     */
    private View setupDisableFragment(LayoutInflater inflater, ViewGroup container, BasicTestType basicTestType) {
        View root = inflater.inflate(R.layout.disable_basic_test_fragment, container, false);

        ImageView iconTest = root.findViewById(R.id.iv_test_icon);
        iconTest.setImageResource(R.drawable.broadband);

        TextView txtTest = root.findViewById(R.id.txt_checking_test_disabled);
        txtTest.setText(resProv.getString(broadband_l));

        TextView txtTestDisabled = root.findViewById(R.id.txt_test_disabled_message);
        ResourceConstants text;
        if (basicTestType == BasicTestType.CC_SERVER_DOWN) {
            text = couldnt_connect_server;
        } else {
            text = couldnt_connect;
        }
        txtTestDisabled.setText(resProv.getString(text));

        DiagnosticResultsFragment resultsFragment = getResultsFragment();
        if (resultsFragment != null) {
            resultsFragment.setIspName("");
            resultsFragment.setSpeedTestResult(new SpeedTestResult());
        }

        if (mListener != null) {
            mListener.onDiagnosticOver(IDiagnosticExecutionListener.DiagnosticType.BROADBAND, new Bundle());
        }

        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Both request codes open the selection screen when the first result is a grant. A denied
        // or empty answer does nothing, and selectServersScreen still checks that all diagnostics
        // have run.
        switch (requestCode) {
            case ACCESS_FINE_LOCATION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    selectServersScreen();
                }

                break;
            }
            case ACCESS_COARSE_LOCATION: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    selectServersScreen();
                }
            }
            break;
        }


    }
}

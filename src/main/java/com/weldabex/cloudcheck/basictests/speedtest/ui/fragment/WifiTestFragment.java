/*
 * Runs the Wi-Fi step of a network diagnostic screen and shows its ping, speed, health and router
 * vendor. On resume it either starts a WifiDiagnosticInvoker or redraws stored results. Progress
 * arrives through actionStatusChange from the ActionController: in-progress events carry a ping
 * and done or error events carry the speed result. A shared DiagnosticResultsFragment, found by
 * tag in the fragment manager, is the store for results between runs. It also calls back
 * onDiagnosticresultReceived when the overall health result is ready. When the step finishes or is
 * skipped, the IDiagnosticExecutionListener passed to newInstance is told, so the host can go on.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HealthCodes;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiResult;
import com.weldabex.cloudcheck.basictests.speedtest.diagnostic.WifiDiagnosticInvoker;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.common.ui.fragment.ConnectivityAwareFragment;
import com.weldabex.cloudcheck.common.utils.UIUtility;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener;
import com.weldabex.cloudcheck.smartifi.IDiagnosticExecutionListener.DiagnosticType;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.ActionController.State;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

import java.util.List;

public class WifiTestFragment extends ConnectivityAwareFragment
        implements IActionStatusListener<Bundle>, IGenericDialogFragmentEventListener,
        IDiagnosticFragmentListener {

    public static final String TAG = WifiTestFragment.class.getSimpleName();
    private static final String VENDOR_DEFAULT = "UNKNOWN";

    /**
     * Lets populateHealthValue fall back to populateFromPreviousExecution only once per resume.
     * That call leads back into populateHealthValue, and clearing this first keeps the two from
     * calling each other without end.
     */
    private boolean recheckDiagnosticResult = true;
    /**
     * Non-null only while a diagnostic started by startDiagnostic may still be running; onPause
     * and onStopDiagnostic finish it and clear it.
     */
    private WifiDiagnosticInvoker mInvoker;
    private IDiagnosticExecutionListener mListener;
    private TextView txtNetworkSpeedResult, txtWifiPingResult, txtWifiHealth, txtCheckingWiFi;
    private View llHeadingDiagnostic;
    private ProgressBar pgWifiPing, pgNetworkSpeed;
    private TextView mVendorName;
    private View mVendorDetails;
    /**
     * Set once in onCreateView. onResume branches on this stored value, not on a fresh
     * connectivity check.
     */
    private ConnectionType mConnectionType;
    private View mErrorMessageContainer;

    /**
     * @param listener the listener notified about the diagnostic execution
     * @return the new instance
     */
    public static WifiTestFragment newInstance(IDiagnosticExecutionListener listener) {
        // The listener is kept in a field, not in the arguments bundle. A fragment that Android
        // recreates through the no-argument constructor therefore has a null listener, which is
        // why every use checks for null.
        WifiTestFragment fragment = new WifiTestFragment();
        fragment.mListener = listener;
        return fragment;
    }

    /**
     * Creates the wifi test view when wifi is connected or the test has already run,
     * otherwise the disabled test view, and sets up the error message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // The connection type is refreshed before it is read, so the choice of layout below uses
        // current detection.
        updateStateFromDetection();
        mConnectionType = getConnectionType();

        //Test results available already
        DiagnosticResultsFragment tResFragment = getResultsFragment();
        // Existing results take priority over connectivity: if the step already ran, the full
        // layout is shown even with no Wi-Fi, so the earlier results can be redrawn.
        boolean testExecuted = tResFragment != null ? tResFragment.hasWifiTestBeenExecuted() : false;
        if(testExecuted) {
            view = setupEnableFragment(inflater, container);
        }else {
            // No test results yet
            switch (mConnectionType) {
                // NONE and CELLULAR_DATA_NETWORK both get the same disabled screen, titled with
                // the Wi-Fi label.
                case NONE: {
                    // Show disabled wifi test screen
                    view = inflater.inflate(R.layout.disable_basic_test_fragment, container, false);
                    TextView disabledTitle = (TextView) view.findViewById(R.id.txt_checking_test_disabled);
                    disabledTitle.setText(resProv.getString(ResourceConstants.wi_fi));
                    break;
                }
                case CELLULAR_DATA_NETWORK: {
                    // Show disabled wifi test screen
                    view = inflater.inflate(R.layout.disable_basic_test_fragment, container, false);
                    TextView disabledTitle = (TextView) view.findViewById(R.id.txt_checking_test_disabled);
                    disabledTitle.setText(resProv.getString(ResourceConstants.wi_fi));
                    break;
                }
                case WIFI: {
                    //Connected
                    view = setupEnableFragment(inflater, container);
                    break;
                }
            }
        }

        // add error message
        mErrorMessageContainer = view.findViewById(R.id.speed_test_error_container);
        TextView messageTxt = (TextView)view.findViewById(R.id.speed_test_error_txt);
        messageTxt.setText(resProv.getString(ResourceConstants.speed_test_step_error_message));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume so the one-time fallback in populateHealthValue is available
        // again.
        recheckDiagnosticResult = true;
        if (mConnectionType.equals(ConnectionType.WIFI)) {//is there a wifi connection?
            boolean testRan = false;
            // Registration comes before startDiagnostic below, so status changes from the new run
            // reach actionStatusChange.
            ActionController.INSTANCE.registerListener(this, MonitoredAction.ACTION_SERVER_WIFI_DIAGNOSTIC);
            //Make sure wifi didn't execute in this session
            DiagnosticResultsFragment tResFragment = getResultsFragment();
            if (tResFragment != null) {
                testRan = tResFragment.hasWifiTestBeenExecuted();
                // Subscribing here is what makes the results fragment call
                // onDiagnosticresultReceived; onPause removes it again.
                tResFragment.addListener(this);
            }
            if (testRan) {
                //Components need to be populated
                populateFromPreviousExecution();
            } else {
                startDiagnostic();
            }
        }else {
            //No wifi connection
            boolean testRan = false;
            DiagnosticResultsFragment tResFragment = getResultsFragment();
            if (tResFragment != null) {
                testRan = tResFragment.hasWifiTestBeenExecuted();
            }
            if (testRan) {
               // populateFromPreviousExecution uses the full-layout views, which onCreateView
               // inflates whenever the results fragment already reports the test as executed.
               populateFromPreviousExecution();
            }
            if (mListener != null) {
                Bundle bundle = new Bundle();
                // Without Wi-Fi the step ends at once with an empty bundle, so the host flow moves
                // on without a run.
                mListener.onDiagnosticOver(DiagnosticType.WIFI, bundle);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both subscriptions are dropped while paused; onResume adds them again and either
        // restarts the test or redraws stored results.
        ActionController.INSTANCE.unregisterListener(this);

        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            tResFragment.removeListener(this);
        }

        // Stops any running diagnostic; the listener is kept so a diagnostic restarted on resume
        // can still report completion.
        if (mInvoker != null) {
            mInvoker.finish();
        }
        mInvoker = null;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener here means no completion can reach the host after this fragment is
        // destroyed.
        mListener = null;
    }

    private void startDiagnostic() {
        // Hides earlier results, the error box and the vendor row, and shows spinners, so a fresh
        // run never shows stale values. populateHealthValue only ever makes the vendor row
        // visible, so this is where it is hidden.
        txtWifiPingResult.setVisibility(View.GONE);
        txtNetworkSpeedResult.setVisibility(View.GONE);
        pgNetworkSpeed.setVisibility(View.VISIBLE);
        pgWifiPing.setVisibility(View.VISIBLE);
        mErrorMessageContainer.setVisibility(View.GONE);
        mVendorDetails.setVisibility(View.GONE);
        // The invoker reports back through the ActionController, not directly to this fragment.
        mInvoker = new WifiDiagnosticInvoker(getActivity(), null);
        mInvoker.execute();

        GoogleAnalyticsWrapper.getInstance(getActivity())
                .sendEvent("UserBehavior", "CCTestScreen-WifiTest", null, 1L);
    }

    @Override
    public void actionStatusChange(MonitoredAction action, State state, Bundle bundle) {
        /*
         *  SmartiFi SDK will call this function when an action change its taskStatus.
         *  Check when wifi and diagnostic are done
         */
        if (bundle != null && state != null) {
            PingResult pingValue;
            HomeNetworkDiagnosticResult wifiSpeed;
            switch (state) {
                case STATE_DONE:
                    // The result is processed before it is saved and before the listener is told,
                    // so the adjusted speed is already in the results fragment when the host acts
                    // on the bundle.
                    wifiSpeed = (HomeNetworkDiagnosticResult) bundle.getSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT");
                    processHomeNetworkDiagnostic(wifiSpeed, true);
                    saveDiagnosticData(DiagnosticType.WIFI, bundle);
                    if (mListener != null) {
                        mListener.onDiagnosticOver(DiagnosticType.WIFI, bundle);
                    }
                    break;
                case STATE_ERROR:
                    // Any state not listed here is ignored, and so are events with a null bundle
                    // or state.
                    handleDiagnosticError(bundle);
                    break;
                case STATE_IN_PROGRESS:
                    pingValue = (PingResult) bundle.getSerializable("PING_RESULT");
                    processPingValue(pingValue, true);
                    break;
            }
        }
    }

    private void saveDiagnosticData(DiagnosticType type, Bundle bundle) {
        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            tResFragment.putDiagnosticResults(type, bundle);
        }
    }

    private void handleDiagnosticError(Bundle bundle) {
        // Builds a result marked unsuccessful and sends it down the same path as a normal result.
        // populateHealthValue later sees isSuccess() false and shows the error styling and
        // message. The failed result is also put into the bundle, so the host and the saved data
        // see it under the usual key.
        HomeNetworkDiagnosticResult wifiSpeed = new HomeNetworkDiagnosticResult();
        wifiSpeed.setSuccess(false);
        processHomeNetworkDiagnostic(wifiSpeed, true);
        bundle.putSerializable("HOME_NETWORK_DIAGNOSTIC_RESULT", wifiSpeed);
        saveDiagnosticData(DiagnosticType.WIFI, bundle);
        if (mListener != null) {
            mListener.onDiagnosticOver(DiagnosticType.WIFI, bundle);
        }
    }

    @Override
    public void onPositiveButtonClicked() {
    }

    @Override
    public void onNegativeButtonClicked() {

    }

    @Override
    public void onNeutralButtonClicked() {
        if (mListener != null) {
            // The neutral dialog button reports the Wi-Fi step as failed to the host, unlike the
            // other two buttons, which do nothing.
            mListener.onDiagnosticFailed(DiagnosticType.WIFI);
        }
    }

    @Override
    protected void connectionStateChanged() {

    }

    private DiagnosticResultsFragment getResultsFragment() {
        // Looked up by tag on every call and may be null, for example when no results fragment has
        // been added; every caller checks.
        return (DiagnosticResultsFragment) getFragmentManager()
                .findFragmentByTag(DiagnosticResultsFragment.TAG);
    }

    /**
     * Update the wifi ping result to the wifi ping text view and play the results animation
     *
     * @param pingValue the wifi ping result
     */
    private void processPingValue(PingResult pingValue, boolean updateResultsFragment) {

        if (pingValue != null) {

            txtWifiPingResult.setText(String.format(resProv.getString(ResourceConstants.milliseconds),
                    pingValue.getPingValueInMS()));
            // A live result fades from spinner to text. When redrawing stored results the views
            // are swapped at once, with no animation.
            if (updateResultsFragment) {
                UIUtility.animateFadeInAndFadeOut(pgWifiPing, txtWifiPingResult);
            }else {
                pgWifiPing.setVisibility(View.GONE);
                txtWifiPingResult.setVisibility(View.VISIBLE);
            }
            DiagnosticResultsFragment tResFragment = getResultsFragment();
            if (tResFragment != null) {
                // Each ping shown is also stored, so a later resume can redraw it through
                // populateFromPreviousExecution.
                tResFragment.setPingResults(pingValue);
            }
        }
    }

    /**
     * Update the network speed result to the text view and play the results animation
     *
     * @param wifiSpeedResult the network speed result
     */
    private void processHomeNetworkDiagnostic(HomeNetworkDiagnosticResult wifiSpeedResult, boolean updateResultsFragment) {
        //Adjust speed
        adjustWifiSpeedValue(wifiSpeedResult);
        // adjustWifiSpeedValue above handles a null result itself; this check also covers the
        // disabled layout, where the speed text view was never bound.
        if (wifiSpeedResult != null && txtNetworkSpeedResult != null) {
            // Round to one decimal for display; values below 0.01 Mbps show as "ND"
            double speedValue = wifiSpeedResult.getAverageSpeedResultInMbps();
            // For example, 12.34 Mbps is shown through the megabits format with one decimal, while
            // 0.005 shows "ND".
            if (speedValue >= 0.01) {
                txtNetworkSpeedResult.setText(
                        String.format(resProv.getString(ResourceConstants.megabits_per_second),
                                UIUtility.formatDoubleToOneDecimal(speedValue)));
            }else {
                txtNetworkSpeedResult.setText("ND");
            }

            if (updateResultsFragment) {
                UIUtility.animateFadeInAndFadeOut(pgNetworkSpeed, txtNetworkSpeedResult);
                // If the spinner is still visible after the animation call returns, the views are
                // swapped directly so the result is always shown.
                if(pgNetworkSpeed.getVisibility() == View.VISIBLE) {
                    pgNetworkSpeed.setVisibility(View.GONE);
                    txtNetworkSpeedResult.setVisibility(View.VISIBLE);
                }
            }else {
                pgNetworkSpeed.setVisibility(View.GONE);
                txtNetworkSpeedResult.setVisibility(View.VISIBLE);
            }
        }

        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            // The result is stored even when null or failed, replacing any earlier one.
            tResFragment.setHomeNetworkDiagnosticResult(wifiSpeedResult);
        }
        if (txtCheckingWiFi != null) {
            txtCheckingWiFi.setText(resProv.getString(ResourceConstants.wi_fi));
        }

    }

    /**
     * Set the UI states to the same states used in the previous execution
     */
    private void populateFromPreviousExecution() {
        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            processPingValue(tResFragment.getPingResults(), false);
            processHomeNetworkDiagnostic(tResFragment.getHomeNetworkDiagnosticResult(), false);
            // Set Checking WiFi text view text
            txtCheckingWiFi.setText(R.string.wi_fi);
            populateHealthValue(tResFragment);
        }
    }

    /**
     * Callback for result receiving
     * Fill the wifi health components with the received results
     */
    @Override
    public void onDiagnosticresultReceived() {
        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            populateHealthValue(tResFragment);
        }
    }

    /**
     * Set the wifi health code drawable, adjust the text name, display the diagnosis results on
     * the text view and set the correct background to the heading container
     *
     * @param tResFragment - the results fragment
     */
    private void populateHealthValue(DiagnosticResultsFragment tResFragment) {
        // Nothing is drawn until the overall result is available. onDiagnosticresultReceived calls
        // this again when results arrive.
        if (tResFragment.isOverallResultAvailable()) {
            WifiResult wifiResult = tResFragment.getWifiDataResult();
            if (wifiResult != null) {
                int color;
                ResourceConstants textCode;
                HomeNetworkDiagnosticResult wifiSpeed = tResFragment.getHomeNetworkDiagnosticResult();
                if (wifiSpeed != null) {
                    if (wifiSpeed.isSuccess()) {
                        // Health colour and text come from the health code only for a successful
                        // speed run; a failed run always shows the error drawable and title
                        // instead.
                        HealthCodes wifiHealthCode = HealthCodes.getFromName(wifiResult.getHealthCode());
                        color = UIUtility.getWifiHealthColorCode(wifiHealthCode);
                        textCode = UIUtility.getWifiHealthTextCode(wifiHealthCode);
                    } else {
                        color = R.drawable.rounded_diagnostic_result_error;
                        textCode = ResourceConstants.speed_test_step_error_title;
                        mErrorMessageContainer.setVisibility(View.VISIBLE);
                    }
                    txtWifiHealth.setText(resProv.getString(textCode));
                    txtWifiHealth.setVisibility(View.VISIBLE);
                    llHeadingDiagnostic.setBackgroundResource(color);
                } else {
                    // When the speed result is missing, the stored results are redrawn once. That
                    // fills ping and speed and comes back here with the flag already cleared.
                    if (recheckDiagnosticResult) {
                        recheckDiagnosticResult = false;
                        //Results not available yet
                        populateFromPreviousExecution();
                    }

                }
                //Adjust vendor name
                String vendorName = wifiResult.getVendor();
                //If vendor is known - add to layout
                if (vendorName != null && vendorName.length() > 0 && !vendorName.equals(VENDOR_DEFAULT)) {
                    mVendorName.setText(String.format(" %s", vendorName));
                    mVendorDetails.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Adjust wifi speed by internet (broadband test) and wifi timing results
     *
     * @param wifiSpeed - the original speed result for diagnostic
     */
    private void adjustWifiSpeedValue(HomeNetworkDiagnosticResult wifiSpeed) {
        SpeedTestResult speedTestResult = null;
        Bundle bundle;
        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            bundle = tResFragment.getDataForDiagnostic(DiagnosticType.WIFI);
            // The bundle used below is the broadband one; its speed result is given the selected
            // test servers before it is used.
            bundle = tResFragment.getDataForDiagnostic(DiagnosticType.BROADBAND);
            if (bundle != null) {
                speedTestResult = (SpeedTestResult) bundle.getSerializable("SPEED_RESULT");
                List<TestNode> servers = tResFragment.getTestServersInfoSelected();
                if (speedTestResult != null && servers != null) {
                    speedTestResult.setTestServersInfo(servers);
                }
            }
        }
        if (wifiSpeed != null && speedTestResult != null) {
            //Adjust based on previous execution
            double broadbandSpeed = speedTestResult.getDsSpeed();
            double broadbandSpeedUS = speedTestResult.getUsSpeed();
            final float wifiTransferVolume = (float) wifiSpeed.getAverageActualSpeedResult();
            // A value of exactly -1 is left unchanged; any other value is compared against
            // broadband.
            if (wifiTransferVolume != -1) {
                float broadbandSpeedTransferVolume = (float) Math.max(broadbandSpeed, broadbandSpeedUS);
                float wifiBBorder;

                wifiBBorder = 1.0F * broadbandSpeedTransferVolume;
                // The Wi-Fi speed is raised to at least the faster broadband direction. For
                // example, downstream 50, upstream 10 and Wi-Fi 30 give max(50, 10) = 50, then
                // max(30, 50) = 50, so the stored speed becomes 50. A Wi-Fi speed of 80 would stay
                // 80.
                float bestResult = Math.max(wifiTransferVolume, wifiBBorder);
                wifiSpeed.setAverageActualSpeedResult(bestResult);
            }

        }
    }

    /**
     * Actions to perform in case the diagnostic is stopped
     * Stop diagnostic and update events
     */
    @Override
    public void onStopDiagnostic() {
        // Same teardown as onPause, but the listener is also dropped, so a stopped diagnostic
        // never reports completion to the host.
        ActionController.INSTANCE.unregisterListener(this);
        DiagnosticResultsFragment tResFragment = getResultsFragment();
        if (tResFragment != null) {
            tResFragment.removeListener(this);
        }
        if (mInvoker != null) {
            mInvoker.finish();
        }
        mInvoker = null;
        mListener = null;
    }

    /**
     * Load wifi diagnostic screen when wifi have connection
     */
    private View setupEnableFragment(final LayoutInflater inflater, ViewGroup container) {
        // Binds every view the result methods use. These fields stay null when the disabled layout
        // is inflated instead, and only the speed text view is null-checked by its users.
        View rootView = inflater.inflate(R.layout.wifi_test_fragment, container, false);
        txtWifiPingResult = (TextView) rootView.findViewById(R.id.txt_wifi_ping_result);
        txtNetworkSpeedResult = (TextView) rootView.findViewById(R.id.txt_network_speed_result);
        txtCheckingWiFi = (TextView) rootView.findViewById(R.id.txt_checking_wifi);
        txtCheckingWiFi.setText(resProv.getString(ResourceConstants.checking_wifi));
        txtWifiHealth = (TextView) rootView.findViewById(R.id.txt_wifi_health);
        llHeadingDiagnostic = rootView.findViewById(R.id.ll_heading_diagnostic);
        pgWifiPing = (ProgressBar) rootView.findViewById(R.id.pg_wifi_ping);
        pgNetworkSpeed = (ProgressBar) rootView.findViewById(R.id.pg_network_speed);
        //Add Vendor layout
        mVendorDetails = rootView.findViewById(R.id.rl_vendor_details);
        // The vendor name view is looked up inside the vendor container, not the whole layout.
        mVendorName = (TextView) mVendorDetails.findViewById(R.id.txt_vendor_name);
        return rootView;
    }

}

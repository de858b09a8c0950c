/*
 * Start screen of the speed test, which gets a connection id before the start button is enabled.
 * Creating the view disables the button and calls requestConnectionId(true). That asks
 * ConnectionChecker whether the server is reachable, and reachabilityResult then either sends a
 * CREATE_CONNECTION request to CloudcheckSyncServices or shows a could-not-connect message. A
 * successful response saves the ISP name and enables the button, while any error shows a server
 * message. Connectivity changes clear the stored connection and test ids and restart this
 * sequence. Language broadcasts relabel the views. isConnectionIdBeingRequested and mBasicTestType
 * carry state between these callbacks.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.CreateConnectionResponse;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.basictests.speedtest.service.CloudcheckSyncServices;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ConnectionChecker;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.storage.BasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.cobranding.ui.AdvancedSettingsFragment;
import com.weldabex.cloudcheck.cobranding.ui.CoBrandingView;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.main.BaseActivity;
import com.weldabex.cloudcheck.common.utils.UIUtility;
import com.weldabex.cloudcheck.smartifi.IGenericDialogFragmentEventListener;
import com.weldabex.cloudcheck.smartifi.LocalBroadcastNotify;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;

public class MainScreenFragment extends ConnectivityAwareSyncFragment implements IGenericDialogFragmentEventListener, View.OnClickListener, ConnectionChecker.ConnectionCheckerListener {

    public static final String TAG = MainScreenFragment.class.getSimpleName();

    private Button btnStart;

    private Button btnStartDiagnostic;
    private View rlNoConnectionView;

    private static final int ACCESS_FINE_LOCATION = 1;

    /**
     * Set true just before a CREATE_CONNECTION request is sent, and cleared in onPublishResults
     * and onPublishError. While true, requestConnectionId(false) sends nothing. The reachability
     * path does not check it.
     */
    private boolean isConnectionIdBeingRequested;

    private ImageView ivCloud;
    private TextView txvCheckSlowDown;
    private TextView txvStatus;
    private TextView txtSwitchTo;

    /**
     * Told to open SPEED_TEST_START when the start button is tapped. It comes from newInstance or,
     * failing that, from the host activity in onAttach.
     */
    private IMenuSelectionListener mListener;


    /**
     * Outcome of the last check: ONLINE, INTERNET_UNAVAILABLE or CC_SERVER_DOWN. It is null until
     * the first reachability result or error, and onClick reads it.
     */
    private DiagnosticResultsFragment.BasicTestType mBasicTestType;


    private IResourceProvider resProv;


    /**
     * Informs the user of the status of the CreateConnection request
     * @param res resource constant of the text to display
     */
    private void showCouldNotConnect(ResourceConstants res) {
        txvStatus.setText(resProv.getString(res));
        // Enables the start button so the user can tap it after a failure. On cellular data after
        // INTERNET_UNAVAILABLE, that tap starts a new check instead of the test.
        btnStart.setEnabled(true);

    }


    /**
     * Method called to create a connection ID.
     *
     * @param reachabilityCheck reachability check flag, if true a reachability request is done first,
     *                          if false a new create connection request is attempted immediately.
     */
    private void requestConnectionId(final boolean reachabilityCheck) {

        txvStatus.setVisibility(View.VISIBLE);
        txvStatus.setText(resProv.getString(ResourceConstants.connecting));
        // The start button stays disabled until a CREATE_CONNECTION response arrives or a failure
        // message is shown.
        btnStart.setEnabled(false);

        if (reachabilityCheck) {
            // Passes this fragment as the listener; the answer arrives in reachabilityResult.
            ConnectionChecker.isUrlReachable(this);
        } else {
            if (!isConnectionIdBeingRequested) {
                isConnectionIdBeingRequested = true;

                // The broadcast and the service start use the application context rather than the
                // activity.
                final Context mApplicationContext = Cloudcheck.APPLICATION.getApplicationContext();

                Intent startIntent = new Intent("com.weldabex.cloudcheck.basictests.sync.INTENT_ACTION");
                // LocalBroadcastManager delivers this intent only to receivers registered in this
                // app's process.
                LocalBroadcastManager.getInstance(mApplicationContext).sendBroadcast(startIntent);

                Intent createConnection = new Intent(
                        Intent.ACTION_SYNC, null, mApplicationContext,
                        CloudcheckSyncServices.class);
                createConnection.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.CREATE_CONNECTION);
                // The response comes back through mReceiver to onPublishResults or onPublishError.
                createConnection.putExtra("com.weldabex.cloudcheck.basictests.sync.SyncConstants.STATUS_RECEIVER", mReceiver);
                mApplicationContext.startService(createConnection);
            }
        }
    }

    public static MainScreenFragment newInstance(IMenuSelectionListener listener) {
        MainScreenFragment fragment = new MainScreenFragment();
        // The listener is held only as a field, not in arguments; if the system recreates the
        // fragment, onAttach takes it from the host activity when that activity implements it.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears any stored speed test result each time the fragment is created.
        BasicTestsStorageManager.setSpeedTestResult(Cloudcheck.APPLICATION.getApplicationContext(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment.
        final View rootView = inflater.inflate(
                R.layout.fragment_main_screen, null);

        resProv = ResourceManager.getResourceProvider();

        btnStart = (Button) rootView.findViewById(R.id.btn_start_test);
        btnStart.setText(resProv.getString(ResourceConstants.start_test));
        btnStart.setEnabled(false);

        txvStatus = (TextView) rootView.findViewById(R.id.txt_connection_state);
        txvStatus.setText(resProv.getString(ResourceConstants.connecting));
        txvCheckSlowDown = (TextView) rootView.findViewById(R.id.txv_check_slow_down);
        txvCheckSlowDown.setText(resProv.getString(ResourceConstants.check_slow_you_down));
        ivCloud = (ImageView) rootView.findViewById(R.id.img_cloud);
        // The status is hidden at first, and requestConnectionId makes it visible when the
        // connection request starts.
        txvStatus.setVisibility(View.GONE);

        btnStartDiagnostic = (Button) rootView.findViewById(R.id.btn_start_diagnostic);

        txtSwitchTo = (TextView) rootView.findViewById(R.id.txt_switch_to);
        txtSwitchTo.setText(Html.fromHtml(resProv.getString(ResourceConstants.connect_to_network_start_test)));

        rlNoConnectionView = rootView.findViewById(R.id.no_connection_layout);

        btnStart.setOnClickListener(this);

        if (AdvancedSettingsFragment.shouldShowCobrandingView(getActivity())) {

            RelativeLayout aboutCobrandingContainer = (RelativeLayout) rootView.findViewById(R.id.about_cobranding_container);
            CoBrandingView cobrandingView = new CoBrandingView(getActivity());
            aboutCobrandingContainer.addView(cobrandingView);
        }

        updateStateFromDetection();
        // Each view creation starts a new reachability check and connection request.
        updateRunningEnvironment();

        return rootView;
    }


    private void updateRunningEnvironment() {
        requestConnectionId(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which comes after onCreateView, so the views used there are
        // already bound.
        processStartUp();

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(), "MainScreen", MainScreenFragment.TAG);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A listener given to newInstance takes priority; the host activity is used only when none
        // was set.
        if (mListener == null && activity instanceof IMenuSelectionListener) {
            mListener = (IMenuSelectionListener) activity;
        }

        // Registered on attach and unregistered in onDetach, so the receiver is live only while
        // attached.
        LocalBroadcastNotify.registerLangPrefUpdatedReceiver(mLanguageConfiguration);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        LocalBroadcastNotify.unregisterLangPrefUpdatedReceiver(mLanguageConfiguration);
    }


    private void processStartUp() {

        if (isConnectedAfterDetection()) {


            // When connected, the status is hidden only if a connection id is already stored;
            // otherwise the text set by requestConnectionId stays.
            if (BaseBasicTestsStorageManager.isConnectionIdAvailable(getActivity())) {

                txvStatus.setVisibility(View.GONE);
            }
        } else {
            // Without a connection, the cloud, start button and texts are hidden and the
            // no-connection layout is shown.
            UIUtility.changeViewVisibility(View.GONE, ivCloud, btnStart, txvCheckSlowDown, txvStatus);
            UIUtility.changeViewVisibility(View.VISIBLE, rlNoConnectionView);
        }

    }


    @Override
    protected void onPublishResults(IServiceRequest serviceRequest, Bundle resultData) {

        // The cast requires every request delivered here to be a CloudcheckServicesRequest.
        CloudcheckServicesRequest request = (CloudcheckServicesRequest) serviceRequest;

        switch (request) {
            case CREATE_CONNECTION:
                // Cleared before the response is checked, so a later request can go out even if
                // this response is null.
                isConnectionIdBeingRequested = false;

                CreateConnectionResponse response = (CreateConnectionResponse) resultData.getSerializable("create_connection_response");

                // A null response leaves the start button disabled and the status text showing.
                if (response != null) {
                    String ispName = response.getData().getIspName();
                    BaseLocalData localData = new BaseLocalData(getActivity());
                    localData.saveIspName(ispName);
                    btnStart.setEnabled(true);
                    txvStatus.setVisibility(View.GONE);

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onPublishProgress(IServiceRequest serviceRequest) {
    }

    @Override
    protected void onPublishError(IServiceRequest serviceRequest, ServiceException ex) {
        // Every error is handled the same way, whatever the request, and is recorded as
        // CC_SERVER_DOWN.
        isConnectionIdBeingRequested = false;
        mBasicTestType = DiagnosticResultsFragment.BasicTestType.CC_SERVER_DOWN;
        showCouldNotConnect(ResourceConstants.couldnt_connect_server);
    }


    /**
     * Re-reads the resource provider because the language changed, then relabels each text view
     * this fragment set. The action bar title is refreshed only while an activity is attached.
     */
    private BroadcastReceiver mLanguageConfiguration = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            resProv = ResourceManager.getResourceProvider();

            btnStart.setText(resProv.getString(ResourceConstants.start_test));
            txvStatus.setText(resProv.getString(ResourceConstants.connecting));
            txvCheckSlowDown.setText(resProv.getString(ResourceConstants.check_slow_you_down));
            txtSwitchTo.setText(Html.fromHtml(resProv.getString(ResourceConstants.connect_to_network_start_test)));

            BaseActivity act = (BaseActivity) getActivity();
            if (act != null) {
                act.updateCurrentActionBarTitle();
            }
        }
    };


    @Override
    protected boolean shouldStopBackendExecutionOnPause() {
        // Returning true asks the base class to stop backend work when this fragment pauses.
        return true;
    }

    @Override
    public void onPositiveButtonClicked() {
        // The dialog's positive button retries with a fresh reachability check.
        requestConnectionId(true);
    }

    @Override
    public void onNeutralButtonClicked() {

    }

    @Override
    public void onNegativeButtonClicked() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    @Override
    protected void connectionStateChanged() {


        if (isConnectedFromBroadcast()) {

            UIUtility.changeViewVisibility(View.VISIBLE, ivCloud, btnStart, txvCheckSlowDown, txvStatus);
            UIUtility.changeViewVisibility(View.GONE, rlNoConnectionView);

            // Both stored ids are cleared so the new network gets a fresh connection id from the
            // restart below.
            BaseBasicTestsStorageManager.clearConnectionId(Cloudcheck.APPLICATION);
            BaseBasicTestsStorageManager.clearTestId(Cloudcheck.APPLICATION);

            // The order matters: the detected state is refreshed, the views are set from it, and
            // then a new connection request starts.
            updateStateFromDetection();
            processStartUp();
            updateRunningEnvironment();
        } else {

            UIUtility.changeViewVisibility(View.GONE, ivCloud, btnStart, txvCheckSlowDown, txvStatus);
            UIUtility.changeViewVisibility(View.VISIBLE, rlNoConnectionView);
        }

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == btnStart.getId()) {

            // Example: on cellular data after a failed reachability check, a tap retries the
            // check. On Wi-Fi, or after ONLINE, the tap asks the listener to start the test, and
            // nothing happens when no listener is set.
            if (getConnectionType() == ConnectionType.CELLULAR_DATA_NETWORK
                    && mBasicTestType == DiagnosticResultsFragment.BasicTestType.INTERNET_UNAVAILABLE) {
                requestConnectionId(true);
            } else {
                if (mListener != null) {
                    mListener.onSectionSelected(IMenuSelectionListener.Section.SPEED_TEST_START);
                }
            }
        }

    }

    @Override
    public void reachabilityResult(String host, boolean result) {
        // If the host is reachable, a connection id is requested without another check; otherwise
        // a message is shown and the start button is enabled.
        if (result) {

            mBasicTestType = DiagnosticResultsFragment.BasicTestType.ONLINE;
            requestConnectionId(false);
        } else {
            mBasicTestType = DiagnosticResultsFragment.BasicTestType.INTERNET_UNAVAILABLE;
            showCouldNotConnect(ResourceConstants.couldnt_connect);
        }
    }

}

/*
 * Hosts the basic-test screens (home, speed test, WiFi speed scan, not-connected, different-SSID
 * and error screens) inside one activity, swapping them through replaceCurrentFragmentFor, which
 * also sets the action bar's right button. On creation it registers its fragment manager with the
 * application object, builds the action bar and ad wrapper, and hands control to another activity
 * when the UI state machine's current state belongs to the Smartifi, settings or remote-management
 * flow. A detachable result receiver is attached in onResume and cleared in onPause, so sync
 * results reach the activity only while it is resumed. WiFi spot data produced by the scan
 * fragment is uploaded on a background thread by SendWifiDataTask, using the logged-in user's
 * token or otherwise an environment token.
 */
package com.weldabex.cloudcheck.common.main;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WiFiData;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.HotSpotsRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.DiagnosticResultsFragment;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.MainScreenFragment;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.SpeedTestsFragment;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.WifiSpeedFragment;
import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.basictests.sync.receiver.AsyncReceiver;
import com.weldabex.cloudcheck.basictests.sync.receiver.DetachableResultReceiver;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.enviroment.TokenManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.logger.LogOutbox;
import com.weldabex.cloudcheck.common.utils.CloudcheckAdRequester;
import com.weldabex.cloudcheck.common.utils.PermissionUtils;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.weldabex.cloudcheck.smartifi.ui.flow.UIStateMachine;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;
import com.weldabex.cloudcheck.smartifi.ui.flow.params.SomethingWentWrongParameters;
import com.weldabex.cloudcheck.smartifi.ui.fragments.DifferentSsidFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.NotConnectedFragment;
import com.weldabex.cloudcheck.smartifi.ui.fragments.SthWentWrongScreenFragment;
import com.weldabex.cloudcheck.smartifi.ui.views.IMenuSelectionListener;

public class BasicTestActivity extends BaseActivity implements IMenuSelectionListener, AsyncReceiver {
    public static final String TAG = BasicTestActivity.class.getSimpleName();
    /**
     * Created in onCreate and bound to this activity only between onResume and onPause.
     */
    protected DetachableResultReceiver mReceiver;
    /**
     * Wrapper for ads.
     */
    private CloudcheckAdRequester.AdViewWrappper mAdViewWrappper;
    /**
     * Created lazily on the first showWifiSpeedFragment call and reused afterwards, so the same
     * instance and its listener survive later switches back to the WiFi speed screen.
     */
    private WifiSpeedFragment mWifiFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the calling thread; onCreate runs on the
        // main thread, so results are posted there.
        mReceiver = new DetachableResultReceiver(new Handler());
        // Window features must be requested before setContentView; calling it afterwards throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main_layout);
        // Must happen before registerStateFragment and getResultsFragment, which reach the
        // fragment manager through the application object rather than this activity.
        Cloudcheck.APPLICATION.setFragmentManager(this.getSupportFragmentManager());
        this.setDrawerFragment(this);
        this.mCloudcheckActionBar = new CloudcheckActionBar(this);
        // Looks the ad view up under the content root, so it has to follow setContentView.
        mAdViewWrappper = CloudcheckAdRequester.adViewWrapper(findViewById(android.R.id.content));
        // May immediately start a different activity if the restored state belongs to another
        // flow.
        this.updateCloudcheckFlow(this.mUIStateMachine.getCurrentState());
        SmartifiActivity.executeLaunchActionIfAny(this);
        // Creates, or retrieves, the activity-scoped view model so fragments asking for it with
        // this activity share one instance.
        ViewModelProviders.of(this).get(WifiSpeedFragment.WifiSpeedViewModel.class);
        // check permissions
        PermissionUtils.checkAccessFineLocation(this, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mReceiver.setReceiver(this);
        this.updateCurrentActionBarTitle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mReceiver.clearReceiver();
    }

    /**
     * Checks the flows in a fixed order and starts at most one activity; a state outside all three
     * leaves this activity showing its own screens.
     */
    private void updateCloudcheckFlow(final UIStateMachine.UIState currentState) {
        if (UIStateMachine.isCurrentStateFromSmartifiFlow(currentState)) {
            this.startNewCloudcheckActivity(SmartifiActivity.class);
        } else if (UIStateMachine.isCurrentStateFromSettingsFlow(currentState)) {
            this.startNewCloudcheckActivity(SettingsActivity.class);
        } else if (UIStateMachine.isCurrentStateFromRemoteManagementFlow(currentState)) {
            this.startNewCloudcheckActivity(RemoteManagerActivity.class);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // New intents are forwarded only to a SpeedTestsFragment registered under its tag; if none
        // is present the intent is dropped.
        SpeedTestsFragment speedTestsFragment = (SpeedTestsFragment) getSupportFragmentManager()
                .findFragmentByTag(SpeedTestsFragment.TAG);
        if (speedTestsFragment != null) {
            speedTestsFragment.onNewIntentReceived(intent);
        }
    }

    @Override
    public void showSpeedTest() {
        Cloudcheck.APPLICATION.pauseWifiReachability();
        this.mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        // The results fragment is only added here, and the commit is asynchronous, so on a first
        // call the lookup below can still return null, which is treated as no diagnostic run.
        registerStateFragment();
        final DiagnosticResultsFragment fragment = getResultsFragment();
        // For example, a results fragment that has run one diagnostic, or is still retrieving a
        // checkup, selects SpeedTestsFragment; a missing fragment or one with neither selects
        // MainScreenFragment.
        final boolean hasExecutedDiagnostic = (fragment != null)
                && (fragment.hasAnyDiagnosticBeenExecuted() || fragment.isRetrievingCheckup());

        final String nextFragmentTag;
        if (hasExecutedDiagnostic) {
            nextFragmentTag = SpeedTestsFragment.TAG;
        } else {
            nextFragmentTag = MainScreenFragment.TAG;
        }
        Cloudcheck.APPLICATION.getFragmentManager().findFragmentByTag(nextFragmentTag);
        Cloudcheck.APPLICATION.getFragmentManager().beginTransaction();
        final Fragment statsFragment = hasExecutedDiagnostic ? SpeedTestsFragment.newInstance(this) : MainScreenFragment.newInstance(this);

        // Ads are hidden on the speed-test and home screens and shown again on the WiFi speed
        // screen.
        mAdViewWrappper.setVisibility(View.GONE);
        this.replaceCurrentFragmentFor(statsFragment, nextFragmentTag);
    }

    @Override
    public void startSpeedTest() {
        Cloudcheck.APPLICATION.pauseWifiReachability();
        this.mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        // Ensures the headless results fragment exists so the speed-test screen can record
        // diagnostics into it.
        registerStateFragment();
        // Avoid the setting of the stats Fragment several times.
        if (this.mCurrentVisibleFragment == null || !(this.mCurrentVisibleFragment instanceof SpeedTestsFragment)) {
            this.replaceCurrentFragmentFor(SpeedTestsFragment.newInstance(this), SpeedTestsFragment.TAG);
        }
    }

    @Override
    public void showWifiSpeedFragment(boolean startAutomatically) {
        Cloudcheck.APPLICATION.pauseWifiReachability();
        this.mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());

        if (mWifiFragment == null) {
            mWifiFragment = new WifiSpeedFragment();
            // Only sendSpotsData does work; every other callback is a no-op, and getLocation
            // reports no location.
            mWifiFragment.setSweetSpotsPrivateListener(new WifiSpeedFragment.SweetSpotsPrivateListener() {
                @Override
                public void onStartScanningClick() {
                }

                @Override
                public void onTutorialPageSelected(int pageNum) {
                }

                @Override
                public void onCreateView(boolean isTablet, View rootView) {
                }

                @Override
                public void startScanning() {
                }

                @Override
                public void sendSpotsData(WiFiData spots) {
                    // Uses the application context so the background task holds no reference to
                    // this activity.
                    new SendWifiDataTask(getApplicationContext()).execute(spots);
                }

                @Override
                public void resetScanning() {
                }

                @Override
                public void logFirstTimeWifiSpeedScan(long currentTime) {
                }

                @Override
                public void showSwitchToWiFiDialog() {
                }

                @Override
                public void stopScanning(long startTime) {
                }

                @Override
                public Location getLocation() {
                    return null;
                }

                @Override
                public void stopScanningOnSameSession() {
                }

                @Override
                public void onCreate() {
                }

                @Override
                public void onFinishRecording() {
                }

                @Override
                public void switchSoundOn() {
                }

                @Override
                public void switchSoundOff() {
                }
            });
        }
        // Arguments are written only for true; with false, a reused fragment keeps whatever
        // arguments it already had.
        if (startAutomatically) {
            Bundle b = new Bundle();
            b.putBoolean("AUTOSTART_KEY", true);
            mWifiFragment.setArguments(b);
        }
        this.replaceCurrentFragmentFor(mWifiFragment, WifiSpeedFragment.TAG);
        this.mAdViewWrappper.setVisibility(View.VISIBLE);
    }

    @Override
    protected void replaceCurrentFragmentFor(final Fragment newFragment, final String newFragmentTag) {
        View.OnClickListener listener;
        int visibility;
        if (newFragment instanceof WifiSpeedFragment) {
            visibility = View.VISIBLE;
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((WifiSpeedFragment) newFragment).showSavedResultsOptions();
                }
            };
        } else {
            visibility = View.GONE;
            listener = null;
        }

        this.mCloudcheckActionBar.setRightButtonOnClickListener(listener);
        this.mCloudcheckActionBar.setRightButtonVisibility(visibility);
        super.replaceCurrentFragmentFor(newFragment, newFragmentTag);
    }

    @Override
    public void showWifiSpeedFragment() {
        // Opening from the menu never starts a scan automatically.
        this.showWifiSpeedFragment(false);
    }

    /**
     * Adds the DiagnosticResultsFragment if it isn't registered yet.
     */
    private void registerStateFragment() {
        // Check to see if we have retained the worker fragment.
        DiagnosticResultsFragment logTaskFragment = getResultsFragment();

        // The fragment is added without a container, so it has no view and only holds diagnostic
        // state under its tag.
        if (logTaskFragment == null) {
            // If not retained (or first time running), we need to create it.
            logTaskFragment = DiagnosticResultsFragment.newInstance();
            FragmentTransaction lft = Cloudcheck.APPLICATION.getFragmentManager().beginTransaction();
            lft.add(logTaskFragment, DiagnosticResultsFragment.TAG);
            lft.commit();
        }
    }

    private DiagnosticResultsFragment getResultsFragment() {
        // Searches the application-held fragment manager, the one registered in onCreate.
        return (DiagnosticResultsFragment) Cloudcheck.APPLICATION.getFragmentManager().findFragmentByTag(
                DiagnosticResultsFragment.TAG);
    }

    @Override
    public void updateMenuOptionTexts() {
        // Forwards to the drawer so menu labels are refreshed.
        this.mDrawerFragmemt.updateMenuOptionsTexts();
    }

    @Override
    public void showNotConnected(final Parameters params) {
        // Pending log entries are discarded before the not-connected screen is shown;
        // showDifferentSsid does the same.
        LogOutbox.clearLogOutbox();

        this.mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        this.replaceCurrentFragmentFor(NotConnectedFragment.newInstance(), NotConnectedFragment.TAG);
    }

    @Override
    public void showDifferentSsid(final Parameters params) {
        LogOutbox.clearLogOutbox();

        this.mCloudcheckActionBar.updateActionBarStatus(false, mUIStateMachine.getCurrentState());
        this.replaceCurrentFragmentFor(DifferentSsidFragment.newInstance(), DifferentSsidFragment.TAG);
    }

    @Override
    public void showSthWentWrongScreen(final SomethingWentWrongParameters params) {
        // Unlike the other screens, the error screen hides the action bar and locks the drawer
        // instead of updating the bar's status.
        this.mCloudcheckActionBar.hideActionBarAndLockDrawer();
        this.replaceCurrentFragmentFor(SthWentWrongScreenFragment.newInstance(params), SthWentWrongScreenFragment.TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are consumed only while the WiFi speed screen is visible; a null intent or a
        // missing SPOTS_SET extra returns without changing the fragment.
        if (mCurrentVisibleFragment instanceof WifiSpeedFragment) {
            WifiSpeedFragment fragment = (WifiSpeedFragment) mCurrentVisibleFragment;
            if (data == null)
                return;
            HistoricalResultSpotsSet spotSetsToEdit = (HistoricalResultSpotsSet) data.getSerializableExtra("SPOTS_SET");
            if (spotSetsToEdit == null)
                return;
            fragment.setSpotSetsToEdit(spotSetsToEdit);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // While the WiFi speed screen is visible it alone receives the permission result and the
        // base implementation is skipped; otherwise the base class handles it.
        if (mCurrentVisibleFragment instanceof WifiSpeedFragment) {
            ((WifiSpeedFragment) mCurrentVisibleFragment).onRequestPermissionsResults(requestCode, permissions, grantResults);
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onReceiveResult(final SyncStatus resultCode, final Bundle resultData) {
        // The originating request is read under the full sync constant string as key; the error
        // branch additionally reads the ServiceException extra, and every other status falls to
        // default.
        final IServiceRequest request = (IServiceRequest) resultData
                .getSerializable("com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID");

        switch (resultCode) {
            case STATUS_ERROR: {
                final ServiceException exception = (ServiceException) resultData
                        .getSerializable("com.weldabex.cloudcheck.basictests.sync.SyncConstants.EXTRA_SERVICE_EXCEPTION");
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Static nested class, so it keeps no implicit reference to the enclosing activity; it holds
     * only the context passed in.
     */
    static class SendWifiDataTask extends AsyncTask<WiFiData, Void, Boolean> {
        Context mContext;

        public SendWifiDataTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(WiFiData... l) {
            // Only the first argument is sent; sendSpotsData always passes exactly one WiFiData,
            // paired with the stored connection id.
            BaseAbstractRequest<GenericServerResponse> req = new HotSpotsRequest(l[0], BaseBasicTestsStorageManager.getConnectionId(mContext));
            try {
                final TokenManager tokenManager = Cloudcheck.APPLICATION.getApplicationTokenManager();
                final LoginManager loginManager = Cloudcheck.APPLICATION.getLoginManager();
                final Token token;
                // A logged-in user's token takes precedence; otherwise a token is fetched for the
                // running environment's URL.
                if (loginManager != null && loginManager.isLogged()) {
                    token = Cloudcheck.APPLICATION.getLoginManager().getUserToken();
                } else {
                    token = tokenManager.getToken(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
                }
                // The cached WiFi device id is attached to the request before it is executed.
                String deviceId = Cloudcheck.APPLICATION.getWifiDeviceManager().getCachedWifiDeviceId();
                req.setWifiDeviceId(deviceId);
                GenericServerResponse resp = req.executeRequest(token);
                // Response code 1000 is treated as success and returns TRUE; any other code
                // returns FALSE.
                if (resp.getCode() == 1000) {
                    BaseCloudcheckLogger.debug(TAG, "success");
                    return Boolean.TRUE;
                }
                BaseCloudcheckLogger.debug(TAG, "failed");
                return Boolean.FALSE;
            } catch (Exception t) {
                BaseCloudcheckLogger.debug(TAG, t.getMessage());
                return Boolean.FALSE;
            }
        }

        protected void onPostExecute() {
        }

    }
}

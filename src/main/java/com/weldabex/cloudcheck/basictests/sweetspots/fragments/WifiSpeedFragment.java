/*
 * Runs the Wi-Fi sweet spots screen. The start button toggles live speed scanning. Holding the
 * record button, or a listed spot, averages the speed readings into a spot that is then added, or
 * replaces or copies the held spot; a left swipe deletes a spot. The spots, set name, counter,
 * session id and scanning flag live in a WifiSpeedViewModel scoped to the activity, so they
 * outlast the view: onCreateView rebuilds the list from them, onResume restarts the
 * WifiSpeedProvider and onPause tears it down. Provider callbacks are posted to the main looper
 * before onSpeed updates the tabs and the running average, and saving stores the set, hands it to
 * the optional listener for upload and resets the model.
 */
package com.weldabex.cloudcheck.basictests.sweetspots.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.weldabex.cloudcheck.basictests.speedtest.cache.BaseLocalData;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.HistoricalResultSpotsSet;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WiFiData;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.WifiHotSpot;
import com.weldabex.cloudcheck.basictests.speedtest.connectivity.WifiSpeedProvider;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.basictests.sweetspots.activities.WifiSweetSpotsActivity;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.tutorial.FirstFragmentTutorial;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.tutorial.FourthFragmentTutorial;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.tutorial.SecondFragmentTutorial;
import com.weldabex.cloudcheck.basictests.sweetspots.fragments.tutorial.ThirdFragmentTutorial;
import com.weldabex.cloudcheck.basictests.sweetspots.views.ConfirmSpotModificationDialog;
import com.weldabex.cloudcheck.basictests.sweetspots.views.OptionsDialog;
import com.weldabex.cloudcheck.basictests.sweetspots.views.SpotLinearLayout;
import com.weldabex.cloudcheck.basictests.sweetspots.views.SpotsScrollView;
import com.weldabex.cloudcheck.basictests.sweetspots.views.TabButton;
import com.weldabex.cloudcheck.cloudcheckmobileuisdk.R;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.PermissionUtils;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Wi-Fi sweet spots: measures the Wi-Fi speed live and records it at labelled spots. Holding the
 * record button (or a spot's measurement) averages the speed over the time held; a spot measured
 * again is replaced or copied, a spot swiped left is deleted, each after confirmation unless the
 * settings say always. The spots are saved as a named set, which is also uploaded.
 */
public class WifiSpeedFragment extends Fragment {

    public static final String TAG = WifiSpeedFragment.class.getSimpleName();

    /**
     * Argument flag that starts scanning on the next resume; onResume removes it, so it fires only
     * once.
     */
    private static final String AUTOSTART_KEY = "AUTOSTART_KEY";
    /**
     * Request code handed to PermissionUtils and matched in onRequestPermissionsResults.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 7;

    /**
     * Option ids passed to the dialogs and switched on in their listeners: 1 to 4 belong to the
     * action bar options dialog, 5 to 7 to the confirmation dialogs.
     */
    private static final int OPTION_SAVE = 1;
    private static final int OPTION_SAVED_SETS = 2;
    private static final int OPTION_SPOT_NAMES = 3;
    private static final int OPTION_MISC = 4;
    private static final int OPTION_COPY = 5;
    private static final int OPTION_REPLACE = 6;
    private static final int OPTION_DELETE = 7;

    /**
     * Host callbacks of the sweet spots screen.
     */
    public interface SweetSpotsPrivateListener {
        /**
         * Called on every start button tap, before the fragment decides whether to start or stop.
         */
        void onStartScanningClick();

        void onTutorialPageSelected(int pageNum);

        /**
         * isTablet is true when the smallest screen width is at least 600 dp.
         */
        void onCreateView(boolean isTablet, View rootView);

        void startScanning();

        void sendSpotsData(WiFiData spots);

        void resetScanning();

        void logFirstTimeWifiSpeedScan(long currentTime);

        void showSwitchToWiFiDialog();

        /**
         * Receives the start time of the scan being ended.
         */
        void stopScanning(long startTime);

        /**
         * May return null, in which case the spot is recorded without coordinates.
         */
        Location getLocation();

        /**
         * Called when onPause tears down a running provider while the scanning flag stays set, so
         * onResume can restart it.
         */
        void stopScanningOnSameSession();

        void onCreate();

        void onFinishRecording();

        void switchSoundOn();

        void switchSoundOff();
    }

    /**
     * The recording kept for the activity's life, so it survives the fragment's view.
     */
    public static class WifiSpeedViewModel extends ViewModel {
        /**
         * Spots in recording order; the list view is refilled from it and saving copies it, and
         * indexOf and remove find spots by WifiHotSpot equality.
         */
        final List<WifiHotSpot> spots = new ArrayList<>();
        /** Name of the saved set being continued, or null for a new set. */
        String setName;
        /**
         * Counts every spot added, copies included, and is never lowered on delete; it feeds the
         * fallback spot name and is saved with the set.
         */
        int counter;
        /**
         * Tags the WiFiData sent to the listener and is replaced after each save, so every saved
         * set is sent under its own session.
         */
        String sessionId = UUID.randomUUID().toString();
        /**
         * The user's choice to scan, which outlasts onPause; scanning true with mProvider null
         * means the provider was paused.
         */
        boolean scanning;
        long scanStartTime;
    }

    /**
     * Set by the host and may be null; every call on it is null-checked, and onCreate reaches the
     * host only if it was set before then.
     */
    private SweetSpotsPrivateListener mListener;
    private WifiSpeedViewModel mModel;
    /**
     * Non-null only between startProvider and stopProvider; onSpeed drops readings while it is
     * null.
     */
    private WifiSpeedProvider mProvider;
    private BaseLocalData mLocalData;
    private IResourceProvider mResources;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TabButton mSpeedTab;
    private TabButton mSignalTab;
    private TextView mStartButton;
    private ViewPager mTutorialPager;
    private SpotLinearLayout mSpotLinearLayout;

    /** Latest speed in Mbps, or -1 before the first reading. */
    private float mCurrentSpeed = -1;
    /** Sum and count of the readings since a hold started; count is -1 when nothing is held. */
    private float mAverageSum;
    private int mAverageCount = -1;
    /**
     * Time the current hold started, used by finishAveraging to work out how many seconds were
     * held.
     */
    private long mAverageStart;

    public void setSweetSpotsPrivateListener(SweetSpotsPrivateListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so a recreated fragment in the same activity gets the same
        // recording back.
        mModel = ViewModelProviders.of(requireActivity()).get(WifiSpeedViewModel.class);
        mLocalData = new BaseLocalData(requireActivity());
        mResources = ResourceManager.getResourceProvider();
        if (mListener != null) {
            mListener.onCreate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wifi_speed, container, false);

        mSpeedTab = (TabButton) root.findViewById(R.id.wifiSpeedTabButton);
        mSpeedTab.setText(mResources.getString(ResourceConstants.sweetspots_speed));
        mSignalTab = (TabButton) root.findViewById(R.id.wifiSignalTabButton);
        mSignalTab.setText(mResources.getString(ResourceConstants.sweetspots_signal));

        mStartButton = (TextView) root.findViewById(R.id.wifiSpeedStartButton);
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartButtonClick();
            }
        });

        TextView recordButton = (TextView) root.findViewById(R.id.wifiSpeedRecordButton);
        recordButton.setText(mResources.getString(ResourceConstants.sweetspots_hold_to_average));
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRecordButtonTouch(event);
            }
        });

        mSpotLinearLayout = (SpotLinearLayout) root.findViewById(R.id.spotLinearLayout);
        mSpotLinearLayout.setRecordingPrimaryColor(getResources().getColor(R.color.weldabex_action_bar_green));
        mSpotLinearLayout.setOnSpotItemMeasurementAreaTouchListener(new SpotItemListener());
        // Rebuilt from the model, so spots recorded before the view was recreated reappear.
        mSpotLinearLayout.refillSpotList(mModel.spots);
        ((SpotsScrollView) root.findViewById(R.id.spotsScrollView)).setTouchEventIntercepter(mSpotLinearLayout);

        mTutorialPager = (ViewPager) root.findViewById(R.id.wifiSpeedTutorialPager);
        // The tutorial shows only until the first scan; startScanning then clears the first-run
        // flag and hides the pager.
        if (mLocalData.isWiFiSpeedScanFirstRun()) {
            setupTutorial();
        } else {
            mTutorialPager.setVisibility(View.GONE);
        }

        updateStartButton();
        if (mListener != null) {
            boolean isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
            mListener.onCreateView(isTablet, root);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mSpotLinearLayout.resetSuggestionList();
        Bundle args = getArguments();
        // Removing the flag keeps a later resume from starting again, and the scanning check keeps
        // the start button's toggle from stopping a scan that is already running.
        if (args != null && args.getBoolean(AUTOSTART_KEY)) {
            args.remove(AUTOSTART_KEY);
            if (!mModel.scanning) {
                onStartButtonClick();
            }
        } else if (mModel.scanning && mProvider == null) {
            startProvider();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scanning flag is left set, so the next onResume restarts the provider.
        if (mProvider != null) {
            stopProvider();
            if (mListener != null) {
                mListener.stopScanningOnSameSession();
            }
        }
    }

    /**
     * Called by the host activity with the result of the location permission request.
     */
    public void onRequestPermissionsResults(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; an empty result or a denial leaves scanning off.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScanning();
        }
    }

    /**
     * Continues recording into a saved set: its spots replace the current ones, and saving keeps
     * its name.
     */
    public void setSpotSetsToEdit(HistoricalResultSpotsSet spotsSet) {
        // Current spots are replaced, not merged, so any unsaved spots are dropped.
        mModel.spots.clear();
        mModel.spots.addAll(spotsSet.getSortedSpots());
        mModel.setName = spotsSet.getName();
        // The set's counter is carried over so fallback spot names continue its numbering.
        mModel.counter = spotsSet.getCounter();
        // Before the view exists there is nothing to refill; onCreateView fills the list from the
        // model later. mModel must already be set by onCreate.
        if (mSpotLinearLayout != null) {
            mSpotLinearLayout.refillSpotList(mModel.spots);
        }
    }

    /**
     * Options of the action bar button: save the spots, see saved sets, or settings.
     */
    public void showSavedResultsOptions() {
        OptionsDialog dialog = OptionsDialog.showDialog(getActivity(), R.layout.view_saved_spots_options_dialog,
                new OptionsDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(OptionsDialog optionsDialog, int option) {
                        switch (option) {
                            case OPTION_SAVE:
                                showSaveDialog();
                                break;
                            case OPTION_SAVED_SETS:
                                WifiSweetSpotsActivity.showSavedSpotsScreen(getActivity());
                                break;
                            case OPTION_SPOT_NAMES:
                                WifiSweetSpotsActivity.showSpotNamesSettingsScreen(getActivity());
                                break;
                            case OPTION_MISC:
                                WifiSweetSpotsActivity.showMiscScreen(getActivity());
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The title row is set up with option id -1, which no case in the switch handles.
        dialog.setupOption(R.id.optionsDialogTitleTextView, ResourceConstants.wifi_sweetspots, -1, false);
        // Save is offered only when at least one spot is recorded.
        if (!mModel.spots.isEmpty()) {
            dialog.setupOption(ResourceConstants.sweetspots_historical_results_save_alert_save, OPTION_SAVE);
        }
        dialog.setupOption(ResourceConstants.sweetspots_historical_results_saved_title, OPTION_SAVED_SETS);
        dialog.setupOption(ResourceConstants.sweetspots_settings_spot_names, OPTION_SPOT_NAMES);
        dialog.setupOption(ResourceConstants.sweetspots_settings_misc, OPTION_MISC);
        dialog.setupOption(ResourceConstants.cancel, OptionsDialog.CANCEL_OPTION);
    }

    /* SCANNING */

    private void onStartButtonClick() {
        if (mListener != null) {
            mListener.onStartScanningClick();
        }
        // A running scan always stops, even off Wi-Fi; starting needs Wi-Fi first, then the
        // location permission.
        if (mModel.scanning) {
            stopScanning();
        } else if (!isOnWifi()) {
            if (mListener != null) {
                mListener.showSwitchToWiFiDialog();
            }
        } else if (PermissionUtils.checkAccessFineLocation(getActivity(), LOCATION_PERMISSION_REQUEST)) {
            startScanning();
        }
    }

    private void startScanning() {
        // Guards against a second provider and a second listener start, for example when a
        // permission result arrives after a scan has already started.
        if (mModel.scanning) {
            return;
        }
        long now = System.currentTimeMillis();
        // The first scan clears the first-run flag and reports its start time once.
        if (mLocalData.isWiFiSpeedScanFirstRun()) {
            mLocalData.updateWiFiSpeedScanRun();
            if (mListener != null) {
                mListener.logFirstTimeWifiSpeedScan(now);
            }
        }
        if (mTutorialPager != null) {
            mTutorialPager.setVisibility(View.GONE);
        }
        // The flag is set before the provider starts, because the disconnect callback checks it to
        // decide whether to stop.
        mModel.scanning = true;
        mModel.scanStartTime = now;
        startProvider();
        if (mListener != null) {
            mListener.startScanning();
        }
        updateStartButton();
    }

    private void stopScanning() {
        mModel.scanning = false;
        stopProvider();
        if (mListener != null) {
            mListener.stopScanning(mModel.scanStartTime);
        }
        updateStartButton();
    }

    private void startProvider() {
        mProvider = new WifiSpeedProvider(requireActivity(), 0, new WifiSpeedProvider.OnWifiSpeedListener() {
            @Override
            public void onSpeedValue(final float speed) {
                // Readings are posted to the main looper so onSpeed, the averaging state and the
                // tab views are only touched there.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSpeed(speed);
                    }
                });
            }

            @Override
            public void onPingValue(float ping) {
            }

            @Override
            public void onDisconnectedFromEndpoint(Exception e) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A stop may have happened before this posted runnable runs; the check
                        // keeps it from stopping twice.
                        if (mModel.scanning) {
                            stopScanning();
                        }
                    }
                });
            }
        });
        mProvider.start();
    }

    private void stopProvider() {
        if (mProvider != null) {
            mProvider.stop();
            mProvider = null;
        }
        // Clearing the current speed and the hold means ACTION_DOWN is refused and finishAveraging
        // returns null until a new reading arrives.
        mCurrentSpeed = -1;
        mAverageCount = -1;
        // The tabs exist only after onCreateView, and both are set together, so checking one
        // covers the other.
        if (mSpeedTab != null) {
            mSpeedTab.reset();
            mSignalTab.reset();
        }
    }

    private void onSpeed(float speed) {
        // Readings posted before stopProvider can still run afterwards; this drops them.
        if (mProvider == null) {
            return;
        }
        mCurrentSpeed = speed;
        // Readings are summed only during a hold: a hold started at 20 followed by readings of 30
        // and 40 gives a sum of 90 over 3, an average of 30.
        if (mAverageCount >= 0) {
            mAverageSum += speed;
            mAverageCount++;
        }
        if (mSpeedTab != null) {
            // One decimal place, so 23.46 shows as 23.5 followed by the unit string.
            mSpeedTab.setValue(String.format(Locale.getDefault(), "%.01f %s", speed,
                    mResources.getString(ResourceConstants.mbps)));
            mSignalTab.setValue(String.format(Locale.getDefault(), "%d %s", mProvider.getRssi(),
                    mResources.getString(ResourceConstants.dbm)));
        }
    }

    private void updateStartButton() {
        if (mStartButton != null) {
            mStartButton.setText(mResources.getString(mModel.scanning ? ResourceConstants.stop_now : ResourceConstants.start));
        }
    }

    private boolean isOnWifi() {
        ConnectivityManager manager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // Only a connected, active Wi-Fi network counts; mobile data or no network fails the
        // check.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /* RECORDING */

    private boolean onRecordButtonTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no reading yet, the touch is left unconsumed and no hold starts.
                if (mCurrentSpeed < 0) {
                    return false;
                }
                startAveraging();
                return true;
            case MotionEvent.ACTION_UP:
                // Null when the hold was cancelled or the provider stopped in the meantime, so
                // nothing is recorded.
                WifiHotSpot spot = finishAveraging();
                if (spot != null) {
                    // The label is chosen before addSpot, so nextSpotLabel sees only the earlier
                    // spots and the counter before its increment.
                    spot.setLabel(nextSpotLabel());
                    addSpot(spot);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the hold without recording.
                mAverageCount = -1;
                return true;
            default:
                return true;
        }
    }

    private void startAveraging() {
        mAverageStart = System.currentTimeMillis();
        // The current reading seeds the average, so even a quick tap yields a value from one
        // reading.
        mAverageSum = mCurrentSpeed;
        mAverageCount = 1;
    }

    /**
     * @return a spot with the speed averaged since the hold started, or null if nothing was held
     */
    private WifiHotSpot finishAveraging() {
        // The count is -1 when no hold is in progress.
        if (mAverageCount <= 0) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Whole seconds, truncated: 1999 ms gives 1 and marks the spot averaged, while 999 ms
        // gives 0 and does not.
        int seconds = (int) ((now - mAverageStart) / 1000);
        WifiHotSpot spot = new WifiHotSpot();
        spot.setSpeed(mAverageSum / mAverageCount);
        spot.setAveraged(seconds >= 1);
        spot.setDurationInSeconds(seconds);
        spot.setTimestamp(now);
        spot.setDate(new Date(now));
        spot.setDateInMillis(now);
        spot.setSsid(BaseNetworkUtils.getWifiConnectedInterfaceSsid(requireActivity()));
        spot.setBssid(mProvider != null ? mProvider.getBssid() : null);
        spot.setRssi(mProvider != null ? mProvider.getRssi() : 0);
        spot.setSignalLevel(mProvider != null ? mProvider.getSignalLevel() : 0);
        Location location = mListener != null ? mListener.getLocation() : null;
        if (location != null) {
            spot.setUserLatitude(location.getLatitude());
            spot.setUserLongitude(location.getLongitude());
        }
        // Ends the hold, so a second call returns null instead of a duplicate spot.
        mAverageCount = -1;
        return spot;
    }

    private void addSpot(WifiHotSpot spot) {
        // The counter rises before the add, so after the first spot it reads 1.
        mModel.counter++;
        mModel.spots.add(spot);
        // Ends any row left in its re-measure state before the new row is shown.
        mSpotLinearLayout.cleanRowBeingEdited();
        mSpotLinearLayout.addOrUpdateSpot(spot);
    }

    /**
     * @return the first suggested name not used yet, else "Spot n"
     */
    private String nextSpotLabel() {
        List<String> used = new ArrayList<>();
        for (WifiHotSpot spot : mModel.spots) {
            used.add(spot.getLabel());
        }
        // Suggestions are tried in their stored order and the first label not already used wins;
        // labels are compared as exact strings.
        for (String name : BaseBasicTestsStorageManager.getSpotNameSuggestions(requireActivity())) {
            if (!used.contains(name)) {
                return name;
            }
        }
        // The fallback number is counter + 1: with 4 spots added so far, the resource string is
        // formatted with 5.
        return String.format(mResources.getString(ResourceConstants.spot), mModel.counter + 1);
    }

    /**
     * A spot measured again: replaced or copied as the settings say, else as the user chooses.
     */
    private void onSpotMeasuredAgain(final WifiHotSpot spot, final WifiHotSpot measurement) {
        // The replace setting is checked first, so replace wins if both settings are on.
        if (mLocalData.getAlwaysReplaceSpeedRecord()) {
            replaceSpot(spot, measurement);
        } else if (mLocalData.getAlwaysCopySpeedRecord()) {
            copySpot(spot, measurement);
        } else {
            final ConfirmSpotModificationDialog dialog = showConfirmDialog(spot.getLabel(),
                    ResourceConstants.sweetspots_settings_misc_confirm_replacement,
                    new OptionsDialog.OnOptionClickListener() {
                        @Override
                        public void onClick(OptionsDialog optionsDialog, int option) {
                            // A checked switch means keep asking, so the stored always flag is its
                            // inverse: unchecking it and choosing Replace makes later re-measures
                            // replace silently.
                            boolean confirmAlways = ((ConfirmSpotModificationDialog) optionsDialog).isConfirmAlwaysChecked();
                            if (option == OPTION_REPLACE) {
                                mLocalData.setAlwaysReplaceSpeedRecord(!confirmAlways);
                                replaceSpot(spot, measurement);
                            } else if (option == OPTION_COPY) {
                                mLocalData.setAlwaysCopySpeedRecord(!confirmAlways);
                                copySpot(spot, measurement);
                            } else {
                                // Cancel, or any other option, discards the new measurement and
                                // ends the row's edit state.
                                mSpotLinearLayout.cleanRowBeingEdited();
                            }
                        }
                    });
            dialog.setupOption(R.id.confirmSpotModificationMiddleOptionTextView, ResourceConstants.sweetspots_copy, OPTION_COPY);
            dialog.setupOption(R.id.confirmSpotModificationSecondOptionTextView, ResourceConstants.ok, OPTION_REPLACE);
            dialog.enableMiddleOptionButton();
        }
    }

    private void replaceSpot(WifiHotSpot spot, WifiHotSpot measurement) {
        // The measurement takes the old label and the old position in the list; the counter is
        // unchanged.
        measurement.setLabel(spot.getLabel());
        int index = mModel.spots.indexOf(spot);
        if (index >= 0) {
            mModel.spots.set(index, measurement);
        }
        mSpotLinearLayout.addOrUpdateSpot(measurement);
    }

    private void copySpot(WifiHotSpot spot, WifiHotSpot measurement) {
        // A copy keeps the label and is appended through addSpot, so it raises the counter and the
        // set can hold two spots with the same label.
        measurement.setLabel(spot.getLabel());
        addSpot(measurement);
    }

    private void onSpotSwipedToLeft(final WifiHotSpot spot) {
        if (mLocalData.getAlwaysDeleteSpeedRecord()) {
            deleteSpot(spot);
            return;
        }
        final ConfirmSpotModificationDialog dialog = showConfirmDialog(spot.getLabel(),
                ResourceConstants.sweetspots_settings_misc_confirm_deletion,
                new OptionsDialog.OnOptionClickListener() {
                    @Override
                    public void onClick(OptionsDialog optionsDialog, int option) {
                        if (option == OPTION_DELETE) {
                            // The same inversion as for replace: an unchecked switch makes later
                            // deletions skip the dialog.
                            mLocalData.setAlwaysDeleteSpeedRecord(
                                    !((ConfirmSpotModificationDialog) optionsDialog).isConfirmAlwaysChecked());
                            deleteSpot(spot);
                        } else {
                            // Declining restores the swiped row.
                            mSpotLinearLayout.cancelRemoveStop(spot);
                        }
                    }
                });
        dialog.setupOption(R.id.confirmSpotModificationSecondOptionTextView, ResourceConstants.ok, OPTION_DELETE);
    }

    private void deleteSpot(WifiHotSpot spot) {
        // The counter is not lowered, so later fallback names keep counting up.
        mModel.spots.remove(spot);
        mSpotLinearLayout.removeSpot(spot);
    }

    /**
     * Dialog titled with the spot name, with a switch to keep confirming (checked) and a cancel
     * option; the caller adds the others.
     */
    private ConfirmSpotModificationDialog showConfirmDialog(String title, ResourceConstants confirmText,
                                                            OptionsDialog.OnOptionClickListener listener) {
        ConfirmSpotModificationDialog dialog = (ConfirmSpotModificationDialog) OptionsDialog.showDialog(
                getActivity(), R.layout.view_confirm_spot_modification_dialog, listener);
        dialog.setupOption(R.id.optionsDialogTitleTextView, title);
        CompoundButton confirmSwitch = (CompoundButton) dialog.findViewById(R.id.confirmSpotModificationSwitch);
        confirmSwitch.setText(mResources.getString(confirmText));
        // The switch starts checked, so by default a choice applies once and the dialog appears
        // again next time.
        confirmSwitch.setChecked(true);
        dialog.setupOption(R.id.confirmSpotModificationFirstOptionTextView, ResourceConstants.cancel, OptionsDialog.CANCEL_OPTION);
        dialog.finishedAddingOptions();
        return dialog;
    }

    /* SAVING */

    private void showSaveDialog() {
        final EditText nameText = new EditText(getActivity());
        nameText.setHint(mResources.getString(ResourceConstants.sweetspots_historical_results_save_alert_title_placeholder));
        nameText.setSingleLine(true);
        // Continuing a saved set pre-fills its name; otherwise the SSID and the current time.
        nameText.setText(mModel.setName != null ? mModel.setName : defaultSetName());
        new AlertDialog.Builder(getActivity())
                .setMessage(mResources.getString(ResourceConstants.sweetspots_historical_results_save_alert_message))
                .setView(nameText)
                .setPositiveButton(mResources.getString(ResourceConstants.sweetspots_historical_results_save_alert_save),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = nameText.getText().toString().trim();
                                // Input that is blank after trimming falls back to the default
                                // name.
                                saveSpots(name.isEmpty() ? defaultSetName() : name);
                            }
                        })
                .setNegativeButton(mResources.getString(ResourceConstants.cancel), null)
                .show();
    }

    private String defaultSetName() {
        String ssid = BaseNetworkUtils.getWifiConnectedInterfaceSsid(requireActivity());
        String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date());
        // The SSID, a space and a short date and time; with no SSID, the date and time alone.
        return ssid != null ? ssid + " " + date : date;
    }

    /**
     * Saves the spots as a set under the name, uploads them and starts a new recording.
     */
    void saveSpots(String name) {
        // The copy is taken first because the model list is cleared below, while both the saved
        // set and the data sent to the listener still use it.
        List<WifiHotSpot> spots = new ArrayList<>(mModel.spots);
        // Saved with the current SSID and time, not those of the individual spots.
        HistoricalResultSpotsSet.saveSpotsSet(requireActivity(), name,
                BaseNetworkUtils.getWifiConnectedInterfaceSsid(requireActivity()), new Date(), spots, mModel.counter);
        if (mListener != null) {
            mListener.onFinishRecording();
            WiFiData data = new WiFiData();
            data.setSessionId(mModel.sessionId);
            data.setDataEntry(spots.toArray(new WifiHotSpot[0]));
            mListener.sendSpotsData(data);
        }
        // The reset starts a fresh recording: no spots, no set name so the next save makes a new
        // set, a zero counter and a new session id.
        mModel.spots.clear();
        mModel.setName = null;
        mModel.counter = 0;
        mModel.sessionId = UUID.randomUUID().toString();
        mSpotLinearLayout.refillSpotList(mModel.spots);
        if (mListener != null) {
            mListener.resetScanning();
        }
    }

    /* TUTORIAL */

    private void setupTutorial() {
        mTutorialPager.setVisibility(View.VISIBLE);
        // Only the page on screen is resumed; the other tutorial pages stay paused.
        mTutorialPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FirstFragmentTutorial.newInstance();
                    case 1:
                        return SecondFragmentTutorial.newInstance();
                    case 2:
                        return ThirdFragmentTutorial.newInstance();
                    // Position 3 gets the fourth page; getCount limits positions to 0 to 3.
                    default:
                        return FourthFragmentTutorial.newInstance();
                }
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        mTutorialPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mListener != null) {
                    // The page index is passed on as is, starting at 0.
                    mListener.onTutorialPageSelected(position);
                }
            }
        });
    }

    /**
     * Holding a spot's measurement measures it again.
     */
    private class SpotItemListener implements SpotLinearLayout.OnSpotItemMeasurementAreaTouchListener {
        @Override
        public boolean isItemTapEnabled() {
            // Re-measuring is allowed only after the first reading, the same rule as the record
            // button.
            return mCurrentSpeed >= 0;
        }

        @Override
        public void onItemTapStarted(WifiHotSpot wifiHotSpot) {
            // Shares the averaging state with the record button, so both feed the same sum and
            // count.
            startAveraging();
        }

        @Override
        public void onItemTapFinished(WifiHotSpot wifiHotSpot) {
            WifiHotSpot measurement = finishAveraging();
            // Null when the hold was cancelled or the provider stopped, in which case the spot is
            // left as it was.
            if (measurement != null && wifiHotSpot != null) {
                onSpotMeasuredAgain(wifiHotSpot, measurement);
            }
        }

        @Override
        public void onItemTapCancelled(WifiHotSpot wifiHotSpot) {
            mAverageCount = -1;
        }

        @Override
        public void onItemSwipedToLeft(WifiHotSpot wifiHotSpot) {
            onSpotSwipedToLeft(wifiHotSpot);
        }
    }
}

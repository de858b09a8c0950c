/*
 * Brings four managers up in a fixed chain (first-run update, wifi IP resolution, wifi device
 * reset with the resolved IP, then a can-go-offline update) and reports the outcome to a delegate.
 * Each step calls the next directly, so steps that finish at once run nested inside the previous
 * call. The IP step and the offline step may instead pause until a broadcast reaches a receiver
 * registered with that manager, and the chain resumes from that receiver. The IP manager's current
 * status decides whether to continue, wait, start an update or fail.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.FirstRunManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

/**
 * A class to manage components initialization in a specific order.
 * <br><b>First run manager</b> is first initialized. <br>
 * Then, <b>wifi ip manager</b> manager is initialized if needed. <br>
 * Then, <b>wifi device manager</b> is initialized. <br>
 * Finally, <b>can go offline manager</b> is initialized. <br>
 * A {@link ComponentsInitializerDelegate} is notified on success or fail of initialization.
 */
public class ComponentsInitializer {

    private static final String TAG = ComponentsInitializer.class.getSimpleName();

    /**
     * Told of the result: initializationStepDone once the offline manager reports Updated,
     * initializationStepFail when the IP or offline step ends in error.
     */
    private final ComponentsInitializerDelegate mDelegate;
    private final WifiDeviceManager mWifiDeviceManager;
    private final WifiIpManager mWifiIpManager;
    private final FirstRunManager mFirstRunManager;
    private final CanGoOfflineManager mCanGoOfflineManager;

    /**
     * Copies each reference once from the holder; a field left null there only fails when the step
     * that uses it runs.
     */
    public ComponentsInitializer (ComponentsInitializerDependencies dependencies) {
        mWifiDeviceManager = dependencies.mWifiDeviceManager;
        mWifiIpManager = dependencies.mWifiIpManager;
        mFirstRunManager = dependencies.mFirstRunManager;
        mCanGoOfflineManager = dependencies.mCanGoOfflineManager;
        mDelegate = dependencies.mDelegate;
    }

    /**
     * Start initialization steps.
     */
    public void initializationStepStart() {
        initializationStepFirstRunManager();
    }

    /**
     * Initialize first run manager.
     */
    private void initializationStepFirstRunManager() {
        BaseCloudcheckLogger.debug(TAG, "Initializing first run manager.");

        // The next step follows whatever this update did.
        mFirstRunManager.updateSmartifi();

        initializationStepWifiIpManager();

        // Logged after the rest of the chain has run or started waiting, because the next step is
        // called before this line.
        BaseCloudcheckLogger.debug(TAG, "First run manager initialized.");
    }

    /**
     * Initialize wifi ip manager if needed.
     */
    private void initializationStepWifiIpManager() {
        BaseCloudcheckLogger.debug(TAG, "Initializing wifi ip manager.");

        switch (mWifiIpManager.getStatus()) {

            case Updated:
                BaseCloudcheckLogger.debug(TAG, "Wifi ip manager already initialized. No update to wifi ip manager needed. Ip is " + mWifiIpManager.getScheme() + " " + mWifiIpManager.getIp() + " " + mWifiIpManager.getPort() + ". Initialize wifi device manager.");
                initializationStepWifiDeviceManager();
                break;

            case Updating:
                BaseCloudcheckLogger.debug(TAG, "Wifi ip manager is updating. Wait for notification.");
                // An update is already running, so only the receiver is added and no second update
                // is started.
                mWifiIpManager.registerReceiver(mWifiIpManagerReceiver);
                break;

            case NoIp:
                BaseCloudcheckLogger.debug(TAG, "Wifi ip manager has no detected ip. Update wifi ip manager.");
                // Registered before update() so that a broadcast sent while the update runs is not
                // missed.
                mWifiIpManager.registerReceiver(mWifiIpManagerReceiver);
                mWifiIpManager.update();
                break;

            case Error:
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi ip. Notify fail to delegate.");
                // No receiver is registered on this path, so nothing later resumes the chain.
                mDelegate.initializationStepFail();
                break;

            default:
                break;
        }
    }

    /** Receiver to get notify of wifi ip manager initialization. */
    private BroadcastReceiver mWifiIpManagerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context aContext,
                              Intent aIntent) {
            // Status is read back from the manager, not from the intent; Updating falls to default
            // and leaves the receiver registered for a later broadcast.
            switch (mWifiIpManager.getStatus()) {
                case Updated:
                    BaseCloudcheckLogger.debug(TAG, "Wifi ip manager initialized. Ip is " + mWifiIpManager.getScheme() + " " + mWifiIpManager.getIp() + " " + mWifiIpManager.getPort() + ". Initialize wifi device manager.");
                    // Unregistered before moving on so that a later IP broadcast cannot start the
                    // device step again.
                    mWifiIpManager.unregisterReceiver(this);
                    initializationStepWifiDeviceManager();
                    break;

                case NoIp:
                // Here NoIp counts as failure, unlike the first check where it starts an update,
                // because this receiver only listens once an update was started or already
                // running.
                case Error:
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi ip. Notify fail to delegate.");
                    mWifiIpManager.unregisterReceiver(this);
                    mDelegate.initializationStepFail();
                    break;

                default:
                    break;
            }
        }
    };




    private void initializationStepWifiDeviceManager() {
        BaseCloudcheckLogger.debug(TAG, "Initializing wifi device manager.");

        // Only reached with status Updated, so the IP passed here is the one the IP manager
        // resolved.
        mWifiDeviceManager.resetWithIP(mWifiIpManager.getIp());

        initializationStepCanGoOfflineManager();

        BaseCloudcheckLogger.debug(TAG, "Wifi device manager initialized.");
    }

    private void initializationStepCanGoOfflineManager() {

        BaseCloudcheckLogger.debug(TAG, "Initializing can go offline manager.");

        // A new anonymous receiver is made on each call and registered before the update request
        // below, so the result of that request is not missed.
        mCanGoOfflineManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mCanGoOfflineManager.getStatus()) {

                    case Updated:
                        // Unregistering first keeps a later broadcast from reporting to the
                        // delegate a second time.
                        mCanGoOfflineManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.debug(TAG, "Can go offline initialized");
                        mDelegate.initializationStepDone();
                        break;

                    case Error:
                        mCanGoOfflineManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.error(TAG, "Unable to initialize can go offline manager.");
                        mDelegate.initializationStepFail();

                    default:
                        break;
                }
            }
        });

        // The outcome arrives only through the receiver registered above.
        mCanGoOfflineManager.update(CanGoOfflineManager.UpdateOperations.UpdateOfflineConditions);
    }

    /**
     * Outcome callbacks; both can be called from a broadcast receiver rather than from within
     * initializationStepStart.
     */
    public interface ComponentsInitializerDelegate {
        void initializationStepDone();
        void initializationStepFail();
    }
}

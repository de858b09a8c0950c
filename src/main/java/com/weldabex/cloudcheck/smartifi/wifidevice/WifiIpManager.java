/*
 * Keeps the address (scheme, IP, port) of a wifi device in memory and in preferences through a
 * StoreManager, and broadcasts each status change through LocalBroadcastManager. The constructor
 * loads the cached address and ends in Updated or NoIp. update() then either checks the cached IP
 * with IsWifiDeviceIpValidCommand or runs WifiDeviceIpDiscoveryCommand. Each command reports back
 * through an inner listener registered with ActionController.INSTANCE. That listener unregisters
 * itself, writes the IP fields and sets the next status. checkIp() runs the same validity command
 * through a separate listener that stores the answer in mIsValidIp and broadcasts it under
 * CHECK_IP_VALID_OPERATION.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.IsWifiDeviceIpValidCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.WifiDeviceIpDiscoveryCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsWifiDeviceIpValidResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WifiDeviceIpDiscoveryResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;

/**
 * This class is in charge of keeping the IP of the wifi devices.
 * 
 * <ul>
 * <li>The wifi device IP, scheme and port are cached in preferences.
 * <li>On update, WifiIpManager checks if the IP is still valid.
 * <li>If IP is no longer valid, WifiIpManager will look for a new one.
 * <li>WifiIpManager notifies its status changes using local broadcasts.
 * </ul>
 * 
 */
public final class WifiIpManager {

    /**
     * Broadcast action used only by checkIp results, so receivers must register for it explicitly
     * through registerReceiver(receiver, CHECK_IP_VALID_OPERATION).
     */
    public static String CHECK_IP_VALID_OPERATION = "CheckIpValidOperation";

    /**
     * Class tag.
     */
    private static final String TAG = "WifiIpManager";
    /**
     * Default broadcast action used by changeStatus(status, error) and registerReceiver(receiver).
     */
    private static String NotificationId = "WifiIpManager";

    /**
     * Invalid IP.
     */
    private static final String InvalidIp = null;

    /**
     * Invalid scheme.
     */
    private static final String InvalidScheme = null;

    /**
     * Invalid port.
     */
    private static final int InvalidPort = -1;

    /**
     * HTTP default port.
     */
    private static final int DefaultPort = 80;

    /**
     * HTTP protocol.
     */
    private static final String DefaultScheme = "http";

    /**
     * Shared preference keys.
     */
    private enum StoreKeys {
        /**
         * Each constant's toString() is the literal preference key, so renaming a constant makes
         * the values stored under the old name unreachable.
         */
        WifiIpManagerScheme,

        WifiIpManagerIp,

        WifiIpManagerPort

    }

    /**
     * Cause attached to the current status; changeStatus always sets it together with the status.
     */
    public enum Error {
        None,
        ErrorIpDiscovery,
        ErrorCheckIpIsValid,
        ErrorNoWifi
    }

    /**
     * WifiIpManager Status.
     */
    public enum Status {
        /**
         * Initilizing is set only inside init. Updating marks a command in flight, and update()
         * ignores calls while the status is Updating, Initilizing or NotInitilized.
         */
        NotInitilized,
        Initilizing,
        NoIp,
        Updated,
        Updating,
        Error
    }

    /**
     * Internal variables.
     */
    private Context mContext;
    /**
     * Persistent backing for scheme, IP and port under the StoreKeys names.
     */
    private StoreManager mStoreManager;
    /**
     * Null means no IP. hasValidUri and the listeners test this field against null.
     */
    private String mIp;
    /**
     * -1 means no port. This matches what URI.getPort() returns when a URI has no port.
     */
    private int mPort;
    /**
     * Null means no scheme. saveToStorage replaces it with "http" before anything is written.
     */
    private String mScheme;
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;

    /**
     * One listener instance per command type, so the same object can be passed to registerListener
     * and unregisterListener.
     */
    private GetWifiDeviceIpCommandListener mWifiDeviceIpDiscoveryCommandListener;
    private IsWifiDeviceIpValidCommandListener mIsWifiDeviceIpValidCommandListener;
    private CheckIpValidCommandListener mCheckIpValidCommandListener;
    /**
     * Written only by CheckIpValidCommandListener and read by getIsValidIp. It stays false until
     * the first checkIp result arrives.
     */
    private boolean mIsValidIp;

    /**
     * Tracks receivers added through this manager so duplicate registrations and unknown
     * unregistrations are skipped.
     */
    private HashSet<BroadcastReceiver> mReceivers;

    public WifiIpManager(Context context, StoreManager store) {
        mStoreManager = store;
        mContext = context;
        // The listeners are built before init so they exist before any command can be started.
        mWifiDeviceIpDiscoveryCommandListener = new GetWifiDeviceIpCommandListener();
        mIsWifiDeviceIpValidCommandListener = new IsWifiDeviceIpValidCommandListener();
        mReceivers = new HashSet<BroadcastReceiver>();
        mCheckIpValidCommandListener = new CheckIpValidCommandListener();
        // init already broadcasts Initilizing and then Updated or NoIp. A receiver added through
        // this instance afterwards misses both and should read getStatus() instead.
        this.init();
    }

    /**
     * Initializes the ip manager.
     */
    private void init() {
        // On an empty store, the defaults fill scheme and port but the IP stays null. hasValidUri
        // is then false, the cache is cleared, and the status ends as NoIp.
        this.changeStatus(Status.Initilizing, Error.None);
        this.loadAPIpFromStorage();
        if (!this.hasValidUri()) {
            this.cleanCacheIp();
        }
        if (this.hasValidUri()) {
            this.changeStatus(Status.Updated, Error.None);
        } else {
            this.changeStatus(Status.NoIp, Error.None);
        }
    }

    /**
     * Checks it has a valid URI in memory.
     * 
     * @return Boolean
     */
    private boolean hasValidUri() {
        // Because InvalidScheme and InvalidIp are null, this means a non-null scheme, a non-null
        // IP and a port other than -1.
        return mScheme != InvalidScheme && mIp != InvalidIp && mPort != InvalidPort;
    }

    /**
     * Changes the status of the WifiIpManager and notifies the change.
     * 
     * @param status
     * @param error
     */
    private void changeStatus(Status status, Error error) {
        // Logs the old and new status, for example "Updated --> Updating", before overwriting
        // them.
        BaseCloudcheckLogger.debug(TAG, mStatus + " --> " + status);

        mStatus = status;
        mError = error;

        this.notifyChange();
    }

    /**
     * Changes the status of the WifiIpManager and notifies a custom msg.
     * 
     * @param status Status
     */
    private void changeStatus(Status status, Error error, String notification) {
        BaseCloudcheckLogger.debug(TAG, mStatus + " --> " + status);

        mStatus = status;
        mError = error;

        // Broadcasts under the given action instead of NotificationId, so receivers registered
        // only for NotificationId are not told of this change.
        this.notifyChange(notification);
    }

    /**
     * Notifies changes to application.
     */
    private void notifyChange() {
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                intent);
    }

    /**
     * Notifies changes to application.
     */
    private void notifyChange(String command) {
        // The intent carries no extras; receivers learn the new state by calling getStatus,
        // getError or getIsValidIp.
        Intent intent = new Intent(command);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                intent);
    }

    /**
     * Loads API ip from persistence.
     */
    private void loadAPIpFromStorage() {

        // A missing scheme falls back to "http" and a missing port to 80. Only the IP decides
        // whether the loaded address passes hasValidUri.
        mScheme = mStoreManager.getStringFromPreferences(StoreKeys.WifiIpManagerScheme.toString(),
                InvalidScheme);
        if (mScheme == InvalidScheme) {
            mScheme = DefaultScheme;
        }

        mIp = mStoreManager.getStringFromPreferences(StoreKeys.WifiIpManagerIp.toString(), InvalidIp);

        mPort = mStoreManager.getIntegerFromPreference(StoreKeys.WifiIpManagerPort.toString(),
                InvalidPort);
        if (mPort == InvalidPort) {
            mPort = DefaultPort;
        }

        BaseCloudcheckLogger.debug(TAG, "Loaded from persistance " + mScheme + " " + mIp + " "
                + mPort);
    }

    /**
     * Registers a receiver for the WifiIpManager.
     * 
     * @param receiver BroadcastReceiver
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        registerReceiver(receiver, NotificationId);
    }

    public void registerReceiver(BroadcastReceiver receiver, String notificationId) {
        // The set is keyed by receiver only, so a receiver already registered under one action is
        // refused for a second action and only logged.
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,
                    new IntentFilter(notificationId));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    /**
     * Unregisters a receiver from the WifiIpManager.
     * 
     * @param receiver BroadcastReceiver
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            // LocalBroadcastManager removes every filter registered for this receiver, including
            // one added under CHECK_IP_VALID_OPERATION.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger
                    .debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    /**
     * Resets the ipmanager.
     */
    public void reset() {
        // After clearing, init reloads from an empty store, so the status always ends as NoIp and
        // is broadcast.
        this.cleanCacheIp();
        this.init();
    }

    /**
     * Removes the scheme, IP and port from the memory and preferences.
     */
    private void cleanCacheIp() {
        // Clears both preferences and memory, so a later init or load does not bring the old
        // address back.
        mStoreManager.removeFromPreferences(StoreKeys.WifiIpManagerScheme.toString());
        mStoreManager.removeFromPreferences(StoreKeys.WifiIpManagerIp.toString());
        mStoreManager.removeFromPreferences(StoreKeys.WifiIpManagerPort.toString());

        mScheme = InvalidScheme;
        mIp = InvalidIp;
        mPort = InvalidPort;
        BaseCloudcheckLogger.debug(TAG, "Removed from persistance " + mScheme + " " + mIp + " "
                + mPort);
    }

    /**
     * Gets the status object of the manager.
     * 
     * @return Status object.
     */
    public Status getStatus() {
        return this.mStatus;
    }

    /**
     * Gets the error object of the manager.
     * 
     * @return Error object.
     */
    public Error getError() {
        return this.mError;
    }

    /**
     * Gets the scheme being used by the manager.
     * 
     * @return String Scheme.
     */
    public String getScheme() {
        return mScheme;
    }

    /**
     * Gets the IP being used by the manager.
     * 
     * @return String IP.
     */
    public String getIp() {
        return mIp;
    }

    /**
     * Writes only the IP. Status, scheme, port and the validity flag are left as they are, and no
     * broadcast is sent.
     */
    public void setIp(String ip) {
        mIp = ip;

        mStoreManager.saveStringInPreferences(StoreKeys.WifiIpManagerIp.toString(), mIp);
    }

    /**
     * Gets the port being used by the manager.
     * 
     * @return int Port.
     */
    public int getPort() {
        return mPort;
    }

    /**
     * Returns true if current wifi device IP is valid.
     * 
     * @return boolean.
     */
    public boolean getIsValidIp() {
        return this.mIsValidIp;
    }

    /**
     * Throws NullPointerException if givenIp is null, because toLowerCase is called on it.
     */
    public void setUri(String givenIp) {

        // The pattern is tested on the lowercased text, but the URI is parsed from the original
        // text.
        if (Patterns.WEB_URL.matcher(givenIp.toLowerCase()).matches()) {
            try {
                URI uri = new URI(givenIp);
                String scheme = uri.getScheme();
                String ip = uri.getHost();
                int port = uri.getPort();

                mScheme = scheme;
                mIp = ip;
                mPort = port;

                // set valids for scheme and port
                this.sanitizeSchemeAndPort();

            } catch (URISyntaxException e) {
            }
        } else {
            // Text that fails the pattern erases the cached address, so the following hasValidUri
            // check fails and the status becomes Error.
            this.cleanCacheIp();
        }

        // If parsing threw URISyntaxException, the fields still hold their earlier values, so the
        // outcome depends on that earlier address.
        if (this.hasValidUri()) {
            this.saveToStorage();
            this.changeStatus(Status.Updated, Error.None);
        } else {
            this.changeStatus(Status.Error, Error.ErrorCheckIpIsValid);
        }
    }

    /**
     * Sets default scheme and port where they are missing.
     */
    private void sanitizeSchemeAndPort() {
        // Compared against null, since InvalidScheme is null.
        if (mScheme == InvalidScheme) {
            mScheme = DefaultScheme;
        }

        if (mPort == InvalidPort) {
            mPort = DefaultPort;
        }
    }

    /**
     * Updates ip by looking it up or by validating the current ip.
     */
    public void update() {

        // The wifi check comes first, so with no wifi the status becomes Error with ErrorNoWifi
        // whatever the current status is.
        if (!hasWifiConnectivity()) {
            BaseCloudcheckLogger.debug(TAG, "There is not wifi connectivity.");
            this.changeStatus(Status.Error, Error.ErrorNoWifi);
        } else {
            if (mStatus == Status.Updated) {
                BaseCloudcheckLogger.debug(TAG, "Got IP, checking if it is still valid...");
                // Setting Updating before starting the command makes later update() calls fall
                // into the final branch until a listener sets a new status.
                this.changeStatus(Status.Updating, Error.None);
                this.validateIp(mIsWifiDeviceIpValidCommandListener);
            } else if (mStatus == Status.NoIp || mStatus == Status.Error) {
                BaseCloudcheckLogger.debug(TAG, "Looking up IP...");
                this.changeStatus(Status.Updating, Error.None);
                this.doLookup();
            } else {
                BaseCloudcheckLogger.debug(TAG, "Already looking up IP or validating IP.");
            }
        }
    }

    /**
     * Checks if there is wifi connectivity.
     * 
     * @return boolean True if it has wifi connectivity.
     */
    private boolean hasWifiConnectivity() {
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the wifi network type is queried. Other connected networks count as no
        // connectivity.
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi.isConnected();
    }

    /**
     * Checks if current IP is valid and notifies the result with CHECK_IP_VALID_OPERATION.
     */
    public void checkIp() {
        // Does not check wifi or status, and does not move the status to Updating before the
        // command runs.
        this.validateIp(mCheckIpValidCommandListener);
    }

    /**
     * Starts the validation of the current IP, reporting to the given listener.
     * 
     * @param listener IActionStatusListener
     */
    private void validateIp(IActionStatusListener listener) {
        // The listener is registered before execute so it is in place when the action reports its
        // state.
        ActionController.INSTANCE.registerListener(listener,
                MonitoredAction.ACTION_WIFIDEVICE_IS_IP_VALID);
        (new IsWifiDeviceIpValidCommand(mScheme, mIp, mPort)).execute();
    }

    /**
     * Performs the lookup of the IP.
     */
    private void doLookup() {

        this.cleanCacheIp();

        // do lookup
        ActionController.INSTANCE.registerListener(mWifiDeviceIpDiscoveryCommandListener,
                MonitoredAction.ACTION_WIFIDEVICE_DICOVERY_IP);
        (new WifiDeviceIpDiscoveryCommand()).execute();
    }

    /**
     * Returns the complete URL as scheme://ip:port.
     * 
     * @return string
     */
    public String getCompleteUrl() {
        StringBuffer complete = new StringBuffer();

        complete.append(mScheme);
        complete.append("://");
        complete.append(mIp);
        complete.append(":");
        complete.append(mPort);

        return complete.toString();
    }

    /**
     * Saves IP to persistance layer.
     */
    private void saveToStorage() {
        // Sanitizing first ensures that preferences never receive a null scheme or port -1, so a
        // later load finds real values.
        this.sanitizeSchemeAndPort();
        mStoreManager.saveStringInPreferences(StoreKeys.WifiIpManagerScheme.toString(), mScheme);
        mStoreManager.saveStringInPreferences(StoreKeys.WifiIpManagerIp.toString(), mIp);
        mStoreManager.saveIntegerInPreference(StoreKeys.WifiIpManagerPort.toString(), mPort);
        BaseCloudcheckLogger.debug(TAG, "Saved to persistance " + mScheme + " " + mIp + " " + mPort);
    }

    /**
     * Action listener.
     * 
     */
    private class GetWifiDeviceIpCommandListener implements
            IActionStatusListener<WifiDeviceIpDiscoveryResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state,
                WifiDeviceIpDiscoveryResponse response) {
            switch (state) {
            case STATE_DONE:
                // Unregistering first stops later state changes of this action from reaching the
                // listener again.
                ActionController.INSTANCE.unregisterListener(mWifiDeviceIpDiscoveryCommandListener);

                // With a null response, mIp keeps its value. After doLookup that value is null, so
                // the No IP branch runs.
                if (null != response) {
                    mIp = response.getData();
                }

                if (null != mIp) {
                    BaseCloudcheckLogger.debug(TAG, "Found IP | " + mIp);
                    // A discovered IP is stored with scheme http and port 80, because doLookup
                    // cleared them and saveToStorage fills in the defaults.
                    WifiIpManager.this.saveToStorage();
                    WifiIpManager.this.changeStatus(Status.Updated, Error.None);
                } else {
                    BaseCloudcheckLogger.debug(TAG, "No IP found.");
                    WifiIpManager.this.cleanCacheIp();
                    WifiIpManager.this.changeStatus(Status.NoIp, Error.None);
                }
                break;
            case STATE_ERROR:
                ActionController.INSTANCE.unregisterListener(mWifiDeviceIpDiscoveryCommandListener);
                BaseCloudcheckLogger.error(TAG,
                        "Unable to get wifi device IP, error in discovery.");
                WifiIpManager.this.cleanCacheIp();
                WifiIpManager.this.changeStatus(Status.Error, Error.ErrorIpDiscovery);
                break;
            default:
                break;
            }
        }

    }

    /**
     * Action listener.
     * 
     */
    private class IsWifiDeviceIpValidCommandListener implements
            IActionStatusListener<IsWifiDeviceIpValidResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state,
                IsWifiDeviceIpValidResponse response) {
            switch (state) {
            case STATE_DONE:
                ActionController.INSTANCE.unregisterListener(mIsWifiDeviceIpValidCommandListener);

                // A null response counts as invalid and starts a lookup.
                boolean isValid = (null != response) ? response.getData() : false;

                if (isValid) {
                    BaseCloudcheckLogger.debug(TAG, "IP is valid");
                    WifiIpManager.this.changeStatus(Status.Updated, Error.None);
                } else {
                    BaseCloudcheckLogger.debug(TAG, "IP is not valid, looking up IP...");
                    // The status stays Updating through the lookup, so update() calls are ignored
                    // until discovery finishes.
                    WifiIpManager.this.doLookup();
                }
                break;
            case STATE_ERROR:
                ActionController.INSTANCE.unregisterListener(mIsWifiDeviceIpValidCommandListener);
                BaseCloudcheckLogger.error(TAG, "Unable to check if wifi device IP is valid.");
                // Clearing here means the next update() starts from a lookup instead of rechecking
                // the same address.
                WifiIpManager.this.cleanCacheIp();
                WifiIpManager.this.changeStatus(Status.Error, Error.ErrorCheckIpIsValid);
                break;
            default:
                break;
            }
        }

    }

    /**
     * Action listener.
     * 
     */
    private class CheckIpValidCommandListener implements
            IActionStatusListener<IsWifiDeviceIpValidResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State state,
                IsWifiDeviceIpValidResponse response) {
            switch (state) {
            case STATE_DONE:
                ActionController.INSTANCE.unregisterListener(mCheckIpValidCommandListener);

                // A null response keeps the previous flag. Otherwise the flag takes the command's
                // answer.
                mIsValidIp = null != response ? response.getData() : mIsValidIp;

                BaseCloudcheckLogger.debug(TAG, "IP is valid");
                // The status becomes Updated whether the IP proved valid or not. Receivers read
                // getIsValidIp() for the answer.
                WifiIpManager.this.changeStatus(Status.Updated, Error.None, CHECK_IP_VALID_OPERATION);


                break;
            case STATE_ERROR:
                ActionController.INSTANCE.unregisterListener(mCheckIpValidCommandListener);
                BaseCloudcheckLogger.error(TAG, "Unable to check if wifi device IP is valid.");
                // Unlike the update path, this error leaves the cached address in place. The next
                // update() still clears it because it performs a lookup.
                WifiIpManager.this.changeStatus(Status.Error, Error.ErrorCheckIpIsValid, CHECK_IP_VALID_OPERATION);
                break;
            default:
                break;
            }
        }

    }
}

/*
 * Keeps a saved, ordered list of user-to-wifi-device associations and sends the current
 * association to the server once the server is reachable and an agent is present. The constructor
 * loads the list from preferences and registers one receiver each on the reachability, agent
 * presence and login managers. Every broadcast from those managers re-runs checkStateAndSubmit. A
 * new association is added to the end of the list and saved before the command runs, and it is
 * removed again on failure, so only the last entry counts as already submitted. After a success,
 * or when the current association is already last and nothing is in flight, the receivers are
 * unregistered, so later broadcasts are ignored until reset.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.AssociateUserToWifiDeviceCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.AssociateUserToWifiDeviceResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AssociationsManager {

    private static String TAG = AssociationsManager.class.getSimpleName();

    /**
     * Preferences key that holds the whole association list as one Gson JSON array.
     */
    private static String STORE_ASSOCIATIONS = "store_associations";

    /**
     * Set only through changeStatus. Connection comes from STATE_CONNECTION_ERROR.
     * CannotSubmitAssociation comes from STATE_ERROR, or from STATE_DONE with a null response.
     */
    public enum Error {

        None,
        Connection,
        CannotSubmitAssociation
    }

    /**
     * NotInitilized is held only inside reset, Initilized after init, and Updating while a
     * submission is in flight. Updated follows STATE_DONE with a non-null response, and Error
     * follows the other outcomes.
     */
    public enum Status {

        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    public enum UpdateOperations {

        None,
        SubmitAssociation
    }

    /**
     * One user id paired with one wifi device id. Gson serializes it with the two field names as
     * JSON keys. equals and hashCode compare both fields by value, so indexOf, contains and remove
     * on the list match equal pairs, not the same instance.
     */
    private class Association {

        @SerializedName("mUserId")
        private String mUserId;

        @SerializedName("mWifiDeviceId")
        private String mWifiDeviceId;

        public Association(String mUserId, String mWifiDeviceId) {
            this.mUserId = mUserId;
            this.mWifiDeviceId = mWifiDeviceId;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || Association.class != obj.getClass()) {
                return false;
            }
            Association other = (Association) obj;
            // Fails if either field differs; two null fields count as equal.
            if (((this.mWifiDeviceId != null) ?
                    !this.mWifiDeviceId.equals(other.mWifiDeviceId) :
                    (other.mWifiDeviceId != null)) ||
                    ((this.mUserId != null) ? !this.mUserId.equals(other.mUserId) : (other.mUserId != null))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // hash = 31 * userHash + deviceHash, with a null field counting as 0, so a pair of two
            // nulls hashes to 0.
            int hash = ((this.mUserId != null) ? this.mUserId.hashCode() : 0) * 31;
            hash += ((this.mWifiDeviceId != null) ? this.mWifiDeviceId.hashCode() : 0);
            return hash;
        }

        @Override
        public String toString() {
            return new StringBuilder("[")
                    .append(mUserId)
                    .append(", ")
                    .append(mWifiDeviceId)
                    .append("]")
                    .toString();
        }

        /**
         * Both ids must be non-null and non-empty. A logged-out user gives a null user id, so that
         * association is never submitted.
         */
        public boolean isValid() {
            boolean valid = true;
            valid &= mUserId != null && !mUserId.isEmpty();
            valid &= mWifiDeviceId != null && !mWifiDeviceId.isEmpty();
            return valid;
        }
    }

    private final Context mContext;
    private final StoreManager mStore;
    private final ServerReachabilityManager mServerReachabilityManager;
    private final BroadcastReceiver mServerReachabilityReceiver;
    private final AgentPresenceManager mAgentPresenceManager;
    private final BroadcastReceiver mAgentPresenceReceiver;
    private final LoginManager mLoginManager;
    private final BroadcastReceiver mLoginManageReceiver;
    private Status mStatus;
    private Error mError;
    /**
     * Ordered with the most recent association last; loadFromJson makes sure it is never null
     * after construction.
     */
    private List<Association> mAssociations;

    /**
     * The three receivers ignore the intent's contents and only re-check state. init runs last so
     * every receiver exists before it is registered.
     */
    public AssociationsManager(final Context context, StoreManager storeManager, ServerReachabilityManager serverReachabilityManager, AgentPresenceManager agentPresenceManager, LoginManager loginManager) {
        mStatus = Status.NotInitilized;
        mError = Error.None;
        mContext = context;
        mStore = storeManager;

        mServerReachabilityManager = serverReachabilityManager;
        mServerReachabilityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                checkStateAndSubmit();
            }
        };

        mAgentPresenceManager = agentPresenceManager;
        mAgentPresenceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                checkStateAndSubmit();
            }
        };

        mLoginManager = loginManager;
        mLoginManageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                checkStateAndSubmit();
            }
        };

        init();
    }

    /**
     * Login is not checked here; without a logged user, runSubmitAssociation builds an invalid
     * association and sends nothing.
     */
    private void checkStateAndSubmit() {
        if (mServerReachabilityManager.isReachable() && mAgentPresenceManager.isPresent()) {
            BaseCloudcheckLogger.info(TAG, "Got valid sate.");
            runSubmitAssociation();
        } else {
            BaseCloudcheckLogger.info(TAG, "No submission will be done, wait for valid state.");
        }
    }

    /**
     * Loads the saved list before registering, so the first state check compares against what was
     * stored earlier.
     */
    private void init() {
        loadFromStorage();
        mServerReachabilityManager.registerReceiver(mServerReachabilityReceiver);
        mAgentPresenceManager.registerReceiver(mAgentPresenceReceiver);
        mLoginManager.registerReceiver(mLoginManageReceiver);
        changeStatus(Status.Initilized, Error.None);
    }

    private void loadFromStorage() {
        String json = mStore.getStringFromPreferences(STORE_ASSOCIATIONS);
        loadFromJson(json);
    }

    /**
     * Gson returns null for a null input, and a parse failure is only logged and leaves
     * mAssociations unchanged, so the final null check is what guarantees an empty, usable list on
     * first load.
     */
    private void loadFromJson(String json) {
        try {
            Type listType = new TypeToken<List<Association>>() {
            }.getType();
            mAssociations = new Gson().fromJson(json, listType);
            BaseCloudcheckLogger.debug(TAG, toString());
        } catch (Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Invalid json format: " + json);
        }
        if (mAssociations == null) {
            mAssociations = new ArrayList<Association>();
        }
    }

    /**
     * Receivers are unregistered before the list is cleared and "[]" is saved. init then reloads
     * the empty list and registers the receivers again, which re-arms submission even after an
     * earlier success.
     */
    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "Reset.");
        mServerReachabilityManager.unregisterReceiver(mServerReachabilityReceiver);
        mAgentPresenceManager.unregisterReceiver(mAgentPresenceReceiver);
        mLoginManager.unregisterReceiver(mLoginManageReceiver);
        mAssociations.clear();
        saveToStorage();
        changeStatus(Status.NotInitilized, Error.None);
        init();
    }

    /**
     * Overwrites the whole stored list on every call.
     */
    private void saveToStorage() {
        mStore.saveStringInPreferences(STORE_ASSOCIATIONS, toJson());
    }

    private void changeStatus(Status status, Error error) {
        mStatus = status;
        mError = error;
        BaseCloudcheckLogger.info(TAG, toString());
    }

    private void runSubmitAssociation() {
        // The user's id stands from the moment the login starts; the association goes out once that login is
        // done, with the user's token.
        String userId = mLoginManager.isLogged() ? mLoginManager.getLoggedUserId() : null;
        // The device id comes from the application-wide wifi device manager at submit time, not
        // from stored state.
        String wifiDeviceId = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId();
        final Association association = new Association(userId, wifiDeviceId);

        // A valid association that is not the last entry is submitted again even if it appears
        // earlier. With the list [A, B] and current A, A's index 0 is not 1, so A moves to the end
        // and is sent.
        if (association.isValid() && !isLastRegisteredAssociation(association)) {
            addAssociation(association);
            // Updating is set before the command starts, so a repeat broadcast during flight
            // reaches the already-submitted branch and keeps the receivers registered.
            changeStatus(Status.Updating, Error.None);
            submitToServer(association);
        } else if (association.isValid()) {
            BaseCloudcheckLogger.info(TAG, "Association it was already submitted.");
            // Already submitted, so there is no reason to keep reacting to state broadcasts, unless
            // the submission is still in flight and may yet fail.
            if (mStatus != Status.Updating) {
                mServerReachabilityManager.unregisterReceiver(mServerReachabilityReceiver);
                mAgentPresenceManager.unregisterReceiver(mAgentPresenceReceiver);
                mLoginManager.unregisterReceiver(mLoginManageReceiver);
            }
        } else {
            BaseCloudcheckLogger.info(TAG, "Unable to Submit Association User To Wifi Station. Association is invalid | " + association);
        }
    }

    /**
     * With [A, B], B has index 1, which equals size - 1, so it returns true. On an empty list
     * indexOf gives -1, so it returns false.
     */
    private boolean isLastRegisteredAssociation(Association association) {
        int index = mAssociations.indexOf(association);
        return index != -1 && index == mAssociations.size() - 1;
    }

    /**
     * Removing an equal entry first keeps each pair at most once and moves it to the end. Saving
     * at once keeps the pending association across restarts.
     */
    private Association addAssociation(Association association) {
        if (mAssociations.contains(association)) {
            removeAssociation(association);
        }
        mAssociations.add(association);
        saveToStorage();
        BaseCloudcheckLogger.debug(TAG, toString());
        return association;
    }

    /**
     * Storage is written only when an entry was actually removed.
     */
    private void removeAssociation(Association association) {
        if (mAssociations.contains(association)) {
            mAssociations.remove(association);
            saveToStorage();
        }
        BaseCloudcheckLogger.debug(TAG, toString());
    }

    /**
     * The listener is registered before the command executes, so no state change is missed. Each
     * terminal branch unregisters it, so it handles exactly one outcome. Other states fall through
     * the switch and keep it waiting. The association is captured only so that a failure can
     * remove it from the list.
     */
    private void submitToServer(final Association association) {
        ActionController.INSTANCE.registerListener(new IActionStatusListener<AssociateUserToWifiDeviceResponse>() {

            @Override
            public void actionStatusChange(MonitoredAction actionmonitored, ActionController.State state, AssociateUserToWifiDeviceResponse response) {
                switch (state) {
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        if (response != null) {
                            submitingAssociateUserToWifiDeviceOk(association, response);
                            changeStatus(Status.Updated, Error.None);
                        } else {
                            submitingAssociateUserToWifiDeviceFail(association);
                            changeStatus(Status.Error, Error.CannotSubmitAssociation);
                        }
                        break;
                    case STATE_CONNECTION_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        submitingAssociateUserToWifiDeviceFail(association);
                        changeStatus(Status.Error, Error.Connection);
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        submitingAssociateUserToWifiDeviceFail(association);
                        changeStatus(Status.Error, Error.CannotSubmitAssociation);
                        break;
                }
            }
        }
                , MonitoredAction.ACTION_SERVER_ASSOCIATE_USER_TO_WIFI_DEVICE
        );
        new AssociateUserToWifiDeviceCommand().execute();
    }

    /**
     * A non-null response that is not a success goes down the failure path and removes the
     * association. The caller still sets Updated afterwards.
     */
    private void submitingAssociateUserToWifiDeviceOk(Association association, AssociateUserToWifiDeviceResponse response) {
        if (response != null && response.isSuccess()) {
            BaseCloudcheckLogger.info(TAG, "Submiting Associate User To Wifi Station success.");
            mServerReachabilityManager.unregisterReceiver(mServerReachabilityReceiver);
            mAgentPresenceManager.unregisterReceiver(mAgentPresenceReceiver);
            mLoginManager.unregisterReceiver(mLoginManageReceiver);
        } else {
            submitingAssociateUserToWifiDeviceFail(association);
        }
    }

    /**
     * Removing the entry means the next valid-state broadcast finds it is not last and submits it
     * again.
     */
    private void submitingAssociateUserToWifiDeviceFail(Association association) {
        BaseCloudcheckLogger.error(TAG, "Submiting Associate User To Wifi Station error.");
        removeAssociation(association);
    }

    private String toJson() {
        return new Gson().toJson(mAssociations);
    }

    /**
     * Status, error and the list as JSON, used in every log line that calls toString.
     */
    @Override
    public String toString() {
        return new StringBuilder("[")
                .append(mStatus.name())
                .append(", ")
                .append(mError.name())
                .append(", ")
                .append(toJson())
                .append("]")
                .toString();
    }
}

/*
 * Decides whether the app may work offline or online by refreshing, in a chain, agent presence,
 * then server reachability, then data collection consent, and finally reading the login history.
 * update(UpdateOfflineConditions) starts the chain. Each step registers a receiver on one manager.
 * When that manager reports Updated or Error, the receiver unregisters itself, records the value
 * and starts the next step. The last step sets Updated, and every status change is broadcast to
 * receivers added through registerReceiver. canWorkOffline and canWorkOnline return false unless
 * the last run reached Updated.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.util.HashSet;

public class CanGoOfflineManager {

    private static String TAG = CanGoOfflineManager.class.getSimpleName();

    /**
     * Used both as the broadcast action and as the IntentFilter action, so only this class's
     * change notifications reach receivers registered here.
     */
    private static String NotificationId = CanGoOfflineManager.class.getSimpleName();

    public enum Error {
        None,
        CannotCheckServerReachability,
        CannotCheckAgentPresence,
        CannotCheckDataCollectionConsent
    }

    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    public enum UpdateOperations {
        None,
        UpdateOfflineConditions
    }

    private final Context mContext;
    /**
     * Tracks what is registered with LocalBroadcastManager, so repeated register or unregister
     * calls for the same receiver are no-ops.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    private final ServerReachabilityManager mServerReachabilityManager;
    private final BroadcastReceiver mServerReachabilityReceiver;
    private final AgentPresenceManager mAgentPresenceManager;
    private final BroadcastReceiver mAgentPresenceReceiver;
    private final ConsentsManager mConsentsManager;
    private final BroadcastReceiver mConsentsReceiver;
    private final LoginManager mLoginManager;

    private Status mStatus;
    private Error mError;

    /**
     * All false until the chain fills them; init sets them back to false.
     */
    private boolean mIsDataCollectionConsentAllowed;
    private boolean mIsAgentPresent;
    private boolean mServerIsReachable;
    private boolean mWasUserLogged;

    public CanGoOfflineManager(Context context, ServerReachabilityManager serverReachabilityManager, AgentPresenceManager agentPresenceManager, ConsentsManager consentsManager, LoginManager loginManager) {
        mStatus = Status.NotInitilized;
        mError = Error.None;
        mContext = context;
        mReceivers = new HashSet<BroadcastReceiver>();

        mServerReachabilityManager = serverReachabilityManager;
        mServerReachabilityReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Intermediate statuses such as Updating are ignored. Both Updated and Error move
                // the chain on, so a failed check is recorded as whatever isReachable() reports
                // rather than stopping the chain.
                switch (mServerReachabilityManager.getStatus()) {
                    case Updated:
                    case Error: {
                        // Unregisters before continuing, so later broadcasts from the reachability
                        // manager do not run the chain's next steps again.
                        mServerReachabilityManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.info(TAG, "Updating reachability manager done.");
                        setServerReachability();
                        updateConsentsManager();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        mAgentPresenceManager = agentPresenceManager;
        mAgentPresenceReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mAgentPresenceManager.getStatus()) {
                    case Updated:
                    case Error: {
                        // Same one-shot pattern: presence is recorded first, because
                        // updateConsentsManager later branches on it.
                        mAgentPresenceManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.info(TAG, "Updating agent presence manager done.");
                        setAgentPresence();
                        updateServerReachabilityManager();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        mConsentsManager = consentsManager;
        mConsentsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                switch (mConsentsManager.getStatus()) {
                    case Updated:
                    case Error: {
                        // Last asynchronous step; setWasUserLogged then finishes the chain with
                        // Updated.
                        mConsentsManager.unregisterReceiver(this);
                        BaseCloudcheckLogger.info(TAG, "Updating consents manager done.");
                        setDataCollectionConsent();
                        setWasUserLogged();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        mLoginManager = loginManager;

        init();
    }

    /**
     * Only clears cached results; the Initilized change is broadcast like any other.
     */
    private void init() {
        mServerIsReachable = false;
        mIsAgentPresent = false;
        mIsDataCollectionConsentAllowed = false;
        mWasUserLogged = false;
        changeStatus(Status.Initilized, Error.None);
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(NotificationId));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "Reset");
        changeStatus(Status.NotInitilized, Error.None);
        init();
    }

    /**
     * Refuses to start a second chain while one is running. The status stays Updating until
     * setWasUserLogged sets Updated.
     */
    public void update(UpdateOperations operation) {
        BaseCloudcheckLogger.debug(TAG, "Update using operation " + operation.name());
        if (mStatus != Status.Updating) {
            changeStatus(Status.Updating, Error.None);
            runOperation(operation);
        } else {
            BaseCloudcheckLogger.debug(TAG, "Already updating wait for updated notification.");
        }
    }

    /**
     * Broadcasts on every change, including Updating, so listeners must read getStatus to tell
     * completion from progress.
     */
    private void changeStatus(Status status, Error error) {
        mStatus = status;
        mError = error;
        notifyChange();
        BaseCloudcheckLogger.info(TAG, toString());
    }

    private void notifyChange() {
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void runOperation(UpdateOperations operation) {
        switch (operation) {
            case UpdateOfflineConditions:
                runUpdateOfflineConditions();
                break;
            default:
                break;
        }
    }

    // 1. Update agent presence manager.
    // 2. Update reachability manager.
    // 3. Update consents manager.
    private void runUpdateOfflineConditions() {
        updateAgentPresenceManager();
    }

    private void updateAgentPresenceManager() {
        BaseCloudcheckLogger.info(TAG, "Updating agent presence manager...");
        // The receiver is registered before update is requested, so the completion broadcast is
        // not missed.
        mAgentPresenceManager.registerReceiver(mAgentPresenceReceiver);
        mAgentPresenceManager.update(AgentPresenceManager.UpdateOperations.CheckAgentPresence);
    }

    private void setAgentPresence() {
        mIsAgentPresent = mAgentPresenceManager.isPresent();
        BaseCloudcheckLogger.info(TAG, mIsAgentPresent ? "Agent is present." : "Agent is not present.");
    }

    private void updateServerReachabilityManager() {
        BaseCloudcheckLogger.info(TAG, "Updating reachability manager...");
        mServerReachabilityManager.registerReceiver(mServerReachabilityReceiver);
        mServerReachabilityManager.update();
    }

    private void setServerReachability() {
        mServerIsReachable = mServerReachabilityManager.isReachable();
        BaseCloudcheckLogger.info(TAG, mServerIsReachable ? "Server is reachable." : "Server is unreachable.");
    }

    // If no agent is present the consent is not fetched.
    private void updateConsentsManager() {
        BaseCloudcheckLogger.info(TAG, "Updating consents manager...");
        if (mIsAgentPresent) {
            mConsentsManager.registerReceiver(mConsentsReceiver);
            // Reset before the request, so the consent is fetched again rather than taken from an
            // earlier result.
            mConsentsManager.reset();
            mConsentsManager.update(ConsentsManager.UpdateOperations.GetDataCollectionConsent);
        } else {
            BaseCloudcheckLogger.info(TAG, "Will not update consents manager, there is no agent present.");
            // With no agent, the consent flag is whatever the consents manager currently reports,
            // and the chain finishes without waiting.
            setDataCollectionConsent();
            setWasUserLogged();
        }
    }

    private void setDataCollectionConsent() {
        mIsDataCollectionConsentAllowed = mConsentsManager.isDataCollectionConsentAllowed();
        BaseCloudcheckLogger.info(TAG, mIsDataCollectionConsentAllowed ? "Data collection consent is allowed" : "Data collection consent is disallowed");
    }

    /**
     * Sets Updated, which both canWorkOffline and canWorkOnline require.
     */
    private void setWasUserLogged() {
        mWasUserLogged = mLoginManager.wasLogged();
        BaseCloudcheckLogger.info(TAG, mWasUserLogged ? "User was logged" : "User was not logged");
        changeStatus(Status.Updated, Error.None);
    }

    /**
     * Example: unreachable, agent present, user was logged and consent allowed gives true; any one
     * of these differing gives false.
     */
    public boolean canWorkOffline() {
        boolean canWorkOffline = false;
        if (mStatus == Status.Updated) {
            // Reachability and login are re-read at query time. Agent presence and consent keep
            // their values from the last update. The login state is read here without changing
            // the status, so no broadcast is sent.
            setServerReachability();
            mWasUserLogged = mLoginManager.wasLogged();
            canWorkOffline = !mServerIsReachable && mIsAgentPresent && mWasUserLogged && mIsDataCollectionConsentAllowed;
        }
        BaseCloudcheckLogger.info(TAG, "Can work offline | " + canWorkOffline);
        return canWorkOffline;
    }

    /**
     * Uses the cached reachability from the last chain, or from the last canWorkOffline call,
     * without reading it again.
     */
    public boolean canWorkOnline() {
        boolean canWorkOnline = false;
        if (mStatus == Status.Updated) {
            canWorkOnline = mServerIsReachable;
        }
        BaseCloudcheckLogger.info(TAG, "Can work online | " + canWorkOnline);
        return canWorkOnline;
    }

    public Status getStatus() {
        return mStatus;
    }

    public Error getError() {
        return mError;
    }

    @Override
    public String toString() {
        return new StringBuilder("[")
                .append(mStatus.name())
                .append(", ")
                .append(mError.name())
                .append(", ")
                .append("Agent is present ")
                .append(mIsAgentPresent)
                .append(", ")
                .append("Server is reachable ")
                .append(mServerIsReachable)
                .append(", ")
                .append("Data collection is allowed ")
                .append(mIsDataCollectionConsentAllowed)
                .append(", ")
                .append("User was logged ")
                .append(mWasUserLogged)
                .append("]")
                .toString();
    }
}

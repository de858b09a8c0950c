/*
 * Keeps a server version and load balancer info, loading them from preferences at construction and
 * refreshing them with a two-step asynchronous fetch. update(GetServerInfo) moves to Updating and
 * requests the server version. Its listener stores or clears the version and, unless the
 * connection failed, requests the load balancer info, whose listener sets the final Updated or
 * Error status and saves successful results as JSON. Every status change is broadcast locally
 * under the class's simple name to receivers added through registerReceiver. mLock serializes
 * registration, reset, update and the status getters, while listener callbacks change state
 * without taking it.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.GetLoadBalancerInfoCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetServerVersionCommand;
import com.weldabex.cloudcheck.smartifi.server.core.JsonParser;
import com.weldabex.cloudcheck.smartifi.server.responses.GetLoadBalancerInfoResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetServerVersionResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.LoadBalancerInfo;
import com.weldabex.cloudcheck.smartifi.server.responses.data.ServerVersion;

import java.util.HashSet;

/**
 * Manages ServerVersion and LoadBalancerInfo, which are cached in the store manager.
 * It notifies registered receivers whenever its status changes.
 */
public class ServerInfoManager {
    public enum Status {
        NotInitilized,
        Initilized,
        Updating,
        Updated,
        Error
    }

    /**
     * Passing None moves the status to Updating and broadcasts it, but runOperation has no case
     * for None, so nothing is fetched and the status stays Updating until another update or reset.
     */
    public enum UpdateOperations {
        None,
        GetServerInfo
    }

    public enum Error {
        None,
        Connection,
        CannotGetServerInfo
    }
    /**
     * Log Tag
     */
    private static String TAG = ServerInfoManager.class.getSimpleName();

    /**
     * Broadcast action used for change notifications
     */
    private static String NotificationId = ServerInfoManager.class.getSimpleName();
    /**
     * Android context
     */
    private final Context mContext;
    /**
     * Receivers attached to instance
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    /**
     * Lock to handle perform synchonizations
     */
    private final Object mLock;
    /**
     * Server version, cached in preferences
     */
    private ServerVersion mServerVersion;
    /**
     * Load balancer information, cached in preferences
     */
    private LoadBalancerInfo mLoadBalancerVersion;
    /**
     * Manager status
     */
    private Status mStatus;
    /**
     * Manager error
     */
    private Error mError;

    /**
     * Cached values are read first, using only the application-wide store manager and no fields of
     * this instance. init then broadcasts Initilized, which needs mContext to be assigned
     * beforehand.
     */
    public ServerInfoManager(final Context context) {
        getValuesFromStoreManager();
        mLock = new Object();

        mStatus = Status.NotInitilized;
        mError = Error.None;
        mContext = context;
        mReceivers = new HashSet<>();

        init();
    }

    private  void getValuesFromStoreManager(){
        mServerVersion = getServerVersionFromStoreManager();
        mLoadBalancerVersion = getLoadBalancerVersionFromStoreManager();
    }

    /**
     * A missing key returns null, so hasLoadBalancerInfo stays false until a fetch succeeds. The
     * stored JSON is what getLoadBalancerInfoOk writes, parsed back with the same JsonParser.
     */
    private LoadBalancerInfo getLoadBalancerVersionFromStoreManager(){
        String loadBalancerInfoString = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences("load_balancer_info");
        if(loadBalancerInfoString != null) {
            BaseCloudcheckLogger.debug(TAG, "Obtain LoadBalancerInfo from StoreManager");
            return JsonParser.INSTANCE.parse(loadBalancerInfoString, LoadBalancerInfo.class);
        }
        return null;
    }

    private ServerVersion getServerVersionFromStoreManager(){
        String serverVersionString = Cloudcheck.APPLICATION.getStoreManager().getStringFromPreferences("server_version");
        if(serverVersionString != null){
            BaseCloudcheckLogger.debug(TAG, "Obtain ServerVersion from StoreManager");
            return JsonParser.INSTANCE.parse(serverVersionString, ServerVersion.class);
        }
        return  null;
    }

    /**
     * This changeStatus always broadcasts, so construction sends an Initilized notification before
     * any receiver can be registered through this instance.
     */
    private void init(){
        changeStatus(Status.Initilized, Error.None);
    }

    /**
     * Registration is keyed by receiver alone and held under mLock, so two threads cannot both
     * register the same receiver.
     */
    public void registerReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (mLock) {
            if (!mReceivers.contains(broadcastReceiver)) {
                LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, new IntentFilter(NotificationId));
                mReceivers.add(broadcastReceiver);
                BaseCloudcheckLogger.info(TAG, "Registered receiver " + broadcastReceiver.toString());
            } else BaseCloudcheckLogger.info(TAG, "Receiver already registered " + broadcastReceiver.toString());
        }
    }

    public void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (mLock) {
            if (mReceivers.contains(broadcastReceiver)) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
                mReceivers.remove(broadcastReceiver);
                BaseCloudcheckLogger.info(TAG, "Unregistered receiver " + broadcastReceiver.toString());
            } else BaseCloudcheckLogger.info(TAG, "Receiver already unregistered " + broadcastReceiver.toString());
        }
    }

    /**
     * Broadcasts twice, NotInitilized and then Initilized. Cached values are kept and only the
     * status and error are reset, so the next update fetches again.
     */
    public void reset() {
        BaseCloudcheckLogger.info(TAG, "Reset");
        synchronized (mLock) {
            changeStatus(Status.NotInitilized, Error.None);
            init();
        }
    }

    /**
     * For example, a status of Initilized or Error starts a fetch. Updated makes no request and
     * only broadcasts Updated again, which gives receivers a notification without a network call.
     */
    public void update(ServerInfoManager.UpdateOperations operation){
        synchronized (mLock) {
            // True whenever the status is anything other than Updated, including Updating, so a
            // call made during a fetch starts a second one.
            boolean mangerIsUpdated = mStatus != Status.Updated;
            //Update manager
            if (mangerIsUpdated) {
                BaseCloudcheckLogger.info(TAG, "Update using operation " + operation.name());
                changeStatus(Status.Updating, Error.None);
                runOperation(operation);
                //If it's already updated
            } else {
                BaseCloudcheckLogger.info(TAG, "Already updated. Notify changes");
                changeStatus(Status.Updated, Error.None);
            }
        }
    }

    /**
     * Each call broadcasts. Calls from the command listeners run outside mLock, on whatever thread
     * ActionController uses to deliver them.
     */
    private void changeStatus(Status status, Error error) {
        mStatus = status;
        mError = error;
        notifyChange();
        BaseCloudcheckLogger.info(TAG, this.toString());
    }

    private void notifyChange() {
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void runOperation(UpdateOperations operation) {
        switch (operation) {
            case GetServerInfo:
                runGetServerInfo();
                break;
        }
    }

    /**
     * The listener is registered before the command executes. A done or error result continues to
     * the load balancer step, and only a connection error stops the chain. A failed version step
     * alone never sets Error: if the version fails and the load balancer info succeeds, the final
     * status is Updated and hasServerVersion is false.
     */
    private void runGetServerInfo(){
        ActionController.INSTANCE.registerListener(new IActionStatusListener<GetServerVersionResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetServerVersionResponse response) {
                switch (newState){
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        serverVersionOk(response);
                        runGetLoadBalancerInfo();
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        serverVersionFail();
                        runGetLoadBalancerInfo();
                        break;
                    case STATE_CONNECTION_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        serverVersionConnectionError();
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_GET_CLOUDCHECK_SERVER_VERSION);
        new GetServerVersionCommand().execute();
    }

    /**
     * A done result whose isSuccess is false is handled like STATE_ERROR. On success the version
     * is saved as JSON, so the next construction restores it.
     */
    private void serverVersionOk(GetServerVersionResponse response){
        if(response.isSuccess()) {
            mServerVersion = response.getData();
            BaseCloudcheckLogger.debug(TAG, "Storing mServerVersion");
            Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("server_version", JsonParser.INSTANCE.format(mServerVersion));
        } else {
            serverVersionFail();
        }
    }

    /**
     * This is the only failure in the version step that changes the status, and it ends the chain.
     */
    private void serverVersionConnectionError(){
        mServerVersion = null;
        changeStatus(Status.Error, Error.Connection);
    }

    /**
     * Changes no status; the outcome of the load balancer step decides the final one.
     */
    private void serverVersionFail(){
        mServerVersion = null;
    }

    private void runGetLoadBalancerInfo(){
        ActionController.INSTANCE.registerListener(new IActionStatusListener<GetLoadBalancerInfoResponse>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State newState, GetLoadBalancerInfoResponse response) {
                switch (newState){
                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        getLoadBalancerInfoOk(response);
                        break;
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        getLoadBalancerInfoFail();
                        break;
                    case STATE_CONNECTION_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        getLoadBalancerInfoConnectionError();
                        break;
                }
            }
        }, MonitoredAction.ACTION_SERVER_GET_LOAD_BALANCER_INFO);
        new GetLoadBalancerInfoCommand().execute();
    }

    /**
     * The only path to Updated. It overwrites the cached preference entry with the new JSON.
     */
    private void getLoadBalancerInfoOk(GetLoadBalancerInfoResponse response){
        if(response.isSuccess()) {
            mLoadBalancerVersion = response.getData();
            BaseCloudcheckLogger.debug(TAG, "Storing mLoadBalancerVersion");
            Cloudcheck.APPLICATION.getStoreManager().saveStringInPreferences("load_balancer_info", JsonParser.INSTANCE.format(mLoadBalancerVersion));
            changeStatus(Status.Updated, Error.None);
        } else {
            getLoadBalancerInfoFail();
        }
    }

    private void getLoadBalancerInfoConnectionError(){
        mLoadBalancerVersion = null;
        changeStatus(Status.Error, Error.Connection);
    }

    /**
     * Clears only the in-memory value. The preference entry stays, so a new instance reloads the
     * last stored info.
     */
    private void getLoadBalancerInfoFail(){
        mLoadBalancerVersion = null;
        changeStatus(Status.Error, Error.CannotGetServerInfo);
    }

    public Status getStatus(){
        synchronized (mLock) {
            return mStatus;
        }
    }

    public Error getError(){
        synchronized (mLock) {
            return mError;
        }
    }

    /**
     * Reads without mLock. True after a cached load or a successful fetch, and false after any
     * failed version step.
     */
    public boolean hasServerVersion(){
        return mServerVersion != null;
    }

    public boolean hasLoadBalancerInfo(){
        return mLoadBalancerVersion != null;
    }

    public ServerVersion getServerInfo() {
        return mServerVersion;
    }

    public LoadBalancerInfo getLoadBalancerVersion() {
        return mLoadBalancerVersion;
    }

    /**
     * Used in each status log line. It produces, for example, "[Updated, None, " followed by both
     * values, and an absent value prints as null.
     */
    @Override
    public String toString() {
        String toString = "[";
        toString += mStatus.name() + ", ";
        toString += mError.name() + ", ";
        toString += mServerVersion + ", ";
        toString += mLoadBalancerVersion + "]";
        return toString;
    }
}

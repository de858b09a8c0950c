/*
 * Runs server and Wi-Fi device requests for remote routers, their remote users and managers, and
 * reports each step through local broadcasts. Each public request method works the same way. It
 * first sets the shared status to Updating and broadcasts the operation's action string. It then
 * registers a listener with ActionController.INSTANCE for that request's MonitoredAction and
 * executes the command. When the request ends, the listener unregisters itself, stores any
 * returned data, sets Updated or Error with the same action string, and broadcasts again. Callers
 * subscribe with registerReceiver using one of the action strings, then read getStatus, getError
 * and the getters.
 */
package com.weldabex.cloudcheck.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.commands.AddRemoteManagerCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.CloudcheckPingCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetRemoteRoutersCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.GetRemoteUsersCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RemoveRemoteUserCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.RenameRemoteRouterCommand;
import com.weldabex.cloudcheck.smartifi.server.commands.StopManagingRemoteRouterCommand;
import com.weldabex.cloudcheck.smartifi.server.responses.AddRemoteManagerResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetRemoteRoutersResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.GetRemoteUsersResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoveRemoteUserResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.RenameRemoteRouterResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.StopManagingRemoteRouterResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteUserInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.GetWifiDeviceSystemInfoCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceSystemInfoResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.util.HashSet;

public class RemoteRoutersManagers {
    /**
     * Used as the log tag, and also as the broadcast action of the two-argument changeStatus,
     * which only init calls.
     */
    private static String TAG = "RemoteRoutersManagers";

    /**
     * Each string is the Intent action broadcast at the start and at the end of one operation.
     * Receivers are filtered on these exact strings, so changing a value silently disconnects
     * every receiver registered with the old one.
     */
    public static String GET_WIFI_DEVICE_SYSTEM_INFO_RM = "get_wifi_device_system_info";
    public static String GET_REMOTE_ROUTERS_OPERATION = "get_remote_routers_opertion";
    public static String RENAME_REMOTE_ROUTER_OPERATION = "rename_remote_router_operation";
    public static String STOP_MANAGING_REMOTE_ROUTER_OPERATION = "stop_managing_remote_router_operation";
    public static String GET_REMOTE_USERS_OPERATION = "get_remote_users_opertion";
    public static String CHECK_INTERNET_PING_OPERATION = "check_internet_ping_operation";
    public static String REMOVE_USER_AS_REMOTE_MANAGER = "remove_user_as_remote_manager";
    public static String ADD_USER_AS_REMOTE_MANAGER = "add_user_as_remote_manager";

    /**
     * Passed to LocalBroadcastManager on every register, unregister and broadcast; it is null when
     * the no-argument constructor is used.
     */
    private final Context mContext;
    /**
     * Holds the receivers registered through this instance, so a receiver is registered at most
     * once and only known receivers are unregistered.
     */
    private final HashSet<BroadcastReceiver> mReceivers;

    /**
     * One status and one error pair is shared by all operations, so whichever operation calls
     * changeStatus last decides what getStatus and getError return.
     */
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;

    //Remote users and routers fields
    private RemoteRouterInfo[] mRouterRemoteList;
    /**
     * Each of these results is set only by a successful listener outcome. It stays null until then
     * and keeps its previous value after a failure.
     */
    private RemoteUserInfo[] mRemoteUsersList;

    private WifiDeviceSystemInfo mWifiDeviceSystemInfo;

    /**
     * These listeners are kept in fields so that the same object is registered before a command
     * runs and unregistered when it ends.
     */
    private GetRemoteRoutersCommandListener mGetRemoteRoutersCommandListener = new GetRemoteRoutersCommandListener();
    private GetRouterSystemInfoCommandListener mGetRouterSystemInfoCommandListener = new GetRouterSystemInfoCommandListener();

    /**
     * Normal sequence: Initilized after construction with a context, Updating when a request
     * starts, then Updated or Error when it ends.
     */
    public enum Status {
        NotInitilized, Initilized, Updating, Updated, Error
    }

    public enum UpdateOperations {
        None, RemoteRouterComplete, RemoteUserAdded
    }

    /**
     * Set together with Status.Error to say why an operation failed; None accompanies every
     * non-error status.
     */
    public enum Error {
        None, Connection, CannotRetrieveRemoteRouters, CannotRenameRemoteRouter, CannotStopManagingRemoteRouter,
        CannotRetrieveRemoteUsers, CannotRetrieveWiFiDeviceSystemInfo, CannotRemoveRemoteUser, CannotAddRemoteManager, CannotAddRemoteManagerNotValidUser, ConsentsAreNotAllowedForThisRouter

    }

    /**
     * Skips init, so the status stays NotInitilized and nothing is broadcast.
     */
    public RemoteRoutersManagers() {
        this.mContext = null;
        this.mReceivers = new HashSet<>();
    }

    /**
     * Calls init, which broadcasts the Initilized state under the TAG action right away.
     */
    public RemoteRoutersManagers(Context context) {
        this.mContext = context;
        this.mReceivers = new HashSet<>();
        init();
    }

    private void init() {
        changeStatus(Status.Initilized, Error.None);
    }

    /**
     * Same as the three-argument form, but broadcasts under TAG instead of an operation string.
     */
    private void changeStatus(Status status, Error error) {
        mStatus = status;
        mError = error;
        notifyChange(TAG);
        BaseCloudcheckLogger.info(TAG, toString());
    }

    /**
     * The fields are written before the broadcast goes out, so a receiver that calls getStatus or
     * getError finds this state or a later one. The intent itself carries nothing but the action.
     */
    private void changeStatus(Status status, Error error, String typeCode) {
        mStatus = status;
        mError = error;
        notifyChange(typeCode);
        BaseCloudcheckLogger.info(TAG, toString());
    }

    /**
     * Sends an Intent that has only an action and no extras; receivers must query this object for
     * the result.
     */
    private void notifyChange(String typeCode) {
        Intent intent = new Intent(typeCode);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        BaseCloudcheckLogger.info(TAG, "Change notified | " + toString());
    }

    public Status getStatus() {
        return mStatus;
    }

    public Error getError() {
        return mError;
    }

    /**
     * The duplicate check looks only at the receiver. If an already registered receiver is passed
     * again with a different action, the call is ignored and that action is never added to its
     * filter.
     */
    public void registerReceiver(BroadcastReceiver receiver, String intentFilter) {
        if (!mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(intentFilter));
            mReceivers.add(receiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    /**
     * LocalBroadcastManager removes the receiver from every filter it was registered with, so one
     * call undoes all of its registrations.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    //get the list of remote routers from the server
    public void getRemoteRoutersListFromServer() {
        // Broadcasts Updating, then registers the listener before execute, so the listener is
        // already in place when the command reports its outcome.
        changeStatus(Status.Updating, Error.None, GET_REMOTE_ROUTERS_OPERATION);
        ActionController.INSTANCE.registerListener(mGetRemoteRoutersCommandListener, MonitoredAction.ACTION_SERVER_GET_REMOTE_ROUTERS);
        GetRemoteRoutersCommand getRemoteRoutersCommand = new GetRemoteRoutersCommand();
        getRemoteRoutersCommand.execute();
    }

    //get the actual list of remote routers
    public RemoteRouterInfo[] getRouterRemoteList() {
        // Returns the array from the last successful fetch, or null if no fetch has succeeded yet.
        return mRouterRemoteList;
    }

    //get the list of remote users from the server
    public void getRemoteUsersListFromServer(String remoteRuoterId) {
        // Same start sequence as the router fetch, using the users listener and the given router
        // id.
        changeStatus(Status.Updating, Error.None, GET_REMOTE_USERS_OPERATION);
        ActionController.INSTANCE.registerListener(mGetRemoteUsersCommandListener, MonitoredAction.ACTION_SERVER_GET_REMOTE_USERS);
        GetRemoteUsersCommand getRemoteUsersCommand = new GetRemoteUsersCommand(remoteRuoterId);
        getRemoteUsersCommand.execute();
    }

    //get the actual list of remote users
    public RemoteUserInfo[] getRemoteUsersList() {
        // Null until a users fetch succeeds; the array is replaced only on success.
        return mRemoteUsersList;
    }

    /**
     * Only reports success or failure; the locally held router list is not changed, so callers
     * must refetch it to see the new name.
     */
    public void renameRemoteRouterOnServer(String remoteRouterId, String newName) {
        changeStatus(Status.Updating, Error.None, RENAME_REMOTE_ROUTER_OPERATION);
        ActionController.INSTANCE.registerListener(mRenameRemoteRoutersCommandListener, MonitoredAction.ACTION_SERVER_RENAME_REMOTE_ROUTER);
        RenameRemoteRouterCommand renameRemoteRouterCommand = new RenameRemoteRouterCommand(remoteRouterId, newName);
        renameRemoteRouterCommand.execute();
    }

    /**
     * On success, the cached router list still contains the router until
     * getRemoteRoutersListFromServer is called again.
     */
    public void stopManagingRemoteRouter(String remoteRouterId) {
        changeStatus(Status.Updating, Error.None, STOP_MANAGING_REMOTE_ROUTER_OPERATION);
        ActionController.INSTANCE.registerListener(mStopManagingRemoteRoutersCommandListener, MonitoredAction.ACTION_SERVER_STOP_MANAGING_REMOTE_ROUTER);
        StopManagingRemoteRouterCommand stopManagingRemoteRouterCommand = new StopManagingRemoteRouterCommand(remoteRouterId);
        stopManagingRemoteRouterCommand.execute();
    }

    @Override
    public String toString() {
        // Produces the status and error names, for example "[Updating, None", and is written to
        // the log on every status change.
        return "[" + mStatus.name() + ", " + mError.name();
    }

    /**
     * Handles the router list fetch. Success is decided by hasData alone; isSuccess is not checked
     * here.
     */
    private class GetRemoteRoutersCommandListener implements IActionStatusListener<GetRemoteRoutersResponse> {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, GetRemoteRoutersResponse response) {

            // Only the three terminal states are handled. Any other state does nothing, and the
            // listener stays registered.
            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // A DONE response without data is reported exactly like STATE_ERROR, with
                    // CannotRetrieveRemoteRouters, and the earlier list is kept.
                    if (response.hasData()) {
                        mRouterRemoteList = response.getData();
                        changeStatus(Status.Updated, Error.None, GET_REMOTE_ROUTERS_OPERATION);
                    } else {
                        changeStatus(Status.Error, Error.CannotRetrieveRemoteRouters, GET_REMOTE_ROUTERS_OPERATION);
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotRetrieveRemoteRouters, GET_REMOTE_ROUTERS_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, GET_REMOTE_ROUTERS_OPERATION);
                    break;
            }
        }
    }

    /**
     * Handles the users fetch. DONE counts as success only when the response is both successful
     * and has data.
     */
    private final IActionStatusListener<GetRemoteUsersResponse> mGetRemoteUsersCommandListener = new IActionStatusListener<GetRemoteUsersResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, GetRemoteUsersResponse response) {

            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    // For example, a successful response with no data falls to the else branch and
                    // is logged with its code and message as a failure.
                    if (response.isSuccess() && response.hasData()) {
                        BaseCloudcheckLogger.debug(TAG, "Remote users correctly retrieved.");
                        // The Updated broadcast is sent before the next line assigns the list. A
                        // receiver that runs synchronously would still see the previous array.
                        changeStatus(Status.Updated, Error.None, GET_REMOTE_USERS_OPERATION);
                        mRemoteUsersList = response.getData();
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to retrieve remote users for this router. Return code is " + response.getCode() + " " + response.getMessage());
                        changeStatus(Status.Error, Error.CannotRetrieveRemoteUsers, GET_REMOTE_USERS_OPERATION);
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to retrieve remote users for this router. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotRetrieveRemoteUsers, GET_REMOTE_USERS_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to retrieve remote users for this router. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, GET_REMOTE_USERS_OPERATION);
                    break;
            }
        }
    };

    /**
     * Handles the rename result. Outcome is taken from isSuccess; no data is read from the
     * response.
     */
    private final IActionStatusListener<RenameRemoteRouterResponse> mRenameRemoteRoutersCommandListener = new IActionStatusListener<RenameRemoteRouterResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, RenameRemoteRouterResponse response) {

            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Remote router correctly renamed.");
                        changeStatus(Status.Updated, Error.None, RENAME_REMOTE_ROUTER_OPERATION);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to rename remote router. Return code is " + response.getCode() + " " + response.getMessage());
                        changeStatus(Status.Error, Error.CannotRenameRemoteRouter, RENAME_REMOTE_ROUTER_OPERATION);
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to rename remote router. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotRenameRemoteRouter, RENAME_REMOTE_ROUTER_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to rename remote router. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, RENAME_REMOTE_ROUTER_OPERATION);
                    break;
            }
        }
    };

    /**
     * Handles the result of giving up management of a router, and maps one server code to its own
     * error.
     */
    private final IActionStatusListener<StopManagingRemoteRouterResponse> mStopManagingRemoteRoutersCommandListener = new IActionStatusListener<StopManagingRemoteRouterResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, StopManagingRemoteRouterResponse response) {

            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Stop managing remote router correctly.");
                        changeStatus(Status.Updated, Error.None, STOP_MANAGING_REMOTE_ROUTER_OPERATION);
                    } else {
                        // A failed response with code 3001 becomes
                        // ConsentsAreNotAllowedForThisRouter. Any other failure code becomes
                        // CannotStopManagingRemoteRouter. Both cases log the same message.
                        if (response.getCode() == 3001) {
                            BaseCloudcheckLogger.error(TAG, "Unable to stop managing remote router. Return code is " + response.getCode() + " " + response.getMessage());
                            changeStatus(Status.Error, Error.ConsentsAreNotAllowedForThisRouter, STOP_MANAGING_REMOTE_ROUTER_OPERATION);
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Unable to stop managing remote router. Return code is " + response.getCode() + " " + response.getMessage());
                            changeStatus(Status.Error, Error.CannotStopManagingRemoteRouter, STOP_MANAGING_REMOTE_ROUTER_OPERATION);
                        }
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to stop managing remote router. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotStopManagingRemoteRouter, STOP_MANAGING_REMOTE_ROUTER_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to stop managing remote router. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, STOP_MANAGING_REMOTE_ROUTER_OPERATION);
                    break;
            }
        }
    };

    /**
     * Handles the add-manager result. The isNotValidUser check runs before the generic failure, so
     * an invalid user gets the more specific CannotAddRemoteManagerNotValidUser.
     */
    private final IActionStatusListener<AddRemoteManagerResponse> mAddUserAsManager = new IActionStatusListener<AddRemoteManagerResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, AddRemoteManagerResponse response) {

            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Remote manager added correctly.");
                        changeStatus(Status.Updated, Error.None, ADD_USER_AS_REMOTE_MANAGER);
                    } else {
                        if (response.isNotValidUser()) {
                            BaseCloudcheckLogger.error(TAG, "Unable to add remote manager. This user is not valid");
                            changeStatus(Status.Error, Error.CannotAddRemoteManagerNotValidUser, ADD_USER_AS_REMOTE_MANAGER);
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Unable to add remote manager. Return code is " + response.getCode() + " " + response.getMessage());
                            changeStatus(Status.Error, Error.CannotAddRemoteManager, ADD_USER_AS_REMOTE_MANAGER);
                        }
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to add remote manager. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotAddRemoteManager, ADD_USER_AS_REMOTE_MANAGER);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to add remote manager. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, ADD_USER_AS_REMOTE_MANAGER);
                    break;
            }
        }
    };

    /**
     * The ping carries no payload, so the response type is Void and only the state matters.
     */
    private final IActionStatusListener<Void> mCheckInternetPingCommandListener = new IActionStatusListener<Void>() {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, Void response) {

            switch (why) {

                // A server-side error still means the server was reached, so it is reported as
                // Updated with no error. Only a connection error sets Status.Error.
                case STATE_DONE:
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Updated, Error.None, CHECK_INTERNET_PING_OPERATION);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, CHECK_INTERNET_PING_OPERATION

                    );
                    break;
            }
        }
    };

    /**
     * Uses the same action string for the Updating broadcast and for the final result, so one
     * receiver sees both.
     */
    public void checkInternetConnectivity() {
        changeStatus(Status.Updating, Error.None, CHECK_INTERNET_PING_OPERATION);
        ActionController.INSTANCE.registerListener(mCheckInternetPingCommandListener, MonitoredAction.ACTION_SERVER_PING);
        CloudcheckPingCommand pingCommand = new CloudcheckPingCommand();
        pingCommand.execute();
    }

    /**
     * Unlike the server commands in this class, which call execute, this command is started with
     * executeInParallel.
     */
    public void updateWiFiDeviceSystemInfo() {
        changeStatus(Status.Updating, Error.None, GET_WIFI_DEVICE_SYSTEM_INFO_RM);
        ActionController.INSTANCE.registerListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
        GetWifiDeviceSystemInfoCommand command = new GetWifiDeviceSystemInfoCommand();
        command.executeInParallel();
    }

    /**
     * Null until a system info request succeeds; it keeps the last successful value after a
     * failure.
     */
    public WifiDeviceSystemInfo getWifiDeviceSystemInfo() {
        return mWifiDeviceSystemInfo;
    }

    /**
     * Sends the user id and the router id to the server; the cached users list is not changed on
     * success.
     */
    public void removeUserAsRemoteManager(String userID, String remoteRouterID) {
        changeStatus(Status.Updating, Error.None, REMOVE_USER_AS_REMOTE_MANAGER);
        ActionController.INSTANCE.registerListener(mRemoveUserAsRemoteManager, MonitoredAction.ACTION_SERVER_REMOVE_REMOTE_USER);
        RemoveRemoteUserCommand removeRemoteUserCommand = new RemoveRemoteUserCommand(userID, remoteRouterID);
        removeRemoteUserCommand.execute();
    }

    /**
     * This method call the command AddRemoteManagerCommand. The fields of this command can be retrieved
     * by a DeepLink
     *
     * @param userID         empty if doesn't exist data
     * @param remoteRouterID empty if doesn't exist data
     */
    public void addUserAsManager(String userID, String remoteRouterID) {
        // Note the argument order: AddRemoteManagerCommand takes the router id first and the user
        // id second, the reverse of this method's parameters.
        changeStatus(Status.Updating, Error.None, ADD_USER_AS_REMOTE_MANAGER);
        ActionController.INSTANCE.registerListener(mAddUserAsManager, MonitoredAction.ACTION_SERVER_ADD_USER_AS_MANAGER);
        AddRemoteManagerCommand addRemoteManagerCommand = new AddRemoteManagerCommand(remoteRouterID, userID);
        addRemoteManagerCommand.execute();
    }

    /**
     * Handles the remove-user result. The success log line reuses the stop-managing wording, but
     * the broadcast uses REMOVE_USER_AS_REMOTE_MANAGER.
     */
    private final IActionStatusListener<RemoveRemoteUserResponse> mRemoveUserAsRemoteManager = new IActionStatusListener<RemoveRemoteUserResponse>() {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, RemoveRemoteUserResponse response) {

            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(this);
                    if (response.isSuccess()) {
                        BaseCloudcheckLogger.debug(TAG, "Stop managing remote router correctly.");
                        changeStatus(Status.Updated, Error.None, REMOVE_USER_AS_REMOTE_MANAGER);
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to remove remote user. Return code is " + response.getCode() + " " + response.getMessage());
                        changeStatus(Status.Error, Error.CannotRemoveRemoteUser, REMOVE_USER_AS_REMOTE_MANAGER);
                    }
                    break;
                case STATE_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to remove remote user. Unknown error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.CannotRemoveRemoteUser, REMOVE_USER_AS_REMOTE_MANAGER);
                    break;
                case STATE_CONNECTION_ERROR:
                    BaseCloudcheckLogger.error(TAG, "Unable to remove remote user. Connection error.");
                    ActionController.INSTANCE.unregisterListener(this);
                    changeStatus(Status.Error, Error.Connection, REMOVE_USER_AS_REMOTE_MANAGER);
                    break;
            }
        }
    };

    /**
     * Handles the system info result. It unregisters with the two-argument form, naming the
     * listener field and the action, instead of passing this.
     */
    private class GetRouterSystemInfoCommandListener implements IActionStatusListener<GetWifiDeviceSystemInfoResponse> {

        @Override
        public void actionStatusChange(MonitoredAction what, ActionController.State why, GetWifiDeviceSystemInfoResponse response) {

            switch (why) {

                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
                    // Only isSuccess is checked. Whatever getData returns, possibly null, replaces
                    // the stored info before Updated is broadcast.
                    if (response.isSuccess()) {
                        mWifiDeviceSystemInfo = response.getData();
                        changeStatus(Status.Updated, Error.None, GET_WIFI_DEVICE_SYSTEM_INFO_RM);
                    } else {
                        changeStatus(Status.Error, Error.CannotRetrieveWiFiDeviceSystemInfo, GET_WIFI_DEVICE_SYSTEM_INFO_RM);
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
                    changeStatus(Status.Error, Error.CannotRetrieveWiFiDeviceSystemInfo, GET_WIFI_DEVICE_SYSTEM_INFO_RM);
                    break;
                case STATE_CONNECTION_ERROR:
                    ActionController.INSTANCE.unregisterListener(mGetRouterSystemInfoCommandListener, MonitoredAction.ACTION_WIFIDEVICE_GET_SYSTEM_INFO);
                    changeStatus(Status.Error, Error.Connection, GET_WIFI_DEVICE_SYSTEM_INFO_RM);
                    break;
            }
        }
    }

}

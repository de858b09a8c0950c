/*
 * Drives the remote-router list screen. Each public entry point stores the RemoteRoutersManagers
 * it is given, registers a receiver for one operation and then starts that operation. The
 * receivers are handed this controller, the screen actions, the store and the resource provider.
 * getWifiDevice and setCurrentWifiDeviceSystemInfo both end in getRouterList, so they rely on
 * mRemoteRouterManagers having been set by an earlier entry point. The local router's wifi device
 * id and system info are kept in fields that filterRemoteRouter later reads to mark or insert the
 * router this phone is connected to.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.smartifi.RemoteRoutersManagers;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.IRemoteRouterListScreenActions;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.ObtainWifiDeviceIdCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceIdResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.util.ArrayList;
import java.util.Collections;

public class RemoteRouterListController {

    private static final String TAG = RemoteRouterListController.class.getSimpleName();
    /**
     * Key under which a cached RemoteRouterInfo array is read from StoreManager memory when the
     * server list cannot be fetched.
     */
    public static final String REMOTE_ROUTERS_LIST = "remote_routers_list";

    /**
     * Set by the two click handlers just before handleUserClick, which passes it to the
     * internet/ping receiver together with the router's url and name.
     */
    public enum SwipeOperation {NETWORK_SUMMARY, REMOTE_ROUTER_USERS}

    ;
    private StoreManager mStoreManager;
    private final IRemoteRouterListScreenActions mRemoteRouterListScreenActions;

    /**
     * Wifi device id reported by the router the phone is connected to. It is null when the phone
     * is not on wifi, before the lookup finishes, or when the lookup fails, and getWifiDevice
     * resets it to null on every call.
     */
    private String mWiFiIdFromLocalDevice = null;
    /**
     * Overwritten by every public entry point; the protected methods use whichever manager was
     * stored last.
     */
    private RemoteRoutersManagers mRemoteRouterManagers;

    /**
     * Indicates the current swipe operation which was chosen by the user.
     */
    private SwipeOperation mCurrentSwipeOperation = null;

    private WifiIpManager mWifiIpManager;
    /**
     * Only read in filterRemoteRouter, to give the inserted local-router entry a model name.
     */
    private WifiDeviceSystemInfo mWifiDeviceSystemInfo;

    private final IResourceProvider mResourceProvider;

    /**
     * Used for the connectivity service and for the per-router SharedPreferences that hold
     * credentials.
     */
    private Context mContext;

    public RemoteRouterListController(Context context,
                                      IRemoteRouterListScreenActions remoteRouterScreenActions, StoreManager storeManager, IResourceProvider resourceProvider) {
        mContext = context;
        mRemoteRouterListScreenActions = remoteRouterScreenActions;
        mStoreManager = storeManager;
        this.mResourceProvider = resourceProvider;
    }

    /**
     * Asks the {@link RemoteRoutersManagers component} for the current list of the custom user's
     * routers.
     */
    public void getRouterList(RemoteRoutersManagers remoteRouterManager) {
        // Stored so that the later getWifiDevice and setCurrentWifiDeviceSystemInfo callbacks
        // fetch through the same manager.
        mRemoteRouterManagers = remoteRouterManager;

        RMGetRouterReceiver getRouterListReceiver = new RMGetRouterReceiver(mRemoteRouterManagers,
                this, mRemoteRouterListScreenActions, mStoreManager, mResourceProvider);
        // The receiver is registered before the request is started, so it is already listening
        // when the result is broadcast.
        mRemoteRouterManagers.registerReceiver(getRouterListReceiver, RemoteRoutersManagers.GET_REMOTE_ROUTERS_OPERATION);

        mRemoteRouterListScreenActions.showUpdatingRouterList();
        mRemoteRouterManagers.getRemoteRoutersListFromServer();
    }

    /**
     * Configures the flags of every {@link RemoteRouterInfo} in order to be displayed correctly
     * on
     * the screen.
     */
    protected void filterRemoteRouter(RemoteRouterInfo[] remoteRouters) {
        ArrayList<RemoteRouterInfo> remoteRouterList = new ArrayList<RemoteRouterInfo>();
        boolean foundCurrentRouter = false;

        // Routers without a wifi device id are dropped. For example, with local id A and input [B,
        // A, no-id], A is flagged managed and local, B is flagged neither, and the entry without
        // an id is left out.
        for (final RemoteRouterInfo remoteRouter : remoteRouters) {

            // A missing friendly name is replaced with an empty string, so every kept router
            // carries a friendly name value.
            if (!remoteRouter.hasFriedlyName()) {
                remoteRouter.setFriedlyName("");
            }
            if (remoteRouter.hasWifiDeviceId()) {

                // The router matching the local wifi device id is the one the device is connected to.
                if (mWiFiIdFromLocalDevice != null && remoteRouter.getWifiDeviceId().equals(mWiFiIdFromLocalDevice)) {
                    remoteRouter.setManaged(true);
                    remoteRouter.setIsLocalRouter(true);
                    foundCurrentRouter = true;
                } else {
                    remoteRouter.setManaged(false);
                    remoteRouter.setIsLocalRouter(false);
                }

                remoteRouterList.add(remoteRouter);
            }
        }

        // Sorts by RemoteRouterInfo's natural order. Sorting happens before the insert below, so a
        // synthetic local entry always ends up first.
        Collections.sort(remoteRouterList);

        // The local router is known but missing from the list: add it at the top.
        if (mWiFiIdFromLocalDevice != null && !foundCurrentRouter) {
            // The model falls back to the device id itself when no system info has been fetched
            // yet.
            String model = mWiFiIdFromLocalDevice;
            if (mWifiDeviceSystemInfo != null) {
                model = mWifiDeviceSystemInfo.getModel();
            }

            // The synthetic entry is built from the currently connected SSID with status
            // "ALLOWED". It is flagged local but, unlike a matched entry, is never set as managed.
            RemoteRouterInfo r = new RemoteRouterInfo(NetworkUtils.getWifiConnectedInterfaceSsid(), "ALLOWED",
                    mWiFiIdFromLocalDevice, model);

            r.setIsLocalRouter(true);

            remoteRouterList.add(0, r);
        }

        // The list can be empty when no router has a wifi device id and the local id is unknown.
        if (remoteRouterList.size() > 0) {

            mRemoteRouterListScreenActions.updateRemoteRouterList(remoteRouterList);
        } else {
            mRemoteRouterListScreenActions.showNoRoutersToDisplay();
        }
    }

    /**
     * Resolves the local router's id and then fetches the list. It reaches getRouterList along all
     * three paths: not on wifi, lookup done, and lookup error.
     */
    protected void getWifiDevice() {
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();

        // Cleared first, so a failed lookup or a non-wifi connection never leaves a stale id for
        // filterRemoteRouter to match.
        mWiFiIdFromLocalDevice = null;

        // getActiveNetworkInfo returns null when no network is active, and the id lookup is only
        // attempted on wifi.
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            ActionController.INSTANCE.registerListener(new IActionStatusListener<GetWifiDeviceIdResponse>() {

                @Override
                public void actionStatusChange(MonitoredAction currentAction, ActionController.State newState, GetWifiDeviceIdResponse response) {

                    switch (newState) {
                        case STATE_DONE:
                            // Unregistering makes the listener one-shot, so later
                            // ACTION_WIFIDEVICE_GET_ID results do not trigger more list fetches.
                            ActionController.INSTANCE.unregisterListener(this);
                            // On an unsuccessful response the id stays null, but the list is still
                            // fetched.
                            if (response.isSuccess()) {
                                mWiFiIdFromLocalDevice = response.getData();
                            }

                            getRouterList(mRemoteRouterManagers);

                            break;
                        case STATE_ERROR:
                            ActionController.INSTANCE.unregisterListener(this);
                            getRouterList(mRemoteRouterManagers);

                            break;

                        // Intermediate states are ignored, and the listener stays registered until
                        // a done or error state arrives.
                        default:
                            break;
                    }
                }
            }, MonitoredAction.ACTION_WIFIDEVICE_GET_ID);

            ObtainWifiDeviceIdCommand command = new ObtainWifiDeviceIdCommand();
            command.execute();
        } else {
            getRouterList(mRemoteRouterManagers);
        }
    }

    /**
     * Retrieves information about the current wifi router of the device.
     */
    public void updateWifiDeviceInformation(RemoteRoutersManagers remoteRouterManager, WifiIpManager wifiIpManager) {
        // Retrieve the system information of the current device.
        mRemoteRouterManagers = remoteRouterManager;
        // Kept for updateWiFiDeviceIp, which registers on this manager and therefore needs this
        // method to have run first.
        mWifiIpManager = wifiIpManager;

        RMWifiDeviceSystemInformationReceiver receiverWiFiDeviceSystemInformation = new RMWifiDeviceSystemInformationReceiver(mRemoteRouterManagers ,
                this, mRemoteRouterListScreenActions, mResourceProvider);
        mRemoteRouterManagers.registerReceiver(receiverWiFiDeviceSystemInformation , RemoteRoutersManagers.GET_WIFI_DEVICE_SYSTEM_INFO_RM);
        mRemoteRouterManagers.updateWiFiDeviceSystemInfo();

    }

    /**
     * Copies the system info cached on the manager, then refetches the list so the inserted local
     * entry can show its model.
     */
    protected void setCurrentWifiDeviceSystemInfo() {
        mWifiDeviceSystemInfo = mRemoteRouterManagers.getWifiDeviceSystemInfo();
        getRouterList(mRemoteRouterManagers);
    }

    /**
     * Forces the update of the wifi device ip.
     */
    protected void updateWiFiDeviceIp() {
        BaseCloudcheckLogger.debug(TAG, "Updating wifi device ip.");
        RMWifiIpManagerReceiver wifiIpManagerReceiver = new RMWifiIpManagerReceiver(this, Cloudcheck.APPLICATION.getWifiIpManager(), Cloudcheck.APPLICATION.getWifiDeviceManager());
        mWifiIpManager.registerReceiver(wifiIpManagerReceiver);
        mWifiIpManager.update();
    }

    protected void retrieveOldRemoteRouterList() {
        // Passing null as the default means cachedRouters is null when nothing has been cached
        // under the key.
        RemoteRouterInfo[] cachedRouters = (RemoteRouterInfo[]) mStoreManager.getObjectFromMemory(REMOTE_ROUTERS_LIST, null);
        // The connectivity error is shown in both branches; the cached list or the empty state is
        // displayed after it.
        mRemoteRouterListScreenActions.showErrorMessage(mResourceProvider.getString(ResourceConstants.error_getting_router_internet_connectivity));
        if (cachedRouters != null) {
            filterRemoteRouter(cachedRouters);
        } else {
            mRemoteRouterListScreenActions.showNoRoutersToDisplay();
        }
    }


    public void enableRM(String customUrl, String friendlyName) {
    	mRemoteRouterListScreenActions.enableRM(customUrl, friendlyName);
    }

    //----------------------------------------------------------------------------------------------
    // Click handlers.
    //----------------------------------------------------------------------------------------------

    /**
     * Click handler for the operation of renaming a remote router.
     */
    public void onClickRenameRouter(String customUrl, String name, String friendlyName) {
        mRemoteRouterListScreenActions.showRenameRouterScreen(customUrl, name, friendlyName);
    }

    /**
     * Click handler for the Remote Network Summary screen.
     */
    public void showRemoteNetworkSummaryScreen(String customUrl, String routerName, RemoteRoutersManagers remoteRouterManagers) {
        // The operation must be set before handleUserClick, because the receiver it builds
        // captures mCurrentSwipeOperation.
        mCurrentSwipeOperation = SwipeOperation.NETWORK_SUMMARY;
        handleUserClick(customUrl, routerName, remoteRouterManagers);
    }

    /**
     * Click handler for the Remote Users screen.
     */
    public void onClickUsersRouter(String customUrl, String routerName, RemoteRoutersManagers remoteRouterManagers) {
        mCurrentSwipeOperation = SwipeOperation.REMOTE_ROUTER_USERS;
        handleUserClick(customUrl, routerName, remoteRouterManagers);

    }

    /**
     * Handler for the RM screens to be shown when the user tries to enter the Users screen or the Summary screen.
     * First it must check the Internet + Ping of the Remote Router and if it is OK it will show the requested screen.
     */
    private void handleUserClick(String customUrl, String routerName, RemoteRoutersManagers remoteRouterManagers) {
        mRemoteRouterListScreenActions.showUpdatingRouterList();

        mRemoteRouterManagers = remoteRouterManagers;

        // Check internet and ping for the RM. If it is OK it must show the corresponding screen.
        RMListCheckInternetPingReceiver checkInternetPingReceiver = new RMListCheckInternetPingReceiver(mRemoteRouterManagers, mRemoteRouterListScreenActions,
                mResourceProvider, mCurrentSwipeOperation, customUrl, routerName);
        // Registered before checkInternetConnectivity starts, so the receiver is already listening
        // when the check result is broadcast.
        mRemoteRouterManagers.registerReceiver(checkInternetPingReceiver, RemoteRoutersManagers.CHECK_INTERNET_PING_OPERATION);
        mRemoteRouterManagers.checkInternetConnectivity();
    }

    /**
     * Starts the stop-managing request, then removes the stored user and password from the
     * SharedPreferences file named by customUrl. The credentials are removed as soon as the
     * request is started, whatever its outcome.
     */
    public void stopManagingRemoteRouter(String customUrl, RemoteRoutersManagers remoteRouterManagers) {
        // Register the corresponding receiver for the RM.
        mRemoteRouterManagers = remoteRouterManagers;
        RMStopManagingRouterReceiver stopManagingRouterReceiver = new RMStopManagingRouterReceiver(mRemoteRouterManagers , mResourceProvider ,
                this, mRemoteRouterListScreenActions );
        mRemoteRouterManagers.registerReceiver(stopManagingRouterReceiver , RemoteRoutersManagers.STOP_MANAGING_REMOTE_ROUTER_OPERATION);


        mRemoteRouterListScreenActions.showUpdatingRouterList();

        mRemoteRouterManagers.stopManagingRemoteRouter(customUrl);

        SharedPreferences customUserCreds = mContext.getSharedPreferences(customUrl, Context.MODE_PRIVATE);
        SharedPreferences.Editor credsEditor = customUserCreds.edit();
        if (customUserCreds.contains("user")) {
            credsEditor.remove("user");
        }
        if (customUserCreds.contains("password")) {
            credsEditor.remove("password");
        }

        // apply writes the removals to disk asynchronously, without blocking the caller.
        credsEditor.apply();
    }
}

/*
 * Wraps a WifiServiceManager client that talks to an agent on the router, and keeps the router's
 * IP, device id, MAC address, system info and the service manager in one WifiDeviceCache that it
 * shares with the agent installation utility. Most public calls follow one pattern: read the
 * service manager from the cache, fetch the device id, call the agent, then map the reply to a
 * result. Any Throwable is logged and turned into a default such as null, false or FAIL; some
 * calls first turn AgentUnreachableException into WifiDeviceAgentNotPresentException. Only
 * getWifiDeviceId and resetWithIP create a service manager, so one of them must run before calls
 * that only read it from the cache. init() warms the cache, and three volatile flags record which
 * startup fetches have succeeded.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.BaseUtils;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.protobuf.AgentUnreachableException;
import com.weldabex.cloudcheck.protobuf.BlockedDevice;
import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.protobuf.InterfaceInfo;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.protobuf.ReEstablishLinkResult;
import com.weldabex.cloudcheck.protobuf.RestartWiFiDriverResult;
import com.weldabex.cloudcheck.protobuf.RouterInfo;
import com.weldabex.cloudcheck.protobuf.WifiServiceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.EnablePrebundledAgentResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsPrebundledAgentPresentResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.WifiDeviceTypeResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.BlockDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.UnblockDeviceResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WANInfo;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceModel;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.SpeedTest;
import com.weldabex.expresse.plus.protocol.SystemManager;
import com.weldabex.expresse.plus.protocol.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no router data in its own fields apart from the readiness flags; everything fetched from
 * the agent goes through mCache, so clearing the cache makes the next calls contact the agent
 * again.
 */
public final class WifiDeviceManager {

    /**
     * Port passed with the cached Wi-Fi IP to every WifiServiceManager built in
     * createWifiServiceManager; it is package-private so classes in this package can use the same
     * value.
     */
    static final int AGENT_PORT = 45514;

    public static final String BAND_2G = "Band2G";
    public static final String BAND_5G = "Band5G";
    public static final String BAND_5G_2 = "Band5G_2";

    private final WifiDeviceAgentPresentCheckerUtility mWifiDeviceAgentPresentCheckerUtility;

    /**
     * Receives this manager and the same cache instance, so entries it writes or reads are the
     * ones the methods below use.
     */
    private final WifiDeviceAgentInstallationUtility mAgentIntallationUtility;

    private final WifiDevicePrebundledAgentUtility mWifiDevicePrebundledAgentUtility;

    /**
     * Set to true only when the matching fetch succeeds, and nothing in this class sets them back
     * to false, including cleanCache and resetWithIP; volatile lets
     * isIsWifiDeviceManagerInitialized see them from another thread.
     */
    private volatile boolean mWifiDeviceIdReady = false;
    private volatile boolean mRouterSystemInfoReady = false;
    private volatile boolean mWanInfoReady = false;

    private final WifiIpManager mWifiIpManager;
    /**
     * Single store for the IP, device id, its second copy, the MAC, system info and the service
     * manager; a value missing here means the next getter goes to the IP manager, the network or
     * the agent.
     */
    private final WifiDeviceCache mCache = new WifiDeviceCache();

    /**
     * The link and driver timeouts are divided by 1000 before being passed to the agent, so 8000
     * becomes 8 seconds; the update timeout is used as is, as a 3000 ms sleep.
     */
    private static final int RESTABLISH_LINK_TIMEOUT_IN_MILLIS = 8000;
    private static final int RESTART_WIFI_DRIVER_TIMEOUT_IN_MILLIS = 8000;
    private static final int WIFIDEVICE_UPDATE_TIMEOUT_IN_MILLIS = 3000;
    private static final String TAG = WifiDeviceManager.class.getSimpleName();

    /**
     * The IP manager is assigned first because the installation utility is built with it; all
     * three utilities are built here, and two of them receive this manager.
     */
    public WifiDeviceManager(WifiIpManager ipManager) {
        this.mWifiIpManager = ipManager;
        this.mAgentIntallationUtility = new WifiDeviceAgentInstallationUtility(this.mWifiIpManager, this, this.mCache);
        this.mWifiDeviceAgentPresentCheckerUtility = new WifiDeviceAgentPresentCheckerUtility(this);
        this.mWifiDevicePrebundledAgentUtility = new WifiDevicePrebundledAgentUtility(this.mWifiIpManager);
    }

    /**
     * Only DEVELOPMENT turns logging on; every other level, including null, turns it off.
     * LogUtil.LOG_ENABLED is static, so the setting applies across instances.
     */
    public void setClientSdkLoggingLevel(BaseCloudcheckLogger.LoggingLevel loggingLevel) {
        if (loggingLevel == BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT)
            LogUtil.LOG_ENABLED = true;
        else
            LogUtil.LOG_ENABLED = false;
    }

    /**
     * The cache is cleared first so the old service manager, device id and system info cannot be
     * reused, then the new IP is stored before createWifiServiceManager runs, because that method
     * reads the IP from the cache; if creation fails, no service manager is cached and later calls
     * return their defaults.
     */
    public void resetWithIP(String ip) {
        BaseCloudcheckLogger.debug(TAG, "Reset with ip " + ip);
        this.mCache.clean();
        this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_IP, ip);
        createWifiServiceManager();
    }

    /**
     * Also drops the cached service manager, so until getWifiDeviceId or resetWithIP builds a new
     * one, methods that only call getWifiServiceManager find none and return null or false.
     */
    public void cleanCache() {
        this.mCache.clean();
    }

    /**
     * Builds a manager for the current Wi-Fi IP and port and caches it on success; on any failure
     * it returns null and leaves the cache unchanged.
     */
    private WifiServiceManager createWifiServiceManager() {
        final String strWifiIp = getWifiIpAddress();
        WifiServiceManager serviceManager = null;
        try {
            serviceManager = new WifiServiceManager(strWifiIp, AGENT_PORT);
            BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi service manager | " + serviceManager);
            this.mCache.put(WifiDeviceCache.KEY_WIFI_SERVICE_MAN, serviceManager);
        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable to create a wifi service manager, wifi agent is unreachable. Current agent ip " + strWifiIp);
        } catch (Throwable e) {
            BaseCloudcheckLogger.error(TAG, "Unable to create a wifi service manager. Runtime exception in client-sdk " + e);
        }

        return serviceManager;
    }

    /**
     * Order matters: getWifiDeviceId runs first because, of these three, only it creates a missing
     * service manager, which the other two then read from the cache. The return values are
     * discarded; getWanInfo caches nothing and only sets its flag.
     */
    public void init() {
        BaseCloudcheckLogger.debug(TAG, "Initialize internal state.");

        getWifiDeviceId();
        getRouterSystemInfo();
        getWanInfo();
    }

    /**
     * Returns the cached MAC if there is one; otherwise it resolves and caches it, the same way as
     * a forced refresh.
     */
    public String getWifiMacAddress() {
        return getWifiMacAddress(false);
    }

    public boolean isAgentPresent() {
        return mWifiDeviceAgentPresentCheckerUtility.isAgentPresent();
    }

    /**
     * The router model comes from system info, which may mean a call to the agent; when no system
     * info is available the model is passed as null.
     */
    public IsPrebundledAgentPresentResult isAgentPrebundled(String username, String pass) {
        String routerModel = null;
        final WifiDeviceSystemInfo routerSystemInfo = getRouterSystemInfo();
        if (null != routerSystemInfo) {
            routerModel = routerSystemInfo.getModel();
        }
        return this.mWifiDevicePrebundledAgentUtility.isAgentPrebundled(username, pass, routerModel);
    }

    public EnablePrebundledAgentResult enablePrebundledAgent(String username, String pass) {
        return this.mWifiDevicePrebundledAgentUtility.enablePrebundledAgent(username, pass);
    }

    public EnablePrebundledAgentResult disablePrebundledAgent(String username, String pass) {
        return this.mWifiDevicePrebundledAgentUtility.disablePrebundledAgent(username, pass);
    }

    /**
     * Checks the cache first. On a miss, it uses the cached service manager, or builds one if none
     * is cached, and asks the agent. Null is returned when no manager can be built, the agent
     * answers null, or anything throws; null is never cached, so the next call tries again.
     */
    public String getWifiDeviceId() {

        String deviceId = (String) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_ID);
        if (null == deviceId) {
            try {

                WifiServiceManager serviceManager = getWifiServiceManager();
                if (null == serviceManager) {
                    createWifiServiceManager();
                    serviceManager = getWifiServiceManager();
                }
                // Still null here means createWifiServiceManager failed, and the method returns
                // null without logging a further error.
                if (null != serviceManager) {
                    deviceId = serviceManager.getWifiDeviceId();
                    if (null != deviceId) {
                        BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device id | " + deviceId);
                        // The id is stored under two keys; the second key is read only by
                        // getCachedWifiDeviceId.
                        this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_ID, deviceId);
                        this.mCache.put(WifiDeviceCache.KEY_CACHED_WIFIDEVICE_ID, deviceId);
                        mWifiDeviceIdReady = true;
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id from client sdk.");
                    }
                }
            } catch (Throwable e) {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. Runtime exception in client-sdk " + e );
            }
        }

        return deviceId;
    }


    //This value is cached and may be out of date.
    public String getCachedWifiDeviceId(){
        // Never contacts the agent; in this class only a successful getWifiDeviceId writes this
        // key, so it stays null until one has succeeded.
        return (String) mCache.get(WifiDeviceCache.KEY_CACHED_WIFIDEVICE_ID);
    }

    /**
     * Falls back to the IP manager when the cache has no IP; a null IP is returned without being
     * cached, so the IP manager is asked again on the next call.
     */
    public String getWifiIpAddress() {
        String wifiIp = (String) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_IP);
        if (null == wifiIp) {
            wifiIp = this.mWifiIpManager.getIp();
            if (null != wifiIp) {
                BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi ip address | " + wifiIp);
                this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_IP, wifiIp);
            }
        }
        return wifiIp;
    }

    /**
     * Updates both the IP manager and the cache so both sources agree; unlike resetWithIP it keeps
     * the cached service manager and device id, which still belong to the address used when they
     * were created.
     */
    public void updateWifiIpAddress(String ip) {
        this.mWifiIpManager.setIp(ip);
        this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_IP, ip);
    }

    /**
     * Stores the value exactly as given, while getWifiMacAddress stores the MACs it resolves in
     * upper case; a null here leaves no usable MAC, so the next getWifiMacAddress() resolves it
     * again.
     */
    public void updateMacAddress(String wifiMac) {
        this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_MAC_ADDRESS, wifiMac);
    }

    /**
     * This method and the two after it pass straight through to the installation utility, which
     * shares this cache and IP manager.
     */
    public WifiDeviceTypeResponse getWifiDeviceType() {
        return this.mAgentIntallationUtility.getWifiDeviceType();
    }

    public LoginWifiDeviceResult loginWithRouter(String username, String pass) {
        return this.mAgentIntallationUtility.loginWithRouter(username, pass);
    }

    public WifiDeviceModel getWifiDeviceModel() {
        return this.mAgentIntallationUtility.getWifiDeviceModel();
    }

    /**
     * Reads the model from cached system info when present. Otherwise it asks the agent's system
     * information and does not cache the answer. It has no try/catch, so exceptions from the
     * service manager reach the caller, and it does not create a missing service manager.
     */
    public String getRouterModel() {
        WifiDeviceSystemInfo systemInfo = (WifiDeviceSystemInfo) this.mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_SYSTEM_INFO);
        if (null != systemInfo) return systemInfo.getModel();

        WifiServiceManager serviceManager = getWifiServiceManager();
        if (null != serviceManager) {
            SystemManager.GetSystemInformationResponse response = serviceManager.getSystemInformation();
            if (null != response) {
                SystemManager.BootUpData bud = response.getBootUpData();
                if (null != bud) {
                    // A reply without the model-name field gives null, the same as having no reply
                    // at all.
                    if (bud.hasModelName()) return bud.getModelName();
                }
            }
        }
        return null;
    }

    /**
     * Calls getWifiIpAddress first only to fill the IP cache. If the agent returns no router info,
     * the method returns a new empty object that is not cached, so the next call asks again. If
     * prepareWifideviceSystemInfo throws partway through, the partly filled object is returned but
     * not cached, because the cache write is its last step.
     */
    public WifiDeviceSystemInfo getRouterSystemInfo() {
        WifiDeviceSystemInfo systemInfo = (WifiDeviceSystemInfo) this.mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_SYSTEM_INFO);
        if (null == systemInfo) {
            getWifiIpAddress();
            try {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    RouterInfo routerInfo = serviceManager.getRouterInfo();
                    systemInfo = new WifiDeviceSystemInfo();
                    if (null != routerInfo) {
                        prepareWifideviceSystemInfo(systemInfo, routerInfo);
                    }
                }
            } catch (Throwable e) {
                BaseCloudcheckLogger.error(TAG, "Unable to get router/device system info. Runtime exception in client-sdk " + e);
            }
        }
        return systemInfo;
    }

    /**
     * Copies the agent's RouterInfo into the app's model. SSIDs are keyed by the interface's name,
     * and profiles by the interface enum's name(). The object is cached and the ready flag is set
     * only after every field has been copied.
     */
    private void prepareWifideviceSystemInfo(WifiDeviceSystemInfo systemInfo, RouterInfo routerInfo) {
        systemInfo.setMacAddress(routerInfo.getLanMacAddress());
        systemInfo.setModel(routerInfo.getModelName());
        for (InterfaceInfo interfaceInfo : routerInfo.getSsidMap().values()) {
            systemInfo.addConnectionBandToSsid(interfaceInfo.getName(), interfaceInfo.getSsid());
        }
        for (WifiManager.ProfileInterface wifiProfile : routerInfo.getInterfaces()) {
            // Profiles with no interface are skipped, because calling name() on null would throw.
            if (null != wifiProfile.getInterface())
                systemInfo.addInterfaceProfile(wifiProfile.getInterface().name(), wifiProfile);
        }

        systemInfo.setRouterId(routerInfo.getWifiDeviceId());
        systemInfo.setMode(routerInfo.getRouterMode());
        systemInfo.setUptime(routerInfo.getUptimeInSeconds());

        systemInfo.setCPEFirmwareVersion(routerInfo.getCpeFirmwareVersion());
        systemInfo.setCurrentSoftwareVersion(routerInfo.getCurrentSoftwareVersion());
        systemInfo.setServerHost(routerInfo.getServerHost());
        systemInfo.setServerPort(routerInfo.getServerPort());
        BaseCloudcheckLogger.debug(TAG, "Returned a non cached router system info | " + systemInfo);
        this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_SYSTEM_INFO, systemInfo);
        mRouterSystemInfoReady = true;
    }

    /**
     * The device id is fetched before the service manager is read, so getWifiDeviceId can create a
     * missing manager first. All failures, including an unreachable agent, go to the Throwable
     * handler and give null, because no catch here rethrows.
     */
    public ConnectedDeviceSummary getDeviceRealtimeProbingData(ConnectedDeviceSummary connectedDeviceSummary) throws WifiDeviceAgentNotPresentException {
        ConnectedDeviceSummary deviceSummary = null;
        try {
            final String wifiDeviceId = getWifiDeviceId();
            if (null != wifiDeviceId) {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    deviceSummary = serviceManager.getRealtimeProbingData(wifiDeviceId, connectedDeviceSummary);
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. Runtime exception in client-sdk " + e);
        }
        return deviceSummary;
    }

    /**
     * Null means the agent could not be asked, while an empty list means it answered with no
     * entries. The agent's map values are copied into a new list.
     */
    public List<ConnectedDeviceSummary> getConnectedDeviceWithCachedData() throws WifiDeviceAgentNotPresentException {
        List<ConnectedDeviceSummary> connectedDeviceSummaryList = null;
        try {
            final String wifiDeviceId = getWifiDeviceId();
            if (null != wifiDeviceId) {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    connectedDeviceSummaryList = new ArrayList<ConnectedDeviceSummary>();
                    connectedDeviceSummaryList.addAll(serviceManager.getConnectedDeviceWithCachedData(wifiDeviceId).values());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get connected devices with cached data. Runtime exception in client-sdk " + e);
        }
        return connectedDeviceSummaryList;
    }

    /**
     * Same flow as getConnectedDeviceWithCachedData: null when the id, the manager or the call
     * fails, otherwise a new list built from the values of the agent's blocked-device map.
     */
    public List<BlockedDevice> getBlockedDevices() throws WifiDeviceAgentNotPresentException {
        List<BlockedDevice> blockedDeviceList = null;
        try {
            final String wifiDeviceId = getWifiDeviceId();
            if (null != wifiDeviceId) {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    blockedDeviceList = new ArrayList<BlockedDevice>();
                    blockedDeviceList.addAll(serviceManager.getBlockedDeviceList(wifiDeviceId).values());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get blocked devices. Runtime exception in client-sdk " + e);
        }
        return blockedDeviceList;
    }

    /**
     * Builds WANInfo from the agent's last cached download test. The result is never cached; only
     * the ready flag is set.
     */
    public WANInfo getWanInfo() {
        WANInfo wanInfo = null;
        try {
            final String wifiDeviceId = getWifiDeviceId();
            if (null != wifiDeviceId) {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    SpeedTest.GetLastDownloadTestResponse downloadTestResponse = serviceManager.getCachedDownloadTestResponse(wifiDeviceId);
                    if (null != downloadTestResponse) {
                        // The first argument is the age of the test in milliseconds, with
                        // lastUpdate treated as seconds: lastUpdate 1000 and now 1,010,000 ms give
                        // 10,000 ms. The second is the larger of max WAN and download throughput,
                        // so 50000 and 42000 kbps give 50000.
                        wanInfo = new WANInfo(((System.currentTimeMillis() - (downloadTestResponse.getLastUpdate() * 1000))), Math.max(downloadTestResponse.getData().getMaxWanTputKbps(),
                                downloadTestResponse.getData().getDownloadTputKbps()));
                        mWanInfoReady = true;
                    }
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }

        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get wan info. Runtime exception in client-sdk " + e);
        }
        return wanInfo;
    }

    /**
     * Unlike the getters above, this reads the service manager before fetching the device id, so
     * with none cached it returns false without building one.
     */
    public boolean requestConnection() {
        boolean result = false;
        try {
            final WifiServiceManager serviceManager = getWifiServiceManager();
            if (null != serviceManager) {
                String wifiDeviceId = getWifiDeviceId();
                if (null != wifiDeviceId) {
                    result = serviceManager.requestConnection(wifiDeviceId);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to request connection. Runtime exception in client-sdk " + e);
        }

        return result;
    }

    /**
     * Starts as FAIL, so every path that does not reach a zero result code, including a missing
     * manager or device id, returns FAIL.
     */
    public BlockDeviceResult blockMacAddress(String macAddress) throws WifiDeviceAgentNotPresentException {
        BlockDeviceResult blockDeviceResult = BlockDeviceResult.FAIL;
        try {
            String currentDeviceMacAddress = BaseNetworkUtils.getMyMacAddress();
            //We can't allow anyone to block him self
            if (!currentDeviceMacAddress.equalsIgnoreCase(macAddress)) {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    String wifiDeviceId = getWifiDeviceId();
                    if (null != wifiDeviceId) {
                        // This device's own MAC is sent along with the target; a result code of 0
                        // means success and any other value, for example 1, gives FAIL.
                        int responseFromClientSDK = serviceManager.blockWifiStation(wifiDeviceId, macAddress, currentDeviceMacAddress);
                        if (responseFromClientSDK != 0) {
                            BaseCloudcheckLogger.error(TAG, "Unable to block mac address, client-sdk result code is " + responseFromClientSDK);
                            blockDeviceResult = BlockDeviceResult.FAIL;
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Block mac address success.");
                            blockDeviceResult = BlockDeviceResult.SUCCESS;
                        }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                    }
                }
            } else {
                //In case the user tries to block him self the result is a failure
                blockDeviceResult = BlockDeviceResult.FAIL;
                BaseCloudcheckLogger.debug(TAG, "You cannot block your self!");
            }

        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable block mac address, wifi agent is unreachable | " + macAddress);
            // The specific catch must come before the Throwable one. It turns the client's
            // unreachable-agent error into this module's exception, while every other error is
            // only logged.
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable block mac address. Runtime exception in client-sdk " + e);
        }
        return blockDeviceResult;
    }

    /**
     * Follows blockMacAddress, including the refusal to act on this device's own MAC, but sends
     * only the target MAC to the agent; result code 0 means SUCCESS.
     */
    public UnblockDeviceResult unblockMacAddress(String macAddress) throws WifiDeviceAgentNotPresentException {
        UnblockDeviceResult unblockDeviceResult = UnblockDeviceResult.FAIL;
        try {
            String currentDeviceMacAddress = BaseNetworkUtils.getMyMacAddress();
            if (!currentDeviceMacAddress.equalsIgnoreCase(macAddress)) {
                final WifiServiceManager serviceManager = getWifiServiceManager();
                if (null != serviceManager) {
                    String wifiDeviceId = getWifiDeviceId();
                    if (null != wifiDeviceId) {

                        int responseFromClientSDK = serviceManager.unblockWifiStation(wifiDeviceId, macAddress);

                        if (responseFromClientSDK != 0) {
                            BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address, client-sdk result code is " + responseFromClientSDK);
                            unblockDeviceResult = UnblockDeviceResult.FAIL;
                        } else {
                            BaseCloudcheckLogger.error(TAG, "Unblock mac address success.");
                            unblockDeviceResult = UnblockDeviceResult.SUCCESS;
                        }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                    }
                }
            } else {
                unblockDeviceResult = UnblockDeviceResult.FAIL;
                BaseCloudcheckLogger.debug(TAG, "You cannot unblock your self!");
            }

        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable unblock mac address, wifi agent is unreachable | " + macAddress);
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address. Runtime exception in client-sdk " + e);
        }
        return unblockDeviceResult;
    }

    public boolean launchAgent(String token) {
        return this.mAgentIntallationUtility.launchAgent(token);
    }

    /**
     * Asks the agent to reconnect a target device, then refines the agent's status. Returns null
     * when the agent returns null, when no manager or device id is found, or when an error occurs
     * before the agent replies. Errors after the reply leave the agent's status as it was.
     */
    public ReEstablishLinkResult restablishLink(String targetDeviceMacAddress) throws WifiDeviceAgentNotPresentException {
        ReEstablishLinkResult reEstablishLinkResult = null;

        try {
            final WifiServiceManager serviceManager = getWifiServiceManager();
            if (null != serviceManager) {
                String wifiDeviceId = getWifiDeviceId();
                if (null != wifiDeviceId) {

                    // collect details of device and the router before restart
                    String currentDeviceMacAddress = getWifiMacAddress(false);
                    String currentDeviceSsid = NetworkUtils.getWifiConnectedInterfaceSsid();

                    // 8000 ms / 1000 gives a timeout of 8 seconds, passed to the agent.
                    reEstablishLinkResult = serviceManager.reEstablishLink(wifiDeviceId, targetDeviceMacAddress, RESTABLISH_LINK_TIMEOUT_IN_MILLIS / 1000);
                    if (reEstablishLinkResult == null) {
                        BaseCloudcheckLogger.error(TAG, "Unable to reestablish link. The client sdk returned null object");
                        return null;
                    }
                    // Another action running on the agent is reported as is, with no further
                    // checks.
                    if (reEstablishLinkResult.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.ANOTHER_ACTION_IN_PROGRESS) {
                        return reEstablishLinkResult;
                    }

                    LanManager.Device originalDevice = reEstablishLinkResult.getOriginalDeviceInfo();

                    // With no record of the original device, the target could not be found, so the
                    // result is marked DEVICE_NOT_CONNECTED.
                    if (originalDevice == null) {
                        reEstablishLinkResult.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
                        return reEstablishLinkResult;
                    }

                    // This is the MAC of the original device from the agent's reply; it is
                    // compared with the target below.
                    String currentDeviceMac = originalDevice.getMacAddr();

                    if (currentDeviceMac == null) {
                        reEstablishLinkResult.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
                        return reEstablishLinkResult;
                    }

                    // device we connect to is current device, device mac is same as found on Wifi before test
                    if (targetDeviceMacAddress.equalsIgnoreCase(BaseNetworkUtils.getMyMacAddress()) &&
                            currentDeviceMac.equalsIgnoreCase(targetDeviceMacAddress) &&
                            reEstablishLinkResult.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK &&
                            reEstablishLinkResult.getConnectivityData() == null &&
                            reEstablishLinkResult.getCurrentDeviceInfo() == null) {

                        //we must give time for the updated device information to come from the agent
                        allowTimeForWifiDeviceToBeUpdated();

                        // true forces the MAC to be resolved again and overwrites the cache. If it
                        // resolves to null, the comparison below throws and the agent's
                        // NOT_CONNECT_BACK status is returned.
                        String deviceMacAddressAfterRestart = getWifiMacAddress(true);
                        String deviceSsidAfterRestart = NetworkUtils.getWifiConnectedInterfaceSsid();

                        // ugly decisions tree on test result for current device
                        boolean isSameDeviceMacAddress = deviceMacAddressAfterRestart.equalsIgnoreCase(currentDeviceMacAddress);
                        // Bands are compared through the SSID; for example "Home" before and
                        // "Home-5G" after, with the same MAC, gives
                        // CONNECT_BACK_TO_DIFFERENT_BAND.
                        boolean isSameBand = deviceSsidAfterRestart.equalsIgnoreCase(currentDeviceSsid);

                        // A MAC mismatch takes priority over a band change; only a matching MAC
                        // and a matching SSID give SUCCESS.
                        if (!isSameDeviceMacAddress) {
                            reEstablishLinkResult.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK);
                        } else if (!isSameBand) {
                            reEstablishLinkResult.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
                        } else {
                            // same device same band
                            reEstablishLinkResult.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS);
                        }

                    } else {
                        if (currentDeviceMac.equalsIgnoreCase(targetDeviceMacAddress) &&
                                reEstablishLinkResult.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK &&
                                reEstablishLinkResult.getConnectivityData() == null &&
                                reEstablishLinkResult.getCurrentDeviceInfo() == null) {
                            // The target vanished with no current info, so it is reported as not
                            // connected. For any other outcome the agent's status is kept.
                            reEstablishLinkResult.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
                        }
                    }
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable to reestablish link, agent is unreachable.");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to reestablish link. Runtime exception in client-sdk " + e.toString());
        }

        return reEstablishLinkResult;
    }

    /**
     * Returns true only when the agent reports the reboot was accepted; a missing manager or
     * device id, or any error other than an unreachable agent, gives false.
     */
    public boolean rebootWifiDevice() throws WifiDeviceAgentNotPresentException {
        boolean reboot = false;
        try {
            final WifiServiceManager serviceManager = getWifiServiceManager();
            if (null != serviceManager) {
                String wifiDeviceId = getWifiDeviceId();
                if (null != wifiDeviceId) {
                    reboot = serviceManager.rebootRouter(wifiDeviceId);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable reboot router, wifi agent is unreachable | ");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to reboot device. Runtime exception in client-sdk " + e);
        }

        return reboot;
    }

    /**
     * Follows restablishLink but restarts the Wi-Fi driver. Before the restart it records the MAC
     * from router system info rather than this device's MAC, and it does not check connectivity
     * data. If system info is null, the call below throws before the agent is contacted, and the
     * method returns null.
     */
    public RestartWiFiDriverResult restartWifi(String targetDeviceMacAddress) throws WifiDeviceAgentNotPresentException {
        RestartWiFiDriverResult result = null;
        try {
            final WifiServiceManager serviceManager = getWifiServiceManager();
            if (null != serviceManager) {
                String wifiDeviceId = getWifiDeviceId();
                if (null != wifiDeviceId) {

                    // collect details of device and the router before restart
                    String currentRouterMacAddress = getRouterSystemInfo().getMacAddress();
                    String currentDeviceSsid = NetworkUtils.getWifiConnectedInterfaceSsid();

                    // 8000 / 1000 sends a timeout of 8 seconds.
                    result = serviceManager.restartWiFiDriver(wifiDeviceId, targetDeviceMacAddress, RESTART_WIFI_DRIVER_TIMEOUT_IN_MILLIS / 1000);
                    if (result == null) {
                        BaseCloudcheckLogger.error(TAG, "Unable to restart WiFi driver. The client sdk returned null object");
                        return null;
                    }

                    LanManager.Device originalDevice = result.getOriginalDeviceInfo();

                    if (originalDevice == null) {
                        result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
                        return result;
                    }

                    String currentDeviceMac = originalDevice.getMacAddr();

                    if (currentDeviceMac == null) {
                        result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
                        return result;
                    }

                    // device we connect to is current device // device mac is same as found on Wifi before test
                    if (targetDeviceMacAddress.equalsIgnoreCase(BaseNetworkUtils.getMyMacAddress()) &&
                            currentDeviceMac.equalsIgnoreCase(targetDeviceMacAddress) &&
                            result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK &&
                            result.getCurrentDeviceInfo() == null) {


                        //we must give time for the updated device information to come from the agent
                        allowTimeForWifiDeviceToBeUpdated();

                        String deviceMacAddressAfterRestart = getWifiMacAddress(true);
                        String deviceSsidAfterRestart = NetworkUtils.getWifiConnectedInterfaceSsid();

                        // ugly decisions tree on test result for current device
                        boolean isSameDeviceMacAddress = deviceMacAddressAfterRestart.equalsIgnoreCase(currentRouterMacAddress);

                        // Folding the MAC check in means any MAC mismatch makes isSameBand false:
                        // same MAC and SSID give SUCCESS, same MAC with another SSID gives
                        // CONNECT_BACK_TO_DIFFERENT_BAND, and a different MAC gives
                        // NOT_CONNECT_BACK.
                        boolean isSameBand = isSameDeviceMacAddress && deviceSsidAfterRestart.equalsIgnoreCase(currentDeviceSsid);

                        if (isSameDeviceMacAddress && isSameBand) {
                            // return success
                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.SUCCESS);
                        } else if (isSameDeviceMacAddress && !isSameBand) {
                            // return changed band.
                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
                        } else if (!isSameDeviceMacAddress) {
                            // return not connected to the same router
                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK);
                        }
                    } else {
                        // For a target other than this device, a NOT_CONNECT_BACK with no current
                        // device info becomes DEVICE_NOT_CONNECTED; any other status from the
                        // agent is kept.
                        if (currentDeviceMac.equalsIgnoreCase(targetDeviceMacAddress) &&
                                result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK &&
                                result.getCurrentDeviceInfo() == null) {
                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
                        }
                    }
                } else {
                    BaseCloudcheckLogger.debug(TAG, "Unable to get router/device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable restart wifi driver, wifi agent is unreachable | " + targetDeviceMacAddress);
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to restart wifi. Runtime exception in client-sdk " + e);
        }

        return result;
    }

    public WifiServiceManager.WaitingForAgentToBeReadyResult waitForAgentToBeReady() {
        return this.mAgentIntallationUtility.waitForAgentToBeReady();
    }

    /**
     * Only reads the cache and never creates a manager; callers that need one created go through
     * getWifiDeviceId first.
     */
    WifiServiceManager getWifiServiceManager() {
        WifiServiceManager serviceManager = (WifiServiceManager) mCache.get(WifiDeviceCache.KEY_WIFI_SERVICE_MAN);
        if (null == serviceManager) {
            BaseCloudcheckLogger.error(TAG, "There is no wifi service manager in the cache.");
        }

        return serviceManager;
    }

    /**
     * With updateCache false, a cached MAC is returned as is. Otherwise the MAC is resolved from
     * the current Wi-Fi IP, upper-cased ("aa:bb" becomes "AA:BB") and cached. A null result is
     * returned but not cached, so on a refresh the old cached MAC stays in place.
     */
    private String getWifiMacAddress(boolean updateCache) {
        BaseCloudcheckLogger.debug(TAG, "Update cache " + updateCache);

        String macAddress = (String) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_MAC_ADDRESS);
        if (!updateCache && macAddress != null) {
            return macAddress;
        } else {
            macAddress = BaseNetworkUtils.getWifiLanMacAddress(getWifiIpAddress());
            if (null != macAddress) {
                macAddress = BaseUtils.toUpperCase(macAddress);
                BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device mac address | " + macAddress);
                this.mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_MAC_ADDRESS, macAddress);
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi mac address.");
            }

            BaseCloudcheckLogger.debug(TAG, "Wifi Device Mac Address " + macAddress);
            return macAddress;
        }
    }

    /**
     * Blocks the calling thread for 3000 ms. An interrupt ends the wait early and is swallowed, so
     * the caller goes on with its checks.
     */
    void allowTimeForWifiDeviceToBeUpdated() {
        //we must give time for the updated device information to come from the agent
        try {
            Thread.sleep(WIFIDEVICE_UPDATE_TIMEOUT_IN_MILLIS);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Needs only a cached service manager, not a device id; with no manager it returns false.
     */
    public boolean isDataCollectionConsentAllowed() throws WifiDeviceAgentNotPresentException {
        boolean isDataCollectionConsentAllowed = false;
        try {
            WifiServiceManager wsm = getWifiServiceManager();
            if (null != wsm) {
                isDataCollectionConsentAllowed = wsm.isDataCollectionConsentPresent();
            }

        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable to check if data collection consent is present, wifi agent is unreachable.");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to check data collection consent. Runtime exception in client-sdk " + e);
        }

        return isDataCollectionConsentAllowed;
    }

    /**
     * True only after the device id, the system info and the WAN info have each been fetched
     * successfully at least once.
     */
    public boolean isIsWifiDeviceManagerInitialized() {
        return (mWifiDeviceIdReady && mRouterSystemInfoReady && mWanInfoReady);
    }

    public LoginWifiDeviceResult webLoginWithRouter(String username, String pass) {
        return this.mAgentIntallationUtility.webLoginWithRouter(username, pass);
    }

    /**
     * Same model lookup as isAgentPrebundled, but checks the credentials through the prebundled
     * utility's stored-credential login.
     */
    public LoginWifiDeviceResult verifyRouterPrebundleCredentials(String username, String pass) {
        String routerModel = null;
        final WifiDeviceSystemInfo routerSystemInfo = getRouterSystemInfo();
        if (null != routerSystemInfo) {
            routerModel = routerSystemInfo.getModel();
        }
        return this.mWifiDevicePrebundledAgentUtility.loginWithRouterStoredCredentials(username, pass, routerModel);
    }

    /**
     * Runs router detection first, using the scheme, host and port from the IP manager and the
     * model as a hint. The detection result is discarded, and its three checked exceptions are
     * only printed, so the login below runs whether or not detection worked.
     */
    public LoginWifiDeviceResult verifyRouterCredentials(String username, String pass) {

        try {
            String scheme = this.mWifiIpManager.getScheme();
            String host = this.mWifiIpManager.getIp();
            int port = this.mWifiIpManager.getPort();
            WifiDeviceSystemInfo routerSystemInfo = getRouterSystemInfo();
            String model = null;
            if (null != routerSystemInfo) {
                model = routerSystemInfo.getModel();
            }
            this.mAgentIntallationUtility.detectConnectedToRouterWithHint(scheme, host, port, model);
        } catch (OtherUserIsLoggedInException e) {
            e.printStackTrace();
        } catch (NoDetectorsException e) {
            e.printStackTrace();
        } catch (HttpPortNotOpen httpPortNotOpen) {
            httpPortNotOpen.printStackTrace();
        }

        return this.mAgentIntallationUtility.loginWithRouter(username, pass);
    }

    /**
     * Has no try/catch and needs no device id; returns null only when no service manager is
     * cached.
     */
    public String getAgentVersion() {
        WifiServiceManager serviceManager = getWifiServiceManager();
        if (null == serviceManager) {
            return null;
        }

        String version = serviceManager.getAgentVersion();
        BaseCloudcheckLogger.debug(TAG, "getAgentVersion() = " + version);
        return version;
    }

    /**
     * The device id is not sent to the agent but must be available, otherwise the answer stays
     * false; an unreachable agent is rethrown as WifiDeviceAgentNotPresentException.
     */
    public boolean isAdminCredentialCorrect(String username, String password) throws WifiDeviceAgentNotPresentException {
        boolean isCorrect = false;
        try {
            final WifiServiceManager serviceManager = getWifiServiceManager();
            if (null != serviceManager) {
                String wifiDeviceId = getWifiDeviceId();
                if (null != wifiDeviceId) {
                    isCorrect = serviceManager.isAdminCredentialCorrect(username, password);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException agentUnreachableException) {
            BaseCloudcheckLogger.error(TAG, "Unable verify admin credentials, wifi agent is unreachable | ");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable e) {
            e.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable verify admin credentials. Runtime exception in client-sdk " + e);
        }

        return isCorrect;
    }
}

/*
 * Mutable holder with one public field per manager the initialization flow uses. The caller fills
 * the fields and passes the holder to SmartifiInitializationFlowFactory, which hands it to the
 * flow implementation. It includes the four managers that ComponentsInitializerDependencies also
 * carries (wifi IP, wifi device, can-go-offline and first-run) but has no delegate field.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.FirstRunManager;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.SmartifiReachabilityManager;
import com.weldabex.cloudcheck.smartifi.UserAccountManager;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

public class SmartifiInitializationFlowDependencies {

    public WifiIpManager mWifiIpManager;
    public WifiDeviceManager mWifiDeviceManager;
    public CanGoOfflineManager mCanGoOfflineManager;
    public ConsentsManager mConsentsManager;
    public LoginManager mLoginManager;
    public FirstRunManager mFirstRunManager;
    public SmartifiReachabilityManager mSmartifiReachabilityManager;
    public UserAccountManager mUserAccountManager;
    public OfferManager mOfferManager;
    public StoreManager mStorageManager;
    public AgentPresenceManager mAgentPresenceManager;
}

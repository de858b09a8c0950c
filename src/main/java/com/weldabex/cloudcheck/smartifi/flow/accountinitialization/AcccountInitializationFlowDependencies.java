/*
 * Bundles the Android context and the managers that an account initialization flow needs, so they
 * can be passed to its constructor as one object; it has no logic of its own.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization;

import android.content.Context;

import com.weldabex.cloudcheck.common.StoreManager;
import com.weldabex.cloudcheck.smartifi.AgentPresenceManager;
import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.ConsentsManager;
import com.weldabex.cloudcheck.smartifi.LoginManager;
import com.weldabex.cloudcheck.smartifi.offer.manager.OfferManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

public class AcccountInitializationFlowDependencies {

    /**
     * Fields are public and start as null; whoever builds the flow fills in the ones it needs
     * before handing the object over.
     */
    public StoreManager mStorageManager;
    public LoginManager mLoginManager;
    public AgentPresenceManager mAgentPresenceManager;
    public WifiDeviceManager mWifiDeviceManager;
    public Context mContext;
    public OfferManager mOfferManager;
    public ConsentsManager mConsentsManager;
    public CanGoOfflineManager mCanGoOfflineManager;
    public WifiIpManager mWifiIpManager;
}

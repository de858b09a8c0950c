/*
 * Mutable holder of public fields that the caller fills before passing it to the
 * ComponentsInitializer constructor. That constructor copies each reference once, so later changes
 * to the holder do not reach an initializer already built.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import com.weldabex.cloudcheck.smartifi.CanGoOfflineManager;
import com.weldabex.cloudcheck.smartifi.FirstRunManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpManager;

public class ComponentsInitializerDependencies {

    public ComponentsInitializer.ComponentsInitializerDelegate mDelegate;
    public WifiDeviceManager mWifiDeviceManager;
    public WifiIpManager mWifiIpManager;
    public FirstRunManager mFirstRunManager;
    public CanGoOfflineManager mCanGoOfflineManager;

}

/*
 * Convenience wrappers that call the Context-taking network helpers of BaseNetworkUtils with the
 * application context from Cloudcheck.APPLICATION, so callers need no Context. The only method
 * that does its own work is the secondary-DNS lookup, which reads the DHCP info of the Wi-Fi
 * manager directly.
 */
package com.weldabex.cloudcheck.common.utils;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.common.Cloudcheck;

import java.io.IOException;
import java.net.InetAddress;

public final class NetworkUtils extends BaseNetworkUtils {

    /**
     * Passes on any IOException from the base helper.
     */
    public static InetAddress getBroadcastAddress() throws IOException {
        return getBroadcastAddress(Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static String getDns2InNetworkByteOrder() {
        WifiManager mWifi = getWifiManager(Cloudcheck.APPLICATION.getApplicationContext());
        DhcpInfo dhcpInfo = mWifi.getDhcpInfo();
        // dns2 is the DHCP lease's secondary DNS as an int, and ipToNetworkByteOrder turns it into
        // the returned string.
        return ipToNetworkByteOrder(dhcpInfo.dns2);
    }

    public static String getDns1InNetworkByteOrder() {
        return getDns1InNetworkByteOrder(Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static String getBssIdConnection() {
        return getBssIdConnection(Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static String getWifiConnectedInterfaceSsid() {
        return getWifiConnectedInterfaceSsid(Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static String getWifiConnectedInterfaceMacAddress() {
        return getWifiConnectedInterfaceMacAddress(Cloudcheck.APPLICATION.getApplicationContext());
    }

    public static String getIpAddress() {
        return getIpAddress(Cloudcheck.APPLICATION.getApplicationContext());
    }
    
    public static String getWifiGatewayIpAddress() {
        return getWifiGatewayIpAddress(Cloudcheck.APPLICATION.getApplicationContext());
    }
}

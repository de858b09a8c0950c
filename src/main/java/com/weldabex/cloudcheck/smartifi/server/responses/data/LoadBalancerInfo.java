/*
 * Holds load balancer information from the server: a Wi-Fi device ID, a Wi-Fi server and a Wi-Fi
 * load balancer, all strings. Each has a plain getter and setter, and a field stays null when its
 * JSON key is missing.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Respond from server for getting load balancer information.
 */
public class LoadBalancerInfo {

    @SerializedName("wifiDeviceId")
    private String mWifiDeviceId;

    @SerializedName("wifiServer")
    private String mWifiServer;

    @SerializedName("wifiLoadBalancer")
    private String mWifiLoadBalancer;

    public String getWifiDeviceId() {
        return mWifiDeviceId;
    }

    /**
     * Replaces the stored ID without validation; null or empty values are kept as given.
     */
    public void setWifiDeviceId(String wifiDeviceId) {
        mWifiDeviceId = wifiDeviceId;
    }

    public String getWifiServer() {
        return mWifiServer;
    }

    public void setWifiServer(String wifiServer) {
        mWifiServer = wifiServer;
    }

    public String getWifiLoadBalancer() {
        return mWifiLoadBalancer;
    }

    public void setWifiLoadBalancer(String wifiLoadBalancer) {
        mWifiLoadBalancer = wifiLoadBalancer;
    }
}

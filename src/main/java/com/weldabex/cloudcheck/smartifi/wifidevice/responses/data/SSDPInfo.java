/*
 * Holds one scanned device's id, BSSID and host, set by the constructor and read through getters;
 * the fields are package-private.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

public class SSDPInfo {

    String deviceId;
    String bssid;
    String host;

    public SSDPInfo(String deviceId, String bssid, String host) {
        this.deviceId = deviceId;
        this.bssid = bssid;
        this.host = host;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getBssid() {
        return bssid;
    }

    public String getHost() {
        return host;
    }
}

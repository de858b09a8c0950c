/*
 * Describes one access point from a Wi-Fi scan: network name, BSSID, channel, signal strength and
 * two capability flags, each mapped to a JSON key by Gson annotations.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

/*
{
"ssid": "HomeNet 2Ghz",
"bssid": "00:00:5e:00:53:01",
"channel": 1,
"signalStrength": -40,
"a11nCapable": false,
"a5G": false
"frequency": 0
},
 */
public class WifiScanInfo {

    /**
     * Gson drops the frequency key shown in the sample because no field matches it.
     */
    @SerializedName("ssid")
    private String mSsid;

    @SerializedName("bssid")
    private String mBssid;

    @SerializedName("channel")
    private int mChannel;

    /**
     * Stored as a plain int, negative in the sample above; no range is checked.
     */
    @SerializedName("signalStrength")
    private int mSignalStrength;

    /**
     * JSON keys come from these field annotations, so the accessor names isA11nCapable and isIsa5G
     * do not affect the format.
     */
    @SerializedName("a11nCapable")
    private boolean isA11nCapable;

    @SerializedName("a5G")
    private boolean isa5G;

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    public String getBssid() {
        return mBssid;
    }

    public void setBssid(String bssid) {
        this.mBssid = bssid;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public int getSignalStrength() {
        return mSignalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.mSignalStrength = signalStrength;
    }

    public boolean isA11nCapable() {
        return isA11nCapable;
    }

    public void setA11nCapable(boolean a11nCapable) {
        this.isA11nCapable = a11nCapable;
    }

    public boolean isIsa5G() {
        return isa5G;
    }

    public void setIsa5G(boolean isa5G) {
        this.isa5G = isa5G;
    }
}

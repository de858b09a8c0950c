/*
 * Holds the outcome of one home network check as a plain bean: the client's Wi-Fi identity, link
 * rates, IP and gateway state, and a nested latency result. Gson maps its fields to and from JSON
 * through their SerializedName keys.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model class holding the result of a home network check
 */
public class HomeNetworkCheckResult {
    /**
     * The SerializedName values are the JSON keys, so the Java fields can be renamed freely, but
     * changing a value breaks parsing of existing JSON.
     */
    @SerializedName(value = "clientMacAddress")
    private String mClientMacAddress;

    @SerializedName(value = "ssid")
    private String mSsid;

    @SerializedName(value = "bssid")
    private String mBssid;

    /**
     * Rates are plain ints stored as received; this class applies no unit conversion.
     */
    @SerializedName(value="txRate")
    private int mTxRate;

    @SerializedName(value="rxRate")
    private int mRxRate;

    @SerializedName(value="wifiIpAddress")
    private String mWifiIpAddress;

    @SerializedName(value = "wifiDefaultGateway")
    private String mWifiDefaultGateway;

    /**
     * Gson leaves fields absent from the JSON at their Java defaults, so missing booleans stay
     * false and missing Strings or the ping result stay null.
     */
    @SerializedName(value="wifiDgReachable")
    private boolean isWifiDgReachable;

    @SerializedName(value="wifiDgAssigned")
    private boolean isWifiDgAssigned;

    @SerializedName(value="wifiIpAssigned")
    private boolean isWifiIpAssigned;

    @SerializedName(value="wifiConnected")
    private boolean isWifiConnected;

    /**
     * Parsed as a nested PingResult object that uses its own field keys.
     */
    @SerializedName(value="wifiLatencyResult")
    private PingResult mWifiLatencyResult;

    public String getClientMacAddress() {
        return mClientMacAddress;
    }

    public void setClientMacAddress(String mClientMacAddress) {
        this.mClientMacAddress = mClientMacAddress;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String mSsid) {
        this.mSsid = mSsid;
    }

    public String getBssid() {
        return mBssid;
    }

    public void setBssid(String mBssid) {
        this.mBssid = mBssid;
    }

    public int getTxRate() {
        return mTxRate;
    }

    public void setTxRate(int mTxRate) {
        this.mTxRate = mTxRate;
    }

    public int getRxRate() {
        return mRxRate;
    }

    public void setRxRate(int mRxRate) {
        this.mRxRate = mRxRate;
    }

    public String getWifiIpAddress() {
        return mWifiIpAddress;
    }

    public void setWifiIpAddress(String mWifiIpAddress) {
        this.mWifiIpAddress = mWifiIpAddress;
    }

    public String getWifiDefaultGateway() {
        return mWifiDefaultGateway;
    }

    public void setWifiDefaultGateway(String mWifiDefaultGateway) {
        this.mWifiDefaultGateway = mWifiDefaultGateway;
    }

    public boolean isWifiDgReachable() {
        return isWifiDgReachable;
    }

    public void setWifiDgReachable(boolean isWifiDgReachable) {
        this.isWifiDgReachable = isWifiDgReachable;
    }

    public boolean isWifiIpAssigned() {
        return isWifiIpAssigned;
    }

    public void setWifiIpAssigned(boolean isWifiIpAssigned) {
        this.isWifiIpAssigned = isWifiIpAssigned;
    }

    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setWifiConnected(boolean isWifiConnected) {
        this.isWifiConnected = isWifiConnected;
    }

    public boolean isWifiDgAssigned() {
        return isWifiDgAssigned;
    }

    public void setWifiDgAssigned(boolean isWifiDgAssigned) {
        this.isWifiDgAssigned = isWifiDgAssigned;
    }

    public PingResult getWifiLatencyResult() {
        return mWifiLatencyResult;
    }

    public void setWifiLatencyResult(PingResult mWifiLatencyResult) {
        this.mWifiLatencyResult = mWifiLatencyResult;
    }
}

/*
 * Records the device's primary and secondary DNS server addresses, each with its own ping result,
 * for Gson mapping. The four setters are independent, so nothing ties a ping result to the address
 * beside it; callers keep each primary value with the other primary value and each secondary with
 * the other secondary.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class DnsInfo {
    /**
     * Addresses are stored as raw strings; a missing JSON key leaves the field null.
     */
    @SerializedName("primaryDns")
    private String mPrimaryDns;
    @SerializedName("secondaryDns")
    private String mSecondaryDns;
    @SerializedName("primaryPingResult")
    private PingResult mPrimaryPingResult;
    @SerializedName("secondaryPingResult")
    private PingResult mSecondaryPingResult;


    public String getPrimaryDns() {
        return mPrimaryDns;
    }

    public void setPrimaryDns(String primaryDns) {
        this.mPrimaryDns = primaryDns;
    }

    public String getSecondaryDns() {
        return mSecondaryDns;
    }

    public void setSecondaryDns(String secondaryDns) {
        this.mSecondaryDns = secondaryDns;
    }

    public PingResult getPrimaryPingResult() {
        return mPrimaryPingResult;
    }

    public void setPrimaryPingResult(PingResult primaryPingResult) {
        this.mPrimaryPingResult = primaryPingResult;
    }

    public PingResult getSecondaryPingResult() {
        return mSecondaryPingResult;
    }

    public void setSecondaryPingResult(PingResult secondaryPingResult) {
        this.mSecondaryPingResult = secondaryPingResult;
    }




}

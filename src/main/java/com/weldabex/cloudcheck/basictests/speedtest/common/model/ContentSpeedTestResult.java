/*
 * Holds the result of a content speed test for Gson: an array of Advice objects, download and
 * upload byte counts, download speed, latency, a health code and a URL. Accessors pass values
 * through without conversion or checks.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ContentSpeedTestResult {
    /**
     * The JSON key contentSpeedTestResults holds Advice objects, exposed through getAdvices and
     * setAdvices rather than as result records.
     */
    @SerializedName("contentSpeedTestResults")
    private Advice[] mAdvices;
    /**
     * Bytes, latency and upload bytes are floats here while download speed is a double;
     * CloudcheckSpeedTestResult uses doubles for the same keys.
     */
    @SerializedName("downloadBytes")
    private float mDownloadedBytes;
    @SerializedName("downloadSpeed")
    private double mDownloadSpeed;
    /**
     * The health code stays a raw string; HealthCodes.getFromName can map it to the enum
     * case-insensitively.
     */
    @SerializedName("healthCode")
    private String mHealthCode;
    @SerializedName("latency")
    private float mLatency;
    @SerializedName("uploadBytes")
    private float mUploadBytes;
    @SerializedName("url")
    private String mUrl;



    public Advice[] getAdvices() {
        return mAdvices;
    }

    public void setAdvices(Advice[] advices) {
        this.mAdvices = advices;
    }

    public float getDownloadedBytes() {
        return mDownloadedBytes;
    }

    public void setDownloadedBytes(float downloadedBytes) {
        this.mDownloadedBytes = downloadedBytes;
    }

    public double getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public void setDownloadSpeed(double downloadSpeed) {
        this.mDownloadSpeed = downloadSpeed;
    }

    public String getHealthCode() {
        return mHealthCode;
    }

    public void setHealthCode(String healthCode) {
        this.mHealthCode = healthCode;
    }

    public float getLatency() {
        return mLatency;
    }

    public void setLatency(float latency) {
        this.mLatency = latency;
    }

    public float getUploadBytes() {
        return mUploadBytes;
    }

    public void setUploadBytes(float uploadBytes) {
        this.mUploadBytes = uploadBytes;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }
}

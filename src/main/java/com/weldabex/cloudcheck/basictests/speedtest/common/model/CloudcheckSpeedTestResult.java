/*
 * Carries the summary of one speed test (download and upload speed and bytes, latency, a health
 * code and a fatal message) for Gson and Java serialization. Download speed and health code have
 * getters but no setters, so they get values only from deserialization and otherwise stay 0.0 and
 * null.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudcheckSpeedTestResult implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("downloadSpeed")
    private double mDownloadSpeed;
    @SerializedName("healthCode")
    private String mHealthCode;
    @SerializedName("downloadBytes")
    private double mDownloadBytes;
    @SerializedName("latency")
    private double mLatency;
    /**
     * fatal is a string, not a flag, so a caller tests it for null or content rather than true or
     * false.
     */
    @SerializedName("fatal")
    private String mFatal;
    @SerializedName("uploadBytes")
    private double mUploadBytes;
    @SerializedName("uploadSpeed")
    private double mUploadSpeed;
    /**
     * The explicit no-arg constructor leaves every numeric field at 0.0 and every string at null
     * until Gson or a setter fills it.
     */
    public CloudcheckSpeedTestResult() {
    }



    public double getDownloadSpeed() {
        return mDownloadSpeed;
    }


    public String getHealthCode() {
        return mHealthCode;
    }



    public double getDownloadBytes() {
        return mDownloadBytes;
    }



    /**
     * The parameter is a long that is widened into the double field, so setDownloadBytes(1500000)
     * stores 1500000.0; the other numeric setters take doubles.
     */
    public void setDownloadBytes(long downloadBytes) {
        this.mDownloadBytes = downloadBytes;
    }



    public double getLatency() {
        return mLatency;
    }



    public void setLatency(double latency) {
        this.mLatency = latency;
    }



    public String getFatal() {
        return mFatal;
    }


    public void setFatal(String fatal) {
        this.mFatal = fatal;
    }
    public double getUploadBytes() {
        return mUploadBytes;
    }



    public void setUploadBytes(double uploadBytes) {
        this.mUploadBytes = uploadBytes;
    }



    public double getUploadSpeed() {
        return mUploadSpeed;
    }



    public void setUploadSpeed(double uploadSpeed) {
        this.mUploadSpeed = uploadSpeed;
    }



}

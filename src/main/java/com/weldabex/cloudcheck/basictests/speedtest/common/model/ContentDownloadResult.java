/*
 * Records the outcome of downloading content from one URL for Gson and Java serialization. It
 * stores timings, size, measured rates, the requested and the actual URL, an error message and a
 * success flag, plus two float speeds that carry no JSON annotation. getSpeedInMBPS is the only
 * method that computes anything, deriving its value from the adjusted speed.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentDownloadResult implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the field types stay
     * compatible.
     */
    private static final long serialVersionUID = -6163575775651591477L;
    @SerializedName("duration")
    private long mDuration;
    /**
     * url and actualUrl are kept separately and both are stored as given, so they may differ.
     */
    @SerializedName("actualUrl")
    private String mActualUrl;
    @SerializedName("downloadSize")
    private long mDownloadSize;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("firstByteDuration")
    private long mFirstByteDuration;
    @SerializedName("actualSpeed")
    private double mActualSpeed;
    @SerializedName("netDownloadRate")
    private double mNetDownloadRate;
    @SerializedName("errorMessage")
    private String mErrorMessage;

    /**
     * When the JSON has no success key, the flag defaults to false, so a partial record reads as a
     * failed download.
     */
    @SerializedName("success")
    private boolean mSuccess;
    /**
     * These two fields carry no SerializedName, so Gson reads and writes them under their Java
     * names mDownloadSpeed and mSpeedAdjusted. Renaming either field changes its JSON key.
     */
    private float mDownloadSpeed;
    private float mSpeedAdjusted;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getActualUrl() {
        return mActualUrl;
    }

    public void setActualUrl(String actualUrl) {
        this.mActualUrl = actualUrl;
    }

    public double getActualSpeed() {
        return mActualSpeed;
    }

    /**
     * Converts the adjusted speed to MBPS.
     *
     * @return speed in MBPS
     */
    public double getSpeedInMBPS() {
        // The division is done in float and then widened to double, so a speedAdjusted of 2048
        // gives 2.0, 1536 gives 1.5 and 0 gives 0.0; dividing by the constant never throws.
        return this.mSpeedAdjusted / 1024f;
    }

    public void setActualSpeed(double actualSpeed) {
        this.mActualSpeed = actualSpeed;
    }

    /**
     * The parameter shadows the field, so the this qualifier is what makes the assignment reach
     * the field; without it the setter would change nothing.
     */
    public void setDownloadSpeed(float mDownloadSpeed) {
        this.mDownloadSpeed = mDownloadSpeed;
    }

    public float getDownloadSpeed() {
        return mDownloadSpeed;
    }

    public double getNetDownloadRate() {
        return mNetDownloadRate;
    }

    public void setNetDownloadRate(double netDownloadRate) {
        this.mNetDownloadRate = netDownloadRate;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    public long getFirstByteDuration() {
        return mFirstByteDuration;
    }

    public void setFirstByteDuration(long firstByteDuration) {
        this.mFirstByteDuration = firstByteDuration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.mDownloadSize = downloadSize;
    }

    public float getSpeedAdjusted() {
        return mSpeedAdjusted;
    }

    public void setSpeedAdjusted(float speedAdjusted) {
        this.mSpeedAdjusted = speedAdjusted;
    }


}

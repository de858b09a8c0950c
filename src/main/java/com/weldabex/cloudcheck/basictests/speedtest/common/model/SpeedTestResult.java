/*
 * Holds one speed test's outcome: download and upload speeds, latency, the server URLs used, a
 * success flag and four speed-sample lists split by server or client side and by direction. The
 * speed setters each fill two fields, so speeds should be set through them. Gson annotations map
 * it to JSON, and it also supports Java serialization.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * POJO that holds the results of a speed test.
 */

public class SpeedTestResult implements Serializable {
    private static final String URL_DELIMITER = ";";

    private static final long serialVersionUID = -8031887309066415939L;

    @SerializedName("dsSpeed")
    private double mDsSpeed;

    @SerializedName("usSpeed")
    private double mUsSpeed;

    @SerializedName("latency")
    private long mLatency;

    /**
     * Transient, so Java serialization and Gson's default settings both skip these values; only
     * mLatency is written.
     */
    private transient List<Long> mLatencies;

    @SerializedName("testServerUrl")
    private String mTestServerUrl;

    /**
     * Counts as successful until setSuccess(false) is called.
     */
    @SerializedName("success")
    private boolean mSuccess = true;

    private double mDownloadSpeedInMbps;

    private double mUploadSpeedInMbps;

    @SerializedName("serverDsSpeedSamples")
    private List<SpeedSample> mServerDsSpeedSamples;

    @SerializedName("serverUsSpeedSamples")
    private List<SpeedSample> mServerUsSpeedSamples;

    @SerializedName("clientDsSpeedSamples")
    private List<SpeedSample> mClientDsSpeedSamples;

    @SerializedName("clientUsSpeedSamples")
    private List<SpeedSample> mClientUsSpeedSamples;

    public double getDsSpeed() {
        return mDsSpeed;
    }

    /**
     * Keeps the input in mDownloadSpeedInMbps and 1024 times it in mDsSpeed; for 2.5 the two
     * getters give 2.5 and 2560.0.
     */
    public void setDsSpeed(double downloadSpeedInMBps) {
        this.mDsSpeed = downloadSpeedInMBps * 1024;
        this.mDownloadSpeedInMbps = downloadSpeedInMBps;
    }

    public double getUsSpeed() {
        return mUsSpeed;
    }

    /**
     * Same split as setDsSpeed: 0.5 gives 0.5 and 512.0.
     */
    public void setUsSpeed(double uploadSpeedInMBps) {
        this.mUsSpeed = uploadSpeedInMBps * 1024;
        this.mUploadSpeedInMbps = uploadSpeedInMBps;
    }

    public long getLatency() {
        return mLatency;
    }

    public void setLatency(long latency) {
        this.mLatency = latency;
    }

    public List<Long> getLatencies() {
        return mLatencies;
    }

    public void setLatencies(List<Long> latencies) {
        this.mLatencies = latencies;
    }

    public double getDownloadSpeedInMbps() {
        return mDownloadSpeedInMbps;
    }

    public double getUploadSpeedInMbps() {
        return mUploadSpeedInMbps;
    }

    /**
     * Overwrites the stored string with each node's URL plus the delimiter, in list order, so URLs
     * a and b give "a;b;"; an empty list gives "" and a null list throws NullPointerException.
     */
    public void setTestServersInfo(List<TestNode> servers) {
        StringBuilder urlBuilder = new StringBuilder();

        for (TestNode node: servers) {
            urlBuilder.append(node.getUrl())
                    .append(URL_DELIMITER);
        }

        mTestServerUrl = urlBuilder.toString();
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }

    public void setServerDsSpeedSamples(List<SpeedSample> samples) {
        mServerDsSpeedSamples = samples;
    }

    public void setServerUsSpeedSamples(List<SpeedSample> samples) {
        mServerUsSpeedSamples = samples;
    }

    public void setClientDsSpeedSamples(List<SpeedSample> samples) {
        mClientDsSpeedSamples = samples;
    }

    public void setClientUsSpeedSamples(List<SpeedSample> samples) {
        mClientUsSpeedSamples = samples;
    }
}

/*
 * Holds one latency test target, with its URL, a distance and the measured latency, as a bean that
 * Gson maps to JSON keys and that is also Java-serializable.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents a server against which latency is determined during the latency test.
 */
public class LatencyTestServer implements Serializable {

    /**
     * Fixed so that stored serialized instances remain readable; changing it breaks reading them.
     */
    private static final long serialVersionUID = -9122090072435932771L;

    @SerializedName(value = "url")
    private String mUrl;

    @SerializedName(value = "distance")
    private double mDistance;

    @SerializedName(value = "latency")
    private float mLatency;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        this.mDistance = distance;
    }

    public float getLatency() {
        return mLatency;
    }

    public void setLatency(float latency) {
        this.mLatency = latency;
    }


}

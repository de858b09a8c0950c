package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class holds one speed test sample,<br>
 * e.g. totalBytes and timeInterval.
 */
public class SpeedSample implements Serializable {


    /** Due to Serializable */
    private static final long serialVersionUID = 7450288050020510640L;

    /**
     * The JSON keys use snake_case, unlike the camelCase keys in the other models.
     */
    @SerializedName("total_bytes")
    private long totalBytes;

    @SerializedName("time_interval")
    private long timeInterval;

    /**
     * Without this constructor, adding the two-argument one would remove the default constructor.
     */
    public SpeedSample() {
        // no arg constructor
    }

    /**
     * This class holds no unit for either value and performs no checks.
     */
    public SpeedSample(long totalBytes, long timeInterval) {
        this.totalBytes = totalBytes;
        this.timeInterval = timeInterval;
    }

    /**
     * @return the totalBytes
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * @return the timeInterval
     */
    public long getTimeInterval() {
        return timeInterval;
    }
}

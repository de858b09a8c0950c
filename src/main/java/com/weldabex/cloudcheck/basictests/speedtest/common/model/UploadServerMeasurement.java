/*
 * Reads a server's upload report: bytes sent, elapsed time, a status string and the server's speed
 * samples. Only getters exist, so values come from deserialization.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadServerMeasurement {

    private static final String STATUS_SUCCESS = "success";

    @SerializedName("upload_bytes")
    private long uploadBytes;

    @SerializedName("upload_time")
    private long uploadTime;

    /**
     * No annotation, so Gson with default settings reads it from the key resultStatus.
     */
    private String resultStatus;

    @SerializedName("upload_samples")
    private List<SpeedSample> uploadSamples;

    public long getUploadBytes() {
        return uploadBytes;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * Exact, case-sensitive match; a null status is not a success.
     */
    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    /**
     * Returns the list read from upload_samples.
     */
    public List<SpeedSample> getServerSamples() {
        return uploadSamples;
    }
}

/*
 * Describes one traceroute hop: its position, the responding address and one latency per probe,
 * mapped to JSON by Gson and also Java-serializable.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
 *
 {
 "hopNumber": 0,
 "ipAddress": "203.0.113.2",
 "latencies": [72,0,77]
 }
 *
 * */

public class TracerouteHop implements Serializable {
    private static final long serialVersionUID = 964579785195835061L;

    /**
     * Defaults to 0 when absent from the input.
     */
    @SerializedName("hopNumber")
    private int mHopNumber;

    @SerializedName("ipAddress")
    private String mIpAddress;

    /**
     * Kept as given; getLatencies returns this same array, so a caller's edits change the hop.
     */
    @SerializedName("latencies")
    private double[] mLatencies;

    public String getIpAddress() {
        return mIpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.mIpAddress = ipAddress;
    }

    public double[] getLatencies() {
        return mLatencies;
    }

    public void setLatencies(double[] latencies) {
        this.mLatencies = latencies;
    }

    public int getHopNumber() {
        return mHopNumber;
    }

    public void setHopNumber(int hopNumber) {
        this.mHopNumber = hopNumber;
    }
}

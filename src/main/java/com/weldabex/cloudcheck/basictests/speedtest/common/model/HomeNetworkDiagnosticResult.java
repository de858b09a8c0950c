/*
 * Collects the results of one home network diagnostic run for both Gson and Java serialization:
 * Wi-Fi state flags, Wi-Fi and LAN ping results, throughput samples and scan data. Setting the
 * samples scales each one by 1024 and derives an average and an Mbps value from them, while
 * setAverageActualSpeedResult can replace that average directly. A transient success flag, true by
 * default, is carried through Java serialization by custom writeObject and readObject hooks.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HomeNetworkDiagnosticResult implements Serializable {

    /**
     * Fixed so that previously serialized instances stay readable; changing it makes reading those
     * streams fail.
     */
    private static final long serialVersionUID = 6764005087932021099L;

    @SerializedName(value = "wifiConnected")
    private boolean isWifiConnected;

    @SerializedName(value = "wifiIpAssigned")
    private boolean isWifiIpAssigned;

    @SerializedName(value = "wifiDgAssigned")
    private boolean isWifiDgAssigned;

    @SerializedName(value = "wifiDgReachable")
    private boolean isWifiDgReachable;

    @SerializedName(value = "wifiLatencyResult")
    private PingResult mWifiLatencyResult;

    @SerializedName(value = "lanLatencyResult")
    private PingResult mLanLatencyResult;

    @SerializedName(value = "throughputSamples")
    private float[] mThroughputSamples;

    @SerializedName(value = "wifiScanResult")
    private WifiScanInfo mWifiInfo;

    public HomeNetworkDiagnosticResult() {}

    // wifi connected status
    public boolean isWifiConnected() {
        return isWifiConnected;
    }

    public void setWifiConnected(boolean isWifiConnected) {
        this.isWifiConnected = isWifiConnected;
    }

    // wifi ip assigned status
    public boolean isWifiIpAssigned() {
        return isWifiIpAssigned;
    }

    public void setWifiIpAssigned(boolean isWifiIpAssigned) {
        this.isWifiIpAssigned = isWifiIpAssigned;
    }

    // wifi default gateway assigned
    public boolean isWifiDgAssigned() {
        return isWifiDgAssigned;
    }

    public void setWifiDgAssigned(boolean isDgAssigned) {
        this.isWifiDgAssigned = isDgAssigned;
    }

    // wifi default gateway reachable
    public boolean isWifiDgReachable() {
        return isWifiDgReachable;
    }

    public void setWifiDgReachable(boolean isWifiDgReachable) {
        this.isWifiDgReachable = isWifiDgReachable;
    }

    // wifi latency result
    public PingResult getWifiLatencyResult() {
        return mWifiLatencyResult;
    }

    public void setWifiLatencyResult(PingResult wifiLatencyResult) {
        mWifiLatencyResult = wifiLatencyResult;
    }

    // lan latency result
    public PingResult getLanLatencyResult() {
        return mLanLatencyResult;
    }

    public void setLanLatencyResult(PingResult lanLatencyResult) {
        mLanLatencyResult = lanLatencyResult;
    }

    // throughput samples
    public float[] getThroughputSamples() {
        // Returns the stored array itself, and writing into it does not refresh the averages.
        return mThroughputSamples;
    }

    public void setThroughputSamples(float[] throughputSamples) {
        // A new array is filled, so the caller's array is left unscaled; a null argument throws
        // before any field changes.
        mThroughputSamples = new float[throughputSamples.length];
        for (int i = 0; i < throughputSamples.length; i++) {
            // Example: samples {1, 2, 3} become {1024, 2048, 3072}, which average to 2048 and give
            // 2.0 from getAverageSpeedResultInMbps.
            mThroughputSamples[i] = throughputSamples[i] * 1024;
        }

        // update average speed
        calculateAverageSpeedInMbps();
    }


    // wifi scan result
    public WifiScanInfo getmWifiInfo() {
        return mWifiInfo;
    }

    public void setmWifiInfo(WifiScanInfo mWifiInfo) {
        this.mWifiInfo = mWifiInfo;
    }


    // average speed result in Mbps
    private double mAverageActualSpeed;
    /**
     * Neither average has a SerializedName, so Gson uses the Java field names as their keys.
     */
    private double mAverageSpeedInMbps;

    private void calculateAverageSpeedInMbps() {
        double total = 0.0;
        for (float speed: mThroughputSamples) {
            total += speed;
        }
        // An empty sample array gives 0.0 divided by 0, so both averages become NaN rather than
        // throwing.
        mAverageActualSpeed = total/mThroughputSamples.length;
        // updates speed in Mbps
        updateAverageSpeedInMbps();
    }

    public double getAverageSpeedResultInMbps() {
        return mAverageSpeedInMbps;
    }

    public double getAverageActualSpeedResult() {
        return mAverageActualSpeed;
    }

    public void setAverageActualSpeedResult(double speedInKbps) {
        // Overrides any average derived from samples and leaves the sample array as it was.
        mAverageActualSpeed = speedInKbps;
        // update the average speed in Mbps
        updateAverageSpeedInMbps();
    }

    private void updateAverageSpeedInMbps() {
        // Dividing by 1024 undoes the per-sample scaling; for example, 3072 gives 3.0.
        mAverageSpeedInMbps = mAverageActualSpeed/1024.00;
    }

    // the result of success of the speed result
    private transient boolean mSuccess = true;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    /**
     * Because mSuccess is transient, Gson and default Java serialization both skip it, so this
     * hook appends it after the default fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(mSuccess);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must read in the same order that writeObject wrote: default fields first, then the
        // boolean.
        mSuccess = in.readBoolean();
    }


}

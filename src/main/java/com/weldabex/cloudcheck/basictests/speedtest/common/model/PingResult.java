package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class holds the ping test results <br>
 * e.g. measured jitter, pings sent, measured RTT
 */
public class PingResult implements Serializable {

    /**
     * Setting meanRtt divides by this factor. Example: 25,000,000 divided by 1,000,000 gives 25.
     */
    private static final float NANO_TO_SECONDS_FACTOR = 1000000.0f;
    private static final long serialVersionUID = 2924222053146028246L;
    @SerializedName(value = "target")
    private String target;

    @SerializedName(value = "jitter")
    private double jitter;

    @SerializedName(value = "pingMethod")
    private String pingMethod;

    @SerializedName(value = "pktsSent")
    private int pktsSent;

    @SerializedName(value = "pktsLoss")
    private int pktsLoss;

    @SerializedName(value = "minRtt")
    private double minRtt;

    @SerializedName(value = "maxRtt")
    private double maxRtt;

    @SerializedName(value = "meanRtt")
    private double meanRtt; //in milliseconds

    @SerializedName(value = "stdDevRtt")
    private double stdDevRtt;

    /**
     * Separate from meanRtt and stored without any conversion.
     */
    @SerializedName(value = "filteredMeanRtt")
    private double filteredMeanRtt;

    /**
     * Has no SerializedName, so JSON uses the field name itself.
     */
    private boolean success;

    @SerializedName(value = "targetIp")
    private String targetIp;

    public String getTargetIp() {
        return targetIp;
    }

    public void setTargetIp(String targetIp) {
        this.targetIp = targetIp;
    }

    /**
     * @return the measured jitter
     */
    public double getJitter() {
        return jitter;
    }

    /** @param jitter the measured jitter */
    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    /**
     * @return method of ping testing
     */
    public String getPingMethod() {
        return pingMethod;
    }

    /**
     * @param pingMethod the method of ping that has been sent to server
     */
    public void setPingMethod(String pingMethod) {
        this.pingMethod = pingMethod;
    }

    /**
     * @return the number of pings sent to the target
     */
    public int getPktsSent() {
        return pktsSent;
    }

    /** @param pktsSent the number of pings sent to the target */
    public void setPktsSent(int pktsSent) {
        this.pktsSent = pktsSent;
    }

    /** @return the number of lost packets(no response from the target) */
    public int getPktsLoss() {
        return pktsLoss;
    }

    /** @param pktsLoss the number of lost packets(no response from the target) */
    public void setPktsLoss(int pktsLoss) {
        this.pktsLoss = pktsLoss;
    }

    /**
     * @return minimum round trip time in milli seconds (ms)
     */
    public double getMinRtt() {
        return minRtt;
    }

    /**
     * @param minRtt the minimum round trip time in milli seconds (ms)
     */
    public void setMinRtt(double minRtt) {
        this.minRtt = minRtt;
    }

    /**
     * @return the maximum round trip time in milli seconds (ms)
     */
    public double getMaxRtt() {
        return maxRtt;
    }

    /**
     * @param maxRtt the maximum round trip time in milli seconds (ms)
     */
    public void setMaxRtt(double maxRtt) {
        this.maxRtt = maxRtt;
    }

    /**
     * @return the mean round trip time in milli seconds (ms)
     */
    public double getMeanRtt() {
        return meanRtt;
    }

    /**
     * @param meanRtt the mean round trip time, divided by NANO_TO_SECONDS_FACTOR before it is stored
     */
    public void setMeanRtt(double meanRtt) {
        // The stored value is the input divided by NANO_TO_SECONDS_FACTOR.
        this.meanRtt = meanRtt/ NANO_TO_SECONDS_FACTOR;
    }

    /**
     * Stores the value unchanged, bypassing the division in setMeanRtt.
     */
    public void setMeanRttInSeconds(double meanRttInSeconds) {
        this.meanRtt = meanRttInSeconds;
    }

    /**
     * @return the standard deviation of round trip time (ms)
     */
    public double getStdDevRtt() {
        return stdDevRtt;
    }

    /**
     * @param stdDevRtt the standard deviation of round trip time (ms)
     */
    public void setStdDevRtt(double stdDevRtt) {
        this.stdDevRtt = stdDevRtt;
    }

    /**
     * @return the filtered average of mean round trip time in milli seconds (ms)
     */
    public double getFilteredMeanRtt() {
        return filteredMeanRtt;
    }

    /**
     * @param filteredMeanRtt the filtered average of mean round trip time in milli seconds (ms)
     */
    public void setFilteredMeanRtt(double filteredMeanRtt) {
        this.filteredMeanRtt = filteredMeanRtt;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPingValueInMS() {
        // One decimal place in the default locale, so the decimal separator may be a comma.
        // Example: 25.04 gives "25.0".
        return String.format("%.1f", meanRtt);
    }
}

package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A read-only view of the analysis response; it has no setters, so the values come only from JSON
 * deserialization.
 */
public class OverallAnalysisResult implements Serializable{

    private static final long serialVersionUID = -5464534719068538072L;
    @SerializedName(value="wifiResult")
    private WifiResult mWifiResult;

    @SerializedName(value="cloudcheckSpeedTestResult")
    private CloudcheckSpeedTestResult mCloudcheckSpeedTestResult;

    /**
     * Each of these arrays may be null when the JSON omits it.
     */
    @SerializedName(value = "contentSpeedTestResults")
    private ContentSpeedTestResult[] mContentSpeedTestResults;

    @SerializedName(value = "analyzedTimeStamp")
    private String mAnalyzedTimeStamp;

    @SerializedName(value = "analyzedTime")
    private double mAnalyzedTime;

    @SerializedName(value = "advices")
    private Advice[] mAdvices;

    @SerializedName(value = "healthCode")
    private String mHealthCode;

    /**
     * The getter keeps the m in its name, so a bean-style lookup sees the name
     * ismServerTestCompleted.
     */
    @SerializedName(value = "serverTestCompleted")
    private boolean mServerTestCompleted;

    public boolean ismServerTestCompleted() {
        return mServerTestCompleted;
    }

    /**
     * Method to get the wifi results
     * @return the WiFi result
     */
    public WifiResult getWifiResult() {
        return mWifiResult;
    }

    /**
     * Method to get the Cloudcheck speed test result
     */
    public CloudcheckSpeedTestResult getCloudcheckSpeedTestResult() {
        return mCloudcheckSpeedTestResult;
    }

    /**
     * Method to get the content speed test results
     */
    public ContentSpeedTestResult[] getContentSpeedTestResults() {
        return mContentSpeedTestResults;
    }

    /**
     * Method to get the analyzed Time stamp
     */
    public String getAnalyzedTimeStamp() {
        return mAnalyzedTimeStamp;
    }

    /**
     * Method to get the analyzed time
     */
    public double getAnalyzedTime() {
        return mAnalyzedTime;
    }

    /**
     * Method to get the advices on the overall health code.
     * @return Advices Class
     */
    public Advice[] getAdvices() {
        return mAdvices;
    }

    /**
     * Method to get the health code by which the test results have been analyzed.
     * @return Analyzed health code of string type
     */
    public String getHealthCode() {
        return mHealthCode;
    }
}

/*
 * Carries the parsed reply that issues a test: its id, the content sites, the test server nodes
 * and a derived latitude and longitude. Every field is a plain value set by Gson or the setters,
 * and getters return the stored arrays themselves, not copies.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.google.gson.annotations.SerializedName;

public class TestID {
    /* testid response */
    public static String TESTID = "testId";
    /**
     * Like TESTID above, these hold the same JSON keys as the field annotations, so a renamed key
     * must change in both places.
     */
    public static String CLOUDCHECK_TEST_SERVERS = "cloudcheckTestServers";
    public static String CONTENT_SITES = "contentSites";

    @SerializedName("testId")
    private String testId;

    @SerializedName("contentSites")
    private ContentSites[] contentSites;

    @SerializedName("cloudcheckTestServers")
    private TestNode[] cloudcheckTestServers;

    /**
     * Stays 0.0 when the reply has no such key, as does the longitude.
     */
    @SerializedName("derivedLatitude")
    private double mDerivedLatitude;

    @SerializedName("derivedLongitude")
    private double mDerivedLongitude;


    public String getTestId() {
        return testId;
    }

    public TestNode[] getCloudcheckTestServers() {
        return cloudcheckTestServers;
    }

    public ContentSites[] getContentSites() {
        return contentSites;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setContentSites(ContentSites[] contentSites) {
        this.contentSites = contentSites;
    }

    public void setCloudcheckTestServers(TestNode[] cloudcheckTestServers) {
        this.cloudcheckTestServers = cloudcheckTestServers;
    }

    public double getDerivedLatitude() {
        return mDerivedLatitude;
    }

    public void setDerivedLatitude(double derivedLatitude) {
        this.mDerivedLatitude = derivedLatitude;
    }

    public double getDerivedLongitude() {
        return mDerivedLongitude;
    }

    public void setDerivedLongitude(double derivedLongitude) {
        this.mDerivedLongitude = derivedLongitude;
    }
}

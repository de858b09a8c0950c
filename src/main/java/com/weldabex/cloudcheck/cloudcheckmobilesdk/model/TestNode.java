/*
 * A speed-test server read from JSON through Gson, plus a locally measured ping time. mPingTime is
 * transient, so Gson and Java serialization both skip it and a deserialized node has none. equals
 * and hashCode depend only on the URL. Sets and maps therefore treat two nodes with the same URL
 * as one, even when their other fields differ.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A speed-test server. Two nodes are equal when they have the same URL.
 */
public class TestNode implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("recommended")
    private boolean mRecommended;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    /** Distance from the user, as sent by the server. */
    @SerializedName("distance")
    private double mDistance;

    /** TCP connect time in ms, null until the node was pinged or if the ping failed. */
    private transient Long mPingTime;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public boolean isRecommended() {
        return mRecommended;
    }

    public void setRecommended(boolean recommended) {
        mRecommended = recommended;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public double getDistance() {
        return mDistance;
    }

    public void setDistance(double distance) {
        mDistance = distance;
    }

    /**
     * @return the ping time in ms, or 0 if the node has not been pinged
     */
    public long getPingTime() {
        // Null maps to 0: after setPingTime(null), getPingTime() returns 0, the same as for a node
        // never pinged.
        return mPingTime != null ? mPingTime : 0L;
    }

    public void setPingTime(Long pingTime) {
        mPingTime = pingTime;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof means a subclass instance with the same URL also compares equal.
        if (!(other instanceof TestNode)) {
            return false;
        }
        String otherUrl = ((TestNode) other).mUrl;
        // Two nodes with null URLs are equal.
        return mUrl == null ? otherUrl == null : mUrl.equals(otherUrl);
    }

    @Override
    public int hashCode() {
        // Matches equals: 0 for a null URL, else the URL's own hash.
        return mUrl == null ? 0 : mUrl.hashCode();
    }
}

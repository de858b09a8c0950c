/*
 * Holds one Wi-Fi measurement with its place, time and network identity. It is serialized by Gson
 * under the listed JSON keys and also by Java serialization. The JSON keys, not the field names,
 * define the wire format, so renaming a field is harmless. Changing a key or a field type breaks
 * reading data written before.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * One Wi-Fi speed measurement taken at a labelled spot.
 */
public class WifiHotSpot implements Serializable {

    /**
     * Kept fixed so that stored instances still load after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("label")
    private String mLabel;

    /** Speed in Mbps. */
    @SerializedName("speed")
    private float mSpeed;

    /**
     * Kept separately from mDate and mDateInMillis; nothing here derives one from the others.
     */
    @SerializedName("timestamp")
    private long mTimestamp;

    @SerializedName("date")
    private Date mDate;

    /**
     * ResultSpotsSetsComparison compares this value to pick the latest spot per label; mTimestamp
     * and mDate are not used there.
     */
    @SerializedName("dateInMillis")
    private long mDateInMillis;

    @SerializedName("userLatitude")
    private double mUserLatitude;

    @SerializedName("userLongitude")
    private double mUserLongitude;

    /**
     * SSID and BSSID may be null; the comparison treats two nulls as equal.
     */
    @SerializedName("ssid")
    private String mSsid;

    @SerializedName("bssid")
    private String mBssid;

    /** Seconds over which the speed was averaged. */
    @SerializedName("durationInSeconds")
    private int mDurationInSeconds;

    @SerializedName("averaged")
    private boolean mAveraged;

    @SerializedName("rssi")
    private int mRssi;

    @SerializedName("signalLevel")
    private int mSignalLevel;

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * Compared exactly with == when two sets are checked for identical matches.
     */
    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public Date getDate() {
        return mDate;
    }

    public void setDate(Date date) {
        mDate = date;
    }

    public long getDateInMillis() {
        return mDateInMillis;
    }

    public void setDateInMillis(long dateInMillis) {
        mDateInMillis = dateInMillis;
    }

    public double getUserLatitude() {
        return mUserLatitude;
    }

    public void setUserLatitude(double userLatitude) {
        mUserLatitude = userLatitude;
    }

    public double getUserLongitude() {
        return mUserLongitude;
    }

    public void setUserLongitude(double userLongitude) {
        mUserLongitude = userLongitude;
    }

    public String getSsid() {
        return mSsid;
    }

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public String getBssid() {
        return mBssid;
    }

    public void setBssid(String bssid) {
        mBssid = bssid;
    }

    public int getDurationInSeconds() {
        return mDurationInSeconds;
    }

    public void setDurationInSeconds(int durationInSeconds) {
        mDurationInSeconds = durationInSeconds;
    }

    public boolean isAveraged() {
        return mAveraged;
    }

    public void setAveraged(boolean averaged) {
        mAveraged = averaged;
    }

    public int getRssi() {
        return mRssi;
    }

    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public int getSignalLevel() {
        return mSignalLevel;
    }

    public void setSignalLevel(int signalLevel) {
        mSignalLevel = signalLevel;
    }
}

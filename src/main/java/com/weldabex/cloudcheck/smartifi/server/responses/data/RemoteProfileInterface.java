package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Profile of one router interface, as held in RemoteWiFiResult's interface map.
 */
public class RemoteProfileInterface {

    @SerializedName("name")
    private String mName;

    @SerializedName("ssid")
    private String mSsid;

    @SerializedName("bssid")
    private String mBssid;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("securities")
    private String[] mSecurities;

    @SerializedName("modes")
    private String[] mModes;

    /**
     * Primitive float, so a missing "noise" key reads as 0 and cannot be told apart from a real
     * zero.
     */
    @SerializedName("noise")
    private float mNoise;

    /**
     * @return the mName
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the mSsid
     */
    public String getSsid() {
        return mSsid;
    }

    /**
     * @return the mBssid
     */
    public String getBssid() {
        return mBssid;
    }

    /**
     * @return the mCountry
     */
    public String getCountry() {
        return mCountry;
    }

    /**
     * @return the mSecurities
     */
    public String[] getSecurities() {
        return mSecurities;
    }

    /**
     * @return the mModes
     */
    public String[] getModes() {
        return mModes;
    }

    /**
     * @return the mNoise
     */
    public float getNoise() {
        return mNoise;
    }

    /**
     * Has name and need parsing
     */
    public boolean hasName() {
        // These has* checks treat null and empty alike, so callers only need one test before
        // reading a field.
        return mName != null && ! mName.isEmpty();
    }

    /**
     * Has SSID and need parsing
     */
    public boolean hasSsid() {
        return mSsid != null && ! mSsid.isEmpty();
    }

    /**
     * Has BSSID and need parsing
     */
    public boolean hasBssid() {
        return mBssid != null && ! mBssid.isEmpty();
    }

    /**
     * Has country and need parsing
     */
    public boolean hasCountry() {
        return mCountry != null && ! mCountry.isEmpty();
    }

    /**
     * Has security and need parsing
     */
    public boolean hasSecurity() {
        // A non-null array with at least one entry counts, even when the entries themselves are
        // null or empty.
        return mSecurities != null && mSecurities.length > 0;
    }

    /**
     * Has modes and need parsing
     */
    public boolean hasModes() {
        return mModes != null && mModes.length > 0;
    }
}

/*
 * Holds a device's MAC address and serial number, a collection time with its UTC and
 * daylight-saving offsets, and free-text modem details, each mapped to a JSON key by Gson
 * annotations. It has no logic: setters store values as given and getters return them.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class TwoWireData {
    @SerializedName("macAddress")
    private String mMacAddress;

    @SerializedName("serialNr")
    private String mSerialNr;

    /**
     * No unit conversion happens here; this time and the two offsets below are written exactly as
     * set.
     */
    @SerializedName("collectionTime")
    private long mCollectionTime;

    @SerializedName("utcRawOffset")
    private long mUtcRawOffset;

    @SerializedName("dstOffset")
    private long mDstOffset;

    /**
     * A single string; any structure inside it is not parsed by this class.
     */
    @SerializedName("modemDetails")
    private String mModemDetails;

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    public String getSerialNr() {
        return mSerialNr;
    }

    public void setSerialNr(String serialNr) {
        this.mSerialNr = serialNr;
    }

    public long getCollectionTime() {
        return mCollectionTime;
    }

    public void setCollectionTime(long collectionTime) {
        this.mCollectionTime = collectionTime;
    }

    public long getUtcRawOffset() {
        return mUtcRawOffset;
    }

    public void setUtcRawOffset(long utcRawOffset) {
        this.mUtcRawOffset = utcRawOffset;
    }

    public long getDstOffset() {
        return mDstOffset;
    }

    public void setDstOffset(long dstOffset) {
        this.mDstOffset = dstOffset;
    }

    public String getModemDetails() {
        return mModemDetails;
    }

    public void setModemDetails(String modemDetails) {
        this.mModemDetails = modemDetails;
    }
}

/*
 * Pairs a session id with an array of hotspot entries read from the data key; the setters and
 * getters store and return the array itself.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WiFiData implements Serializable {
    private static final long serialVersionUID = -482489420442297776L;

    @SerializedName("sessionId")
    private String mSessionId;

    @SerializedName("data")
    private WifiHotSpot[] mDataEntry;

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public WifiHotSpot[] getDataEntry() {
        return mDataEntry;
    }

    public void setDataEntry(WifiHotSpot[] dataEntry) {
        this.mDataEntry = dataEntry;
    }
}

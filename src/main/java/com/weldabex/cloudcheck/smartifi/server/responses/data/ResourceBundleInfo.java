package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Data object for Resource bundle info
 */
public class ResourceBundleInfo {

    /**
     * The language code is read from the JSON key "_id".
     */
    @SerializedName("_id")
    private String mLanguage;

    /**
     * Read from the key "ts"; it reads as 0 when the key is missing.
     */
    @SerializedName("ts")
    private long mLastTimesUpdate;

    /**
     * @return the mLanguage
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * @return the mLastTimesUpdate
     */
    public long getLastTimeUpdate() {
        return mLastTimesUpdate;
    }
}

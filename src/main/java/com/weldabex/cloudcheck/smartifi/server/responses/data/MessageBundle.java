package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The Language Bundle class.
 */
public class MessageBundle {

    /**
     * Parsed from "ts" and defaults to 0 when the field is absent.
     */
    @SerializedName("ts")
    private long mLastUpdate;

    /**
     * Parsed from "_id"; null when absent, which hasLanguage reports.
     */
    @SerializedName("_id")
    private String mIdLanguage;

    @SerializedName("contents")
    private Map<String, String> mContents;

    /**
     * Get contents.
     * @return the contents map
     */
    public Map<String, String> getContent() {
        return mContents;
    }

    /**
     * Throws NullPointerException when no contents were parsed, and returns null for an unknown
     * key.
     */
    public String getResourceByKey(String key) {
        return mContents.get(key);
    }

    /**
     * Get LanguageID.
     * @return the LanguageID string
     */
    public String getLanguage() {
        return mIdLanguage;
    }

    /**
     * Get Last update date.
     * @return the getLastUpdate date
     */
    public long getLastUpdate() {
        return mLastUpdate;
    }

    public boolean hasLanguage() {
        return mIdLanguage != null;
    }
}

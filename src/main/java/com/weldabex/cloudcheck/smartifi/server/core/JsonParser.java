/*
 * Keeps one Gson instance behind an enum singleton, which HttpManager uses both to format request
 * bodies and to parse answers, cached ones included.
 */
package com.weldabex.cloudcheck.smartifi.server.core;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Shared Gson reader and writer of the server's JSON (field names from @SerializedName).
 */
public enum JsonParser {
    INSTANCE;

    private static final String TAG = "JsonParser";

    private final Gson mGson = new Gson();

    /**
     * Null for null, empty or malformed JSON.
     */
    public <T> T parse(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            // Gson returns null for an empty or whitespace-only string, which is how empty input
            // becomes null here.
            return mGson.fromJson(json, cls);
        } catch (JsonParseException e) {
            BaseCloudcheckLogger.error(TAG, "Invalid json for " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public String format(Object object) {
        return mGson.toJson(object);
    }
}

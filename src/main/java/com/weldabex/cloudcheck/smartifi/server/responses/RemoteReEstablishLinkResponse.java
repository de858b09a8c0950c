/*
 * Maps a payload-free envelope for the link request. Gson sets the fields by reflection, so an
 * answer without "code" keeps 0 and counts as a failure.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Response to a re-establish-link request; it carries only a code and message, and success means the
 * code equals 1000.
 */
public class RemoteReEstablishLinkResponse implements IServerResponse<Void> {
    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public Void getData() {
        // Always null, matching hasData being false, so callers that check hasData first never
        // read it.
        return null;
    }

    @Override
    public boolean hasData() {
        return false;
    }
}

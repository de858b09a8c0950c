/*
 * Holds the server's reply to a remote router rename, mapped from the JSON keys code, message and
 * data. Success means code 1000, and the reply never exposes a payload.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class RenameRemoteRouterResponse implements IServerResponse<Void> {
    public static final int CODE_SUCCESS = 1000;


    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private Void mData;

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
        // Returns null without reading mData, which agrees with hasData returning false.
        return null;
    }

    @Override
    public boolean hasData() {
        return false;
    }
}

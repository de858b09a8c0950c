/*
 * Wraps the reply to a request that returns no data. Success is read from the code, and the
 * message is passed through unchanged.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class RemoveRemoteUserResponse implements IServerResponse<Void> {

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

    /**
     * Only code 1000 passes. getData always returns null, whatever the JSON contained.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public Void getData() {
        return null;
    }

    @Override
    public boolean hasData() {
        return false;
    }
}

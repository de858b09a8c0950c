/*
 * Holds the server's reply to unblocking a station, read from the code, message and data keys.
 * Only 1000 counts as success and no payload is offered.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class UnblockStationResponse implements IServerResponse<Void> {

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
        // A reply without a code key leaves mCode at 0, so it is treated as a failure.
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

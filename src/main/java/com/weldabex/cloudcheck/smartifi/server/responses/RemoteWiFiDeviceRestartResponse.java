/*
 * Wraps a reply with no usable data, exposing the same methods as IServerResponse without
 * implementing it.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class RemoteWiFiDeviceRestartResponse {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private Void mData;


    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Void getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * A Void field can only hold null, so this returns false for every reply.
     */
    public boolean hasData() {
        return mData != null;
    }

}

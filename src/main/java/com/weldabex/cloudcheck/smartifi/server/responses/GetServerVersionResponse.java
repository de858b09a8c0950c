/*
 * Wraps a server reply whose data is a ServerVersion. Gson maps code, message and data onto the
 * fields, and the accessors expose them through IServerResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.ServerVersion;
import com.google.gson.annotations.SerializedName;

public class GetServerVersionResponse implements IServerResponse<ServerVersion> {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private ServerVersion mData;


    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public ServerVersion getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    /**
     * Only the code decides; data may be null even with code 1000, which hasData reports.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }
}

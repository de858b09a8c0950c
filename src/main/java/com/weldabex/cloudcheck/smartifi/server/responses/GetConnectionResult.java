/*
 * Holds a decoded reply whose data is a ConnectionInfo; Gson maps the JSON keys code, message and
 * data onto the fields. A missing code leaves mCode at 0, so isSuccess then returns false.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.ConnectionInfo;
import com.google.gson.annotations.SerializedName;

public class GetConnectionResult implements IServerResponse<ConnectionInfo> {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private ConnectionInfo mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public ConnectionInfo getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        // Success depends only on the code, so check hasData before using getData.
        return mCode == CODE_SUCCESS;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }
}

/*
 * Wraps a reply whose data is an array of RemoteUserInfo. It has the same methods as
 * IServerResponse but does not implement it.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteUserInfo;
import com.google.gson.annotations.SerializedName;

public class GetRemoteUsersResponse {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private RemoteUserInfo[] mData;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public RemoteUserInfo[] getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * Returns true for an empty array too, so check the length before treating the list as
     * populated.
     */
    public boolean hasData() {
        return mData != null;
    }
}

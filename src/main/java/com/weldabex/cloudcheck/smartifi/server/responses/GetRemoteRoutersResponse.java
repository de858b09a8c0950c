/*
 * Wraps a reply whose data is an array of RemoteRouterInfo. It mirrors IServerResponse's methods
 * without implementing it, so it cannot be passed where that interface is expected.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;
import com.google.gson.annotations.SerializedName;

public class GetRemoteRoutersResponse {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private RemoteRouterInfo[] mData;


    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public RemoteRouterInfo[] getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * A JSON empty array becomes a non-null, zero-length array, so this returns true even when
     * there are no routers.
     */
    public boolean hasData() {
        return mData != null;
    }

}

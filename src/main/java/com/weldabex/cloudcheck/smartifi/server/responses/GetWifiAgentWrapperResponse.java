/*
 * Wraps a reply whose data is a WifiDeeviceUrlDetails. It names failure codes 1034 and 1202 for
 * callers to compare against getCode.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.WifiDeeviceUrlDetails;
import com.google.gson.annotations.SerializedName;

public class GetWifiAgentWrapperResponse implements IServerResponse<WifiDeeviceUrlDetails> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_WIFI_SERVER_NOT_REACHABLE = 1034;
    public static final int CODE_AGENT_NOT_COMPATIBLE = 1202;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private WifiDeeviceUrlDetails mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public WifiDeeviceUrlDetails getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    /**
     * Requires both code 1000 and non-null data. Code 1000 with no data returns false, while 1034
     * or 1202 fail on the code before the data is checked.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS && hasData();
    }
}

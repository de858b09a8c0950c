/*
 * Wraps the reply whose data is a StationWifiResult. It names two failure codes, 1034 and 1035,
 * that callers can compare against getCode.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.StationWifiResult;
import com.google.gson.annotations.SerializedName;

public class GetStationsWifiResultResponse implements IServerResponse<StationWifiResult> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CONNECTION_WITH_WIFI_SERVER = 1034;
    public static final int CODE_CONNECTION_WITH_AGENT = 1035;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private StationWifiResult mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public StationWifiResult getData() {
        return mData;
    }

    /**
     * Needs both code 1000 and non-null data, so a 1000 reply without data fails and a true result
     * means getData returns non-null.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS && hasData();
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }
}

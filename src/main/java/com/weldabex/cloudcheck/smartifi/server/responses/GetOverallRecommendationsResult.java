/*
 * Wraps a server reply whose data is a GeneralWifiResult. Gson maps the code, message and data
 * keys onto the fields, and the accessors return them unchanged.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.GeneralWifiResult;
import com.google.gson.annotations.SerializedName;

public class GetOverallRecommendationsResult implements IServerResponse<GeneralWifiResult> {
    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private GeneralWifiResult mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public GeneralWifiResult getData() {
        return mData;
    }

    /**
     * Returns true for code 1000 even when data is absent, so pair it with hasData before reading
     * the result.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }
}

/*
 * Wraps a reply whose data is an InfoOfferAvailable. It names two failure codes, 1034 and 10351,
 * that callers can compare against getCode.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.InfoOfferAvailable;
import com.google.gson.annotations.SerializedName;

public class ObtainInfoOfferAvailableResponse implements IServerResponse<InfoOfferAvailable> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_WIFI_SERVER_NOT_REACHABLE = 1034;
    public static final int CODE_WIFI_SERVER_UNKNOWN_DEVICE = 10351;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private InfoOfferAvailable mData;


    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public InfoOfferAvailable getData() {
        return mData;
    }

    /**
     * Unlike some replies here, this checks only the code, so code 1000 with null data still
     * returns true.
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

/*
 * Gson fills this envelope from the consent answer, and callers tell success, not found and any
 * other code apart with isSuccess, isNotFound and getCode.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.DCUConsent;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped envelope of the data collection consent. A missing consent comes back as its own
 * code, not as success with empty data.
 */
public class GetDataCollectionConsentResponse implements IServerResponse<DCUConsent> {

    public static final int CODE_SUCCESS = 1000;

    /**
     * This code differs from CODE_SUCCESS, so an answer with it is never a success.
     */
    public static final int CONSENT_NOT_FOUND = 1027;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    /**
     * Gson leaves this null when "data" is absent or JSON null; hasData reports that.
     */
    @SerializedName("data")
    private DCUConsent mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public DCUConsent getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * When "code" is missing it stays 0, which is neither success nor not found.
     */
    public boolean isNotFound() {
        return mCode == CONSENT_NOT_FOUND;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }
}

/*
 * Wraps a reply whose data is a RemoteWiFiResult. It has the IServerResponse-style methods without
 * implementing the interface, and adds a check for code 3001.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteWiFiResult;
import com.google.gson.annotations.SerializedName;

public class RemoteNetworkSummaryResponse {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_CONSENT_NOT_ALLOWED = 3001;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private RemoteWiFiResult mData;


    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public RemoteWiFiResult getData() {
        return mData;
    }

    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    public boolean hasData() {
        return mData != null;
    }

    /**
     * True only for code 3001, which lets callers tell a consent refusal apart from other
     * failures; isSuccess is false in both cases.
     */
    public boolean consentsAreNotAllowed() {
        return mCode == CODE_CONSENT_NOT_ALLOWED;
    }
}

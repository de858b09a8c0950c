/*
 * Holds the server's reply to submitting data collection consent, with fields named without the m
 * prefix used elsewhere. The code sorts into success at 1000, error at 1023, or neither.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class SubmitDataCollectionConsentResponse implements IServerResponse<Void> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_ERROR = 1023;

    @SerializedName("message")
    private String message;

    @SerializedName("code")
    private int code;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isError() {
        // Exact match on 1023; an unexpected code such as 1500 leaves both isError and isSuccess
        // false.
        return code == CODE_ERROR;
    }

    @Override
    public Void getData() {
        return null;
    }

    @Override
    public boolean hasData() {
        return false;
    }
}

/*
 * Holds the server's reply to a log upload, mapped from the message and code keys. Success is code
 * 1000; 1050 is defined but not tested by any method here.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class SubmitLogResponse implements IServerResponse<Void> {

    public static final int CODE_SUCCESS = 1000;
    public static final int QUEUED_LOG_IS_EMPTY = 1050;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("code")
    private int mCode;

    @Override
    public int getCode() {
        return mCode;
    }

    /**
     * Replaces the stored code, for example with QUEUED_LOG_IS_EMPTY, after which isSuccess
     * returns false; returns the value given.
     */
    public int setCode(int code) {
        this.mCode = code;
        return code;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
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

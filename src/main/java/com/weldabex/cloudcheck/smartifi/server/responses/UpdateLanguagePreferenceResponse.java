/*
 * Holds the server's reply to a language preference update, mapped from code and message. Code
 * 1000 means success; no data is returned.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class UpdateLanguagePreferenceResponse implements IServerResponse<Void> {

    public static final int CODE_SUCCESS =  1000;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public boolean isSuccess() {
        // Compares strictly against 1000, so a reply missing the code key, which leaves mCode at
        // 0, is a failure.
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

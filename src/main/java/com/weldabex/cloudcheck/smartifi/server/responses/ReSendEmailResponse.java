/*
 * Wraps a reply that carries no data, so only the code and message matter; Gson fills them from
 * the code and message keys.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class ReSendEmailResponse implements IServerResponse<Void> {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private Void mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public Void getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * Always false, matching a Void field that can hold only null.
     */
    @Override
    public boolean hasData() {
        return false;
    }
}

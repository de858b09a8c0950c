/*
 * Holds the server's reply to submitting equipment consent, mapped from the message and code keys.
 * The code can also be replaced afterwards through setCode.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class SubmitEquipmentConsentResponse implements IServerResponse<Void> {

    public static final int CODE_SUCCESS = 1000;
    /**
     * No method here checks 1001; since isSuccess looks only for 1000, a 1001 reply counts as a
     * failure there.
     */
    public static final int OTHER_USER_IS_LOGGED_IN_TO_ROUTER = 1001;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("code")
    private int mCode;

    @Override
    public int getCode() {
        return mCode;
    }

    /**
     * Stores the given code and returns it unchanged; isSuccess reads this same field.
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

/*
 * Holds the server's reply to withdrawing equipment consent, mapped from the message and code
 * keys. Only code 1000 counts as success, and getData always yields null.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class RevokeEquipmentConsentResponse implements IServerResponse<Void> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CLOUDCKECK_INTERNAL_ERROR = 1023;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("code")
    private int mCode;

    @Override
    public int getCode() {
        return mCode;
    }

    /**
     * Replaces whatever code Gson parsed and hands the same value back, so a later isSuccess call
     * reflects the new code, not the server's.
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

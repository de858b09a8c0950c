/*
 * Holds the server's reply to a recovery email request. The int code from JSON drives two checks,
 * success (1000) and account not verified (1109), while the data key maps to a Void field.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

public class SendRecoveryEmailResponse implements IServerResponse<Void> {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_ACCOUNT_NOT_VERIFIED = 1109;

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
        // A Void field can only hold null, so this returns null just as hasData reports false.
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * True only for 1109; a reply such as 1001 makes both this and isSuccess false, so neither
     * check alone covers every outcome.
     */
    public boolean isAccountNotVerified() {
        return mCode == CODE_ACCOUNT_NOT_VERIFIED;
    }

    @Override
    public boolean hasData() {
        return false;
    }
}

/*
 * Holds the server's reply to a sign-up request, with code, message and a Void data field. The
 * code is read two ways: 1000 is success and 1100 means the user already exists. Any other value,
 * including 0 when the key is missing, makes both checks false.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Response for server on the SignUp request.
 */
public class SignUpNewUserResponse implements IServerResponse<Void> {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_USER_ALREADY_EXIST = 1100;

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
        // Always null, because a field of type Void cannot hold any other value.
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    /**
     * Matches 1100 only; a reply can fail for other reasons while this stays false.
     */
    public boolean userAlreadyExist() {
        return mCode == CODE_USER_ALREADY_EXIST;
    }

    @Override
    public boolean hasData() {
        return false;
    }

}

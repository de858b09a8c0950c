/*
 * Wraps a server reply whose data is a Token. Gson maps the code, message and data keys onto the
 * fields.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

public class LoginTokenResponse implements IServerResponse<Token> {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private Token mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public Token getData() {
        return mData;
    }

    /**
     * Only code 1000 passes. A successful reply can still lack a token, so read getData only after
     * hasData returns true.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }
}

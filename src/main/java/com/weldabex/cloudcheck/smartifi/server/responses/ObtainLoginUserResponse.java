/*
 * Wraps the login reply, whose data is a Token, and names six failure codes, 1001 to 1006, so
 * callers can tell login failures apart. Unlike the other replies, it can also be built directly
 * with a starting code and token, which leaves the message null.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

public class ObtainLoginUserResponse implements IServerResponse<Token> {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_CREDENTIALS = 1001;
    public static final int CODE_USER_NOT_VALIDATED = 1002;
    public static final int CODE_USER_DISABLE = 1003;
    public static final int CODE_USER_ACCOUNT_HASEXPIRED = 1004;
    public static final int CODE_USER_ACCOUNT_ISLOCKED = 1005;
    public static final int CODE_USER_ACCOUNT_UNKNOWN = 1006;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private Token mData;

    /**
     * Sets only the code and data. For example, new ObtainLoginUserResponse(1000, token) with a
     * non-null token reports isSuccess and hasData as true, while getMessage returns null.
     */
    public ObtainLoginUserResponse(int defaultStatusCode, Token defaultToken) {
        mCode = defaultStatusCode;
        mData = defaultToken;
    }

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

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

}

/*
 * Wraps a server reply whose data is a UserAccount. Gson maps the code, message and data keys onto
 * the fields.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.UserAccount;
import com.google.gson.annotations.SerializedName;

public class GetUserAccountResponse implements IServerResponse<UserAccount> {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private UserAccount mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    /**
     * Only code 1000 passes; a missing code field defaults to 0 and fails. Data is not checked
     * here.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }

    @Override
    public UserAccount getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

}

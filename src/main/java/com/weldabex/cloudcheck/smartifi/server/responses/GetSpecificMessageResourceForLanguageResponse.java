/*
 * Wraps a server reply whose data is a MessageBundle. Gson fills the fields from the code, message
 * and data keys, and the accessors return them unchanged.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.MessageBundle;
import com.google.gson.annotations.SerializedName;

public class GetSpecificMessageResourceForLanguageResponse implements IServerResponse<MessageBundle> {

    public static final int CODE_SUCCESS = 1000;

    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private MessageBundle mData;


    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public MessageBundle getData() {
        return mData;
    }

    /**
     * Returns false when the data key is missing or null in the JSON, whatever the code.
     */
    @Override
    public boolean hasData() {
        return mData != null;
    }

    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }
}

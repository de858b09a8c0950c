/*
 * Wraps the email-preference reply. Gson maps code, message and data onto the three fields, and
 * the accessors expose them through IServerResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.PreferenceItems;
import com.google.gson.annotations.SerializedName;

public class GetEmailPreferenceResponse implements IServerResponse<PreferenceItems> {

    public static final int CODE_SUCCESS = 1000;
    @SerializedName("code")
    private int mCode;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("data")
    private PreferenceItems mData;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    @Override
    public PreferenceItems getData() {
        return mData;
    }

    @Override
    public boolean hasData() {
        return mData != null;
    }

    /**
     * Only code 1000 counts as success. The data may still be null, so callers should check
     * hasData as well.
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }
}

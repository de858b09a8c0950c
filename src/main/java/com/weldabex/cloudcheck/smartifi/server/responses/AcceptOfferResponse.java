package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Accept offer api.
 * The response has no data.
 *
 */
public class AcceptOfferResponse implements IServerResponse<Void> {

    /**
     * Success code
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * Error codes
     */
    @SerializedName("code")
    private int mCode;

    /**
     * Error message if any
     */
    @SerializedName("message")
    private String mMessage;



    /**
     * {@inheritDoc}
     */
    @Override
    public Void getData() {
        // No payload is declared for this call, so the data is always null and hasData is always
        // false.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasData() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCode() {
        return mCode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuccess() {
        // Only code 1000 counts as success. Any other code fails, including a missing code, which
        // Gson leaves at 0.
        return mCode == CODE_SUCCESS;
    }

}

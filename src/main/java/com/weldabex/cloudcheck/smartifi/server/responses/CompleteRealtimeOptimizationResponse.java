package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Request to tell the server the realtime optimisation has been done.
 * The response has no data.
 *
 */
public class CompleteRealtimeOptimizationResponse implements IServerResponse<Void> {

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
        // Only 1000 counts as success. A body with no "code" leaves 0, which fails.
        return mCode == CODE_SUCCESS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Void getData() {
        // No "data" field is declared, so this response never carries a payload.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasData() {
        return false;
    }
}

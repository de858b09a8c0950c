/*
 * Carries the server's reply to adding a remote manager: a result code and an optional message,
 * with no data. isSuccess and isNotValidUser each compare the code with one constant, so a code
 * matching neither is some other failure.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Add remote manager api.
 * The response has no data.
 *
 */
public class AddRemoteManagerResponse implements IServerResponse<Void> {


    /**
     * Result codes
     */
    public static final int CODE_SUCCESS = 1000;
    /**
     * The code that isNotValidUser tests for.
     */
    public static final int CODE_NOT_VALID_USER = 1103;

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
     * Response data
     */
    @SerializedName("data")
    private Void mData;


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
        return mCode == CODE_SUCCESS;
    }

    /**
     * True only for code 1103, so it is false on success; a reply without a code field leaves
     * mCode at 0, which fails both checks.
     */
    public boolean isNotValidUser() {
        return mCode == CODE_NOT_VALID_USER;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Void getData() {
        // Returns null even if the reply had a data field.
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

/*
 * Wraps the reply that carries the application log level as a PreferenceItems data object,
 * alongside a code and a message. Success and the presence of data are checked separately:
 * isSuccess compares the code with 1000, and hasData checks for non-null data.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.PreferenceItems;
import com.google.gson.annotations.SerializedName;

/**
 * Get the log level for the application.
 *
 */
public class GetApplicationLogLevelResponse implements IServerResponse<PreferenceItems> {

    /**
     * Success code.
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * Error codes
     */
    @SerializedName(value="code")
    private int mCode;

    /**
     * Error message if any
     */
    @SerializedName(value="message")
    private String mMessage;

    /**
     * Response data
     */
    @SerializedName(value="data")
    private PreferenceItems mData;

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
    public PreferenceItems getData() {
        return mData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasData() {
        // A reply with code 1000 but no data field gives true from isSuccess and false here, so
        // check both before reading getData.
        return mData != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuccess() {
        // Any code other than 1000 counts as failure, including 0 when the code field is missing.
        return mCode == CODE_SUCCESS;
    }
}

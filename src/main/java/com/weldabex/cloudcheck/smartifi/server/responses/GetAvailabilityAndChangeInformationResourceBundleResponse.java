/*
 * Wraps the reply holding the availability and change-information resource bundle as a
 * ResourceBundleArray, plus a code and a message. getData returns the parsed object as stored.
 * hasData is only a null check on that object and does not depend on the code.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.ResourceBundleArray;
import com.google.gson.annotations.SerializedName;

/**
 * Availability and Information resource bundle.
 * The response has data.
 *
 */
public class GetAvailabilityAndChangeInformationResourceBundleResponse implements IServerResponse<ResourceBundleArray> {

    /**
     * Success code.
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * Error code
     */
    @SerializedName("code")
    private int mCode;

    /**
     * Info message
     */
    @SerializedName("message")
    private String mMessage;

    /**
     * Data
     */
    @SerializedName("data")
    private ResourceBundleArray mData;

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
    public ResourceBundleArray getData() {
        return mData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasData() {
        // False when the reply had no data field, even if isSuccess is true.
        return mData != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuccess() {
        // Only code 1000 counts as success; a missing code field leaves 0, which fails.
        return mCode == CODE_SUCCESS;
    }
}

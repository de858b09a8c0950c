/*
 * Holds the server reachability result as a code, a message and a ServerReachability value.
 * Besides being filled from a server reply, the class has two factories that build a response
 * locally. Both factories set the success code and differ only in the data value, so callers can
 * handle a locally decided result like a parsed one.
 */
package com.weldabex.cloudcheck.smartifi.server.responses;

import com.weldabex.cloudcheck.smartifi.server.responses.data.ServerReachability;
import com.google.gson.annotations.SerializedName;

/**
 * Is server reachable api.
 * The response will return a REACHABLE/UNREACHABLE specification.
 *
 */
public class CanReachServerResponse implements IServerResponse<ServerReachability> {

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
     * Response data
     */
    @SerializedName("data")
    private ServerReachability mData;

    /**
     * Built without a server reply: isSuccess and hasData are both true and getMessage returns
     * null. The success code means the answer itself is valid, with UNREACHABLE as the data.
     */
    public static CanReachServerResponse buildUnreachableServerResponse() {
        CanReachServerResponse lResponse = new CanReachServerResponse();
        lResponse.mCode = CODE_SUCCESS;
        lResponse.mData = ServerReachability.UNREACHABLE;
        return lResponse;
    }

    /**
     * Same as the unreachable factory but with REACHABLE as the data.
     */
    public static CanReachServerResponse buildReachableServerResponse() {
        CanReachServerResponse lResponse = new CanReachServerResponse();
        lResponse.mCode = CODE_SUCCESS;
        lResponse.mData = ServerReachability.REACHABLE;
        return lResponse;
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
    public ServerReachability getData() {
        return mData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasData() {
        // Data can be null on a parsed reply even when the code is 1000, so check this before
        // reading getData.
        return mData != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSuccess() {
        return mCode == CODE_SUCCESS;
    }
}

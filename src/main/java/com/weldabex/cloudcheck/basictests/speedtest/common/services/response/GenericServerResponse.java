/*
 * Base Gson model for every reply here; subclasses add their data field on top of the code and
 * message read from the same JSON object.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server reply with no data: a code (1000 means success) and a message.
 */
public class GenericServerResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}

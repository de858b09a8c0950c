/*
 * Gson model of the advice reply, adding the advice array to the inherited code and message.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.Advice;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the advice request: the advices under "data".
 */
public class AdviceResponse extends GenericServerResponse {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private Advice[] mData;

    /**
     * Null when the reply had no data field.
     */
    public Advice[] getData() {
        return mData;
    }
}

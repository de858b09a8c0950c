/*
 * Gson model of the start-checkup reply. The code and message are inherited, and the TestID object
 * is read from data.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.TestID;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the start-checkup request: the test id, test servers and content sites under "data".
 */
public class StartCheckupResponse extends GenericServerResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private TestID mData;

    /**
     * Null when the reply had no data field.
     */
    public TestID getData() {
        return mData;
    }
}

/*
 * Gson model of the ISP name reply, reading the names from an array nested one level inside data.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the ISP name search: the matching names under "data.ispNameArray".
 */
public class IspNameResponse extends GenericServerResponse {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private IspNameData mIspNameData;

    /**
     * Throws NullPointerException when the response carried no "data" object.
     */
    public String[] getIspNames() {
        return mIspNameData.mIspNames;
    }

    /**
     * Mirrors the nested data object only so that Gson can reach ispNameArray.
     */
    private static class IspNameData {
        @SerializedName("ispNameArray")
        private String[] mIspNames;
    }
}

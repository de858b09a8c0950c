/*
 * Gson model of the diagnostic-results reply. The code and message come from
 * GenericServerResponse, and the analysis object comes from data.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.OverallAnalysisResult;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the diagnostic-results request: the server's analysis of a test under "data".
 */
public class DiagnosticResultsResponse extends GenericServerResponse {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    private OverallAnalysisResult mData;

    /**
     * Null when the reply had no data field.
     */
    public OverallAnalysisResult getData() {
        return mData;
    }
}

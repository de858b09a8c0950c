/*
 * Pairs a diagnostic result with a speed-test result under the JSON keys diagnosticsResult and
 * speedTestResult. Both are set only through the constructor and have no setters.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ConnectionTestResult {
    @SerializedName("diagnosticsResult")
    private BasicDiagnosticResult mDiagnosticResult;
    @SerializedName("speedTestResult")
    private SpeedTestResult mSpeedTestResult;

    /**
     * Neither argument is checked, so a null passed in is later returned as null.
     */
    public ConnectionTestResult(BasicDiagnosticResult diagnosticResult, SpeedTestResult speedTestResult) {
        this.mDiagnosticResult = diagnosticResult;
        this.mSpeedTestResult = speedTestResult;
    }


    public BasicDiagnosticResult getDiagnosticResult() {
        return mDiagnosticResult;
    }

    public SpeedTestResult getSpeedTestResult() {
        return mSpeedTestResult;
    }
}

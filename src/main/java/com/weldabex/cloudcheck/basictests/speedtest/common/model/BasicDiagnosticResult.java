/*
 * Bundles the base results of a network diagnostic run for JSON exchange through Gson: an array of
 * ping results, two home-network result objects and two IP addresses held as strings.
 * DiagnosticResult extends this class, so these keys also appear in its JSON. Each accessor passes
 * the reference straight through, with no validation or copying.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class BasicDiagnosticResult {
    /**
     * The getter returns this same array, so a caller that changes its elements changes the stored
     * result; it is null when the JSON has no pingResults key.
     */
    @SerializedName("pingResults")
    private PingResult[] mPingResults;
    @SerializedName("homeNetworkDiagnosticsResult")
    private HomeNetworkDiagnosticResult mHomeNetworkDiagnosticResult;
    /**
     * Both IP strings are stored exactly as given, with no parsing or format check here.
     */
    @SerializedName("possibleApIp")
    private String mPossibleApIp;

    @SerializedName("secondHopIp")
    private String mSecondHopIp;
    /**
     * homeNetworkCheckResult and homeNetworkDiagnosticsResult are separate keys with separate
     * types, so a JSON payload can carry either one, both or neither.
     */
    @SerializedName("homeNetworkCheckResult")
    private HomeNetworkCheckResult mHomeNetworkCheckResult;

    public PingResult[] getPingResults() {
        return mPingResults;
    }

    public void setPingResults(PingResult[] pingResults) {
        this.mPingResults = pingResults;
    }

    public HomeNetworkDiagnosticResult getHomeNetworkDiagnosticResult() {
        return mHomeNetworkDiagnosticResult;
    }

    public void setHomeNetworkDiagnosticResult(HomeNetworkDiagnosticResult homeNetworkDiagnosticResult) {
        this.mHomeNetworkDiagnosticResult = homeNetworkDiagnosticResult;
    }

    public String getPossibleApIp() {
        return mPossibleApIp;
    }

    public void setPossibleApIp(String possableAPip) {
        this.mPossibleApIp = possableAPip;
    }

    public String getSecondHopIp() {
        return mSecondHopIp;
    }

    public void setSecondHopIp(String secondHopIp) {
        this.mSecondHopIp = secondHopIp;
    }

    public HomeNetworkCheckResult getHomeNetworkCheckResult() {
        return mHomeNetworkCheckResult;
    }

    public void setHomeNetworkCheckResult(HomeNetworkCheckResult homeNetworkCheckResult) {
        this.mHomeNetworkCheckResult = homeNetworkCheckResult;
    }
}

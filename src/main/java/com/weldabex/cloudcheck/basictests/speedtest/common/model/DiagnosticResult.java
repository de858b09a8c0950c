/*
 * Extends the base diagnostic result with the detailed checks Gson maps from JSON: DNS lookups, a
 * traceroute, latencies to test servers, two-wire data, content downloads and DNS server info. The
 * inherited ping, home-network and IP fields serialize alongside these. Every accessor hands over
 * the stored reference unchanged.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiagnosticResult extends BasicDiagnosticResult {
    @SerializedName("dnsLookupResults")
    private DnsLookupResult[] mDnsLookupResults;
    /**
     * The JSON key is cloudcheckTracerouteResult, while the accessors drop the prefix.
     */
    @SerializedName("cloudcheckTracerouteResult")
    private TracerouteResult mTraceRouteResult;
    /**
     * This is a List rather than an array like its siblings, so Gson builds a list from the JSON
     * array; the getter returns that same list, so changes by callers affect this result.
     */
    @SerializedName("latenciesToTestServers")
    private List<LatencyTestServer> mLatenciesToTestServers;
    @SerializedName("twoWireData")
    private TwoWireData mTwoWireData;
    /**
     * Each entry is a ContentDownloadResult, whose two unannotated float speeds also appear in the
     * JSON under their field names.
     */
    @SerializedName("contentDownloadResults")
    private ContentDownloadResult[] mContentDownloadResults;



    /**
     * Holds the primary and secondary DNS addresses with their ping results, separate from the
     * per-lookup results in dnsLookupResults.
     */
    @SerializedName("dnsInfo")
    private DnsInfo mDnsInfo;


    public DnsLookupResult[] getDnsLookupResults() {
        return mDnsLookupResults;
    }

    public void setDnsLookupResults(DnsLookupResult[] dnsLookupResults) {
        this.mDnsLookupResults = dnsLookupResults;
    }

    public TracerouteResult getTraceRouteResult() {
        return mTraceRouteResult;
    }

    public void setTraceRouteResult(TracerouteResult traceRouteResult) {
        this.mTraceRouteResult = traceRouteResult;
    }

    public List<LatencyTestServer> getLatenciesToTestServers() {
        return mLatenciesToTestServers;
    }

    public void setLatenciesToTestServers(List<LatencyTestServer> latenciesToTestServers) {
        this.mLatenciesToTestServers = latenciesToTestServers;
    }

    public TwoWireData getTwoWireData() {
        return mTwoWireData;
    }

    public void setTwoWireData(TwoWireData twoWireData) {
        this.mTwoWireData = twoWireData;
    }

    public ContentDownloadResult[] getContentDownloadResults() {
        return mContentDownloadResults;
    }

    public void setContentDownloadResults(ContentDownloadResult[] contentDownloadResults) {
        this.mContentDownloadResults = contentDownloadResults;
    }

    public DnsInfo getDnsInfo() {
        return mDnsInfo;
    }

    public void setDnsInfo(DnsInfo dnsInfo) {
        this.mDnsInfo = dnsInfo;
    }
}

/*
 * Extends the basic checkup submission with a full DiagnosticResult that carries ping, DNS,
 * traceroute, two-wire, content-download and latency data. Its Builder overrides all three hooks
 * of the base build sequence. createDiagnosticResult returns a DiagnosticResult,
 * addExtraParameters copies each provided field into it, and create builds a SubmitTestRequest.
 * The cast in addExtraParameters and in create relies on createDiagnosticResult, so a subclass
 * that returns another type there would make those casts throw ClassCastException.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.BasicDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.DiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.DnsInfo;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.DnsLookupResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.LatencyTestServer;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.TracerouteResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.TwoWireData;
import com.weldabex.cloudcheck.common.Cloudcheck;

import java.util.List;

/**
 * Class for sending checkup data to the server
 */
public class SubmitTestRequest extends SubmitTestBasicRequest {

    /**
     * The constructor is private, so the only way to get an instance is through Builder.create.
     */
    private SubmitTestRequest (String testId, DiagnosticResult diagnosticResult,
                                  SpeedTestResult speedTestResult) {
        // The context always comes from the application, so the context passed to build is not
        // used by this class.
        super( Cloudcheck.APPLICATION.getApplicationContext(),
                testId, diagnosticResult, speedTestResult);

    }

    /**
     * These fields add to the base builder's speed and home-network fields. Each one stays null
     * until set, and a null field is left out of the result.
     */
    public static class Builder extends SubmitTestBasicRequest.Builder {
        private PingResult[] mPingResults;
        private String mPossibleApIp;
        private String mSecondHopIp;
        private DnsLookupResult []mDnsLookupResults;
        private TracerouteResult mTraceRouteResult;
        private TwoWireData mTwoWireData;
        private DnsInfo mDnsInfo;
        private ContentDownloadResult[] mDownloadResults;
        private List<LatencyTestServer> mLatenciesToTestServers;


        /**
         * The array reference is stored as is, so later changes to the caller's array show up in
         * the request.
         */
        public Builder dnsLookupResults(DnsLookupResult[] results) {
            mDnsLookupResults = results;
            return this;
        }

        public Builder traceRouteResults(TracerouteResult result) {
            mTraceRouteResult = result;
            return this;
        }

        public Builder twoWireData(TwoWireData data) {
            this.mTwoWireData = data;
            return this;
        }

        public Builder dnsInfo(DnsInfo dnsInfo) {
            this.mDnsInfo = dnsInfo;
            return this;
        }

        public Builder contentDownloadResult( ContentDownloadResult[] values ) {
            mDownloadResults = values;
            return this;
        }

        public Builder latenciesToTestServers( List<LatencyTestServer> values ) {
            mLatenciesToTestServers = values;
            return this;
        }

        public Builder pingResults(PingResult[] values) {
            mPingResults = values;
            return this;
        }

        /**
         * This only records the value; it is copied into the result during build through
         * addExtraParameters.
         */
        public Builder possibleAccessPointIp(String value) {
            mPossibleApIp = value;
            return this;
        }

        public Builder secondHoIP( String value ) {
            mSecondHopIp = value;
            return this;
        }

        @Override
        protected void addExtraParameters(BasicDiagnosticResult basicResult, SpeedTestResult mSpeedTestResult) {
            // createDiagnosticResult() of this builder always yields a DiagnosticResult
            DiagnosticResult diagnosticResult = (DiagnosticResult) basicResult;
            // Each field is copied only when non-null, so a setter left uncalled never overwrites
            // the DiagnosticResult's own default.
            if (mPingResults != null) diagnosticResult.setPingResults(mPingResults);
            if (mPossibleApIp != null) diagnosticResult.setPossibleApIp(mPossibleApIp);
            if (mSecondHopIp != null) diagnosticResult.setSecondHopIp(mSecondHopIp);
            if (mDnsLookupResults != null) diagnosticResult.setDnsLookupResults(mDnsLookupResults);
            if (mTraceRouteResult != null) diagnosticResult.setTraceRouteResult(mTraceRouteResult);
            if (mTwoWireData != null) diagnosticResult.setTwoWireData(mTwoWireData);
            if (mDnsInfo != null) diagnosticResult.setDnsInfo(mDnsInfo);
            if (mDownloadResults!=null) diagnosticResult.setContentDownloadResults(mDownloadResults);
            if (mLatenciesToTestServers!=null) diagnosticResult.setLatenciesToTestServers(mLatenciesToTestServers);
        }

        @Override
        protected BasicDiagnosticResult createDiagnosticResult() {
            // A DiagnosticResult is passed where a BasicDiagnosticResult is expected, so it is a
            // subtype, and that keeps the base build code working unchanged.
            return new DiagnosticResult();
        }

        @Override
        protected SubmitTestBasicRequest create(Context context, String testId,
                                                BasicDiagnosticResult diagnosticResult,
                                                SpeedTestResult mSpeedTestResult) {
            // The context parameter is ignored, and the cast holds because build passes the object
            // made by createDiagnosticResult above.
            return new SubmitTestRequest( testId,
                    (DiagnosticResult)diagnosticResult, mSpeedTestResult );
        }
    }
}

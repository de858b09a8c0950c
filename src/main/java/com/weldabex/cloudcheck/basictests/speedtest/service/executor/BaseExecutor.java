/*
 * Sets up, once per process, the static hooks shared by the executors in this package, and adapts
 * executeImpl for subclasses that take no context. Its static initializer switches the first token
 * URL to the application's redirector URL and registers analytics callbacks on five executors. It
 * also gives SubmitTestRequestExecutor a builder creator and a helper that fills the builder from
 * the bundle and the device's DNS settings. The initializer runs when BaseExecutor is first
 * initialized, for example when a subclass such as PostWifiHotSpotsExecutor is first created.
 * Executors that extend BaseAbstractExecutor directly, such as CreateConnectionExecutor, do not
 * trigger it on their own.
 */
package com.weldabex.cloudcheck.basictests.speedtest.service.executor;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ContentDownloadResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.DnsInfo;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.TracerouteResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.SubmitTestBasicRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.request.SubmitTestRequest;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.CreateConnectionResponse;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.DiagnosticResultsResponse;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.GenericServerResponse;
import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.StartCheckupResponse;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;

import java.util.List;

public abstract class BaseExecutor extends BaseAbstractExecutor {

    /**
     * Bridges the context-taking hook to the no-argument one; subclasses read mContext when they
     * need a context.
     */
    @Override
    protected Bundle executeImpl(Context context) throws ServiceException {
        return executeImpl();
    }

    protected abstract Bundle executeImpl() throws ServiceException;

    static {
        // Because the field is static, this changes the URL source for every executor: from here
        // on the first token is fetched for the redirector URL rather than the environment URL.
        mRedictorUrlGetter = new RedictorUrlGetterFromEmbeddedData();

        // Each analytics callback in this block reports the response code as a decimal string
        // (code 1000 becomes "1000"), or the text "null" when the response is null.
        GetDiagnosticResultsExecutor.setOnPostExecute(new OnPostExecute<DiagnosticResultsResponse>() {
            @Override
            public void onPostExecute(DiagnosticResultsResponse response, Context context) {
                GoogleAnalyticsWrapper.getInstance(context)
                        .sendDiagnosticResult((response != null) ? Integer.toString(response.getCode()) : "null");
            }
        });

        CreateConnectionExecutor.setOnPostExecute(new OnPostExecute<CreateConnectionResponse>() {
            @Override
            public void onPostExecute(CreateConnectionResponse response, Context context) {
                GoogleAnalyticsWrapper.getInstance(context)
                        .sendResponseCreateConnection((response != null) ? Integer.toString(response.getCode()) : "null");
            }
        });

        PostConnectionFeedbackExecutor.setOnPostExecute(new OnPostExecute<GenericServerResponse>() {
            @Override
            public void onPostExecute(GenericServerResponse response, Context context) {
                GoogleAnalyticsWrapper.getInstance(context)
                        .postCommentFeedback((response != null) ? Integer.toString(response.getCode()) : "null");
            }
        });

        StartCheckupExecutor.setOnPostExecute(new OnPostExecute<StartCheckupResponse>() {
            @Override
            public void onPostExecute(StartCheckupResponse response, Context context) {
                GoogleAnalyticsWrapper.getInstance(context)
                        .sendStartCheckup((response != null) ? Integer.toString(response.getCode()) : "null");
            }
        });

        SubmitTestRequestExecutor.setOnPostExecute(new OnPostExecute<GenericServerResponse>() {
            @Override
            public void onPostExecute(GenericServerResponse response, Context context) {
                GoogleAnalyticsWrapper.getInstance(context)
                        .sendSubmitTest((response != null) ? Integer.toString(response.getCode()) : "null");
            }
        });

        // Receives whatever builder the registered creator returns; a creator returning any other
        // builder type would make the cast below throw ClassCastException.
        SubmitTestRequestExecutor.setParseParamsHelper(new SubmitTestRequestExecutor.ParseParamsHelper<SubmitTestBasicRequest.Builder>() {
            @Override
            public void parseParams(Bundle bundle, SubmitTestBasicRequest.Builder basicBuilder) {
                // The creator below makes every builder a SubmitTestRequest.Builder.
                SubmitTestRequest.Builder builder = (SubmitTestRequest.Builder) basicBuilder;
                DnsInfo dnsInfo = new DnsInfo();
                // Both DNS addresses come from NetworkUtils in network byte order and are read
                // each time parameters are parsed.
                dnsInfo.setPrimaryDns(NetworkUtils.getDns1InNetworkByteOrder());
                dnsInfo.setSecondaryDns(NetworkUtils.getDns2InNetworkByteOrder());

                ContentDownloadResult[] contentDownloadResult;

                ContentDownloadResult contentDownloadResultList = (ContentDownloadResult) bundle.getSerializable("CONTENT_DOWNLOAD_RESULT");

                // A single stored download result becomes a one-element array; when the key is
                // absent, the builder gets an empty array rather than null.
                if (contentDownloadResultList != null) {
                    contentDownloadResult = new ContentDownloadResult[]{contentDownloadResultList};
                } else {
                    contentDownloadResult = new ContentDownloadResult[0];
                }

                // The latencies and the traceroute result are passed on as found, so either is
                // null when its key is missing; latencies is a raw List whose element type the
                // bundle does not fix.
                List latencies = (List) bundle.getSerializable("LATENCIES_TEST_SERVERS");
                TracerouteResult tracerouteResult = (TracerouteResult) bundle.getSerializable("TRACEROUTE_RESULT");

                builder.dnsInfo(dnsInfo);
                builder.contentDownloadResult(contentDownloadResult);
                builder.latenciesToTestServers(latencies);
                builder.traceRouteResults(tracerouteResult);
            }
        });

        // After this, every builder SubmitTestRequestExecutor creates is a
        // SubmitTestRequest.Builder, which the helper above depends on.
        SubmitTestRequestExecutor.setRequestBuilderCreator(new SubmitTestRequestExecutor.RequestBuilderCreator() {
            @Override
            public SubmitTestBasicRequest.Builder create() {
                return new SubmitTestRequest.Builder();
            }
        });
    }

    /**
     * Reads the redirector URL from the application-wide Cloudcheck.APPLICATION instance, so the
     * context argument goes unused.
     */
    private static class RedictorUrlGetterFromEmbeddedData implements RedirectorUrlGetter {

        @Override
        public String get(Context context) {
            return Cloudcheck.APPLICATION.getRunningEnvironmentManager().getRedirectorUrl();
        }
    }


}

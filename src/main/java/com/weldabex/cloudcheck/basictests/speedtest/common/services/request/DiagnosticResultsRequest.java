/*
 * Fetches the analysis for one test id. prepareUrl appends the id as the last path segment after
 * the DiagnostiocResults service and resource. executeRequestImpl sends it with that service's
 * verb and parses the reply into DiagnosticResultsResponse.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.DiagnosticResultsResponse;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Fetches the server's analysis of a submitted test.
 */
public class DiagnosticResultsRequest extends BaseAbstractRequest<DiagnosticResultsResponse> {

    private final String mTestId;

    public DiagnosticResultsRequest(Context context, String testId) {
        super(context);
        // The id is not checked; a null id is concatenated into the path as the text null.
        mTestId = testId;
    }

    @Override
    protected DiagnosticResultsResponse executeRequestImpl(Token token) throws Exception {
        // Target and headers are set on the builder before build, so the resulting manager uses
        // both.
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.DiagnostiocResults.VERB);
        return mHttpManager.execute(DiagnosticResultsResponse.class);
    }

    @Override
    protected String prepareUrl() {
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).getEnvironment().getUrl()
                + BaseServicesAPI.DiagnostiocResults.SERVICE_NAME + BaseServicesAPI.Common.SLASH_URL
                + BaseServicesAPI.DiagnostiocResults.RESOURCE + BaseServicesAPI.Common.SLASH_URL + mTestId;
    }
}

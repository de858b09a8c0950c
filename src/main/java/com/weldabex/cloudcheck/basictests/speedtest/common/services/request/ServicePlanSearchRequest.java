/*
 * Fetches the service plans for an ISP with a body-less GET. The ISP name is the last path
 * segment, and the reply is parsed as a ServicePlanResponse.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.ServicePlanResponse;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.BaseRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Class for searching service plans by isp name
 */
public class ServicePlanSearchRequest extends BaseRequest<ServicePlanResponse> {

    private String mIspName;

    public ServicePlanSearchRequest(String ispName) {
        // A null name is rejected because concatenation would otherwise turn it into the literal
        // segment "null".
        if (ispName == null) {
            throw new IllegalArgumentException("The isp name can not be null");
        }
        this.mIspName = ispName;
    }

    @Override
    protected ServicePlanResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);

        // This is a GET with no body, so the ISP name reaches the server only through the URL.
        mHttpManager = mHttpBuilder.build(HttpManager.RequestTypes.GET);
        return mHttpManager.execute(ServicePlanResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The name is appended as given, e.g. "Acme" gives ".../api/v2/misc/servicePlans/Acme".
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager()
                .getEnvironment().getUrl() + "api/v2/misc/servicePlans/" + mIspName;
    }
}

/*
 * Looks up ISPs by name with a body-less GET. The name is the last segment of the path, and the
 * reply is parsed as an IspNameResponse.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.IspNameResponse;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.requests.BaseRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Class for searching isp by name
 */
public class IspNameSearchRequest extends BaseRequest<IspNameResponse> {

    private String mIspName;

    public IspNameSearchRequest(String ispName) {
        // A null name is rejected here because string concatenation in prepareUrl would otherwise
        // put the text "null" into the path.
        if (ispName == null) {
            throw new IllegalArgumentException("The isp name can not be null");
        }
        this.mIspName = ispName;
    }

    @Override
    protected IspNameResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);

        // No body is set, so the path is the only place the name is sent.
        mHttpManager = mHttpBuilder.build(HttpManager.RequestTypes.GET);
        return mHttpManager.execute(IspNameResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // The name is appended as given, e.g. "Acme" gives ".../api/v2/misc/isp/Acme".
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager()
                .getEnvironment().getUrl() + "api/v2/misc/isp/" + mIspName;
    }
}

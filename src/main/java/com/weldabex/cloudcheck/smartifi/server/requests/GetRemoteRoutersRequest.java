/*
 * Fetches the remote-management router list. prepareUrl builds the endpoint from the running
 * environment's base URL. executeRequestImpl then points the shared HTTP builder at mUrl, passes
 * the header map and no body, builds a manager for the GetRemoteRouters verb and parses the reply
 * as a GetRemoteRoutersResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetRemoteRoutersResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class GetRemoteRoutersRequest extends BaseRequest<GetRemoteRoutersResponse> {

    @Override
    protected GetRemoteRoutersResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.GetRemoteRouters.VERB);
        return mHttpManager.execute(GetRemoteRoutersResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            // The base URL is joined with no separator, so a base ending in a slash gives base +
            // "api/v2/remotemgmt/routers". If an exception is thrown, it is printed and the
            // partial string is returned; this is empty when the environment lookup itself fails.
            sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            sb.append("api/v2/remotemgmt");
            sb.append("/");
            sb.append("routers");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

/*
 * Asks the server for its version. The fixed misc/version path is appended to the environment base
 * URL, and the request is sent with the GetServerVersion verb, no body and the current header map.
 * The reply is parsed as a GetServerVersionResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetServerVersionResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class GetServerVersionRequest extends BaseRequest<GetServerVersionResponse> {

    @Override
    protected GetServerVersionResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.GetServerVersion.VERB);
        return mHttpManager.execute(GetServerVersionResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        // Unlike the remotemgmt requests above, there is no try block here, so an exception from
        // the environment lookup propagates out of prepareUrl.
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        sb.append("api/v2/misc/version");
        return sb.toString();
    }
}

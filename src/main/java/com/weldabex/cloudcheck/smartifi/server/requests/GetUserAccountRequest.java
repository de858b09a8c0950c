/*
 * Builds the account endpoint from the environment base URL. It sends a request with the current
 * header map and the ObtainLoginUserAccount verb, then parses the JSON reply into a
 * GetUserAccountResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetUserAccountResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * This request gets the account of the logged in user from the server.
 *
 * @see BaseRequest
 */
public class GetUserAccountRequest extends BaseRequest<GetUserAccountResponse> {

    @Override
    protected GetUserAccountResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        // The verb comes from the ObtainLoginUserAccount entry, and bodyValue is not called before
        // build here.
        mHttpManager = mHttpBuilder.build(ServicesAPI.ObtainLoginUserAccount.VERB);
        return mHttpManager.execute(GetUserAccountResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        // With a base ending in a slash this yields base + "api/v2/account"; no try block, so
        // lookup failures propagate.
        sb.append("api/v2/account");
        return sb.toString();
    }
}

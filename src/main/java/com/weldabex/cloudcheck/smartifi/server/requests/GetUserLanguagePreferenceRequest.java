/*
 * Reads the logged-in user's language preference. A fixed path is appended to the environment base
 * URL, and the request is sent with the current headers, no body and the GetLanguagePreference
 * verb. The reply is parsed as a GetUserLanguagePreferenceResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetUserLanguagePreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class GetUserLanguagePreferenceRequest
        extends BaseRequest<GetUserLanguagePreferenceResponse> {

    @Override
    protected GetUserLanguagePreferenceResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.GetLanguagePreference.VERB);
        return mHttpManager.execute(GetUserLanguagePreferenceResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        // No user id appears in the path, so the user is identified only through whatever the
        // header map and builder carry.
        sb.append("api/v2/preferences/language/user");
        return sb.toString();
    }

}

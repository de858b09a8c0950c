/*
 * Fetches the message bundle for one language. The constructor stores the language code and
 * prepareUrl appends it as the last path segment. executeRequestImpl sends a bodiless request with
 * the current headers and parses the reply as a GetSpecificMessageResourceForLanguageResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetSpecificMessageResourceForLanguageResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class GetSpecificMessageResourceForLanguageRequest
        extends BaseRequest<GetSpecificMessageResourceForLanguageResponse> {

    private String mLanguage;

    public GetSpecificMessageResourceForLanguageRequest(String language){
        // Stored as given; a null language becomes the path segment "null".
        mLanguage = language;
    }

    @Override
    protected GetSpecificMessageResourceForLanguageResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.ObtainWifiResult.VERB);
        return mHttpManager.execute(GetSpecificMessageResourceForLanguageResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        sb.append("api/v2/message/bundle");
        sb.append("/");
        // The code is appended raw, without encoding, so for "en" the URL is base +
        // "api/v2/message/bundle/en".
        sb.append(mLanguage);
        return sb.toString();
    }
}

/*
 * Requests advice texts for a list of advice codes. prepareUrl places the codes in the path and
 * the language after LANGUAGE_PARAM. executeRequestImpl sends that address with the shared header
 * parameters using the Advice verb and parses the reply into AdviceResponse.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.request;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.common.services.response.AdviceResponse;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.common.enviroment.BaseRunningEnvironmentManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Fetches the advices for comma-separated advice codes in a language.
 */
public class AdviceRequest extends BaseAbstractRequest<AdviceResponse> {

    private final String mAdviceCodes;
    private final String mLanguage;

    public AdviceRequest(Context context, String adviceCodes, String language) {
        super(context);
        mAdviceCodes = adviceCodes;
        mLanguage = language;
    }

    @Override
    protected AdviceResponse executeRequestImpl(Token token) throws Exception {
        // The builder is given its target and headers before build, so the manager it returns
        // carries both.
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.Advice.VERB);
        return mHttpManager.execute(AdviceResponse.class);
    }

    @Override
    protected String prepareUrl() {
        // Codes and language are inserted as given, without URL encoding. For example, the codes
        // A1,B2 end the path with RESOURCE, a slash, then A1,B2, followed by LANGUAGE_PARAM and
        // the language.
        return BaseRunningEnvironmentManager.getRunningEnvironmentManager(mContext).getEnvironment().getUrl()
                + BaseServicesAPI.Advice.SERVICE_NAME + BaseServicesAPI.Common.SLASH_URL
                + BaseServicesAPI.Advice.RESOURCE + BaseServicesAPI.Common.SLASH_URL + mAdviceCodes
                + BaseServicesAPI.Advice.LANGUAGE_PARAM + mLanguage;
    }
}

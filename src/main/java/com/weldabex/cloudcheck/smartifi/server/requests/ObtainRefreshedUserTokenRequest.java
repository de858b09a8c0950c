package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * This request gets a refreshed Token from the server.
 *
 * @see BaseRequest
 */
public class ObtainRefreshedUserTokenRequest extends BaseRequest<Token> {

    @Override
    protected Token executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // This request use sensitive value (credential)
        // The URL should not be log
        mHttpBuilder.setSensitiveUrl(true);
        mHttpManager = mHttpBuilder.build(ServicesAPI.ObtainRefreshedUserToken.VERB);
        return mHttpManager.execute(Token.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        // This always returns an empty string.
        return sb.toString();
    }
}

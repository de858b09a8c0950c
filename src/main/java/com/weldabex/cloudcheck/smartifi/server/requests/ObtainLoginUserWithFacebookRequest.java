/*
 * Performs the Facebook login through the same oauth/token endpoint as the password login. The
 * username field carries the name and the Facebook token joined by "::", and the password field is
 * empty. The body is built once in the constructor, sent as a form with a sensitive URL, and the
 * reply is parsed into a Token.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This request represent the Facebook login process, it will get from the server a Token.
 *
 * @see BaseRequest
 */
public class ObtainLoginUserWithFacebookRequest extends BaseRequest<Token> {

    private String mBody;

    public ObtainLoginUserWithFacebookRequest(String name, String facebookToken) {
        super();
        // The body is fixed at construction, so the Facebook token captured here is the one sent.
        mBody = buildBodyAsFormType(name, facebookToken);
    }

    private String buildBodyAsFormType(String name, String facebookToken) {
        // The name and token are joined before encoding, so for name "ann" and token "t1" the
        // field is "username=ann%3A%3At1". The password field is left empty. A null name or token
        // is joined as the text "null".
        return "client_id=v2client&" +
                "client_secret=YOUR_CLIENT_SECRET&" +
                "grant_type=password&" +
                "username=" + encode(name + "::" + facebookToken) + "&" +
                "password=";
    }

    // Form-encodes a value for the request body
    private String encode(String value) {
        // String.valueOf maps null to "null" before URLEncoder sees it.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this raw fallback is not
            // expected to run.
            return String.valueOf(value);
        }
    }

    @Override
    protected Token executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // Marked sensitive because the body carries the Facebook token, matching the password
        // login.
        mHttpBuilder.setSensitiveUrl(true);
        mHttpBuilder.setContentType(HttpManager.Builder.ContentTypes.FORM);
        mHttpBuilder.bodyValue(mBody);
        // Reuses the ObtainLoginUser verb and the login-specific builder method, so both logins
        // reach the server the same way.
        mHttpManager = mHttpBuilder.buildHttpManagerForLogin(ServicesAPI.ObtainLoginUser.VERB);
        return mHttpManager.execute(Token.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        sb.append("oauth/token");
        return sb.toString();
    }
}

/*
 * Performs the password login against the oauth/token endpoint. The constructor encodes the name
 * and password into a form body once. executeRequestImpl marks the URL as sensitive, sets the form
 * content type and sends that body through the builder's login-specific manager. The server's
 * reply is parsed directly into a Token.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This request represent the login process, it will get from the server a Token.
 *
 * @see BaseRequest
 */
public class ObtainLoginUserRequest extends BaseRequest<Token> {

    private String mBody;

    public ObtainLoginUserRequest(String name, String password) {
        super();
        // The body is built eagerly, so the credentials are encoded once and reused if
        // executeRequestImpl runs again.
        mBody = buildBodyAsFormType(name, password);
    }

    private String buildBodyAsFormType(String name, String password) {
        // Only username and password values pass through encode; the other fields are fixed text.
        // For name "a b" and password "x&y", the tail is "username=a+b&password=x%26y", so an
        // ampersand in a credential cannot split the form.
        return "client_id=v2client&" +
                "client_secret=YOUR_CLIENT_SECRET&" +
                "grant_type=password&" +
                "username=" + encode(name) + "&" +
                "password=" + encode(password);
    }

    // Form-encodes a value for the request body
    private String encode(String value) {
        try {
            // String.valueOf turns a null argument into "null", so a null credential is sent as
            // the literal text "null" rather than failing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this raw-value fallback is
            // not expected to run.
            return String.valueOf(value);
        }
    }

    @Override
    protected Token executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // This request use sensitive value (credential)
        // The URL should not be log
        mHttpBuilder.setSensitiveUrl(true);
        mHttpBuilder.setContentType(HttpManager.Builder.ContentTypes.FORM);
        mHttpBuilder.bodyValue(mBody);
        // Uses buildHttpManagerForLogin instead of build, and sets no header map, unlike the data
        // requests in this package.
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

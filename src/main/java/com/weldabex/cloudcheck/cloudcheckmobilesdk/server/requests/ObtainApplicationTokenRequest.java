package com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests;

import android.content.Context;
import android.net.Uri;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.common.BaseStoreManager;
import com.weldabex.cloudcheck.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * <br>
 *     This request retrieves a security token.
 */
public class ObtainApplicationTokenRequest extends BaseAbstractRequest<Token> {

    /**
     * The constructor of the request. To be used in case this SDK is called to obtain the <i>access token</i>.
     * @param context a context to be used for the request.
     * @param cloudcheckServerURL the configured Cloudcheck server URL.
     */
    public ObtainApplicationTokenRequest(Context context, String cloudcheckServerURL) {
        super(context);
        // Base server URL. prepareUrl() appends "oauth/token" with no separator, so the base must
        // end with "/": "base/" gives "base/oauth/token".
        this.mUrl = cloudcheckServerURL;
    }


    @Override
    protected Token executeRequestImpl(Token token) throws Exception {

        mHttpBuilder.urlTarget(mUrl);
        // Marks the URL as sensitive for HttpManager, since this request carries credentials.
        mHttpBuilder.setSensitiveUrl(true);

        mHttpBuilder.setContentType(HttpManager.Builder.ContentTypes.FORM);
        // The body is form-encoded text built by buildBodyAsFormType().
        mHttpBuilder.bodyValue(buildBodyAsFormType());
        mHttpManager = mHttpBuilder.build(BaseServicesAPI.ObtainApplicationToken.VERB);

        return mHttpManager.execute(Token.class);
    }

    /**
     * Builds the form body: SDK credentials when they are stored, generic client credentials otherwise.
     * @return the form
     */
    private String buildBodyAsFormType() {

        StringBuilder body = new StringBuilder();

        /* Read credentials from shared preferences, if they exist here, we use them, otherwise we use generic ones */
        BaseStoreManager storeManager = BaseStoreManager.getStoreManager(mContext);

        // Both stored values must be present for the SDK credentials to be used.
        String clientId = storeManager.getStringFromPreferences("KEY_API_SDK_CUSTOMER");
        String clientPassword = storeManager.getStringFromPreferences("KEY_API_SDK_PASSWORD");

        // A null, empty or whitespace-only id or password falls back to the generic client
        // credentials, with no username or password sent.
        if (((clientId == null) || ("".equals(clientId.trim()))) || ((clientPassword == null) || ("".equals(clientPassword.trim())))) {
            body.append("client_id=").append(BaseServicesAPI.ObtainApplicationToken.CLIENT_ID).
                    append("&client_secret=").append(BaseServicesAPI.ObtainApplicationToken.CLIENT_SECRET).
                    append("&grant_type=").append(BaseServicesAPI.ObtainApplicationToken.GRANT_TYPE);
        } else {
            // The SDK grant adds the stored username and password to its own client id and secret.
            body.append("client_id=").append(BaseServicesAPI.ObtainApplicationTokenForSDK.CLIENT_ID).
                    append("&client_secret=").append(BaseServicesAPI.ObtainApplicationTokenForSDK.CLIENT_SECRET).
                    append("&grant_type=").append(BaseServicesAPI.ObtainApplicationTokenForSDK.GRANT_TYPE).
                    append("&username=").append(Uri.encode(clientId)).
                    append("&password=").append(Uri.encode(clientPassword));
        }

        return body.toString();
    }

    @Override
    protected String prepareUrl() {

        StringBuilder urlBuilder = new StringBuilder();
        // Plain concatenation of the current mUrl and the token service name, with no slash
        // inserted.
        urlBuilder.append(mUrl).append(BaseServicesAPI.ObtainApplicationToken.OAUTH_TOKEN_SERVICE_NAME);

        return urlBuilder.toString();
    }

}

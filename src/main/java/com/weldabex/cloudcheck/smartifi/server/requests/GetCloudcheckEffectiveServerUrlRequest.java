package com.weldabex.cloudcheck.smartifi.server.requests;

import android.content.Context;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.GetCloudcheckEffectiveServerUrlResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Defines the request for obtaining the cloudcheck effective url.
 */
public class GetCloudcheckEffectiveServerUrlRequest extends BaseAbstractRequest<GetCloudcheckEffectiveServerUrlResponse> {

    /**
     * Creates a new GetCloudcheckEffectiveServerUrlRequest.
     * @param _context The context.
     * @param _url The url.
     */
    public GetCloudcheckEffectiveServerUrlRequest(final Context _context, final String _url) {
        // This class extends the SDK base request rather than BaseRequest, so it must be given a
        // context and an explicit server URL instead of the running environment.
        super(_context);
        // Assign the url.
        this.mUrl = _url;
    }

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetCloudcheckEffectiveServerUrlResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // The header map holds a null value under this key, and how it is sent depends on the
        // builder.
        this.mHeaderParameter.put("cc_country_code", null);
        // This call uses the URL passed to the constructor, so prepareUrl's appended path is used
        // only where the base class applies it.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // No request body is sent.
        this.mHttpBuilder.bodyValue(null);
        // The verb comes from the SDK's BaseServicesAPI, not from this module's ServicesAPI.
        this.mHttpManager = this.mHttpBuilder.build(BaseServicesAPI.GetCloudcheckEffectiveServerUrl.VERB);
        return this.mHttpManager.execute(GetCloudcheckEffectiveServerUrlResponse.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // Append environment.
        res.append(this.mUrl);
        // Append root.
        res.append("api/v2/misc/cloudcheckurl");

        // Return url.
        return res.toString();
    }

}

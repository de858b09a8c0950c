package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetDataCollectionConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Defines the request for obtaining the data collection consent.
 */
public class GetDataCollectionConsentRequest extends BaseRequest<GetDataCollectionConsentResponse> {

    /** Holds the wifi device id. */
    private final String mWifiDeviceId;

    /**
     * Creates a new GetDataCollectionConsentRequest.
     * @param _wifiDeviceId The wifi device id.
     */
    public GetDataCollectionConsentRequest(final String _wifiDeviceId) {
        // Assign the wifi device id.
        this.mWifiDeviceId = _wifiDeviceId;
    }

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetDataCollectionConsentResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", this.mWifiDeviceId);
        // This header uses the id given to the constructor, not the device manager's current id,
        // so it matches the path segment. No bodyValue is set, so whatever body the builder
        // already holds is kept.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.ObtainDataCollectionConsent.VERB);
        // Executing.
        return this.mHttpManager.execute(GetDataCollectionConsentResponse.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // Building happens inside the try, so an encoding failure returns a partial URL without
        // the id segment.
        try {
            // Append environment.
            res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            // Append root.
            res.append("api/v2/wifi");
            // Append page.
            res.append("/");
            // The segment order is fixed: wifi/provisioning/{id}.
            res.append("provisioning");
            // Add wifi device id.
            res.append("/");
            // A null wifi device id makes encode throw a NullPointerException, which is not
            // caught.
            res.append(URLEncoder.encode(this.mWifiDeviceId, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // An UnsupportedEncodingException is logged at debug level only, and the truncated URL
            // is still returned.
            BaseCloudcheckLogger.debug("This JVM doesnt support UTF-8 encoding.");
        }

        // Return url.
        return res.toString();
    }

}

package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.ExitOfferResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Defines a new request for exiting the offer.
 */
public class ExitOfferRequest extends BaseRequest<ExitOfferResponse> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected ExitOfferResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // Exiting takes no path parameter; the device is identified only by this header.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // No body value.
        this.mHttpBuilder.bodyValue(null);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.ExitOffer.VERB);
        // Executing.
        return this.mHttpManager.execute(ExitOfferResponse.class);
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
        res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        // Append root.
        res.append("api/v2/offer/exit");
        // Return url.
        return res.toString();
    }

}

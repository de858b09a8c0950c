package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetOverallRecommendationsResult;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Defines the request for getting all overall recommendations.
 */
public class GetOverallRecommendationsRequest extends BaseRequest<GetOverallRecommendationsResult> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetOverallRecommendationsResult executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // The same device id is read again in prepareUrl, so the header and the path segment can
        // differ if it changes in between.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // Set the body value, No body value.
        this.mHttpBuilder.bodyValue(null);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.ObtainOverallRecommendations.VERB);
        // Executing.
        return this.mHttpManager.execute(GetOverallRecommendationsResult.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // On an encoding failure, the stack trace is printed and a URL without the id segment is
        // returned.
        try {
            // Append environment.
            res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            // Append root.
            res.append("api/v2/wifi");
            // Append page.
            res.append("/");
            res.append("result");
            // Append the wifi device id.
            res.append("/");
            // A null device id makes encode throw a NullPointerException, which escapes this
            // method.
            res.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(), "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Return url.
        return res.toString();
    }

}

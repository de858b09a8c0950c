package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEmailPreferenceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Defines a new request for getting the e-mail preference.
 */
public class GetEmailPreferenceRequest extends BaseRequest<GetEmailPreferenceResponse> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetEmailPreferenceResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // No bodyValue is set, so the body is whatever the builder already holds.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.GetEmailPreference.VERB);
        // Executing.
        return this.mHttpManager.execute(GetEmailPreferenceResponse.class);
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
        res.append("api/v2/preferences/send.email/user");

        // Return url.
        return res.toString();
    }

}

package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetConnectionResult;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Defines a new request for obtaining the connections.
 */
public class GetConnectionRequest extends BaseRequest<GetConnectionResult> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetConnectionResult executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // The header reads the device id at execution time, while the URL itself carries no id.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // No body value.
        this.mHttpBuilder.bodyValue(null);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.ObtainConnection.VERB);
        // Executing.
        return this.mHttpManager.execute(GetConnectionResult.class);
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
        res.append("api/v2/general/connections");
        // Return url.
        return res.toString();
    }

}

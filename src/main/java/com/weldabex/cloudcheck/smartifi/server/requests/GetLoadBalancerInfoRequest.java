package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetLoadBalancerInfoResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Defines a new request for obtaining load balancer informations.
 */
public class GetLoadBalancerInfoRequest extends BaseRequest<GetLoadBalancerInfoResponse> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetLoadBalancerInfoResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        String wifiDeviceId = null;
        // Any failure to read the device id is caught here, so this request can still be sent
        // before a device is known.
        try {
            wifiDeviceId = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId();
        } catch (final Exception exception) {
            BaseCloudcheckLogger.debug("Unable to get Wifi Id");
        }
        // This also covers a device manager that returns null without throwing.
        if (wifiDeviceId == null) {
            // The "UNKNOWN" placeholder ensures the header never carries a null value.
            wifiDeviceId = "UNKNOWN";
        }
        this.mHeaderParameter.put("wifi_device_id", wifiDeviceId);
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.LoadBalancerInfo.VERB);
        // Executing.
        return this.mHttpManager.execute(GetLoadBalancerInfoResponse.class);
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
        res.append("api/v2/misc/wifiinfo");
        // Return url.
        return res.toString();
    }

}

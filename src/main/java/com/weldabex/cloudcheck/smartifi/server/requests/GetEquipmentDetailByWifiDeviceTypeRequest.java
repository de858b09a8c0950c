package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEquipmentDetailByWifiDeviceTypeResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Defines the request for obtaining the equipment details.
 */
public class GetEquipmentDetailByWifiDeviceTypeRequest extends BaseRequest<GetEquipmentDetailByWifiDeviceTypeResponse> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetEquipmentDetailByWifiDeviceTypeResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // No id goes into the path. The header still identifies the device.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // No body value.
        this.mHttpBuilder.bodyValue(null);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.ObtainWifiResult.VERB);
        // Executing.
        return this.mHttpManager.execute(GetEquipmentDetailByWifiDeviceTypeResponse.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // If encoding fails, the returned URL ends at "detail/" with no device type.
        try {
            // Append environment.
            res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            // Append root.
            res.append("api/v2");
            // Append page.
            res.append("/");
            res.append("equipment");
            res.append("/");
            res.append("detail");
            // Add wifi device type, with spaces encoded as %20.
            res.append("/");
            // URLEncoder produces form encoding and turns spaces into "+", which a path segment
            // would not read as a space. Replacing "+" with "%20" fixes this: "Model X" becomes
            // "Model%20X". A literal "+" is already encoded as "%2B", so it is not affected.
            res.append(
                    URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceType().getData(),
                            "UTF-8").replace("+", "%20"));
        } catch (final UnsupportedEncodingException e) {
            // won't happen
            BaseCloudcheckLogger.debug("This JVM doesnt support UTF-8 encoding.");
        }

        // Return url.
        return res.toString();
    }
}

package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetEquipmentConsentResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Defines the request for obtaining the equipment consent.
 */
public class GetEquipmentConsentConsentRequest extends BaseRequest<GetEquipmentConsentResponse> {

    /**
     * Executes a request.
     * @param _token The token to use for executing the request.
     * @return The response result.
     * @throws Exception if the request fails for any reason.
     */
    @Override
    protected GetEquipmentConsentResponse executeRequestImpl(final Token _token) throws Exception {
        // Set the url.
        this.mHttpBuilder.urlTarget(this.mUrl);
        // Set the specific parameter header.
        this.mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        // The header carries the device id, while the path identifies the device by MAC address.
        this.mHttpBuilder.headerParams(this.mHeaderParameter);
        // Getting the http manager.
        this.mHttpManager = this.mHttpBuilder.build(ServicesAPI.ObtainEquipmentConsent.VERB);
        // Executing.
        return this.mHttpManager.execute(GetEquipmentConsentResponse.class);
    }

    /**
     * Prepare a url for the WebService Url.
     * @return The complete WebService URL.
     */
    @Override
    protected String prepareUrl() {
        // Create final url.
        final StringBuilder res = new StringBuilder();
        // Get the router information.
        final WifiDeviceSystemInfo routerSystemInfo = Cloudcheck.APPLICATION.getWifiDeviceManager()
                .getRouterSystemInfo();
        // The router system info is fetched before the try, so it is read once and the same value
        // is used for the choice of MAC below.
        try {
            // Append environment.
            res.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            // Append root.
            res.append("api/v2/misc");
            // Append page.
            res.append("/");
            res.append("consent");
            // Add MAC Address.
            res.append("/");
            // The router's MAC is preferred when system info is available; otherwise the Wi-Fi MAC
            // from the device manager is used. A null MAC makes encode throw a
            // NullPointerException.
            res.append(URLEncoder.encode(routerSystemInfo != null ? routerSystemInfo.getMacAddress() : Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiMacAddress(), "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // won't happen
            e.printStackTrace();
        }

        // Return url.
        return res.toString();
    }

}

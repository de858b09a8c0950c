/*
 * Asks whether offer information is available for the current device. The id comes from the Wi-Fi
 * device manager and is sent as the "wifi_device_id" header on a request to the fixed offer/info
 * path. The reply is parsed with the ObtainInfoOfferAvailable verb into an
 * ObtainInfoOfferAvailableResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.ObtainInfoOfferAvailableResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class ObtainInfoOfferAvailableRequest extends BaseRequest<ObtainInfoOfferAvailableResponse> {

    @Override
    protected ObtainInfoOfferAvailableResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // Added before headerParams so the header is part of the map handed to the builder.
        mHeaderParameter.put("wifi_device_id",Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpManager = mHttpBuilder.build(ServicesAPI.ObtainInfoOfferAvailable.VERB);
        return mHttpManager.execute(ObtainInfoOfferAvailableResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        sb.append("api/v2/offer");
        sb.append("/");
        // Resulting URL is base + "api/v2/offer/info", with no device id in the path.
        sb.append("info");
        return sb.toString();
    }
}

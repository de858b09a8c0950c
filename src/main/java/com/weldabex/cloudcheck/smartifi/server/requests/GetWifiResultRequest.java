/*
 * Fetches the station Wi-Fi results for the current device. The device id is read from the Wi-Fi
 * device manager in two places: prepareUrl puts it in the path and executeRequestImpl sends it as
 * a header. The request has no body and a longer read timeout, and the reply is parsed as a
 * GetStationsWifiResultResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetStationsWifiResultResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This request gets the wifi result of the stations for the current wifi device.
 *
 * @see BaseRequest
 */
public class GetWifiResultRequest extends BaseRequest<GetStationsWifiResultResponse> {

    @Override
    protected GetStationsWifiResultResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHeaderParameter.put("wifi_device_id",Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        // The timeout is set on the builder before build, so the manager built on the next line
        // uses 20000 as its read timeout.
        mHttpBuilder.readTimeout(20000);
        mHttpManager = mHttpBuilder.build(ServicesAPI.ObtainWifiResult.VERB);
        return mHttpManager.execute(GetStationsWifiResultResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            sb.append("api/v2/wifi");
            sb.append("/");
            sb.append("result");
            sb.append("/");
            // The id is URL-encoded as UTF-8, so an id "a b" becomes "a+b", giving base +
            // "api/v2/wifi/result/a+b". Only UnsupportedEncodingException is caught; a null id
            // makes URLEncoder throw NullPointerException, which propagates.
            sb.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

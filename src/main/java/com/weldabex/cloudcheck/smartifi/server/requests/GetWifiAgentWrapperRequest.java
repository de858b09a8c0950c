/*
 * Sends the current Wi-Fi device model to the server's wifi/agent endpoint. The device id is read
 * from the application's Wi-Fi device manager and added as a header, and the model from the same
 * manager is used as the body. The reply is parsed into a GetWifiAgentWrapperResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetWifiAgentWrapperResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.WifiDeviceModel;

/**
 * This request sends the wifi device model to the server and gets the wifi agent wrapper.
 *
 * @see BaseRequest
 */
public class GetWifiAgentWrapperRequest extends BaseRequest<GetWifiAgentWrapperResponse> {

    @Override
    protected GetWifiAgentWrapperResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);

        // The id is put into mHeaderParameter before headerParams is called, so the map passed to
        // the builder already holds it; the entry overwrites any earlier "wifi_device_id" value in
        // that map.
        mHeaderParameter.put("wifi_device_id",Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);

        // The model is fetched when the request runs, not when it is constructed, so it reflects
        // the device manager's state at execution time.
        WifiDeviceModel wifiDevice = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceModel();
        mHttpBuilder.bodyValue(wifiDevice);

        mHttpManager = mHttpBuilder.build(ServicesAPI.GetWifiAgentWrapp.VERB);
        return mHttpManager.execute(GetWifiAgentWrapperResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
        sb.append("api/v2/wifi");
        // Two appends give base + "api/v2/wifi/agent".
        sb.append("/agent");
        return sb.toString();
    }
}

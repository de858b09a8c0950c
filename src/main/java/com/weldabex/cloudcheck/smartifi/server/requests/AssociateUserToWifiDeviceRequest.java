/*
 * Sends a request to the connections endpoint that carries only the current wifi device id header.
 * It takes no constructor arguments and sets no body.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.AssociateUserToWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class AssociateUserToWifiDeviceRequest extends BaseRequest<AssociateUserToWifiDeviceResponse> {

    @Override
    protected AssociateUserToWifiDeviceResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // The live device id is read here, not the cached id that BaseRequest's header preparer
        // uses.
        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);

        // The verb comes from ServicesAPI.Connections rather than from an entry named after this
        // class.
        mHttpManager = mHttpBuilder.build(ServicesAPI.Connections.VERB);
        return mHttpManager.execute(AssociateUserToWifiDeviceResponse.class);
    }

    @Override
    protected String prepareUrl() {
        final String url = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl();
        return url + "api/v2/connections";
    }
}

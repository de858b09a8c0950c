/*
 * Fetches the users that remote management reports for one Wi-Fi device. The constructor stores
 * the device id. prepareUrl places that id as the last path segment. executeRequestImpl then sends
 * a bodiless request with the GetRemoteUsers verb and parses the reply as a
 * GetRemoteUsersResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.GetRemoteUsersResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class GetRemoteUsersRequest extends BaseRequest<GetRemoteUsersResponse> {

    private String mWifiDeviceId;

    public GetRemoteUsersRequest(String wifiDeviceId) {
        // Stored without checks; a null id is appended by StringBuilder as the text "null".
        mWifiDeviceId = wifiDeviceId;
    }

    @Override
    protected GetRemoteUsersResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.GetRemoteUsers.VERB);
        return mHttpManager.execute(GetRemoteUsersResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            sb.append("api/v2/remotemgmt");
            sb.append("/");
            sb.append("users");
            sb.append("/");
            // The id is appended raw, without URL encoding. For device id "d1", the result is base
            // + "api/v2/remotemgmt/users/d1", and any exception is printed and leaves a partial
            // URL.
            sb.append(mWifiDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

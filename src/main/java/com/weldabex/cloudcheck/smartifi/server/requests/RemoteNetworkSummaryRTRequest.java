/*
 * Polls the status of a real-time network-summary request for one device. The constructor stores
 * the device id and a numeric request id, and both become path segments. executeRequestImpl sends
 * a bodiless request with the RemoteNetworkSummaryRealTime verb and parses a
 * RemoteNetworkSummaryResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteNetworkSummaryResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class RemoteNetworkSummaryRTRequest extends BaseRequest<RemoteNetworkSummaryResponse> {

    private String mWifiDeviceId;

    private long mRequestId;

    public RemoteNetworkSummaryRTRequest(String wifiDeviceId, long requestId) {
        mWifiDeviceId = wifiDeviceId;
        // The request id is kept as a long and is written in decimal when the URL is built.
        mRequestId = requestId;
    }

    @Override
    protected RemoteNetworkSummaryResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.RemoteNetworkSummaryRealTime.VERB);
        return mHttpManager.execute(RemoteNetworkSummaryResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            sb.append("api/v2/remotemgmt");
            sb.append("/");

            sb.append("nwsummary");
            sb.append("/");

            sb.append("status");
            sb.append("/");

            // Order matters: the request id comes before the device id. For request 42 and device
            // "d1", the URL is base + "api/v2/remotemgmt/nwsummary/status/42/d1".
            sb.append(mRequestId);
            sb.append("/");

            sb.append(mWifiDeviceId);
        } catch (Exception e) {
            // Any exception is printed and the partial URL built so far is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }
}

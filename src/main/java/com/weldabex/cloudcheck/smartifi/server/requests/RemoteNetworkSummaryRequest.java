/*
 * Fetches the remote network-summary Wi-Fi result for one device. The device id is placed in the
 * path, and a boolean choosing whether cached data is acceptable is sent as a header. The reply is
 * parsed with the RemoteNetworkSummary verb into a RemoteNetworkSummaryResponse, the same response
 * type the real-time status request uses.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteNetworkSummaryResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class RemoteNetworkSummaryRequest extends BaseRequest<RemoteNetworkSummaryResponse> {

    private String wifiDeviceId;

    private boolean mCacheDataOk;

    public RemoteNetworkSummaryRequest(String wifiDeviceId, boolean cacheDataOk) {
        this.wifiDeviceId = wifiDeviceId;
        // The flag is stored as a primitive, so it is always either true or false and never
        // missing.
        this.mCacheDataOk = cacheDataOk;
    }

    @Override
    protected RemoteNetworkSummaryResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // String.valueOf turns the flag into "true" or "false"; it is put before headerParams so
        // the builder receives it.
        mHeaderParameter.put("cache_data_ok", String.valueOf(mCacheDataOk));
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.RemoteNetworkSummary.VERB);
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

            sb.append("wifiresult");
            sb.append("/");

            // For device "d1" the URL is base + "api/v2/remotemgmt/nwsummary/wifiresult/d1". Any
            // exception is printed and the partial string is returned.
            sb.append(wifiDeviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}

/*
 * Blocks a station on a remotely managed wifi device by putting both the device id and the station
 * MAC address into the URL path. No body is sent, and no device header is added here.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockRemoteStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Blocks a station of a remotely managed wifi device
 *
 *
 */
public class BlockRemoteStationRequest extends BaseRequest<BlockRemoteStationResponse> {

    private String mWifiDeviceId;
    private String mStationMACAddress;

    /**
     * The device id comes from the caller rather than the wifi device manager, so the request can
     * target a device other than the current one.
     */
    public BlockRemoteStationRequest(String wifiDeviceId, String MACAddress) {
        mWifiDeviceId = wifiDeviceId;
        mStationMACAddress = MACAddress;
    }

    @Override
    protected BlockRemoteStationResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);

        mHttpManager = mHttpBuilder.build(ServicesAPI.BlockRemoteStation.VERB);
        return mHttpManager.execute(BlockRemoteStationResponse.class);
    }

    @Override
    protected String prepareUrl() {
        final StringBuilder targetUrl = new StringBuilder();

        try {
            targetUrl.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            targetUrl.append("api/v2/remotemgmt");
            targetUrl.append("/").append("rtactions");
            targetUrl.append("/").append("rmtblock");
            targetUrl.append("/").append(mWifiDeviceId);
            // Neither value is URL-encoded, so device d1 and MAC aa:bb yield base plus
            // api/v2/remotemgmt/rtactions/rmtblock/d1/aa:bb.
            targetUrl.append("/").append(mStationMACAddress);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return targetUrl.toString();
    }
}

/*
 * Blocks a station on the current wifi device. The device id from the wifi device manager and the
 * given MAC address are URL-encoded into the path, and the same device id is also sent as the
 * wifi_device_id header.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * send the block station request
 *
 */
public class BlockStationRequest extends BaseRequest<BlockStationResponse> {

    private String mMacAddress;

    public BlockStationRequest(final String macAddress) {
        super();

        mMacAddress = macAddress;
    }

    @Override
    protected BlockStationResponse executeRequestImpl(final Token token) throws Exception {

        mHttpBuilder.urlTarget(mUrl);
        // Put into the shared header map before the map is handed to the builder; the live id is
        // read, not the cached one.
        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);

        mHttpManager = mHttpBuilder.build(ServicesAPI.BlockStation.VERB);
        return mHttpManager.execute(BlockStationResponse.class);
    }

    @Override
    protected String prepareUrl() {
        final StringBuilder targetUrl = new StringBuilder();

        try {
            targetUrl.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            targetUrl.append("api/v2/wifi");
            targetUrl.append("/").append("station");
            targetUrl.append("/").append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(), "UTF-8"));
            // URLEncoder applies form encoding, so a colon becomes %3A and a space becomes a plus
            // sign; for example, MAC aa:bb appears in the path as aa%3Abb.
            targetUrl.append("/").append(URLEncoder.encode(mMacAddress, "UTF-8"));
            targetUrl.append("/").append("block");
        } catch (UnsupportedEncodingException e) {
            BaseCloudcheckLogger.debug("This JVM doesnt support UTF-8 encoding.");
        }

        return targetUrl.toString();
    }
}

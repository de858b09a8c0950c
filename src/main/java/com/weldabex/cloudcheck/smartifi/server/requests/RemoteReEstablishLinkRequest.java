/*
 * Asks remote management to re-establish the link for a station on one Wi-Fi device. The device id
 * is the last path segment, and the station MAC address is sent in the "cc_station_list" header.
 * The request goes with the RemoteReEstabliskLink verb and no body, and the reply is parsed into a
 * RemoteReEstablishLinkResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.RemoteReEstablishLinkResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

public class RemoteReEstablishLinkRequest extends BaseRequest<RemoteReEstablishLinkResponse> {

    private String mWifiDeviceId;

    private String mStationMACAddress;

    public RemoteReEstablishLinkRequest(String wifiDeviceId, String stationMACAddress) {
        mWifiDeviceId = wifiDeviceId;
        // Both strings are stored unchecked; the MAC goes into a header, not the URL.
        mStationMACAddress = stationMACAddress;
    }

    @Override
    protected RemoteReEstablishLinkResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // The MAC is put into the map before headerParams so the builder receives it; the value is
        // passed as given, with no format check.
        mHeaderParameter.put("cc_station_list", mStationMACAddress);
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(null);
        mHttpManager = mHttpBuilder.build(ServicesAPI.RemoteReEstabliskLink.VERB);
        return mHttpManager.execute(RemoteReEstablishLinkResponse.class);
    }

    @Override
    protected String prepareUrl() {
        StringBuilder urlStringBuilder = new StringBuilder();

        urlStringBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());

        // This segment already ends in a slash, so the device id follows directly: device "d1"
        // gives base + "api/v2/remotemgmt/rtactions/rmtreestablishlink/d1". There is no try block,
        // so lookup failures propagate.
        urlStringBuilder.append("api/v2/remotemgmt/rtactions/rmtreestablishlink/");

        urlStringBuilder.append(mWifiDeviceId);

        return urlStringBuilder.toString();
    }
}

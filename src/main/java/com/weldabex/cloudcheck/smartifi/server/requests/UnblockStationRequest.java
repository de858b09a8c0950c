/*
 * Sends the call that unblocks a station on the current Wi-Fi device, which is read from the
 * application's wifi device manager rather than passed in. prepareUrl URL-encodes the device id
 * and the station MAC into the path. executeRequestImpl adds the same device id as a
 * wifi_device_id header and sends no body. It then builds the HTTP manager with the
 * ServicesAPI.BlockStation verb and parses an UnblockStationResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Unblock stations.
 * This request returns {@link com.weldabex.cloudcheck.smartifi.server.responses.UnblockStationResponse }.
 *
 */
public class UnblockStationRequest extends BaseRequest<UnblockStationResponse> {

    /**
     * Station MAC address, URL-encoded into the path just before the unblock segment.
     */
    private String mMacAddress;


    /**
     * Default constructor
     * @param pMacAddress the MAC address of the station to unblock
     */
    public UnblockStationRequest(String pMacAddress) {
        super();
        mMacAddress = pMacAddress;
    }



    @Override
    protected UnblockStationResponse executeRequestImpl(final Token pToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);

        // Put into the shared header map before the map is handed to the builder, so the header
        // and the path both carry the device id.
        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);

        // body
        mHttpBuilder.bodyValue(null);

        mHttpManager = mHttpBuilder.build(ServicesAPI.BlockStation.VERB);
        final UnblockStationResponse lResponse = mHttpManager.execute(UnblockStationResponse.class);
        return lResponse;
    }

    /**
     * Prepare the URL
     *
     * {@inheritDoc}
     */
    @Override
    protected String prepareUrl() {
        StringBuilder lStringBuilder = new StringBuilder();
        try {
            lStringBuilder.append(Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl());
            lStringBuilder.append("api/v2/wifi").append("/").append("station").append("/");
            lStringBuilder.append(URLEncoder.encode(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId(),"UTF-8")).append("/");
            // URLEncoder escapes reserved characters, so a MAC such as aa:bb becomes aa%3Abb; a
            // null id or MAC throws NullPointerException, which the catch below does not
            // intercept.
            lStringBuilder.append(URLEncoder.encode(mMacAddress,"UTF-8")).append("/").append("unblock");
        } catch (UnsupportedEncodingException pE) {
            // Only an unknown encoding name is caught here, and Java always supports UTF-8.
            pE.printStackTrace();
        }
        return lStringBuilder.toString();
    }

}

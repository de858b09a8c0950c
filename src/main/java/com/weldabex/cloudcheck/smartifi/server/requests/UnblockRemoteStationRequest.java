/*
 * Builds and sends the call that unblocks one station on a router, both identified by
 * caller-supplied addresses. The constructor only stores the two addresses, and prepareUrl turns
 * them into path segments under the environment's base URL. executeRequestImpl sets the inherited
 * target URL and headers and sends no body. It then builds the HTTP manager with the
 * UnblockRemoteStation verb and parses the reply as UnblockRemoteStationResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockRemoteStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Unblock the station on the remote router.
 * This request returns {@link com.weldabex.cloudcheck.smartifi.server.responses.UnblockRemoteStationResponse}.
 *
 */
public class UnblockRemoteStationRequest extends BaseRequest<UnblockRemoteStationResponse> {

    /**
     * Station MAC address, placed as the last URL path segment.
     */
    private String mStationMACAddress;
    /**
     * Holds the router MAC address from the constructor and becomes the second-to-last path
     * segment.
     */
    private String mWifiDeviceId;


    /**
     * Default constructor
     * @param pRouterMacAddress the router MAC address
     * @param pStationMACAddress the MAC address of the station to unblock
     */
    public UnblockRemoteStationRequest(String pRouterMacAddress, String pStationMACAddress) {
        super();
        mWifiDeviceId = pRouterMacAddress;
        mStationMACAddress = pStationMACAddress;
    }

    @Override
    protected UnblockRemoteStationResponse executeRequestImpl(final Token pToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        mHttpBuilder.headerParams(mHeaderParameter);

        // body
        mHttpBuilder.bodyValue(null);

        // The builder must have its target, headers and body set before this call, because the
        // manager is built from that state.
        mHttpManager = mHttpBuilder.build(ServicesAPI.UnblockRemoteStation.VERB);
        final UnblockRemoteStationResponse lResponse = mHttpManager.execute(UnblockRemoteStationResponse.class);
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
            lStringBuilder.append("api/v2/remotemgmt").append("/");
            lStringBuilder.append("rtactions").append("/").append("rmtunblock").append("/");
            // Both values are appended as given, so "R" and "S" give
            // .../api/v2/remotemgmt/rtactions/rmtunblock/R/S after the base URL.
            lStringBuilder.append(mWifiDeviceId).append("/").append(mStationMACAddress);
        }
        catch(Exception e) {
            // A failure is printed and the partly built string is still returned; if the
            // environment lookup throws, nothing was appended and the result is empty.
            e.printStackTrace();
        }
        return lStringBuilder.toString();
    }

}

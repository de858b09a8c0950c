/*
 * Wraps one block-station server call in the requester status model. The token and MAC address
 * captured at construction are handed to a BlockStationRequest, and the outcome becomes this
 * requester's response and status.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import com.weldabex.cloudcheck.smartifi.server.requests.BlockStationRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.BlockStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Blocks a station on the current wifi device
 *
 *
 */
public class BlockStationRequester extends BaseRequester<BlockStationResponse> {

    private static String TAG = BlockStationRequester.class.getSimpleName();

    private final Token mUserToken;
    private final String mMacAddress;

    public BlockStationRequester(final Token userToken, final String macAddress) {
        super(TAG);

        this.mUserToken = userToken;
        this.mMacAddress = macAddress;

    }

    @Override
    protected Status executeImplementation() throws Exception {

        // Exceptions from the request are not caught here and propagate out; only a null reply is
        // turned into ERROR.
        final BlockStationResponse blockStationResponse = new BlockStationRequest(mMacAddress).executeRequest(mUserToken);
        if (null != blockStationResponse) {
            setResponse(blockStationResponse);
            setStatus(Status.DONE);
        } else {
            setStatus(Status.ERROR);
        }

        return getStatus();
    }

    @Override
    public String toString() {
        // The output includes the token's string form as well as the MAC address.
        return "[" + super.toString() + ", " + mUserToken + ", " + mMacAddress + "]";
    }
}

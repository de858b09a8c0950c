/*
 * Wraps one unblock-station server call in the requester status model. The token and MAC address
 * captured at construction go to an UnblockStationRequest, and a non-null reply becomes the
 * response with status DONE.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import com.weldabex.cloudcheck.smartifi.server.requests.UnblockStationRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.UnblockStationResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Unblocks a station on the current wifi device
 *
 *
 */
public class UnblockStationRequester extends BaseRequester<UnblockStationResponse> {

    private static String TAG = UnblockStationRequester.class.getSimpleName();

    private final Token mUserToken;
    private final String mMacAddress;

    public UnblockStationRequester(final Token userToken, final String macAddress) {
        super(TAG);

        this.mUserToken = userToken;
        this.mMacAddress = macAddress;

    }

    @Override
    protected Status executeImplementation() throws Exception {

        // Exceptions from the request are not caught here and propagate to the caller; only a null
        // reply becomes ERROR.
        final UnblockStationResponse unblockStationResponse = new UnblockStationRequest(mMacAddress).executeRequest(mUserToken);
        if (null != unblockStationResponse) {
            setResponse(unblockStationResponse);
            setStatus(Status.DONE);
        } else {
            setStatus(Status.ERROR);
        }

        return getStatus();
    }

    @Override
    public String toString() {
        // Includes the token's string form alongside the MAC address.
        return "[" + super.toString() + ", " + mUserToken + ", " + mMacAddress + "]";
    }
}

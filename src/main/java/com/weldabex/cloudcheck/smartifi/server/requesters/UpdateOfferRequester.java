/*
 * Sends an offer update for the given InfoOfferWrapper using the caller's token. A non-null reply
 * is stored as the response with status DONE, and ERROR is set otherwise.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import com.weldabex.cloudcheck.smartifi.offer.manager.InfoOfferWrapper;
import com.weldabex.cloudcheck.smartifi.server.requests.UpdateOfferRequest;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateOfferResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;

/**
 * Updates an offer
 *
 *
 */
public class UpdateOfferRequester extends BaseRequester<UpdateOfferResponse> {

    private static String TAG = UpdateOfferRequester.class.getSimpleName();
    private final Token mUserToken;
    private final InfoOfferWrapper mInfoOfferAvailable;

    /**
     * The parameters share the fields' m-prefixed names, so the assignments below need this. to
     * reach the fields.
     */
    public UpdateOfferRequester(final Token mUserToken, final InfoOfferWrapper mInfoOfferAvailable) {
        super(TAG);

        this.mUserToken = mUserToken;
        this.mInfoOfferAvailable = mInfoOfferAvailable;
    }

    @Override
    protected Status executeImplementation() throws Exception {

        // Request exceptions propagate; nothing here turns them into a status.
        final UpdateOfferResponse response = new UpdateOfferRequest(mInfoOfferAvailable).executeRequest(mUserToken);
        if (null != response) {
            setResponse(response);
            setStatus(Status.DONE);
        } else {
            setStatus(Status.ERROR);
        }

        return getStatus();
    }

    @Override
    public String toString() {
        // Prints only the base description, leaving out the token and the offer.
        return "[" + super.toString() + "]";
    }
}

/*
 * Sends the wrapper's current offer to the offer-accept endpoint as the JSON body field
 * offerAccepted. The body is filled in the constructor, while the URL, headers and HTTP manager
 * are set up only when the request executes.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.offer.manager.InfoOfferWrapper;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.AcceptOfferResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Offer;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

/**
 * Accept an offer
 * <p/>
 * api/v2/offer/accept
 *
 */
public class AcceptOfferRequest extends BaseRequest<AcceptOfferResponse> {

    private class AcceptOfferRequestBody {
        @SerializedName("offerAccepted")
        private Offer acceptedOffer;
    }

    private AcceptOfferRequestBody mBodyRequest;

    public AcceptOfferRequest(InfoOfferWrapper infoOfferWrapper) {
        super();
        mBodyRequest = new AcceptOfferRequestBody();
        // If the wrapper has no current offer this is null, and the next line throws a
        // NullPointerException from the constructor.
        mBodyRequest.acceptedOffer = infoOfferWrapper.getCurrentOffer();
        mBodyRequest.acceptedOffer.setTypeOfOffer("WiFiOptimization");
        // The device id is read here for the body and read again in executeRequestImpl for the
        // wifi_device_id header.
        mBodyRequest.acceptedOffer.setWifiDeviceId(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
    }

    @Override
    protected AcceptOfferResponse executeRequestImpl(Token token) throws Exception {
        mHttpBuilder.urlTarget(mUrl);
        // Added to the shared header map just before the map is handed to the builder.
        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mBodyRequest);

        mHttpManager = mHttpBuilder.build(ServicesAPI.AcceptOffer.VERB);

        return mHttpManager.execute(AcceptOfferResponse.class);
    }

    @Override
    protected String prepareUrl() {
        final String url = Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl();
        // The environment URL must end with a slash, because the path is appended without one; a
        // base of host/ yields host/api/v2/offer/accept.
        return url + "api/v2/offer/accept";
    }
}

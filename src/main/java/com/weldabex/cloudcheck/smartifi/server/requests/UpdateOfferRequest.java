/*
 * Sends the current offer back to the server as an update. The constructor takes the offer from
 * the InfoOfferWrapper, sets the current wifi device id and the offer type WiFiOptimization on it,
 * and wraps it in a body. executeRequestImpl adds the wifi_device_id header, attaches the body,
 * builds the HTTP manager with the UpdateOffer verb and parses an UpdateOfferResponse.
 */
package com.weldabex.cloudcheck.smartifi.server.requests;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.offer.manager.InfoOfferWrapper;
import com.weldabex.cloudcheck.smartifi.server.ServicesAPI;
import com.weldabex.cloudcheck.smartifi.server.responses.UpdateOfferResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Offer;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Token;
import com.google.gson.annotations.SerializedName;

/**
 * Update Offer for the WifidEvice registered.
 * This request returns {@link com.weldabex.cloudcheck.smartifi.server.responses.UpdateOfferResponse}.
 *
 */
public class UpdateOfferRequest extends BaseRequest<UpdateOfferResponse> {

    private UpdateOfferRequestBody mBodyRequest = new UpdateOfferRequestBody();

    /**
     * Default constructor
     */
    public UpdateOfferRequest(InfoOfferWrapper pOffer) {
        super();
        // The setters below act on the Offer object returned here; a null wrapper or null current
        // offer throws NullPointerException in the constructor.
        mBodyRequest.updateOffer = pOffer.getCurrentOffer();
        // The device id is read here at construction time, and the header in executeRequestImpl
        // reads it again when the request runs.
        mBodyRequest.updateOffer.setWifiDeviceId(Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());
        mBodyRequest.updateOffer.setTypeOfOffer("WiFiOptimization");
    }

    @Override
    protected UpdateOfferResponse executeRequestImpl(final Token pToken) throws Exception {
        mHttpBuilder.urlTarget(mUrl);

        mHeaderParameter.put("wifi_device_id", Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiDeviceId());

        mHttpBuilder.headerParams(mHeaderParameter);
        mHttpBuilder.bodyValue(mBodyRequest);

        mHttpManager = mHttpBuilder.build(ServicesAPI.UpdateOffer.VERB);
        final UpdateOfferResponse lResponse = mHttpManager.execute(UpdateOfferResponse.class);
        return lResponse;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String prepareUrl() {
        return Cloudcheck.APPLICATION.getRunningEnvironmentManager().getEnvironment().getUrl() + "api/v2/offer/update";
    }


    /**
     * Wraps the offer under the key offerUpdated, so the body looks like {"offerUpdated":{...}}.
     */
    private class UpdateOfferRequestBody{

        @SerializedName("offerUpdated")
        private Offer updateOffer;
    }
}

package com.weldabex.cloudcheck.smartifi.offer.manager;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Offer;

/**
 * This offer has a trial type but behaves as having nothing: every query returns false and every
 * action does nothing.
 */
public class DefaultOffer extends InfoOfferWrapper{

    public DefaultOffer() {
        mOfferType = OfferType.TRIAL;
    }

    @Override
    public void stopOffer() {

    }

    @Override
    public OfferType getOfferType() {
        return mOfferType;
    }

    @Override
    public Offer getCurrentOffer() {
        // Returns a fresh empty Offer on each call, never null, so changes to it are not kept.
        return new Offer();
    }

    @Override
    public void acceptOffer(String interfaceName) {

    }

    @Override
    public boolean hasOffers() {
        return false;
    }

    @Override
    public boolean isFirstTime() {
        return false;
    }

    @Override
    public boolean isOfferAvailable() {
        return false;
    }

    @Override
    public boolean isOfferEnabled() {
        return false;
    }

}

/*
 * The offer OfferManager starts with and holds after a successful response that carries no data.
 * It is typed TRIAL, reports no offers, not first time, not available and not enabled, and ignores
 * accept and stop calls. Its query methods therefore return false until a SmartifiOffer replaces
 * it.
 */
package com.weldabex.cloudcheck.smartifi.offer.manager;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Offer;

public class TrialOffer extends InfoOfferWrapper {

    public TrialOffer() {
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
        // A new Offer is built on every call, so anything written to a returned instance is not
        // kept.
        return new Offer();
    }

    @Override
    public void acceptOffer(String bssid) {
        //do nothing for Trial type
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
        return  false;
    }

    @Override
    public boolean isOfferEnabled() {
        return false;
    }

}

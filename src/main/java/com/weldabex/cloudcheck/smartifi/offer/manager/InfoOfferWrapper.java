/*
 * Abstract view of the offer OfferManager currently holds. TrialOffer, DefaultOffer and
 * SmartifiOffer implement it, and OfferManager swaps between them after each get-available-offer
 * response. Each subclass sets mOfferType in its constructor.
 */
package com.weldabex.cloudcheck.smartifi.offer.manager;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Offer;

public abstract class InfoOfferWrapper {
    /**
     * Represents the different types of offers the user can have
     */
    public enum OfferType {
        SMARTIFI,
        TRIAL,
    }

    protected OfferType mOfferType;

    public abstract void stopOffer();

    public abstract OfferType getOfferType();

    public abstract Offer getCurrentOffer();

    /**
     * SmartifiOffer writes this value to its current offer as the interface name.
     * OfferManager.updateOffer passes "Band2G" here.
     */
    public abstract void acceptOffer(String bssid);

    public abstract boolean hasOffers();

    public abstract boolean isFirstTime();

    public abstract boolean isOfferAvailable();

    public abstract boolean isOfferEnabled();
}

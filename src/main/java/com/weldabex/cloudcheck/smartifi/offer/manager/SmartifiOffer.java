/*
 * Wraps the server's InfoOfferAvailable as the SMARTIFI offer. Queries read from it and from its
 * current Offer. acceptOffer and stopOffer change it in place, so OfferManager's later commands,
 * built from this wrapper, carry the changes.
 */
package com.weldabex.cloudcheck.smartifi.offer.manager;

import com.weldabex.cloudcheck.smartifi.server.responses.data.InfoOfferAvailable;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Offer;

public class SmartifiOffer extends InfoOfferWrapper {

    /**
     * hasOffers returns false only when this is null. Every other method calls through it and
     * would throw a NullPointerException in that case.
     */
    private InfoOfferAvailable mInfoOfferAvailable;

    public SmartifiOffer(InfoOfferAvailable infoOfferAvailable){
        mInfoOfferAvailable = infoOfferAvailable;
        mOfferType = OfferType.SMARTIFI;
    }

    @Override
    public boolean isFirstTime() {
        return mInfoOfferAvailable.isFirstTime();
    }

    @Override
    public boolean isOfferEnabled() {
        // Reads the enabled flag of the current offer, the same flag stopOffer sets to false.
        return mInfoOfferAvailable.getCurrentOffer().getEnabled();
    }

    @Override
    public boolean isOfferAvailable() {
        return mInfoOfferAvailable.isOfferAvailable();
    }

    @Override
    public boolean hasOffers() {
        return mInfoOfferAvailable != null;
    }

    @Override
    public void acceptOffer(String interfaceName) {
        // Clears the list of available offers before setting the interface. The given
        // interfaceName is written to the current offer.
        mInfoOfferAvailable.clearAvailableOffers();
        // Example: OfferManager.updateOffer passes "Band2G", which becomes the current offer's
        // interface name.
        mInfoOfferAvailable.getCurrentOffer().setInterfaceName(interfaceName);
    }

    @Override
    public void stopOffer() {
        mInfoOfferAvailable.getCurrentOffer().setEnabled(false);
    }

    @Override
    public OfferType getOfferType() {
        return mOfferType;
    }

    @Override
    public Offer getCurrentOffer() {
        return mInfoOfferAvailable.getCurrentOffer();
    }
}

/*
 * Holds offer availability from the server: a list of available offers, the current offer, and
 * flags for availability and first time. clearAvailableOffers changes only the current offer.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

public class InfoOfferAvailable {

    @SerializedName("availableOffers")
    private Offer[] mAvailableOffers;

    @SerializedName("currentOffer")
    private Offer mCurrentOffer;

    @SerializedName("offerAvailable")
    private boolean mIsOfferAvailable;

    /**
     * Reads as false when the JSON has no firstTime key.
     */
    @SerializedName("firstTime")
    private boolean mIsfirsttime;

    public Offer[] getAvailableOffers() {
        return mAvailableOffers;
    }

    public Offer getCurrentOffer() {
        return mCurrentOffer;
    }

    public boolean isOfferAvailable() {
        return mIsOfferAvailable;
    }

    public boolean isFirstTime() {
        return mIsfirsttime;
    }

    /**
     * Calls removePrioritizedStationMacs on the current offer only; mAvailableOffers is left
     * unchanged, and nothing happens if there is no current offer.
     */
    public void clearAvailableOffers(){
        if (mCurrentOffer != null) {
            mCurrentOffer.removePrioritizedStationMacs();
        }
    }
}

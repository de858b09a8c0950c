/*
 * Gson-mapped data object for one offer: each field is bound to a JSON key through SerializedName,
 * changed through setters and read back through getters. The prioritized station list is the only
 * mutable collection, and it can be emptied in place through removePrioritizedStationMacs.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Offer {

    /**
     * String constant for the type-of-offer value; nothing in this class compares mTypeOfOffer
     * against it.
     */
    public static final String OFFER_TYPE_WIFIOPTIMIZATION = "WiFiOptimization";

    @SerializedName("typeOfOffer")
    private String mTypeOfOffer;

    @SerializedName("interfaceName")
    private String mInterfaceName;

    @SerializedName("enabled")
    private boolean mEnabled;

    @SerializedName("wifiDeviceId")
    private String mWifiDeviceId;

    /**
     * Starts as an empty list, so an Offer built with new returns a non-null list until
     * setPrioritizedStationMacs replaces it, possibly with null.
     */
    @SerializedName("prioritizedStationMacs")
    private List<Object> mPrioritizedStationMacs = new ArrayList<>();

    public void setTypeOfOffer(String typeOfOffer) {
        this.mTypeOfOffer = typeOfOffer;
    }

    public void setInterfaceName(String interfaceName) {
        this.mInterfaceName = interfaceName;
    }

    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void setWifiDeviceId(String wifiDeviceId) {
        this.mWifiDeviceId = wifiDeviceId;
    }

    public void setPrioritizedStationMacs(List<Object> prioritizedStationMacs) {
        this.mPrioritizedStationMacs = prioritizedStationMacs;
    }

    /**
     * @return the mPrioritizedStationMacs
     */
    public List<Object> getPrioritizedStationMacs() {
        return mPrioritizedStationMacs;
    }

    /**
     * @return the mTypeOfOffer
     */
    public String getTypeOfOffer() {
        return mTypeOfOffer;
    }

    /**
     * @return the mInterfaceName
     */
    public String getInterfaceName() {
        return mInterfaceName;
    }

    /**
     * @return the mEnabled
     */
    public Boolean getEnabled() {
        return mEnabled;
    }

    /**
     * @return the mWifiDeviceId
     */
    public String getWifiDeviceId() {
        return mWifiDeviceId;
    }

    /**
     * Remove all entries in {@link Offer#mPrioritizedStationMacs}
     */
    public void removePrioritizedStationMacs() {
        // The null check is needed because the setter accepts null; clear() empties the same list
        // object, so any reference already taken from the getter or passed to the setter also
        // becomes empty.
        if (mPrioritizedStationMacs != null) {
            mPrioritizedStationMacs.clear();
        }
    }
}

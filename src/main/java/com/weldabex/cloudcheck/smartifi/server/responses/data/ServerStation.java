/*
 * Models one client station (device) as read from a server response through Gson, keyed by the
 * JSON names in the annotations. Int counters default to NO_DATA, so a key missing from the JSON
 * stays -1, and the has* methods test for that value or for null before callers read the getters.
 * The per-band boost gain lookup builds on hasBoostGainEstimationForBand, and equality and hashing
 * depend only on the MAC address.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ServerStation {
    /**
     * Sentinel for "value not supplied". It works only for ints where -1 can't be a real reading,
     * and it is also treated as "absent" when it shows up inside the boost gain map.
     */
    public static final int NO_DATA = -1;

    @SerializedName("macAddress")
    private String mMacAddress;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private String mType;

    @SerializedName("vendorName")
    private String mVendorName;

    @SerializedName("lastConnectionDate")
    private long mLastConnectionDate;

    @SerializedName("connectedInterface")
    private String mConnectedInterface;

    /**
     * The field initializer survives Gson parsing when the key is absent, because Gson builds the
     * object with the implicit no-arg constructor and only overwrites the keys present in the
     * JSON.
     */
    @SerializedName("dataUsageLastWeek")
    private int mDataUsageLastWeek = NO_DATA;

    @SerializedName("dataUsageThisWeek")
    private int mDataUsageThisWeek = NO_DATA;

    /**
     * Keyed by band name. Either map may be null when the server omits it, so use the has* checks
     * before iterating.
     */
    @SerializedName("averageSpeed")
    private Map<String, Integer> mAverageSpeed;

    @SerializedName("boostGainEstimation")
    private Map<String, Integer> mBoostGainEstimation;

    @SerializedName("prioritized")
    private boolean mPrioritized;

    @SerializedName("blocked")
    private boolean mBlocked;

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public void setVendorName(String vendorName) {
        mVendorName = vendorName;
    }

    public long getLastConnectionDate() {
        return mLastConnectionDate;
    }

    public void setLastConnectionDate(long lastConnectionDate) {
        mLastConnectionDate = lastConnectionDate;
    }

    public String getConnectedInterface() {
        return mConnectedInterface;
    }

    public void setConnectedInterface(String connectedInterface) {
        mConnectedInterface = connectedInterface;
    }

    public int getDataUsageLastWeek() {
        return mDataUsageLastWeek;
    }

    public void setDataUsageLastWeek(int dataUsageLastWeek) {
        mDataUsageLastWeek = dataUsageLastWeek;
    }

    public int getDataUsageThisWeek() {
        return mDataUsageThisWeek;
    }

    public void setDataUsageThisWeek(int dataUsageThisWeek) {
        mDataUsageThisWeek = dataUsageThisWeek;
    }

    public Map<String, Integer> getAverageSpeed() {
        return mAverageSpeed;
    }

    public void setAverageSpeed(Map<String, Integer> averageSpeed) {
        mAverageSpeed = averageSpeed;
    }

    public Map<String, Integer> getBoostGainEstimation() {
        return mBoostGainEstimation;
    }

    /**
     * Returns NO_DATA unless the map exists and holds a value other than null or -1 for the band.
     * For example, with {"5": 40} the band "5" gives 40, while "2.4" gives -1.
     */
    public Integer getBoostGainEstimationForBand(String band) {
        Integer res = NO_DATA;
        // The guard keeps a missing band from returning null, and it also stops the map from being
        // dereferenced when it is null.
        if (hasBoostGainEstimationForBand(band) == true) {
            res = mBoostGainEstimation.get(band);
        }

        return res;
    }

    public void setBoostGainEstimation(Map<String, Integer> boostGainEstimation) {
        mBoostGainEstimation = boostGainEstimation;
    }

    public boolean isPrioritized() {
        return mPrioritized;
    }

    public void setPrioritized(boolean prioritized) {
        mPrioritized = prioritized;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    public void setBlocked(boolean blocked) {
        mBlocked = blocked;
    }

    public boolean hasConnectedInterface() {
        // Returns true only when the interface is non-null, which matches what the name
        // says.
        return mConnectedInterface != null;
    }

    public boolean hasBoostGainEstimation() {
        return mBoostGainEstimation != null;
    }

    public boolean hasBoostGainEstimationForBand(String band) {
        boolean res = false;

        if(hasBoostGainEstimation() == true){
            Integer boostGainEstimation = mBoostGainEstimation.get(band) ;
            // Comparing the Integer with the int constant unboxes it, so the test is numeric. The
            // null test must come first, or unboxing a null would throw.
            res = boostGainEstimation != null && boostGainEstimation != ServerStation.NO_DATA;
        }

        return res;
    }

    public boolean hasDataUsageLastWeek() {
        return mDataUsageLastWeek != NO_DATA;
    }

    public boolean hasDataUsageThisWeek() {
        return mDataUsageThisWeek != NO_DATA;
    }

    /**
     * An empty map is treated the same as a missing one.
     */
    public boolean hasAverageSpeed() {
        return mAverageSpeed != null && !mAverageSpeed.isEmpty();
    }

    /**
     * An empty type string counts as no type.
     */
    public boolean hasType() {
        return mType != null && mType.length() > 0;
    }

    @Override
    public int hashCode() {
        // Hashes on the MAC only, which matches equals. A null MAC gives 0, and two stations with
        // the same MAC but different names collapse in a HashSet.
        return (mMacAddress == null) ? 0 : mMacAddress.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ServerStation))
            return false;
        ServerStation other = (ServerStation) obj;
        // Two stations with null MACs are equal to each other, and every other field is ignored.
        if (mMacAddress == null) {
            if (other.mMacAddress != null)
                return false;
        } else if (!mMacAddress.equals(other.mMacAddress))
            return false;
        return true;
    }
}

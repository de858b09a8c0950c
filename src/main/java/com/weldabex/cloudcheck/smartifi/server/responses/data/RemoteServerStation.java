package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Station (client device) as reported by the server.
 */
public class RemoteServerStation {

    @SerializedName("macAddress")
    private String mMacAddress;

    @SerializedName("ip")
    private String mIp;

    @SerializedName("name")
    private String mName;

    /**
     * Primitive int, so a missing "rssi" key reads as 0.
     */
    @SerializedName("rssi")
    private int mRssi;

    @SerializedName("type")
    private String mType;

    @SerializedName("vendorName")
    private String mVendorName;

    /**
     * Dates here are compared against 0 to decide whether they exist, so 0 means unset.
     */
    @SerializedName("lastConnectionDate")
    private long mLastConnectionDate;

    @SerializedName("connectedInterface")
    private String mConnectedInterface;

    @SerializedName("averageSpeed")
    private Map<String, Integer> mAverageSpeed;

    @SerializedName("prioritized")
    private boolean isPrioritized;

    @SerializedName("blocked")
    private boolean isBlocked;

    @SerializedName("blockedAt")
    private long mBlockedAt;

    @SerializedName("currentSpeed")
    private float mCurrentSpeed;

    @SerializedName("sleeping")
    private boolean mIsSleeping;

    @SerializedName("latestTputDate")
    private long latestTputDate;

    @SerializedName("latestTputInterface")
    private String latestTputInterface;

    @SerializedName("latestTputValue")
    private float latestTputValue;

    /**
     * Filled from the JSON key "currentDate", not "currentSpeedDate".
     */
    @SerializedName("currentDate")
    private long mCurrentSpeedDate;

    private boolean isConnected;

    public float getLatestTputValue() {
        return latestTputValue;
    }

    public long getLatestTputDateInMilis() {
        return latestTputDate;
    }

    public String getLatestTputInterface() {
        return latestTputInterface;
    }

    /**
     * @return the mMacAddress
     */
    public String getMacAddress() {
        return mMacAddress;
    }

    /**
     * @param macAddress the mMacAddress to set
     */
    public void setMacAddress(String macAddress) {
        this.mMacAddress = macAddress;
    }

    /**
     * @return the mIp
     */
    public String getIp() {
        return mIp;
    }

    /**
     * @param ip the mIp to set
     */
    public void setIp(String ip) {
        this.mIp = ip;
    }

    /**
     * @return the mName
     */
    public String getName() {
        return mName;
    }

    /**
     * @param name the mName to set
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @return the mRssi
     */
    public int getRssi() {
        return mRssi;
    }

    /**
     * @param rssi the mRssi to set
     */
    public void setRssi(int rssi) {
        this.mRssi = rssi;
    }

    /**
     * @return the mType
     */
    public String getType() {
        return mType;
    }

    /**
     * @param type the mType to set
     */
    public void setType(String type) {
        this.mType = type;
    }

    /**
     * @return the mVendorName
     */
    public String getVendorName() {
        return mVendorName;
    }

    /**
     * @param vendorName the mVendorName to set
     */
    public void setVendorName(String vendorName) {
        this.mVendorName = vendorName;
    }

    /**
     * @return the mLastConnectionDate
     */
    public long getLastConnectionDate() {
        return mLastConnectionDate;
    }

    /**
     * Class has last connection date (even if indicates last)
     */
    public boolean hasLastConnectionDate() {
        return mLastConnectionDate > 0;
    }

    /**
     * @param lastConnectionDate the mLastConnectionDate to set
     */
    public void setLastConnectionDate(long lastConnectionDate) {
        this.mLastConnectionDate = lastConnectionDate;
    }

    /**
     * @return the mConnectedInterface
     */
    public String getConnectedInterface() {
        return mConnectedInterface;
    }

    /**
     * @param connectedInterface the mConnectedInterface to set
     */
    public void setConnectedInterface(String connectedInterface) {
        this.mConnectedInterface = connectedInterface;
    }

    public void setAverageSpeed(Map<String, Integer> avgSpeeds) {
        mAverageSpeed = avgSpeeds;
    }

    /**
     * Returns -1 when there is no map or no entry for this band. A key that is present but mapped
     * to null returns null, not -1.
     */
    public Integer getAverageSpeed(String band) {
        return hasAverageSpeedForConnectionBand(band) ? mAverageSpeed.get(band) : Integer.valueOf(-1);
    }

    /**
     * The band must match the map key exactly, since the lookup goes through containsKey.
     */
    public boolean hasAverageSpeedForConnectionBand(String band) {
        return hasAverageSpeed() && mAverageSpeed.containsKey(band);
    }

    public boolean hasAverageSpeed() {
        return mAverageSpeed != null && !mAverageSpeed.isEmpty();
    }

    /**
     * @return mCurrentSpeed
     */
    public float getCurrentSpeed() {
        return mCurrentSpeed;
    }

    /**
     * @param mCurrentSpeed the curent speed to set
     */
    public void setCurrentSpeed(float mCurrentSpeed) {
        this.mCurrentSpeed = mCurrentSpeed;
    }

    /**
     * @return Is station prioritized
     */
    public boolean isPrioritized() {
        return isPrioritized;
    }

    /**
     * @param isPrioritized Set prioritized flag
     */
    public void setIsPrioritized(boolean isPrioritized) {
        this.isPrioritized = isPrioritized;
    }

    /**
     * @return Is station blocked
     */
    public boolean isBlocked() {
        return isBlocked;
    }

    /**
     * @param isBlocked Set blocked flag
     */
    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    /**
     * Station has (something) non empty in mName
     */
    public boolean hasName() {
        return mName != null && mName.length() > 0;
    }

    /**
     * Has block at and is greater than 0
     */
    public boolean hasBlockedAt() {
        // A timestamp of 0 or below counts as never blocked.
        return mBlockedAt > 0;
    }

    /**
     * @return the mBlockedAt
     */
    public long getBlockedAt() {
        return mBlockedAt;
    }

    /**
     * Local station has (something) in mIp
     */
    public boolean hasIpAddress() {
        return mIp != null && mIp.length() > 0;
    }

    /**
     * Local station has (something) in connected interface
     */
    public boolean hasConnectedInterface() {
        return mConnectedInterface != null && mConnectedInterface.length() > 0;
    }

    /**
     * Station is sleeping (no more tx-rx)
     */
    public boolean isSleeping() {
        return mIsSleeping;
    }

    /**
     * Station has type
     */
    public boolean hasType() {
        return mType != null && !mType.isEmpty();
    }

    /**
     * True if Station has a value for vendor
     */
    public boolean hasVendor() {
        return mVendorName != null && !mVendorName.isEmpty();
    }

    /**
     * Station is currently connected?
     * it's is considered connected if it has a defined connection interface (band)
     */
    public boolean isConnected() {
        // Connection is inferred from a non-empty interface name, so any non-empty string counts
        // as connected.
        return hasConnectedInterface();
    }

    /**
     * Station has a tput date to fetch
     */
    public boolean hasTputDate() {
        return latestTputDate > 0;
    }

    /**
     * @return Last time (ms) when current speed was modified
     */
    public long getCurrentSpeedDate() {
        return mCurrentSpeedDate;
    }

    public void setCurrentSpeedDate(long currentSpeedDate) {
        this.mCurrentSpeedDate = currentSpeedDate;
    }
}

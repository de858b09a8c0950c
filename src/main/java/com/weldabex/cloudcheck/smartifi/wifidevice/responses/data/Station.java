/*
 * Holds one client device on the WiFi network, merged from several sources: connected-device and
 * blocked-device protobuf summaries, server history and Gson JSON. Factories build partial
 * stations. The update methods each copy one field group (blocked, cached, realtime or history)
 * from a fresher Station into a kept one, so each group can be refreshed on its own. Unset numbers
 * hold the NOT_INITIALIZED or NOT_AVAILABLE sentinels, which the has and is methods test. Identity
 * is the MAC address alone, so stations from different sources can be matched.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.BlockedDevice;
import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.smartifi.server.responses.data.ServerStation;
import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class is used for serialization purposes.
 */
public class Station {

    /**
     * -1 marks a numeric field that no source has filled yet; -2 marks performance data cleared by
     * initializeWithNotAvailablePerformanceData, or a boost gain with no usable entry. Callers
     * must check for both before treating a value as a measurement.
     */
    public final static int NOT_INITIALIZED = -1;
    public final static int NOT_AVAILABLE = -2;

    @SerializedName("mIpAddress")
    private String mIpAddress;

    @SerializedName("macAddress")
    private String mMacAddress;

    @SerializedName("name")
    private String mName;

    @SerializedName("type")
    private String mType;

    @SerializedName("vendorName")
    private String mVendorName;

    @SerializedName("connectionBand")
    private String mConnectionBand;

    @SerializedName("thruPut")
    private int mThruPut = NOT_INITIALIZED;

    @SerializedName("rttMs")
    private int mRttMs = NOT_INITIALIZED;

    @SerializedName("dataAgeInSeconds")
    private int mDataAgeInSeconds = NOT_INITIALIZED;

    /**
     * Wall-clock millis of the last realtime refresh. The summary factory stamps it with the
     * current clock rather than reading it from the summary.
     */
    @SerializedName("realtimeLastUpdateTimestamp")
    private long mRealtimeLastUpdateTimestamp = NOT_INITIALIZED;

    /**
     * Keyed by connection band, matching the keys that getThruPutLastWeekForConnectionBand looks
     * up.
     */
    @SerializedName("thruPutLastWeek")
    private Map<String, Integer> mThruPutLastWeek;

    /**
     * Percentage gain per band; getBoostTerm turns the connected band's entry into a multiplier.
     */
    @SerializedName("boostGainEstimation")
    private Map<String, Integer> mBoostGainEstimation;

    /**
     * Epoch millis when blocked; -1, the same value as NOT_INITIALIZED, when not, which
     * hasBlockedAt treats as absent.
     */
    @SerializedName("blockedAt")
    private long mBlockedAt = -1;

    @SerializedName("isBlocked")
    private boolean mIsBlocked = false;

    @SerializedName("isSleeping")
    private boolean mIsSleeping = false;

    @SerializedName("isPrioritized")
    private boolean mIsPrioritized = false;

    @SerializedName("rssi")
    private int mRssi = NOT_INITIALIZED;

    @SerializedName("recommendations")
    private Map<String, List<String>> mRecommendations; // Key is connected band, Value is List of Advices

    @SerializedName("recommendationSeverity")
    private Severity mRecommendationSeverity;

    /**
     * Has no sentinel default, so it reads 0 until a summary or realtime update sets it.
     */
    @SerializedName("noise")
    private int mNoise;

    public static String toJson(Station station) {
        Gson gson = new Gson();
        return gson.toJson(station);
    }

    /**
     * Returns null when the text is not valid JSON, logging only at debug level. Gson builds the
     * object through the private no-argument constructor, so keys missing from the JSON keep the
     * field defaults above.
     */
    public static Station fromJson(String json) {
        Gson gson = new Gson();
        Station station = null;
        try {
            station = gson.fromJson(json, Station.class);
        } catch (JsonSyntaxException e) {
            BaseCloudcheckLogger.debug("Invalid json format.");
        }
        return station;
    }

    private Station() {

    }

    /**
     * Fills identity and realtime fields from a live summary and stamps the update time with the
     * current clock. History, block and priority fields stay at their defaults until
     * updateHistoryDataFromStation or updateBlockedDataFromStation supplies them.
     */
    public static Station createStationWithConnetedDeviceSummary(ConnectedDeviceSummary connectedDeviceSummary) {
        Station station = new Station();

        station.mMacAddress = connectedDeviceSummary.getMacAddress();
        station.mName = connectedDeviceSummary.getName();
        station.mType = connectedDeviceSummary.getType();
        station.mVendorName = connectedDeviceSummary.getVendor();
        station.mIpAddress = connectedDeviceSummary.getIpAddress();
        station.mConnectionBand = connectedDeviceSummary.getConnectionBand();
        station.mThruPut = connectedDeviceSummary.getThruPut();
        station.mRttMs = connectedDeviceSummary.getRttMs();
        station.mDataAgeInSeconds = connectedDeviceSummary.getDataAgeInSeconds();
        station.mRealtimeLastUpdateTimestamp = System.currentTimeMillis();
        station.mRssi = connectedDeviceSummary.getRssi();
        station.mNoise = connectedDeviceSummary.getNoise();
        station.mIsSleeping = connectedDeviceSummary.isSleeping();
        return station;
    }

    /**
     * Only the MAC, the name and the block data are set. Performance fields stay NOT_INITIALIZED,
     * so hasRealtimePerformanceDataBeenInitialized is false.
     */
    public static Station createBlockedStation(BlockedDevice blockedDevice) {
        Station station = new Station();

        station.mMacAddress = blockedDevice.getMacAddress();
        station.mName = blockedDevice.getName();
        station.mIsBlocked = true;
        station.mBlockedAt = blockedDevice.getBlockedAt();

        return station;
    }

    /**
     * Factory method for creating Station object with only MAC Address set.
     *
     * @param macAddress MAC Address of the Station.
     * @return Station
     */
    public static Station createDummyStation(String macAddress) {
        Station station = new Station();
        station.mMacAddress = macAddress;

        return station;
    }

    /**
     * Factory method for creating Station object from ServerStation.
     *
     * @return Station
     */
    public static Station createStationFromServerStation(ServerStation serverStation) {
        // Starts from a MAC-only station and adds the server's history fields; realtime fields
        // stay NOT_INITIALIZED.
        Station station = createDummyStation(serverStation.getMacAddress());
        station.setThruPutLastWeek(serverStation.getAverageSpeed());
        station.setBoostGainEstimation(serverStation.getBoostGainEstimation());
        station.setType(serverStation.getType());
        station.setVendorName(serverStation.getVendorName());
        station.setPrioritized(serverStation.isPrioritized());
        station.setName(serverStation.getName());

        return station;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getVendorName() {
        return mVendorName;
    }

    public String getConnectionBand() {
        return mConnectionBand;
    }

    public int getThruPut() {
        return mThruPut;
    }

    /**
     * Returns NOT_INITIALIZED when the map is null, empty or has no entry for the band.
     */
    public int getThruPutLastWeekForConnectionBand(String connectionBand) {
        if (hasThruPutLastWeekForConnectionBand(connectionBand)) {
            return mThruPutLastWeek.get(connectionBand).intValue();
        } else {
            return NOT_INITIALIZED;
        }
    }

    /**
     * Returns estimated connected device throughput if boosting by boost agent
     * was not turned on.
     */
    public int getThruPutWithoutBoost() {
        // If the connected band has a 25% gain, the term is 1.25, so a throughput of 100 gives 80
        // here and 125 from getThruPutWithBoost. The int cast truncates toward zero.
        double boostTerm = getBoostTerm();
        return (int) (mThruPut / boostTerm);
    }

    /**
     * Returns estimated connected device throughput if boosting by boost agent
     * was turned on.
     */
    public int getThruPutWithBoost() {
        double boostTerm = getBoostTerm();
        return (int) (mThruPut * boostTerm);
    }

    /**
     * Builds a multiplier of 1 + gain/100. A missing gain comes back as NOT_AVAILABLE (-2), and
     * any negative gain is clamped to 0, giving a term of 1.0 that leaves throughput unchanged.
     */
    private double getBoostTerm() {
        int boostInPercentage = getBoostGainEstimationForBand(getConnectionBand());
        double bMultiple = boostInPercentage < 0 ? 0 : boostInPercentage;
        bMultiple /= 100;
        ++bMultiple;
        return bMultiple;
    }

    public String getIpAddress() {
        return mIpAddress;
    }

    public long getRealtimeLastUpdateTimestamp() {
        return mRealtimeLastUpdateTimestamp;
    }

    /**
     * Unlike the last-week lookup, a missing or NOT_INITIALIZED entry yields NOT_AVAILABLE rather
     * than NOT_INITIALIZED.
     */
    public Integer getBoostGainEstimationForBand(String band) {
        if (hasBoostGainEstimationForBand(band)) {
            return mBoostGainEstimation.get(band);
        } else {
            return NOT_AVAILABLE;
        }
    }

    public Integer getBoostGainEstimationForConnectedBand() {
        if (hasBoostGainEstimationForBand(mConnectionBand)) {
            return mBoostGainEstimation.get(mConnectionBand);
        } else {
            return NOT_AVAILABLE;
        }
    }

    public boolean isBlocked() {
        return mIsBlocked;
    }

    public void setBoostGainEstimation(Map<String, Integer> boostGainEstimation) {
        mBoostGainEstimation = boostGainEstimation;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVendorName(String vendorName) {
        mVendorName = vendorName;
    }

    public void setPrioritized(boolean isPrioritized) {
        mIsPrioritized = isPrioritized;
    }

    public void setThruPutLastWeek(Map<String, Integer> thruPutLastWeek) {
        mThruPutLastWeek = thruPutLastWeek;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Blocking stamps the current time in millis; unblocking resets the stamp to NOT_INITIALIZED,
     * so hasBlockedAt becomes false.
     */
    public void setBlocked(boolean isBlocked) {
        mIsBlocked = isBlocked;
        if (mIsBlocked) {
            mBlockedAt = Calendar.getInstance().getTime().getTime();
        } else {
            mBlockedAt = NOT_INITIALIZED;
        }
    }

    /**
     * Returns null both when there are no recommendations and when the band has no entry.
     */
    public List<String> getAdvicesForBand(String band) {
        List<String> advices = null;
        if (hasRecommendations()) {
            advices = mRecommendations.get(band);
        }
        return advices;
    }

    public void setRecommendations(Map<String, List<String>> recommendations) {
        mRecommendations = recommendations;
    }

    public Severity getAdviceSeverity() {
        return mRecommendationSeverity;
    }

    public void setRecommendationSeverity(Severity recommendationSeverity) {
        mRecommendationSeverity = recommendationSeverity;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Each update method copies only its own field group, even when a source value is null, and
     * does nothing for a null source.
     */
    public void updateBlockedDataFromStation(Station station) {
        if (station != null) {
            mIsBlocked = station.mIsBlocked;
            mBlockedAt = station.mBlockedAt;
        }
    }

    /**
     * Also copies the MAC, which equals and hashCode depend on. A station held in a hash-based
     * collection changes its bucket if it is updated from one with a different MAC.
     */
    public void updateCachedDataFromStation(Station station) {
        if (station != null) {
            mIpAddress = station.mIpAddress;
            mMacAddress = station.mMacAddress;
            mName = station.mName;
            mConnectionBand = station.mConnectionBand;
            mIsSleeping = station.mIsSleeping;
        }
    }

    public void updateRealtimeDataFromStation(Station station) {
        if (station != null) {
            mThruPut = station.mThruPut;
            mRttMs = station.mRttMs;
            mRssi = station.mRssi;
            mDataAgeInSeconds = station.mDataAgeInSeconds;
            // Takes the source's timestamp rather than the current time, so the age reflects when
            // the source was read.
            mRealtimeLastUpdateTimestamp = station.mRealtimeLastUpdateTimestamp;
            mNoise = station.mNoise;
        }
    }

    public void updateHistoryDataFromStation(Station station) {
        if (station != null) {
            mType = station.mType;
            mVendorName = station.mVendorName;
            mThruPutLastWeek = station.mThruPutLastWeek;
            mBoostGainEstimation = station.mBoostGainEstimation;
            mIsPrioritized = station.mIsPrioritized;
            mRecommendations = station.mRecommendations;
            mRecommendationSeverity = station.mRecommendationSeverity;
            // The history name is used only when none is set, so a name from the live summary
            // wins; an empty name is kept as it is.
            if (mName == null) {
                mName = station.mName;
            }
        }
    }

    /**
     * Setting the data age to NOT_AVAILABLE makes isPerformanceDataNotAvailable true. It also
     * counts as initialized for hasRealtimePerformanceDataBeenInitialized, which only checks for
     * NOT_INITIALIZED. RSSI, noise and the timestamp are left unchanged.
     */
    public void initializeWithNotAvailablePerformanceData() {
        mThruPut = NOT_AVAILABLE;
        mRttMs = NOT_AVAILABLE;
        mDataAgeInSeconds = NOT_AVAILABLE;
        mThruPutLastWeek = null;
        mBoostGainEstimation = null;
    }

    public boolean hasRecommendations() {
        return mRecommendations != null && !mRecommendations.isEmpty();
    }

    public boolean hasName() {
        return mName != null && mName.length() > 0;
    }

    public boolean hasType() {
        return mType != null && mType.length() > 0;
    }

    public boolean hasVendor() {
        return mVendorName != null && mVendorName.length() > 0;
    }

    public boolean hasConnectionBand() {
        return mConnectionBand != null && mConnectionBand.length() > 0;
    }

    public boolean hasIpAddress() {
        return mIpAddress != null && mIpAddress.length() > 0;
    }

    public boolean hasRealtimePerformanceDataBeenInitialized() {
        return mDataAgeInSeconds != NOT_INITIALIZED;
    }

    public boolean hasRealtimeLastUpdateTimestamp() {
        return mRealtimeLastUpdateTimestamp != NOT_INITIALIZED;
    }

    /**
     * Counts as present only when last-week throughput has at least one entry; the boost and
     * recommendation maps are not checked.
     */
    public boolean hasHistoricalPerformanceDataBeenInitialized() {
        return hasThruPutLastWeek();
    }

    public boolean hasThruPutLastWeek() {
        return mThruPutLastWeek != null && !mThruPutLastWeek.isEmpty();
    }

    public boolean hasThruPutLastWeekForConnectionBand(String connectionBand) {
        return hasThruPutLastWeek() ? mThruPutLastWeek.containsKey(connectionBand) : false;
    }

    public boolean hasBoostGainEstimationForBand(String band) {
        if (mBoostGainEstimation != null) {
            Integer val = mBoostGainEstimation.get(band);
            // The Integer is unboxed for the comparison, so an entry stored as -1 counts as
            // absent, the same as a null entry or a null map.
            if (val != null && val != NOT_INITIALIZED) {
                return true;
            }
        }
        return false;
    }

    public long getBlockedAt() {
        return mBlockedAt;
    }

    public boolean hasBlockedAt() {
        // Needs a strictly positive time, so both the -1 default and the unblock reset read as
        // having no block time.
        return mBlockedAt > 0;
    }

    public boolean isPrioritized() {
        return mIsPrioritized;
    }

    public boolean isPerformanceDataNotAvailable() {
        return mDataAgeInSeconds == NOT_AVAILABLE;
    }

    public int getNoise() {
        return mNoise;
    }

    public boolean isSleeping() {
        return mIsSleeping;
    }

    /**
     * Hash and equality go by MAC only, and both ignore case, so two MACs that differ only in
     * case are equal and hash the same.
     */
    @Override
    public int hashCode() {
        return (mMacAddress == null) ? 0 : mMacAddress.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof Station)) {
            return false;
        }
        Station other = (Station) o;
        if (mMacAddress == null) {
            if (other.mMacAddress != null) {
                return false;
            }
        } else if (!mMacAddress.equalsIgnoreCase(other.mMacAddress)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // The JSON form lists every serialized field, which makes log output complete but long.
        return Station.toJson(this);
    }

    public void removeHistoricalData() {
        mIsPrioritized = false;
        // Severity becomes UNKNOWN rather than null, so getAdviceSeverity returns UNKNOWN after
        // this call. Identity and realtime fields are kept.
        mRecommendationSeverity = Severity.UNKNOWN;
        mRecommendations = null;
        mBoostGainEstimation = null;
        mThruPutLastWeek = null;
    }
}

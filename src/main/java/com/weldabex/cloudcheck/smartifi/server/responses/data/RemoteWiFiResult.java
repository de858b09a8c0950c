package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Result of a remote WiFi test. Most collection getters can return null; use the matching has*
 * method first.
 */
public class RemoteWiFiResult {

    /**
     * Used to turn a millisecond difference into seconds, for example 90000 ms / 1000 = 90 s.
     */
    public static final int MILLIS_TO_SECONDS_DIVISOR = 1000;

    @SerializedName("remoteInterfacesMap")
    private Map<String, RemoteProfileInterface> mInterfacesProfiles = new HashMap<String, RemoteProfileInterface>();

    @SerializedName("overallRecommendations")
    private List<String> mOverallRecommendations;

    @SerializedName("interfaceRecommendations")
    private Map<String, List<String>> mInterfaceRecomendations;

    @SerializedName("stationRecommendations")
    private Map<String, Map<String, List<String>>> mStationRecommendations;

    @SerializedName("stations")
    private ArrayList<RemoteServerStation> mStations = new ArrayList<RemoteServerStation>();

    @SerializedName("requestId")
    private long requestId;

    @SerializedName("executionTime")
    private long executionTime;

    @SerializedName("finished")
    private boolean isFinished;

    @SerializedName("model")
    private String model;

    @SerializedName("routerId")
    private String routerId;

    @SerializedName("firmwareVersion")
    private String firmwareVersion;

    @SerializedName("mode")
    private String mode;

    @SerializedName("alive")
    private boolean alive;

    @SerializedName("lastBootupAgent")
    private long lastBootupAgent;

    @SerializedName("lastBootupCpe")
    private long lastBootupCpe;

    /** Download speed of latest test, in bytes */
    @SerializedName("latestDownloadSpeed")
    private int latestDownloadSpeed;

    /** Average download speed, in bytes */
    @SerializedName("averageDownloadResults")
    private int averageDownloadSpeed;

    @SerializedName("latestDownloadTimeStamp")
    private long latestDownloadTimeStamp;

    /** Upload speed of latest test, in bytes */
    @SerializedName("latestUploadSpeed")
    private double latestUploadSpeed;

    @SerializedName("latestUploadTimeStamp")
    private long latestUploadTimeStamp;

    @SerializedName("ispName")
    private String mISPName;

    @SerializedName("aggregatedSeverity")
    private Severity aggregatedSeverity;

    @SerializedName("aggregatedInterfacesSeverity")
    private Map<String, Severity> mInterfacesSeverity;

    @SerializedName("aggregatedStationsSeverity")
    private Map<String, Severity> mStationsSeverities;

    @SerializedName("speeds")
    private Map<String, Integer> mSpeedsMap;

    /**
     * True when this wifi result is considered to be completed <br/>
     * Other values in this object may be not valid if this value is false
     *
     * @return isFinished
     */
    public boolean isFinished() {
        return isFinished;
    }

    /**
     * Execution time of the WiFi test.
     *
     * @return executionTime
     */
    public long getExecutionTime() {
        return executionTime;
    }

    /**
     * The id of a wifi test.
     *
     * @return requestId
     */
    public long getRequestId() {
        return requestId;
    }

    /**
     * @return model
     */
    public String getModel() {
        return model;
    }

    public boolean hasModel() {
        return model != null && !model.isEmpty();
    }

    /**
     * @return routerId
     */
    public String getRouterId() {
        return routerId;
    }

    public boolean hasRouterId() {
        return routerId != null && !routerId.isEmpty();
    }

    /**
     * @return firmwareVersion
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public boolean hasFirmwareVersion() {
        return firmwareVersion != null && !firmwareVersion.isEmpty();
    }

    /**
     * @return alive
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * @return lastBootupAgent
     */
    public long getLastBootupAgent() {
        return lastBootupAgent;
    }

    /**
     * @return lastBootupCpe
     */
    public long getLastBootupCpe() {
        return lastBootupCpe;
    }

    /**
     * @return mode
     */
    public String getMode() {
        return mode;
    }

    public boolean hasMode() {
        return mode != null && !mode.isEmpty();
    }

    /**
     * Timestamp of the latest download speed test result
     */
    public long getLatestDownloadTimeStamp() {
        return latestDownloadTimeStamp;
    }

    /**
     * Download speed of latest test, in bytes
     */
    public int getLatestDownloadSpeed() {
        return latestDownloadSpeed;
    }

    /**
     * Average download speed, in bytes
     */
    public int getAverageDownloadSpeed() {
        return averageDownloadSpeed;
    }

    /**
     * Timestamp of the latest uploadSpeed speed test result
     */
    public long getLatestUploadTimeStamp() {
        return latestUploadTimeStamp;
    }

    /**
     * Upload speed of latest test, in bytes
     */
    public double getLatestUploadSpeed() {
        return latestUploadSpeed;
    }

    /**
     * The overall recommendations of the WiFi test.
     *
     * @return mOverallRecommendations
     */
    public List<String> getOverallRecommendations() {
        return mOverallRecommendations;
    }

    /**
     * Recommendations for each of the interfaces of the router
     */
    public Map<String, List<String>> getInterfaceRecomendations() {
        return mInterfaceRecomendations;
    }

    /**
     * Aggregated severity, or UNKNOWN when not present
     */
    public Severity getAggregatedSeverity() {
        // Never returns null. A missing value becomes UNKNOWN, so getMaxSeverity() can call
        // ordinal() on it.
        return hasAggregatedSeverity() ? aggregatedSeverity : Severity.UNKNOWN;
    }

    /**
     * Map with individual severities
     */
    public Map<String, Severity> getInterfacesSeverity() {
        return mInterfacesSeverity;
    }

    /**
     * Map with individual severities for each device station
     */
    public Map<String, Severity> getStationsSeverities() {
        return mStationsSeverities;
    }

    /**
     * Map with individual status for each interface
     */
    public Map<String, RemoteProfileInterface> getRemoteIntefacesmap() {
        return mInterfacesProfiles;
    }

    /**
     * Has overall recommendation and need parsing
     */
    public boolean hasOverallRecommendations() {
        // Checks only for null, so an empty list still counts as present.
        return mOverallRecommendations != null;
    }

    /**
     * Has interfaces recommendations and need parsing
     */
    public boolean hasInterfaceRecomendations() {
        return mInterfaceRecomendations != null;
    }

    /**
     * Stations info for each interface, otherwise empty
     */
    public ArrayList<RemoteServerStation> getStations() {
        return mStations;
    }

    /**
     * @param mStations the mStations to set
     */
    public void setStations(ArrayList<RemoteServerStation> mStations) {
        this.mStations = mStations;
    }

    /**
     * Test has stations info for at least one interface
     */
    public boolean hasStations() {
        return (mStations != null && !mStations.isEmpty());
    }

    /**
     * Return severity for a given station
     *
     * @param macAddress a mac address
     */
    public Severity getStationSeverity(String macAddress) {
        // Throws when the severity map is null, and returns null for an unknown MAC address.
        return mStationsSeverities.get(macAddress);
    }

    /**
     * @return mISPName
     */
    public String getISPName() {
        // Never returns null; an absent ISP name reads as "".
        return mISPName == null ? "" : mISPName;
    }

    public long getUpTimeAgent() {
        // Seconds since the agent boot time, assuming lastBootupAgent is in epoch milliseconds. If
        // that value is 0, the result is seconds since the epoch.
        return (System.currentTimeMillis() - lastBootupAgent) / MILLIS_TO_SECONDS_DIVISOR;
    }

    /**
     * @param ispName the mISPName to set
     */
    public void setISPName(String ispName) {
        this.mISPName = ispName;
    }

    /**
     * Get map of Recommendations by Band, can be null
     */
    public Map<String, List<String>> getRecommendationsByBand(String band) {
        // Throws when mStationRecommendations is null, which happens when the key is absent from
        // the JSON.
        return mStationRecommendations.get(band);
    }

    /**
     * Tes has a map with all remote interfaces and their profiles and need parsing
     */
    public boolean hasRemoteInterfaceMap() {
        return mInterfacesProfiles != null;
    }

    /**
     * @return mStationRecommendations
     */
    public Map<String, Map<String, List<String>>> getStationRecommendations() {
        return mStationRecommendations;
    }

    /**
     * @param stationRecommendations the mStationRecommendations to set
     */
    public void setStationRecommendations(Map<String, Map<String, List<String>>> stationRecommendations) {
        this.mStationRecommendations = stationRecommendations;
    }

    /**
     * @return mSpeedsMap
     */
    public Map<String, Integer> getSpeedsMap() {
        return mSpeedsMap;
    }

    /**
     * Picks the most severe of the aggregate and the three named band interfaces. Missing entries
     * count as UNKNOWN.
     */
    public Severity getMaxSeverity() {
        Severity generalSeverity = getAggregatedSeverity();
        Severity severity2Ghz = getSeverityForInterface("Band2G");
        Severity severity5Ghz = getSeverityForInterface("Band5G");
        Severity severity5Ghz2 = getSeverityForInterface("Band5G_2");
        // Relies on Severity's declaration order running from least to most severe; reordering the
        // enum changes the result.
        int max = Math.max(Math.max(Math.max(generalSeverity.ordinal(),
                severity2Ghz.ordinal()),
                severity5Ghz.ordinal()),
                severity5Ghz2.ordinal());
        Severity severities[] = Severity.values();
        return severities[max];
    }

    private boolean hasAggregatedSeverity() {
        return aggregatedSeverity != null;
    }

    public boolean hasInterfaceSeverity() {
        return ((mInterfacesSeverity == null) ? false : (!mInterfacesSeverity.isEmpty()));
    }

    public boolean hasSeverityForInterface(String ifaceName) {
        // Null values stored under a present key are treated as absent.
        return ((hasInterfaceSeverity()) && mInterfacesSeverity.containsKey(ifaceName) && (mInterfacesSeverity.get(ifaceName) != null));
    }

    public Severity getSeverityForInterface(String ifaceName) {
        return hasSeverityForInterface(ifaceName) ? mInterfacesSeverity.get(ifaceName) : Severity.UNKNOWN;
    }

}

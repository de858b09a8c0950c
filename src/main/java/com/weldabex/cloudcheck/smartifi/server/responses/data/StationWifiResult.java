/*
 * Holds a wifi analysis result as parsed by Gson: speed averages and the latest speed with its
 * timestamp, the station list, per-band recommendations, and a severity for each MAC. Speeds
 * default to ServerStation.NO_DATA and timestamps default to 0 when the JSON omits them. The two
 * lookup methods read the recommendation and severity maps directly, so those maps must have been
 * parsed or set before either method is called.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationWifiResult {
    @SerializedName("averageDownloadResults")
    private int mAverageDownloadResults = ServerStation.NO_DATA;

    @SerializedName("averageUploadResults")
    private int mAverageUploadResults = ServerStation.NO_DATA;

    @SerializedName("stationRecommendations")
    /**
     * map band -> (macAddress, List<String>)
     */
    private Map<String, Map<String,List<String>>> mStationRecommendations;

    /**
     * Starts as an empty list, so an absent "stations" key leaves it empty rather than null.
     * setStations can still replace it with null.
     */
    @SerializedName("stations")
    private List<ServerStation> mServerStations = new ArrayList<ServerStation>();

    /**
     * Keyed by station MAC address, and looked up by getStationSeverityForMacAddress.
     */
    @SerializedName("aggregatedStationsSeverity")
    private Map<String, Severity> mStationsSeverities;

    @SerializedName("latestDownloadSpeed")
    private int mLatestDownloadSpeed = ServerStation.NO_DATA;

    /**
     * Zero rather than NO_DATA marks a missing timestamp.
     */
    @SerializedName("latestDownloadTimeStamp")
    private long mLatestDownloadTimeStamp = 0;

    @SerializedName("latestUploadSpeed")
    private int mLatestUploadSpeed = ServerStation.NO_DATA;

    @SerializedName("latestUploadTimeStamp")
    private long mLatestUploadTimeStamp = 0;

    public int getAverageDownloadResults() {
        return mAverageDownloadResults;
    }

    public Map<String, Map<String, List<String>>> getStationRecommendations() {
        return mStationRecommendations;
    }

    public void setStationRecommendations(Map<String, Map<String, List<String>>> stationRecommendations) {
        mStationRecommendations = stationRecommendations;
    }

    /**
     * Builds a band to list map for a single MAC by checking every band's inner map. For example,
     * with {"2.4": {"aa": [x]}, "5": {"bb": [y]}}, the MAC "aa" gives {"2.4": [x]}. A MAC that
     * appears under no band gives an empty map.
     */
    public Map<String, List<String>> getRecomendationsForMacAddress(String macAddress) {
        Map<String, List<String>> res = new HashMap<String, List<String>>();

        // Dereferences the outer map without a null check, so the recommendations must be present
        // before this is called.
        for (String band : mStationRecommendations.keySet()) {
            Map<String, List<String>> macAddressRecommandations = mStationRecommendations.get(band);
            // containsKey is checked so that only bands listing this MAC are copied. A MAC whose
            // list value is null is still copied, with null.
            if (macAddressRecommandations.containsKey(macAddress)) {
                res.put(band, macAddressRecommandations.get(macAddress));
            }
        }

        return res;
    }

    public List<ServerStation> getStations() {
        return mServerStations;
    }

    public void setStations(List<ServerStation> serverStations) {
        mServerStations = serverStations;
    }

    public void setStationSeverities(Map<String, Severity> aggregatedStationsSeverities) {
        mStationsSeverities = aggregatedStationsSeverities;
    }

    /**
     * Returns null for an unknown MAC. The severities map itself must be non-null, because it is
     * dereferenced here.
     */
    public Severity getStationSeverityForMacAddress(String macAddress) {
        if (mStationsSeverities.containsKey(macAddress)) {
            return mStationsSeverities.get(macAddress);
        } else {
            return null;
        }
    }

    /**
     * Returns the same field as getAverageDownloadResults.
     */
    public int getmAverageDownloadResults() {
        return mAverageDownloadResults;
    }

    public void setAverageDownloadResults(int averageDownloadResults) {
        mAverageDownloadResults = averageDownloadResults;
    }

    public int getAverageUploadResults() {
        return mAverageUploadResults;
    }

    public void setAverageUploadResults(int averageUploadResults) {
        mAverageUploadResults = averageUploadResults;
    }

    public int getLatestDownloadSpeed() {
        return mLatestDownloadSpeed;
    }

    public void setLatestDownloadSpeed(int latestDownloadSpeed) {
        mLatestDownloadSpeed = latestDownloadSpeed;
    }

    public long getLatestDownloadTimeStamp() {
        return mLatestDownloadTimeStamp;
    }

    public void setLatestDownloadTimeStamp(long latestDownloadTimeStamp) {
        mLatestDownloadTimeStamp = latestDownloadTimeStamp;
    }

    public int getLatestUploadSpeed() {
        return mLatestUploadSpeed;
    }

    public void setLatestUploadSpeed(int latestUploadSpeed) {
        mLatestUploadSpeed = latestUploadSpeed;
    }

    public long getLatestUploadTimeStamp() {
        return mLatestUploadTimeStamp;
    }

    public void setLatestUploadTimeStamp(long latestUploadTimeStamp) {
        mLatestUploadTimeStamp = latestUploadTimeStamp;
    }

}

/*
 * Holds an aggregated Wi-Fi analysis from the server: the average download result, recommendations
 * overall and per interface, an interface to SSID map, and severities overall and per interface.
 * Lookups by interface key go through the maps, and the has-methods report whether each map or
 * list was present. Severity lookups fall back to Severity.UNKNOWN when a value is missing, so
 * getMaxSeverity can compare four values without null checks.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GeneralWifiResult {

    @SerializedName("averageDownloadResults")
    private int mDownloadResults;

    @SerializedName("interfaceRecommendations")
    private Map<String, List<String>> mInterfaceRecomendations;

    @SerializedName("interfaceSsidMapping")
    private Map<String, String> mInterfaceSSidMap;

    @SerializedName("overallRecommendations")
    private List<String> mOverallRecommendations;

    @SerializedName("aggregatedSeverity")
    private Severity mOverallSeverity;

    @SerializedName("aggregatedInterfacesSeverity")
    private Map<String, Severity> mInterfacesSeverity;

    /**
     * Sets only the overall recommendations; every map and severity stays null and the download
     * result stays 0.
     */
    public GeneralWifiResult(List<String> overallRecommendations) {
        this.mOverallRecommendations = overallRecommendations;
    }

    /**
     *  Get list of overall Wi-Fi result recommendations.
     */
    public List<String> getOverallRecommendations() {
        return mOverallRecommendations;
    }

    /**
     * @return true if there are overall Wi-Fi recommendations
     */
    public boolean hasOverallRecommendations() {
        // An empty list still counts as present; only null gives false.
        return mOverallRecommendations != null;
    }

    /**
     * @return average recent Download speed
     */
    public int getDownloadResults() {
        return mDownloadResults;
    }

    /**
     * @return true if there are any Mappings from connection to SSID
     */
    public boolean hasMapSsidInterface() {
        return mInterfaceSSidMap != null;
    }

    /**
     * @return Map of connection to SSID
     */
    public Map<String, String> getInterfaceSssid() {
        return mInterfaceSSidMap;
    }

    /**
     * Returns SSID name for requested connection band
     * @param connectionBand user connection band
     * @return SSID name for requested connection band
     */
    public String getSssidnameForConnectionBand(String connectionBand) {
        // Requires the SSID map to be non-null, which hasMapSsidInterface checks; a band missing
        // from the map yields null.
        return mInterfaceSSidMap.get(connectionBand);
    }

    public boolean hasInterfaceRecomendations() {
        return mInterfaceRecomendations != null;
    }

    public Map<String, List<String>> getInterfaceRecomendations() {
        return mInterfaceRecomendations;
    }

    public List<String> getRecomendationsPerInterface(String connectionBand){
        // Like the SSID lookup, this needs a non-null map; check hasInterfaceRecomendations first.
        // An absent band returns null.
        return mInterfaceRecomendations.get(connectionBand);
    }

    /**
     * Compares the overall severity with the severities for Band2G, Band5G and Band5G_2. Any that
     * is missing counts as UNKNOWN. The largest ordinal wins: ordinals 1, 3, 0 and 2 give
     * Severity.values()[3].
     */
    public Severity getMaxSeverity() {
        Severity overall = getOverallSeverity();
        Severity band2g = getSeverityForInterface("Band2G");
        Severity band5g = getSeverityForInterface("Band5G");
        Severity band5g_2 = getSeverityForInterface("Band5G_2");
        int maxSeverity = Math.max(Math.max(Math.max(overall.ordinal(), band2g.ordinal()), band5g.ordinal()), band5g_2.ordinal());
        return Severity.values()[maxSeverity];
    }


    public boolean hasOverallSeverity(){
        return mOverallSeverity != null;
    }

    public Severity getOverallSeverity() {
        return hasOverallSeverity() ? mOverallSeverity : Severity.UNKNOWN;
    }

    public boolean hasInterfaceSeverity(){
        // An empty map is treated the same as no map.
        return mInterfacesSeverity != null && !mInterfacesSeverity.isEmpty();
    }

    public Map<String, Severity> getInterfacesSeverity(){
        return mInterfacesSeverity;
    }

    public boolean hasSeverityForInterface(String key){
        // A key mapped to null counts as absent, so getSeverityForInterface returns UNKNOWN for
        // it.
        return hasInterfaceSeverity() && mInterfacesSeverity.containsKey(key) && mInterfacesSeverity.get(key) != null;
    }

    public Severity getSeverityForInterface(String key){
        return hasSeverityForInterface(key) ? mInterfacesSeverity.get(key) : Severity.UNKNOWN;
    }
}

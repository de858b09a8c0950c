/*
 * Gathers the measurements of one check into a mutable bean. It holds the nested AnalysisResult,
 * network identity (ssid, bssid, IP, DNS servers, ISP), device details, location, a latency list,
 * test nodes, and speed and ping figures. Each field is set and read through a setter and getter
 * pair with no checks. toString renders the whole record and relies on AnalysisResult's own
 * toString for the analysis section.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.model;

import android.location.Location;

import java.util.List;

/**
 * <h1>Class describing final results
 * <p>
 *  All the results are wrapped up inside these instances
 */
public class FinalResult {

    /**
     * Printed through its own toString, so a set analysis whose adviceCodes are null makes this
     * toString throw as well.
     */
    AnalysisResult analysis;

    /**
     * Lists are kept by reference, and toString shows them in List form: latencies 12 and 30 print
     * as [12, 30].
     */
    List<Long> broadbandLatencies;

    String bssid;

    String connectionMode;

    String deviceId;

    String deviceOS;

    String deviceType;

    List<String> dnsServers;

    /**
     * Numeric fields default to 0.0 when never set, so an unset speed prints as 0.00 rather than
     * null.
     */
    double downloadSpeed;

    String ipAddress;

    String ispName;

    /**
     * An Android Location: null prints as "null", otherwise the Location's own toString text
     * appears.
     */
    Location location;

    String ssid;

    List<String> testNodes;

    double uploadSpeed;

    double wifiPing;

    double wifiSpeed;

    @Override
    public String toString() {
        // Doubles go through %.2f, so 3.14159 prints as 3.14. No Locale is passed, so the default
        // locale picks the decimal mark. Null object fields print as "null".
        return String.format("*%s*\n%s\nBroadbandLatencies:%s\nbssid:%s\nconnectionMode:%s\ndeviceId:%s\ndeviceOS:%s\ndeviceType:%s\ndnsServers=%s\ndownloadSpeed:%.2f\nipAddress=%s\nispName:%s\nlocation=%s\nssid=%s\ntestNodes=%s\nuploadSpeed=%.2f\nwifiPing=%.2f\nwifiSpeed=%.2f",
                FinalResult.class.getSimpleName(), analysis, broadbandLatencies, bssid, connectionMode, deviceId, deviceOS, deviceType, dnsServers, downloadSpeed, ipAddress, ispName, location, ssid, testNodes, uploadSpeed, wifiPing, wifiSpeed);
    }

    public void setAnalysis(AnalysisResult analysis) {
        this.analysis = analysis;
    }

    public AnalysisResult getAnalysis() {
        return analysis;
    }

    public void setBroadbandLatencies(List<Long> broadbandLatencies) {
        this.broadbandLatencies = broadbandLatencies;
    }

    public List<Long> getBroadbandLatencies() {
        return broadbandLatencies;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setConnectionMode(String connectionMode) {
        this.connectionMode = connectionMode;
    }

    public String getConnectionMode() {
        return connectionMode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDnsServers(List<String> dnsServers) {
        this.dnsServers = dnsServers;
    }

    public List<String> getDnsServers() {
        return dnsServers;
    }

    public void setDownloadSpeed(double downloadSpeed) { this.downloadSpeed = downloadSpeed; }

    public double getDownloadSpeed() { return downloadSpeed; }

    public void setUploadSpeed(double uploadSpeed) { this.uploadSpeed = uploadSpeed; }

    public double getUploadSpeed() { return uploadSpeed; }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    public String getIpAddress() { return ipAddress; }

    public void setIspName(String ispName) { this.ispName = ispName;}

    public String getIspName() { return ispName;}

    public void setWifiPing(double wifiPing) { this.wifiPing = wifiPing;}

    public double getWifiPing() { return wifiPing; }

    public void setWifiSpeed(double wifiSpeed) { this.wifiSpeed = wifiSpeed; }

    public double getWifiSpeed() {return wifiSpeed; }

    public void setTestNodes(List<String> testNodes) { this.testNodes = testNodes; }

    public List<String> getTestNodes() { return testNodes; }
}

package com.weldabex.cloudcheck.protobuf;

public class ConnectedDeviceSummary extends DeviceBasicInfo {

    private String connectionBand;

    private String type;

    /**
     * -1 marks data age, timestamp, throughput and last presence as not yet set.
     */
    private int dataAgeInSeconds = -1;

    private long dataCollectedTimeStamp = -1;

    private int thruPut = -1;

    private String ipAddress;

    /**
     * Integer.MAX_VALUE marks rssi and noise as not yet reported.
     */
    private int rssi = Integer.MAX_VALUE;

    private int noise = Integer.MAX_VALUE;

    private boolean sleeping = false;

    private int rttMs;

    /**
     * Last Ping request in seconds
     */
    private int lastPresenceInSeconds = -1;

    public ConnectedDeviceSummary() {

    }

    /**
     * @return the connectedBand
     */
    public String getConnectionBand() {
        return connectionBand;
    }

    /**
     * @param connectionBand the connectedBand to set
     */
    public void setConnectionBand(String connectionBand) {
        this.connectionBand = connectionBand;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the dataAge
     */
    public int getDataAgeInSeconds() {
        return dataAgeInSeconds;
    }

    /**
     * @param dataAgeInSeconds the dataAge to set
     */
    public void setDataAgeInSeconds(int dataAgeInSeconds) {
        // Derives the collection time from the moment of this call: age 30 at now T gives T -
        // 30000 ms. The multiply is int arithmetic, so ages above about 24 days overflow.
        dataCollectedTimeStamp = System.currentTimeMillis() - (dataAgeInSeconds * 1000);
        this.dataAgeInSeconds = dataAgeInSeconds;
    }

    /**
     * @return the thruPut
     */
    public int getThruPut() {
        return thruPut;
    }

    /**
     * @param thruPut the thruPut to set
     */
    public void setThruPut(int thruPut) {
        this.thruPut = thruPut;
    }

    /**
     * @return the ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @param ipAddress the ipAddress to set
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public long getDataCollectedTimeStamp() {
        return dataCollectedTimeStamp;
    }

    /**
     * False for null and for an empty band string.
     */
    public boolean hasConnectionBand() {
        return connectionBand != null && !connectionBand.isEmpty();
    }

    @Override
    public String toString() {
        return "ConnectedDeviceSummary [connectionBand=" + connectionBand + ", type=" + type
                + ", dataAgeInSeconds=" + dataAgeInSeconds + ", dataCollectedTimeStamp="
                + dataCollectedTimeStamp + ", thruPut=" + thruPut + ", ipAddress=" + ipAddress
                + ", rssi=" + rssi + ", noise=" + noise + ", rttMs=" + rttMs + ", sleeping="
                + sleeping + ", lastPresenceInSeconds=" + lastPresenceInSeconds + "]";
    }

    /**
     * @return the rssi
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * @param rssi the rssi to set
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * @return the rttMs
     */
    public int getRttMs() {
        return rttMs;
    }

    /**
     * @param rttMs the rttMs to set
     */
    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public void setSleeping(boolean sleeping) {
        this.sleeping = sleeping;
    }

    public int getNoise() {
        return noise;
    }

    public void setNoise(int noise) {
        this.noise = noise;
    }

    public int getLastPresenceInSeconds() {
        return lastPresenceInSeconds;
    }

    public void setLastPresenceInSeconds(int lastPresenceInSeconds) {
        this.lastPresenceInSeconds = lastPresenceInSeconds;
    }
}

/*
 * A callback for a WiFi tester: onSpeed carries one reading with the network's name, access point
 * and signal, beside start and stop notices.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk;

/**
 * Receives the readings of a WiFi tester.
 */
public interface WiFiResultListener {

    /**
     * @param speed       speed in Mbps
     * @param ssid        network name
     * @param bssid       access point address
     * @param rssi        signal strength in dBm
     * @param signalLevel signal level from 0 (weakest) up
     */
    void onSpeed(float speed, String ssid, String bssid, int rssi, int signalLevel);

    void onStart();

    void onStop();
}

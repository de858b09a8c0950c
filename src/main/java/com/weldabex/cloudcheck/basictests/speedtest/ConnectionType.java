/*
 * Lists the kinds of network link a device can report, including none.
 */
package com.weldabex.cloudcheck.basictests.speedtest;

/**
 * Kind of network the device is connected through.
 */
public enum ConnectionType {
    WIFI,
    CELLULAR_DATA_NETWORK,
    NONE
}

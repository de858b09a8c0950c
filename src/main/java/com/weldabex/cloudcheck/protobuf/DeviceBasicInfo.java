/*
 * A plain mutable holder of a device's MAC address and name. Vendor has only a getter. Fields
 * start null, and nothing checks or normalizes the values that are set.
 */
package com.weldabex.cloudcheck.protobuf;

/**
 * What connected and blocked devices share: the MAC address that keys them, and their names.
 */
public class DeviceBasicInfo {

    private String macAddress;

    private String name;

    /**
     * Nothing the agent reports fills this, so it stays null.
     */
    private String vendor;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendor() {
        return vendor;
    }
}

/*
 * Device record that adds a block time and the list of blocked bands to the basic device info.
 */
package com.weldabex.cloudcheck.protobuf;

import java.util.ArrayList;
import java.util.List;

public class BlockedDevice extends DeviceBasicInfo {

    private long blockedAt;

    private List<String> blockedBands = new ArrayList<String>();

    /**
     * BlockedDevice constructor
     */
    public BlockedDevice() {
    }

    public long getBlockedAt() {
        return blockedAt;
    }

    public void setBlockedAt(long blockedAt) {
        this.blockedAt = blockedAt;
    }

    /**
     * Returns the live list, so changes made by callers affect this object; addBlockedBand appends
     * without checking for duplicates.
     */
    public List<String> getBlockedBands() {
        return blockedBands;
    }

    public void addBlockedBand(String blockedBand) {
        this.blockedBands.add(blockedBand);
    }
}

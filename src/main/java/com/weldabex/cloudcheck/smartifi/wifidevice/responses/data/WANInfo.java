/*
 * Carries WAN speeds in kbps from two kinds of reading: a last-week average, or a timestamped
 * current speed. Each kind has its own constructor, which leaves the other fields at 0 for the
 * timestamp and -1 for speeds. copy merges another instance into this one, taking only values that
 * differ from those markers.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

public class WANInfo {
    int mSpeedBeforeBoostInKbps;
    int mSpeedCurrentInKbps;
    int mSpeedLastWeekInKbps;
    long mCurrentTimestamp;

    public WANInfo(int speedLastWeekInKbps) {
        mCurrentTimestamp = 0;
        mSpeedCurrentInKbps = -1;
        mSpeedLastWeekInKbps = -1;
        mSpeedBeforeBoostInKbps = -1;
        mSpeedLastWeekInKbps = speedLastWeekInKbps;
    }

    public WANInfo(long currentTimestamp, int speedInKbps) {
        mCurrentTimestamp = 0;
        mSpeedCurrentInKbps = -1;
        mSpeedLastWeekInKbps = -1;
        mSpeedBeforeBoostInKbps = -1;
        mCurrentTimestamp = currentTimestamp;
        mSpeedCurrentInKbps = speedInKbps;
    }

    public long getCurrentTimestamp() {
        return mCurrentTimestamp;
    }

    public int getSpeedInKbps() {
        return mSpeedCurrentInKbps;
    }

    public int getLastWeekInKbps() {
        return mSpeedLastWeekInKbps;
    }

    public int getBeforeBoostInKbps() {
        return -1;
    }

    /**
     * Example: an instance built with last week 5000 that copies one built with (t, 12000) keeps
     * 5000 and gains t and 12000. The argument must not be null.
     */
    public void copy(WANInfo wanInfo) {
        long t = wanInfo.mCurrentTimestamp;
        if (t != 0)
            mCurrentTimestamp = t;

        int s = wanInfo.mSpeedCurrentInKbps;
        if (s != -1)
            mSpeedCurrentInKbps = s;

        s = wanInfo.mSpeedLastWeekInKbps;
        if (s != -1)
            mSpeedLastWeekInKbps = s;

        s = wanInfo.mSpeedBeforeBoostInKbps;
        if (s != -1)
            mSpeedBeforeBoostInKbps = s;
    }
}

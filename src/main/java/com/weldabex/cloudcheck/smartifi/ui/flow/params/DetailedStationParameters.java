/*
 * Holds a station MAC address, a maximum performance value and a boost flag for a flow event, and
 * parcels them. Unlike the base layout, writeToParcel writes only the state, not the section, then
 * the address, the value and the flag as an int. The Parcel constructor reads the same four values
 * in order and passes the state to the int-only base constructor, so a restored object always has
 * the default section.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class DetailedStationParameters extends Parameters {

    private String mStationMacAddress;
    private int mMaxPerformanceValue;
    private boolean mIsBoostStarted;

    /**
     * Defaults give an empty address rather than null, a performance value of zero and boost not
     * started.
     */
    public DetailedStationParameters(final int eventState) {
        super(eventState);
        this.mStationMacAddress = "";
        mMaxPerformanceValue = 0;
        mIsBoostStarted = false;
    }

    public DetailedStationParameters(final int eventState, String bssid) {
        super(eventState);
        this.mStationMacAddress = bssid;
        mMaxPerformanceValue = 0;
        mIsBoostStarted = false;
    }

    public DetailedStationParameters(final int eventState, String bssid, int maxPerformanceValue, boolean isBoostStarted) {
        super(eventState);
        this.mStationMacAddress = bssid;
        mMaxPerformanceValue = maxPerformanceValue;
        mIsBoostStarted = isBoostStarted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventState);
        dest.writeString(mStationMacAddress);
        dest.writeInt(mMaxPerformanceValue);
        // Booleans are stored as 1 for true and 0 for false; the reader treats only 1 as true, so
        // any other int is restored as false.
        dest.writeInt(mIsBoostStarted ? 1 : 0);
    }

    public DetailedStationParameters(Parcel in) {
        super(in.readInt());
        this.mStationMacAddress = in.readString();
        this.mMaxPerformanceValue = in.readInt();
        if (in.readInt() == 1) {
            this.mIsBoostStarted = true;
        } else {
            this.mIsBoostStarted = false;
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<DetailedStationParameters> CREATOR = new Creator<DetailedStationParameters>() {
        @Override
        public DetailedStationParameters createFromParcel(Parcel in) {
            return new DetailedStationParameters(in);
        }

        @Override
        public DetailedStationParameters[] newArray(int size) {
            return new DetailedStationParameters[size];
        }
    };

    public String getStationMacAddress() {
        return mStationMacAddress;
    }

    public int getMaxPerformanceValue() {
        return mMaxPerformanceValue;
    }

    public boolean isBoostStarted() {
        return mIsBoostStarted;
    }
}

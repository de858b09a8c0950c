/*
 * Holds a UI section, a state, a station address string and a maximum performance value, and turns
 * them into an Android Parcel so that CREATOR can rebuild them. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class RemoteDetailedStationParameters extends Parameters {

    private String mStationMacAddress;
    private int mMaxPerformanceValue;

    /**
     * With this constructor the address stays null and the performance value stays 0, and the
     * getters return those defaults.
     */
    public RemoteDetailedStationParameters(UISections section, int state) {
        super(section, state);
    }

    public RemoteDetailedStationParameters(UISections section, int state, String stationMacAddress, int maxPerformanceValue) {
        super(section, state);
        mStationMacAddress = stationMacAddress;
        mMaxPerformanceValue = maxPerformanceValue;
    }

    /* (non-Javadoc)
    * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
    */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited section and state are written here directly, not through the base
        // writeToParcel, in the order the Parcel constructor reads them: section, state, address,
        // then value.
        dest.writeSerializable(eventSection);
        dest.writeInt(eventState);
        dest.writeString(mStationMacAddress);
        dest.writeInt(mMaxPerformanceValue);
    }

    public RemoteDetailedStationParameters(Parcel in) {
        // Java evaluates arguments left to right, so the section is read before the state, which
        // matches the write order.
        super((UISections) in.readSerializable(), in.readInt());
        mStationMacAddress = in.readString();
        mMaxPerformanceValue = in.readInt();
    }

    public static final Creator<RemoteDetailedStationParameters> CREATOR
            = new Creator<RemoteDetailedStationParameters>() {
        public RemoteDetailedStationParameters createFromParcel(Parcel in) {
            return new RemoteDetailedStationParameters(in);
        }

        public RemoteDetailedStationParameters[] newArray(int size) {
            return new RemoteDetailedStationParameters[size];
        }
    };

    public String getMacAdrress() {
        return mStationMacAddress;
    }

    public int getMaxPerformanceValue() {
        return mMaxPerformanceValue;
    }

}

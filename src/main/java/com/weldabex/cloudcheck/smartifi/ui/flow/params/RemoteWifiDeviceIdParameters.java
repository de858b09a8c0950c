/*
 * Bundles a device id, a friendly name and a flag that asks the receiver to obtain a fresh result,
 * on top of the inherited section and state, and makes them Parcelable. The parcel layout is the
 * base fields, a second copy of the state as an int, the two strings, and then the flag as one
 * byte. The Parcel constructor reads them in the same order.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class RemoteWifiDeviceIdParameters extends Parameters {

    private String mWifiDeviceId;
    private String mWifiDeviceFriendlyName;
    /**
     * This field is package-private, unlike the other fields, so classes in this package can read
     * or set it directly.
     */
    boolean mMustObtainNewWiFiResult;

    public RemoteWifiDeviceIdParameters(UISections section, int state, String wifiDeviceId, String wifiDeviceFriendlyName, boolean updateResult) {
        super(section, state);
        mWifiDeviceId = wifiDeviceId;
        mWifiDeviceFriendlyName = wifiDeviceFriendlyName;
        mMustObtainNewWiFiResult = updateResult;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Adding or removing this write needs the matching change to the readInt in the Parcel
        // constructor, or every later read lands one slot off.
        dest.writeInt(eventState);
        dest.writeString(mWifiDeviceId);
        dest.writeString(mWifiDeviceFriendlyName);
        // The flag is written as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mMustObtainNewWiFiResult ? 1 : 0));
    }

    public RemoteWifiDeviceIdParameters(Parcel in) {
        super(in);
        // writeToParcel writes the state a second time after the base fields; that copy is skipped.
        in.readInt();
        mWifiDeviceId = in.readString();
        mWifiDeviceFriendlyName = in.readString();
        mMustObtainNewWiFiResult = in.readByte() != 0;
    }

    public static final Creator<RemoteWifiDeviceIdParameters> CREATOR
            = new Creator<RemoteWifiDeviceIdParameters>() {
        public RemoteWifiDeviceIdParameters createFromParcel(Parcel in) {
            return new RemoteWifiDeviceIdParameters(in);
        }

        public RemoteWifiDeviceIdParameters[] newArray(int size) {
            return new RemoteWifiDeviceIdParameters[size];
        }
    };

    public String getWifiDeviceId() {
        return mWifiDeviceId;
    }

    public String getWifiDeviceFriendlyName() {
        return mWifiDeviceFriendlyName;
    }

    public boolean mustObtainNewWiFiResult() {
        return mMustObtainNewWiFiResult;
    }
}

/*
 * Holds three strings (friendly name, model and device id) alongside the inherited section and
 * state, and sends them through a Parcel. The base class writes its fields first, the three
 * strings follow, and the Parcel constructor reads everything back in that order. Setters let a
 * caller change the strings after construction and before the object is parcelled.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class RemoteRouterRenameParameters extends Parameters {

    private String mFriendlyName;
    private String mRouterModel;
    private String mWiFiDeviceId;

    /**
     * All three strings stay null when this constructor is used.
     */
    public RemoteRouterRenameParameters(UISections section, int state) {
        super(section, state);
    }

    /**
     * In this argument list the device id comes before the model, but writeToParcel writes the
     * model before the device id.
     */
    public RemoteRouterRenameParameters(UISections section, int state, String friendlyName, String wifiDeviceId, String routerModel) {
        super(section, state);
        mFriendlyName = friendlyName;
        mRouterModel = routerModel;
        mWiFiDeviceId = wifiDeviceId;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mFriendlyName);
        dest.writeString(mRouterModel);
        dest.writeString(mWiFiDeviceId);
    }

    public RemoteRouterRenameParameters(Parcel in) {
        // Reading a serializable section and then an int assumes the base writeToParcel writes
        // exactly those two values in that order. Any change to the base layout shifts every
        // string read below.
        super((UISections) in.readSerializable(), in.readInt());
        mFriendlyName = in.readString();
        mRouterModel = in.readString();
        mWiFiDeviceId = in.readString();
    }

    public static final Creator<RemoteRouterRenameParameters> CREATOR
            = new Creator<RemoteRouterRenameParameters>() {
        public RemoteRouterRenameParameters createFromParcel(Parcel in) {
            return new RemoteRouterRenameParameters(in);
        }

        public RemoteRouterRenameParameters[] newArray(int size) {
            return new RemoteRouterRenameParameters[size];
        }
    };

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        mFriendlyName = friendlyName;
    }

    public String getRouterModel() {
        return mRouterModel;
    }

    public void setRouterModel(String routermodel) {
        mRouterModel = routermodel;
    }

    public String getWiFiDeviceId() {
        return mWiFiDeviceId;
    }

    public void setmWiFiDeviceId(String wifiDeviceId) {
        mWiFiDeviceId = wifiDeviceId;
    }
}

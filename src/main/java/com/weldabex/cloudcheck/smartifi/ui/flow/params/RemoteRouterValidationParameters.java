/*
 * Carries a follow-up path choice (None, Enable or Users), a device id and a friendly name on top
 * of the inherited section and state, and sends them through a Parcel. Base fields go through the
 * base writeToParcel and the base Parcel constructor. The order is base fields, path, device id,
 * then friendly name, both when writing and when reading.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class RemoteRouterValidationParameters extends Parameters {
    /**
     * Values are stored with writeSerializable, so renaming or removing a constant breaks the
     * restoring of parcels that hold the old name.
     */
    public enum PathToFollow {
        None,
        Enable,
        Users
    }

    private PathToFollow mPathType;
    private String mFriendlyName;
    private String mWiFiDeviceId;

    /**
     * This class has no shorter constructor, so every instance gets an explicit path. No argument
     * is checked, so any of them may be null.
     */
    public RemoteRouterValidationParameters(UISections section, int state, PathToFollow pathToFollow, String wifiDeviceId, String friendlyName) {
        super(section, state);
        mPathType = pathToFollow;
        mWiFiDeviceId = wifiDeviceId;
        mFriendlyName = friendlyName;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(mPathType);
        dest.writeString(mWiFiDeviceId);
        dest.writeString(mFriendlyName);
    }

    public RemoteRouterValidationParameters(Parcel in) {
        super(in);
        mPathType = (PathToFollow) in.readSerializable();
        mWiFiDeviceId = in.readString();
        mFriendlyName = in.readString();
    }

    public static final Parcelable.Creator<RemoteRouterValidationParameters> CREATOR
            = new Creator<RemoteRouterValidationParameters>() {
        public RemoteRouterValidationParameters createFromParcel(Parcel in) {
            return new RemoteRouterValidationParameters(in);
        }

        public RemoteRouterValidationParameters[] newArray(int size) {
            return new RemoteRouterValidationParameters[size];
        }
    };

    public PathToFollow getPathType() {
        return mPathType;
    }

    public String getWiFiDeviceId() {
        return mWiFiDeviceId;
    }

    public String getFriendlyName() {
        return mFriendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        mFriendlyName = friendlyName;
    }
}

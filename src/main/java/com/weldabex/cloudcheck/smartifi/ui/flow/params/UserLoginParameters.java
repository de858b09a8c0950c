/*
 * Holds a state and an initialization flow type, and sets the UI section from the flow type when
 * the object is constructed. It is parcelled as the base fields followed by the flow type, and
 * read back in the same order.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class UserLoginParameters extends Parameters {

    private InitializationFlowType mFlowType;

    public UserLoginParameters(int state, InitializationFlowType type) {
        super(state);
        // For example, Account sets the section to SETTINGS. None goes to default and keeps
        // whatever section the one-argument base constructor set. A null type throws
        // NullPointerException, because a switch on a null enum does.
        switch (type) {
            case Smartifi:
                eventSection = UISections.SMARTIFI;
                break;
            case Account:
                eventSection = UISections.SETTINGS;
                break;
            case RemoteManagement:
                eventSection = UISections.REMOTE_MANAGER;
                break;
            default:
                break;
        }
        mFlowType = type;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(mFlowType);
    }

    public UserLoginParameters(Parcel in) {
        super(in);
        mFlowType = (InitializationFlowType) in.readSerializable();
    }

    public static final Creator<UserLoginParameters> CREATOR
            = new Creator<UserLoginParameters>() {
        public UserLoginParameters createFromParcel(Parcel in) {
            return new UserLoginParameters(in);
        }

        public UserLoginParameters[] newArray(int size) {
            return new UserLoginParameters[size];
        }
    };

    public InitializationFlowType getInitializationFlowType() {
        return mFlowType;
    }

    public enum InitializationFlowType {
        None,
        Smartifi,
        Account,
        RemoteManagement
    }

}

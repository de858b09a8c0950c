/*
 * Holds a state and an initialization flow type with no UI section. It writes only those two
 * values to a Parcel, the state as an int and then the flow type as a serializable.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class SignUpParameters extends Parameters {

    private InitializationFlowType mFlowType;

    public SignUpParameters(int state, InitializationFlowType type) {
        super(state);
        mFlowType = type;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No section is written, so the Parcel constructor reads the state first and passes it to
        // the one-argument base constructor.
        dest.writeInt(eventState);
        dest.writeSerializable(mFlowType);
    }

    public SignUpParameters(Parcel in) {
        super(in.readInt());
        mFlowType = (InitializationFlowType) in.readSerializable();
    }

    public static final Creator<SignUpParameters> CREATOR
            = new Creator<SignUpParameters>() {
        public SignUpParameters createFromParcel(Parcel in) {
            return new SignUpParameters(in);
        }

        public SignUpParameters[] newArray(int size) {
            return new SignUpParameters[size];
        }
    };

    public InitializationFlowType getInitializationFlowType() {
        return mFlowType;
    }

    /**
     * This is a separate type from UserLoginParameters.InitializationFlowType even though the
     * constants are the same, so a value of one cannot be assigned to the other.
     */
    public enum InitializationFlowType {
        None,
        Smartifi,
        Account,
        RemoteManagement
    }

}

/*
 * Carries a user id and an initialization flow type along with the base section and event state,
 * and writes them to and restores them from an Android Parcel. writeToParcel lets the base class
 * write the section and then the state, and then appends the id and the enum. The Parcel
 * constructor and CREATOR read the values back in that same order, so any new field must be added
 * at the same position in both.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class CompleteRegistrationParameters extends Parameters {
    private String mUserId;
    private InitializationFlowType mFlowType;

    public enum InitializationFlowType {
        None,
        Smartifi,
        Account,
        RemoteManagement
    }

    /**
     * Leaves the user id and flow type null and keeps the default section, so
     * getInitializationFlowType returns null for objects built here.
     */
    public CompleteRegistrationParameters(final int eventState) {
        super(eventState);
    }

    /**
     * flowType is carried through the parcel and read back through getInitializationFlowType().
     */
    public CompleteRegistrationParameters(final int eventState, final String userId, final InitializationFlowType flowType) {
        super(eventState);
        mUserId = userId;
        mFlowType = flowType;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Reads the section and event state, then the user id, then the flow type, in that order.
     */
    public CompleteRegistrationParameters(Parcel in) {
        super(in);
        mUserId = in.readString();
        // The enum goes through Java serialization, so a null flow type comes back as null after
        // the round trip.
        mFlowType = (InitializationFlowType) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mUserId);
        dest.writeSerializable(mFlowType);
    }

    @SuppressWarnings("unused")
    public static final Creator<CompleteRegistrationParameters> CREATOR = new Creator<CompleteRegistrationParameters>() {
        @Override
        public CompleteRegistrationParameters createFromParcel(Parcel in) {
            return new CompleteRegistrationParameters(in);
        }

        @Override
        public CompleteRegistrationParameters[] newArray(int size) {
            return new CompleteRegistrationParameters[size];
        }
    };

    public InitializationFlowType getInitializationFlowType(){
        return mFlowType;
    }
}

/*
 * Carries a flow type enum for a forgot-password event and parcels it as the state followed by the
 * serialized enum, leaving out the section. The reader restores the state through the int-only
 * base constructor, so the section always comes back as the default.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class ForgotPasswordParameters extends Parameters {

    /**
     * This enum is a separate type from the one in CompleteRegistrationParameters even though the
     * constants match, so values cannot be passed between the two without mapping them by name.
     */
    public enum InitializationFlowType {
        None,
        Smartifi,
        Account,
        RemoteManagement
    }
    private InitializationFlowType mFlowType;

    public ForgotPasswordParameters(final int eventState, final InitializationFlowType flowType) {
        super(eventState);
        mFlowType = flowType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventState);
        dest.writeSerializable(mFlowType);
    }

    public ForgotPasswordParameters(Parcel in) {
        super(in.readInt());
        mFlowType = (InitializationFlowType) in.readSerializable();
    }

    @SuppressWarnings("unused")
    public static final Creator<ForgotPasswordParameters> CREATOR = new Creator<ForgotPasswordParameters>() {
        @Override
        public ForgotPasswordParameters createFromParcel(Parcel in) {
            return new ForgotPasswordParameters(in);
        }

        @Override
        public ForgotPasswordParameters[] newArray(int size) {
            return new ForgotPasswordParameters[size];
        }
    };

    public InitializationFlowType getInitializationFlowType(){
        return mFlowType;
    }
}

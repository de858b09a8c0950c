/*
 * Carries a UI section, a state and one of four reasons, and sends them through a Parcel.
 * writeToParcel adds the reason after the base fields. The Parcel constructor reads the reason
 * only after the base constructor has consumed those fields.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class SomethingWentWrongParameters extends Parameters {

    public enum SomethingWentWrongReason {
        DEFAULT_REASON,
        CONNECTION_ERROR,
        SERVICE_WAS_NOT_SUCCESS,
        ROUTER_WEBADMIN_OTHER_USER_LOGGED_IN
    }

    private SomethingWentWrongReason mReason;

    public SomethingWentWrongParameters(UISections section, int state, SomethingWentWrongReason reason) {
        super(section, state);
        mReason = reason;
    }

    public SomethingWentWrongParameters(Parcel in) {
        super(in);
        // The cast assumes that the next serializable is a SomethingWentWrongReason, so any change
        // to the base parcel layout makes this read fail.
        mReason = (SomethingWentWrongReason) in.readSerializable();
    }

    public static final Creator<SomethingWentWrongParameters> CREATOR
            = new Creator<SomethingWentWrongParameters>() {
        public SomethingWentWrongParameters createFromParcel(Parcel in) {
            return new SomethingWentWrongParameters(in);
        }

        public SomethingWentWrongParameters[] newArray(int size) {
            return new SomethingWentWrongParameters[size];
        }
    };

    public SomethingWentWrongReason getReason() {
        return mReason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(mReason);
    }
}

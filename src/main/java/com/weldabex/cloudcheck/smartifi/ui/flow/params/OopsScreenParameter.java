/*
 * Carries the reason for an error screen as an OopsReasons constant and parcels it after the base
 * section and state. The Parcel constructor reads the base fields through the base class and then
 * the serialized reason, matching writeToParcel field for field.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class OopsScreenParameter extends Parameters{

	public enum OopsReasons {
		UNKNOWN,
		CLIENT_NOT_IDENTIFIED,
		CLIENT_NOT_ALLOWED
	}
    /**
     * The field is final, so the reason is fixed at construction and cannot change later; it may
     * still be null.
     */
    private final OopsReasons mReason;

	public OopsScreenParameter(final int eventState, OopsReasons reason) {
		super(eventState);
        mReason = reason;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeSerializable(mReason);
    }

    public OopsScreenParameter(Parcel in) {
        super(in);

        mReason = (OopsReasons) in.readSerializable();
    }

    @SuppressWarnings("unused")
    public static final Creator<OopsScreenParameter> CREATOR = new Creator<OopsScreenParameter>() {
        @Override
        public OopsScreenParameter createFromParcel(Parcel in) {
            return new OopsScreenParameter(in);
        }

        @Override
        public OopsScreenParameter[] newArray(int size) {
            return new OopsScreenParameter[size];
        }
    };

    public OopsReasons getReason(){
        return mReason;
    }
}

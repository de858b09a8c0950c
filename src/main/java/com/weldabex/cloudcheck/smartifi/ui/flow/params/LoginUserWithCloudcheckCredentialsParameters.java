/*
 * Carries a user name and password for a login event and parcels them after the base fields.
 * writeToParcel writes the section and state through the base class, then the state a second time,
 * then the name and the password as strings. The Parcel constructor mirrors this order field for
 * field.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class LoginUserWithCloudcheckCredentialsParameters extends Parameters {
    private String mUserName;

    private String mUserPassword;

    /**
     * Leaves the name and password null, and the class has no setters for them, so an instance
     * built here carries only the section and state.
     */
    public LoginUserWithCloudcheckCredentialsParameters(final int eventState) {
        super(eventState);
    }

    public LoginUserWithCloudcheckCredentialsParameters(final int eventState, final String userName, final String userPassword) {
        super(eventState);
        mUserName = userName;
        mUserPassword = userPassword;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(eventState);
        dest.writeString(mUserName);
        // Either string may be null; Parcel writeString and readString keep null as null.
        dest.writeString(mUserPassword);
    }

    /**
     * Reads the section and the state, then the user name, then the password.
     */
    public LoginUserWithCloudcheckCredentialsParameters(Parcel in) {
        super(in);
        // writeToParcel writes the state a second time after the base fields; that copy is skipped.
        in.readInt();
        mUserName = in.readString();
        mUserPassword = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<LoginUserWithCloudcheckCredentialsParameters> CREATOR = new Creator<LoginUserWithCloudcheckCredentialsParameters>() {
        @Override
        public LoginUserWithCloudcheckCredentialsParameters createFromParcel(Parcel in) {
            return new LoginUserWithCloudcheckCredentialsParameters(in);
        }

        @Override
        public LoginUserWithCloudcheckCredentialsParameters[] newArray(int size) {
            return new LoginUserWithCloudcheckCredentialsParameters[size];
        }
    };

    public String getUserName() {
        return mUserName;
    }

    public String getUserPassword() {
        return mUserPassword;
    }

}

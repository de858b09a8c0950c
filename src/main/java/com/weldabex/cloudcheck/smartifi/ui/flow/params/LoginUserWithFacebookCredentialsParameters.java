/*
 * Carries a user name, a user id and a social-login token for a login event, and parcels them
 * after the base fields. writeToParcel writes the base section and state, then the state again,
 * then the three strings. The Parcel constructor must read them in the same order, because
 * swapping two readString calls would quietly exchange the id and the token.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class LoginUserWithFacebookCredentialsParameters extends Parameters {
    private String mUserName;

    private String mUserId;

    private String mFacebookToken;

    /**
     * Leaves all three strings null, so each getter returns null for instances built here.
     */
    public LoginUserWithFacebookCredentialsParameters(final int eventState) {
        super(eventState);
    }

    public LoginUserWithFacebookCredentialsParameters(final int eventState, final String userName, final String userId, final String facebookToken) {
        super(eventState);
        mUserName = userName;
        mUserId = userId;
        mFacebookToken = facebookToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(eventState);
        dest.writeString(mUserName);
        dest.writeString(mUserId);
        dest.writeString(mFacebookToken);
    }

    /**
     * Reads the section and state through the base class, then the name, the id and the token.
     */
    public LoginUserWithFacebookCredentialsParameters(Parcel in) {
        super(in);
        // writeToParcel writes the state a second time after the base fields; that copy is skipped.
        in.readInt();
        mUserName = in.readString();
        mUserId = in.readString();
        mFacebookToken = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Creator<LoginUserWithFacebookCredentialsParameters> CREATOR = new Creator<LoginUserWithFacebookCredentialsParameters>() {
        @Override
        public LoginUserWithFacebookCredentialsParameters createFromParcel(Parcel in) {
            return new LoginUserWithFacebookCredentialsParameters(in);
        }

        @Override
        public LoginUserWithFacebookCredentialsParameters[] newArray(int size) {
            return new LoginUserWithFacebookCredentialsParameters[size];
        }
    };

    public String getFacebookUserName() {
        return mUserName;
    }

    public String getFacebookUserId() {
        return mUserId;
    }

    public String getFacebookToken() {
        return mFacebookToken;
    }

}

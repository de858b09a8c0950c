/*
 * Carries a device login user name, password and login result, plus an IP flag, for a flow event,
 * and parcels them. The short constructor delegates with the SMARTIFI section, while the other
 * takes the section as an argument. writeToParcel writes the section and state through the base
 * class, then the state again, the two strings and the serialized result, and the Parcel
 * constructor reads them back in the same order.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.LoginWifiDeviceResult;

public class LoginWifiDeviceParameters extends Parameters {
	private String mUserName;
	private String mUserPassword;
	private LoginWifiDeviceResult mLoginResult;
	/**
	 * This flag is not written to the parcel, so it is false on any instance restored through
	 * CREATOR, whatever was set before.
	 */
	private boolean mIsValidIp;

	public LoginWifiDeviceParameters(final int eventState, String userName, String password, LoginWifiDeviceResult loginResult) {
		this(UISections.SMARTIFI, eventState, userName, password, loginResult);
	}

	public LoginWifiDeviceParameters(UISections section, final int eventState, String userName, String password, LoginWifiDeviceResult loginResult) {
		super(section, eventState);
		mUserName = userName;
		mUserPassword = password;
		mLoginResult = loginResult;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(eventState);
		dest.writeString(mUserName);
		dest.writeString(mUserPassword);
		dest.writeSerializable(mLoginResult);
	}

	public LoginWifiDeviceParameters(Parcel in) {
		super(in);
		// writeToParcel writes the state a second time after the base fields; that copy is skipped.
		in.readInt();
		mUserName = in.readString();
		mUserPassword = in.readString();
		mLoginResult = (LoginWifiDeviceResult) in.readSerializable();
	}

	@SuppressWarnings("unused")
	public static final Creator<LoginWifiDeviceParameters> CREATOR = new Creator<LoginWifiDeviceParameters>() {
		@Override
		public LoginWifiDeviceParameters createFromParcel(Parcel in) {
			return new LoginWifiDeviceParameters(in);
		}

		@Override
		public LoginWifiDeviceParameters[] newArray(int size) {
			return new LoginWifiDeviceParameters[size];
		}
	};

	public String getUserName() {
		return mUserName;
	}

	public String getUserPassword() {
		return mUserPassword;
	}

	public LoginWifiDeviceResult getLoginResult() {
		return mLoginResult;
	}

	/**
	 * Sets the value that isValidIp returns; the method name differs from the field, but both
	 * refer to the same value.
	 */
	public void setShowCustomUrl(boolean isValidIp) {
		mIsValidIp = isValidIp;
	}

	public boolean isValidIp() {
		return mIsValidIp;
	}
}

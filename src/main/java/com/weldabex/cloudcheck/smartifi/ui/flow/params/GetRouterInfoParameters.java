/*
 * Wraps a device model response for a router-info event and parcels it as the state followed by
 * the response through Java serialization. The section is not written, and the Parcel constructor
 * restores the state through the int-only base constructor, which leaves the default section.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.wifidevice.responses.GetWifiDeviceModelResponse;

public class GetRouterInfoParameters extends Parameters {


	private GetWifiDeviceModelResponse mCmdResponse;

	public GetRouterInfoParameters(final int eventState, GetWifiDeviceModelResponse cmdResponse) {
		super(eventState);
		mCmdResponse = cmdResponse;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(eventState);
		dest.writeSerializable(mCmdResponse);
	}

	public GetRouterInfoParameters(Parcel in) {
		super(in.readInt());
		// The cast assumes the stored object is of the response type; if null was written,
		// readSerializable returns null.
		mCmdResponse = (GetWifiDeviceModelResponse) in.readSerializable();
	}

	@SuppressWarnings("unused")
	public static final Creator<GetRouterInfoParameters> CREATOR = new Creator<GetRouterInfoParameters>() {
		@Override
		public GetRouterInfoParameters createFromParcel(Parcel in) {
			return new GetRouterInfoParameters(in);
		}

		@Override
		public GetRouterInfoParameters[] newArray(int size) {
			return new GetRouterInfoParameters[size];
		}
	};

	public  GetWifiDeviceModelResponse getResult(){
		return mCmdResponse;
	}
}

/*
 * Carries a menu option id and an enabled flag for a flow event and parcels them after the base
 * fields, with the state written a second time between them. Both fields also have setters, so
 * they can change after construction.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

public class OptionMenuParameter extends Parameters {

	private int mMenuOption;
	private boolean mEnable;

	/**
	 * Leaves the option at 0 and the flag false.
	 */
	public OptionMenuParameter(final int eventState) {
		super(eventState);
	}

	public OptionMenuParameter(final int eventState, int menuOption, boolean enable) {
		super(eventState);
		mMenuOption = menuOption;
		mEnable = enable;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(eventState);
		dest.writeInt(mMenuOption);
		// Stores enabled as 0 and disabled as 1; the reader maps 0 back to true and any other
		// value to false, so the writer and the reader must always change together.
		dest.writeInt(mEnable ? 0 : 1);
	}

	public OptionMenuParameter(Parcel in) {
		super(in);
		// writeToParcel writes the state a second time after the base fields; that copy is skipped.
		in.readInt();
		mMenuOption = in.readInt();
		if (in.readInt() == 0)
			mEnable = true;
		else
			mEnable = false;
	}

	@SuppressWarnings("unused")
	public static final Creator<OptionMenuParameter> CREATOR = new Creator<OptionMenuParameter>() {
		@Override
		public OptionMenuParameter createFromParcel(Parcel in) {
			return new OptionMenuParameter(in);
		}

		@Override
		public OptionMenuParameter[] newArray(int size) {
			return new OptionMenuParameter[size];
		}
	};

	public int getMenuOption() {
		return mMenuOption;
	}

	public void setMenuOption(final int menuOption) {
		mMenuOption = menuOption;
	}

	public boolean isEnable() {
		return mEnable;
	}

	public void setEnable(boolean enable) {
		mEnable = enable;
	}
}

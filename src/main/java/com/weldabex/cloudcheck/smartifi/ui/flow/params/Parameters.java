/*
 * Base parcelable holder for the UI section and integer event state that each flow parameter
 * object carries. Subclasses that call super.writeToParcel and super(in) get the section and then
 * the state at the start of the parcel. They must append their own fields after these and read
 * them back in the same order.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;

public class Parameters implements Parcelable {
	/**
	 * Stays SMARTIFI when a constructor that takes only the state is used.
	 */
	protected UISections eventSection = UISections.SMARTIFI;
	protected int eventState;

	public Parameters(final int eventState) {
		this.eventState = eventState;
	}

	public Parameters(final UISections section, final int eventState) {
		this.eventSection = section;
		this.eventState = eventState;
	}

	public UISections getSection() {
		return eventSection;
	}

	public int getEvenState() {
		return eventState;
	}

	@Override
	public String toString() {
		// Produces text such as [SMARTIFI; 3] for the section SMARTIFI and state 3.
		return "[" + eventSection + "; " + eventState + "]";
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(eventSection);
        dest.writeInt(eventState);
    }

    public Parameters(Parcel in) {
        eventSection = (UISections) in.readSerializable();
        eventState = in.readInt();
    }

    public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(Parcel in) {
            return new Parameters(in);
        }

        @Override
        public Parameters[] newArray(int size) {
            return new Parameters[size];
        }
    };
}

package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

/**
 * Carries whether the stations results should be updated.
 */
public class StationsParam extends Parameters {

    // Not written to the parcel
    boolean updateResults = false;

    /**
     * The update flag lives only in memory. Any instance rebuilt from a Parcel reports false.
     */
    public StationsParam(int state, boolean update) {
        super(state);
        updateResults = update;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    /**
     * Only the section and the state are restored, so updateResults keeps its default of false.
     */
    public StationsParam(Parcel in) {
        super(in);
    }

    public static final Creator<StationsParam> CREATOR
            = new Creator<StationsParam>() {
        public StationsParam createFromParcel(Parcel in) {
            return new StationsParam(in);
        }

        public StationsParam[] newArray(int size) {
            return new StationsParam[size];
        }
    };

    public boolean shouldUpdateResults() {
        return updateResults;
    }
}

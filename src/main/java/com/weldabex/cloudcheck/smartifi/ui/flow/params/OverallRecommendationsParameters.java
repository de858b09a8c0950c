/*
 * Carries a list of recommendation strings for a flow event and parcels it as the state followed
 * by the list encoded as JSON text with Gson. The section is not written, and the Parcel
 * constructor passes the state to the int-only base constructor, so the section comes back as the
 * default.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OverallRecommendationsParameters  extends Parameters{

    private List<String> mOverallRecommendations;


    public OverallRecommendationsParameters(final int eventState, List<String> overallAdvices) {
        super(eventState);
        this.mOverallRecommendations = overallAdvices;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventState);
        //parcelling the List
        final Gson gson = new Gson();
        // A null list is written as the JSON text null and reads back as null.
        dest.writeString(gson.toJson(mOverallRecommendations));

    }

    public OverallRecommendationsParameters(Parcel in) {
        super(in.readInt());
        //un-parceling the list of recommendations
        final Type overallAdvicesType = new TypeToken<ArrayList<String>>() {
        }.getType();
        final Gson gson = new Gson();
        // The restored list is an ArrayList because the type token names ArrayList, whatever list
        // type was passed in.
        mOverallRecommendations = gson.fromJson(in.readString(), overallAdvicesType);

    }

    @SuppressWarnings("unused")
    public static final Creator<OverallRecommendationsParameters> CREATOR = new Creator<OverallRecommendationsParameters>() {
        @Override
        public OverallRecommendationsParameters createFromParcel(Parcel in) {
            return new OverallRecommendationsParameters(in);
        }

        @Override
        public OverallRecommendationsParameters[] newArray(int size) {
            return new OverallRecommendationsParameters[size];
        }
    };


    public List<String> getOverallRecommendations() {
        return mOverallRecommendations;
    }

}

/*
 * Carries overall advice strings, per-interface advice lists, an overall severity and
 * per-interface severities for a network advice screen, and parcels them by hand. writeToParcel
 * writes the section and state itself instead of through the base class. It then writes both
 * advice collections as JSON text through Gson, the severity with writeValue and the severity map
 * with writeMap. The Parcel constructor reads these in the same order, and the has methods let
 * callers check for null before using the matching getter.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow.params;

import android.os.Parcel;

import com.weldabex.cloudcheck.smartifi.server.responses.data.Severity;
import com.weldabex.cloudcheck.smartifi.ui.flow.UISections;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NetworkAdvicesParameters extends Parameters {

    private List<String> mOverallAdvices;
    private Map<String, List<String>> mInterfaceAdvices;
    private Severity mSeverity;
    private Map<String,Severity> mInterfacesSeverity;


    /**
     * Leaves the interface advices and both severities null, so only hasOverallAdvices can be true
     * for instances built here.
     */
    public NetworkAdvicesParameters(final int eventState, List<String> overallAdvices) {
        super(eventState);
        this.mOverallAdvices = overallAdvices;
    }

    public NetworkAdvicesParameters(UISections section, final int eventState, List<String> overallAdvices, Map<String, List<String>> interfaceAdvices, Severity severity, Map<String,Severity> interfacesSeverity) {
        super(section, eventState);
        this.mOverallAdvices = overallAdvices;
        this.mInterfaceAdvices = interfaceAdvices;
        this.mSeverity = severity;
        this.mInterfacesSeverity = interfacesSeverity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(eventSection);
        dest.writeInt(eventState);
        //parcelling the List
        final Gson gson = new Gson();
        // Gson turns a null list or map into the JSON text null, which reads back as null, so a
        // missing collection is still missing after a round trip.
        dest.writeString(gson.toJson(mOverallAdvices));
        dest.writeString(gson.toJson(mInterfaceAdvices));
        //End parcelling the List
        dest.writeValue(mSeverity);
        dest.writeMap(mInterfacesSeverity);
    }

    public NetworkAdvicesParameters(Parcel in) {
        // Java evaluates constructor arguments from left to right, so the section is read before
        // the state, which matches the write order.
        super((UISections) in.readSerializable(), in.readInt());
        //un-parceling the list of advices
        final Type overallAdvicesType = new TypeToken<ArrayList<String>>() {
        }.getType();
        final Gson gson = new Gson();
        // The list comes back as an ArrayList whatever list type was written, because the type
        // token names ArrayList.
        mOverallAdvices = gson.fromJson(in.readString(), overallAdvicesType);

        final Type interfaceAdvicesType = new TypeToken<Map<String, List<String>>>() {
        }.getType();
        mInterfaceAdvices = gson.fromJson(in.readString(), interfaceAdvicesType);
        mSeverity = (Severity) in.readValue(Severity.class.getClassLoader());
        // readHashMap restores a HashMap whose values are loaded with the Severity class loader;
        // the unchecked cast assumes the written map held Severity values.
        mInterfacesSeverity = (Map<String, Severity>) in.readHashMap(Severity.class.getClassLoader());


        //End un-parceling the list of advices
    }

    @SuppressWarnings("unused")
    public static final Creator<NetworkAdvicesParameters> CREATOR = new Creator<NetworkAdvicesParameters>() {
        @Override
        public NetworkAdvicesParameters createFromParcel(Parcel in) {
            return new NetworkAdvicesParameters(in);
        }

        @Override
        public NetworkAdvicesParameters[] newArray(int size) {
            return new NetworkAdvicesParameters[size];
        }
    };

    public boolean hasOverallAdvices(){
        return mOverallAdvices!=null;
    }

    public List<String> getOverallAdvices() {
        return mOverallAdvices;
    }

    public boolean hasInterfaceAdvices(){
        return mInterfaceAdvices!=null;
    }

    /**
     * Call this only when hasInterfaceAdvices is true, since otherwise the map is null and the
     * lookup throws; an unknown interface name returns null.
     */
    public List<String> getAdvicesPerInterface(String interfaceName) {
        return mInterfaceAdvices.get(interfaceName);
    }

    public boolean hasSeverity(){
        return mSeverity!=null;
    }

    public Severity getSeverity() {
        return mSeverity;
    }

    public boolean hasInterfaceSeverity(){
        return mInterfacesSeverity!=null;
    }

    /**
     * Has the same precondition as getAdvicesPerInterface, checked with hasInterfaceSeverity.
     */
    public Severity getSeverityPerInterface(String interfaceName) {
        return mInterfacesSeverity.get(interfaceName);
    }
}

/*
 * Holds equipment details mapped from server JSON. Admin credentials, other remote access entries
 * and other credentials are string arrays, while feature list and versions are single strings.
 * Each field has a plain getter and setter that read or replace it directly with no checks.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

/**
 * Respond for getting equipment details from server.
 */
public class EquipmentDetails {

    /**
     * Parallel in shape to mAdminUsername; nothing here checks that the two arrays have the same
     * length.
     */
    @SerializedName("adminPassword")
    private String[] mAdminPassword;

    @SerializedName("adminUsername")
    private String[] mAdminUsername;

    /**
     * Defaults to false when the JSON has no weldabexSupported key.
     */
    @SerializedName("weldabexSupported")
    private boolean mWeldabexSupported;

    @SerializedName("equipmentType")
    private String mEquipmentType;

    /**
     * A single string rather than an array, so any splitting into separate features happens
     * outside this class.
     */
    @SerializedName("featureList")
    private String mFeatureList;

    @SerializedName("model")
    private String mModel;

    @SerializedName("otherRemoteAccess")
    private String[] mOtherRemoteAccess;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("vendor")
    private String mVendor;

    @SerializedName("versions")
    private String mVersions;

    @SerializedName("otherCredentials")
    private String[] mOtherCredentials;

    @SerializedName("agentID")
    private String mAgentID;

    @SerializedName("remoteAccessEnablement")
    private String mRemoteAccessEnablement;

    /**
     * Returns the array itself, not a copy, so changing its elements changes this object's state.
     */
    public String[] getAdminPassword() {
        return mAdminPassword;
    }

    /**
     * Stores the array reference as given; null is accepted and later returned by the getter.
     */
    public void setAdminPassword(String[] value) {
        mAdminPassword = value;
    }

    public String[] getAdminUsername() {
        return mAdminUsername;
    }

    public void setAdminUsername(String[] value) {
        mAdminUsername = value;
    }

    public String getAgentID() {
        return mAgentID;
    }

    public void setAgentID(String value) {
        mAgentID = value;
    }

    public boolean isWeldabexSupported() {
        return mWeldabexSupported;
    }

    public void setWeldabexSupported(boolean value) {
        mWeldabexSupported = value;
    }

    public String getEquipmentType() {
        return mEquipmentType;
    }

    public void setEquipmentType(String value) {
        mEquipmentType = value;
    }

    public String getFeatureList() {
        return mFeatureList;
    }

    public void setFeatureList(String value) {
        mFeatureList = value;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String value) {
        mModel = value;
    }

    /**
     * Hands out the stored array reference; null when the JSON had no otherRemoteAccess key.
     */
    public String[] getOtherRemoteAccess() {
        return mOtherRemoteAccess;
    }

    public void setOtherRemoteAccess(String[] value) {
        mOtherRemoteAccess = value;
    }

    /**
     * Same reference-returning behaviour as the other array getters; the array may be null.
     */
    public String[] getOtherCredentials() {
        return mOtherCredentials;
    }

    public void setOtherCredentials(String[] value) {
        mOtherCredentials = value;
    }

    public String getRemoteAccessEnablement() {
        return mRemoteAccessEnablement;
    }

    public void setRemoteAccessEnablement(String value) {
        mRemoteAccessEnablement = value;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String value) {
        mUrl = value;
    }

    public String getVendor() {
        return mVendor;
    }

    public void setVendor(String value) {
        mVendor = value;
    }

    /**
     * Returns the versions string exactly as received; it is not parsed into parts.
     */
    public String getVersions() {
        return mVersions;
    }

    public void setVersions(String value) {
        mVersions = value;
    }
}

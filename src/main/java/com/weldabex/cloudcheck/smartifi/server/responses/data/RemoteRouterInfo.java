/*
 * Gson-mapped data object for one router: JSON keys fill the fields, and the has* checks report
 * whether a string is non-null and non-empty. compareTo orders routers by friendly name, ignoring
 * case, which lets lists of them be sorted alphabetically.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

public class RemoteRouterInfo implements Comparable<RemoteRouterInfo> {

    @SerializedName("friendlyName")
    private String mFriedlyName;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("wifiDeviceId")
    private String mWifiDeviceId;

    @SerializedName("routerModel")
    private String mRouterModel;

    @SerializedName("isLocalRouter")
    private boolean mIsLocalRouter = false;

    @SerializedName("managed")
    private boolean mManaged = false;

    /**
     * Marker model value; a model equal to it in any letter case counts as absent in
     * hasRouterModel.
     */
    private final String error_not_found = "ERROR_NOT_FOUND";

    /**
     * Only the four strings are set here; the local-router and managed flags stay false until
     * their setters change them.
     */
    public RemoteRouterInfo(String friedlyName, String status, String wifiDeviceId, String routerModel) {
        mFriedlyName = friedlyName;
        mStatus = status;
        mWifiDeviceId = wifiDeviceId;
        mRouterModel = routerModel;
    }

    /**
     * @return the mFriedlyName
     */
    public String getFriendlyName() {
        return mFriedlyName;
    }

    /**
     * @return the mStatus
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * @return the mWifiDeviceId
     */
    public String getWifiDeviceId() {
        return mWifiDeviceId;
    }

    /**
     * Has friendly name and need parsing
     */
    public boolean hasFriedlyName() {
        return mFriedlyName != null && !mFriedlyName.isEmpty();
    }

    /**
     * Has router model and need parsing
     */
    public boolean hasRouterModel() {
        // A model must pass all three tests, for example "" gives false, "error_not_found" gives
        // false, and "X1" gives true.
        return mRouterModel != null && !mRouterModel.isEmpty() && !mRouterModel.equalsIgnoreCase(error_not_found);
    }

    /**
     * Router model
     */
    public String getRouterModel() {
        return mRouterModel;
    }

    /**
     * Has wifi device id and need parsing
     */
    public boolean hasWifiDeviceId() {
        return mWifiDeviceId != null && !mWifiDeviceId.isEmpty();
    }

    /**
     * @return the isLocalRouter
     */
    public boolean isLocalRouter() {
        return mIsLocalRouter;
    }

    /**
     * This flag is not derived from the other fields; it changes only through this setter or when
     * the JSON sets isLocalRouter.
     */
    public void setIsLocalRouter(boolean isLocalRouter) {
        this.mIsLocalRouter = isLocalRouter;
    }

    /**
     * @param managed the managed to set
     */
    public void setManaged(boolean managed) {
        this.mManaged = managed;
    }

    /**
     * @return the isManaged
     */
    public boolean isManaged() {
        return this.mManaged;
    }

    @Override
    public int compareTo(RemoteRouterInfo another) {
        // This throws NullPointerException when either friendly name is null, and orders "alpha"
        // before "Beta" because case is ignored.
        return getFriendlyName().compareToIgnoreCase(another.getFriendlyName());
    }

    public void setFriedlyName(String friedlyName) {
        this.mFriedlyName = friedlyName;

    }
}

package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This model class contains the details of the user's subscribed service plan
 */
public class ServicePlan implements Serializable {

    /**
     * Both fields are read from JSON only; there are no setters.
     */
    private static final long serialVersionUID = 6938787989421372609L;
    @SerializedName(value = "servicePlanName")
    private String mName;

    @SerializedName(value = "servicePlanDescription")
    private String mDescription;

    /**
     * @return the name of the service plan
     */
    public String getName() {
        return mName;
    }

    /**
     * @return the description of the service plan
     */
    public String getDescription() {
        return mDescription;
    }
}

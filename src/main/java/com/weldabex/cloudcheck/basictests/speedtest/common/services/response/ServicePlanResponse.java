/*
 * Gson binds a status code, a message and a nested data object holding a service-plan array from a
 * JSON response; callers read the code and message, then the plans through the nested object.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.services.response;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.ServicePlan;
import com.google.gson.annotations.SerializedName;

public class ServicePlanResponse {

    @SerializedName("code")
    private int mCode;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("data")
    private ServicePlanData mServicePlanData;

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Reads the array through the nested data object, so a payload without a "data" member throws
     * NullPointerException here; a missing "servicePlanArray" yields null.
     */
    public ServicePlan[] getServicePlans() {
        return mServicePlanData.mServicePlans;
    }

    private class ServicePlanData {
        @SerializedName("servicePlanArray")
        private ServicePlan[] mServicePlans;
    }

}

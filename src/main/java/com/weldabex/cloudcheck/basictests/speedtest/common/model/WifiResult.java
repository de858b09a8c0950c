/*
 * Holds a Wi-Fi assessment read from JSON: average ping time to the access point, average speed, a
 * health code and a vendor name. Only getters exist, so values come from deserialization, and
 * numeric fields stay 0.0 when their keys are missing.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiResult implements Serializable {
    private static final long serialVersionUID = 1569994314514791470L;
    /*
        {"averagePingTimeToAP" : 0,

	    "averageSpeed" : 55.015624999999964,

	    "healthCode" : "poor",

	    "vendor" : "ARRIS Group, Inc."
	    }
	 */

    @SerializedName("averagePingTimeToAP")
    private double mAveragePingTimeToAP;

    @SerializedName("averageSpeed")
    private double mAverageSpeed;

    /**
     * Kept as raw text; no set of allowed codes is checked here.
     */
    @SerializedName("healthCode")
    private String mHealthCode;

    @SerializedName("vendor")
    private String mVendor;

    public double getAveragePingTimeToAP() {
        return mAveragePingTimeToAP;
    }

    public double getAverageSpeed() {
        return mAverageSpeed;
    }

    public String getHealthCode() {
        return mHealthCode;
    }

    public String getVendor() {
        return mVendor;
    }
}

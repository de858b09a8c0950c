/*
 * Holds a device's firmware version, WiFi driver version and full model string, converting to and
 * from JSON with Gson under the keys firmver, wifiDriverVersion and model. The full model string
 * is read as a vendor followed by a model after the first space; getVendorName and getModelName
 * split these apart and fall back to UNKNOWN.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is used to return different models and their firmware version.
 */

public class WifiDeviceModel implements Serializable {

    public static final transient String UNKNOWN = "unknown";

    /**
     * Fixed so that streams written by Java serialization still match this class while its fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1632470359324365385L;

    @SerializedName("firmver")
    private String mFirmwareVersion;

    @SerializedName("wifiDriverVersion")
    private String mWifiDriverVersion;

    @SerializedName("model")
    private String mFullModelName;

    public static String toJson(WifiDeviceModel wifiDeviceModel) {
        Gson gson = new Gson();
        return gson.toJson(wifiDeviceModel);
    }

    /**
     * Returns null for malformed JSON, after a debug-level log.
     */
    public static WifiDeviceModel fromJson(String json) {
        Gson gson = new Gson();
        WifiDeviceModel wifiDeviceModel = null;
        try {
            wifiDeviceModel = gson.fromJson(json, WifiDeviceModel.class);
        } catch (JsonSyntaxException e) {
            BaseCloudcheckLogger.debug("Invalid json format.");
        }
        return wifiDeviceModel;
    }

    /**
     * Initializes all fields with the given values.
     */
    public WifiDeviceModel(String firmwareVersion, String wifiDriverVersion, String fullModelName) {
        mFirmwareVersion = firmwareVersion;
        mWifiDriverVersion = wifiDriverVersion;
        mFullModelName = fullModelName;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getWifiDriverVersion() {
        return mWifiDriverVersion;
    }

    public String getFullModelName() {
        return mFullModelName;
    }

    public String getVendorName() {
        String vendorName = UNKNOWN;
        if (mFullModelName != null) {
            // A limit of 2 splits only at the first space: "VendorX Model 9" gives vendor
            // "VendorX" and model "Model 9". A value with no space gives the whole string as the
            // vendor.
            String[] splittedName = mFullModelName.split(" ", 2);
            if (splittedName != null && splittedName.length > 0) {
                vendorName = splittedName[0];
            }
        }
        return vendorName;
    }

    public String getModelName() {
        String modelName = UNKNOWN;
        if (mFullModelName != null) {
            String[] splittedName = mFullModelName.split(" ", 2);
            // The model needs exactly two parts, so a one-word value returns UNKNOWN here while
            // getVendorName returns that word.
            if (splittedName != null && splittedName.length == 2) {
                modelName = splittedName[1];
            }
        }
        return modelName;
    }
}

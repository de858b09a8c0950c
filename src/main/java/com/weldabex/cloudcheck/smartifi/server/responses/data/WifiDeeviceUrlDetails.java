/*
 * Read-only view of a device's URL, model, firmware and wifi driver version. Gson fills the fields
 * from the response, and no setters exist.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

public class WifiDeeviceUrlDetails {
    @SerializedName("url")
    private String url;

    @SerializedName("model")
    private String model;

    @SerializedName("firmver")
    private String firmver;

    @SerializedName("wifiDriverVersion")
    private String wifiDriverVersion;

    public String getModel() {
        return model;
    }

    public String getFirmver() {
        return firmver;
    }

    public String getWifiDriverVersion() {
        return wifiDriverVersion;
    }

    public String getUrl() {
        return url;
    }
}

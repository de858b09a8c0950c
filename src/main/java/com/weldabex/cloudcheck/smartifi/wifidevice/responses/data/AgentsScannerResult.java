package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class is used to return data as part of the Cloudcheck callbacks.
 */
public class AgentsScannerResult {

    /**
     * Gson writes and reads this list under the JSON key "agentsScanner"; renaming the field
     * leaves the key unchanged.
     */
    @SerializedName("agentsScanner")
    private ArrayList<SSDPInfo> agentsScanner;

    public AgentsScannerResult(ArrayList<SSDPInfo> agentsScanner) {
        this.agentsScanner = agentsScanner;
    }

    public ArrayList<SSDPInfo> getAgentsScanner() {
        return agentsScanner;
    }
}

package com.weldabex.cloudcheck.wifi;

/**
 * Basic information necessary for uniquely identify the router. <br>
 * <br>
 * Note: if some of the information is null, then it will return the value "UNKNOWN" for each null field.
 */
public final class RouterBasicInfo
{
    private final String firmwareVersion;
    private final String wifiDriverVersion;
    private final String hardwareRevision;

    /**
     * Each null argument becomes "UNKNOWN", so the getters never return null.
     */
    public RouterBasicInfo(String firmwareVersion, String wifiDriverVersion, String hardwareRevision)
    {
        this.firmwareVersion = firmwareVersion == null ? "UNKNOWN" : firmwareVersion;
        this.wifiDriverVersion = wifiDriverVersion == null ? "UNKNOWN" : wifiDriverVersion;
        this.hardwareRevision = hardwareRevision == null ? "UNKNOWN" : hardwareRevision;
    }

    public String getFirmwareVersion(){
        return firmwareVersion;
    }

    public String getWifiDriverVersion(){
        return wifiDriverVersion;
    }

    public String getHardwareRevision(){
        return hardwareRevision;
    }

    @Override
    public String toString() {
        return "RouterBasicInfo [firmwareVersion=" + firmwareVersion + ", wifiDriverVersion=" + wifiDriverVersion
                + ", hardwareRevision=" + hardwareRevision + "]";
    }

}

/*
 * A mutable data holder for one Wi-Fi device's reported system details, filled through setters and
 * read back through getters. Besides scalar fields it keeps two maps: connection band to SSID, and
 * interface name to profile. isTriBand and the SSID lookup read the band map. The interface lookup
 * reads the profile map. Nothing is validated, so any field not yet set reads as null, or 0 for
 * uptime and port.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

import com.weldabex.expresse.plus.protocol.WifiManager;

import java.util.HashMap;
import java.util.Map;

public class WifiDeviceSystemInfo {

    /**
     * Keyed by connection band strings such as the "Band5G_2" key tested in isTriBand; the initial
     * capacity of 2 only sizes the table, and more bands can still be added.
     */
    private Map<String, String> mConnectionBandToSsid = new HashMap<>(2);
    private String mMacAddress;
    private String mModel;
    private String mMode;
    private String mRouterId;
    private String mCPEFirmwareVersion;
    private String mWifiDriverVersion;
    private long mUptime;
    private String mCurrentAgentVersion;
    /**
     * Interface name to its profile; addInterfaceProfile is the only writer, and a repeated name
     * replaces the earlier profile.
     */
    private Map<String, WifiManager.ProfileInterface> mInterfacesProfiles = new HashMap<String, WifiManager.ProfileInterface>();
    private String mServerHost;
    private int mServerPort;


    public void setMacAddress(final String macAddress) {
        mMacAddress = macAddress;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setModel(final String model) {
        mModel = model;
    }

    public String getModel() {
        return mModel;
    }

    public String getWifiDriverVersion() {
        return mWifiDriverVersion;
    }

    public void setWifiDriverVersion(final String wifiDriverVersion) {
        mWifiDriverVersion = wifiDriverVersion;
    }

    public void addConnectionBandToSsid(final String connectionBand, final String ssid) {
        // A band added twice keeps only the last SSID, and a null SSID may be stored.
        mConnectionBandToSsid.put(connectionBand, ssid);
    }

    public String getSsidForConnectionBand(final String connectionBand) {
        String connectionBandToSsid = null;
        if (mConnectionBandToSsid != null) {
            // Null comes back both for a band never added and for a band stored with a null SSID,
            // so callers cannot tell these apart.
            connectionBandToSsid = mConnectionBandToSsid.get(connectionBand);
        }
        return connectionBandToSsid;
    }

    @Override
    public String toString() {
        // Only the MAC address, model and band map are printed; the other fields are left out of
        // this string.
        return "[" + mMacAddress + ", " + mModel + ", " + mConnectionBandToSsid + "]";
    }

    public void setUptime(long uptime) {
        mUptime = uptime;

    }

    public void setMode(String mode) {
        mMode = mode;
    }

    public void setRouterId(final String routerId) {
        mRouterId = routerId;
    }

    public String getRouterId() {
        return mRouterId;
    }

    public void setCPEFirmwareVersion(final String firmwareVersion) {
        mCPEFirmwareVersion = firmwareVersion;
    }

    public long getUptime() {
        return mUptime;
    }

    public String getmMode() {
        return mMode;
    }

    public String getCPEFirmwareVersion() {
        return mCPEFirmwareVersion;
    }

    public void addInterfaceProfile(String interfaceName, WifiManager.ProfileInterface profileInterface) {
        mInterfacesProfiles.put(interfaceName, profileInterface);
    }

    public WifiManager.ProfileInterface getProfileInterface(String interfaceName) {
        WifiManager.ProfileInterface ret = null;
        if (mInterfacesProfiles != null) {
            ret = mInterfacesProfiles.get(interfaceName);
        }
        return ret;
    }

    public String getCurrentAgentVersion() {
        return mCurrentAgentVersion;
    }

    public void setCurrentSoftwareVersion(String currentAgentVersion) {
        // The value goes into mCurrentAgentVersion, so it is what getCurrentAgentVersion returns.
        this.mCurrentAgentVersion = currentAgentVersion;
    }

    public String getServerHost() {
        return mServerHost;
    }

    public void setServerHost(final String pServerHost) {
        this.mServerHost = pServerHost;
    }

    public int getServerPort() {
        return mServerPort;
    }

    /**
     * The port stays 0 until this is called.
     */
    public void setServerPort(final int pServerPort) {
        this.mServerPort = pServerPort;
    }

    public boolean isTriBand() {
        // True only when "Band5G_2" maps to a non-null SSID: after
        // addConnectionBandToSsid("Band5G_2", "x") this gives true, while storing null for that
        // band gives false.
        return mConnectionBandToSsid != null && mConnectionBandToSsid.get("Band5G_2") != null;
    }
}

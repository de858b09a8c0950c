package com.weldabex.cloudcheck.smartifi.models;

import java.util.ArrayList;

public class IpAndBssids {

    // deviceId of the device - with this Id we can identify to which device corresponds the IP
  private String deviceId;
  // IP of this deviceId
  private String ip;
  // All BSSIDs of this IP/deviceId
  private ArrayList<String> bssids;

  /**
   * The list is stored as given, not copied. Later calls to addBssid change the caller's list, and
   * a null list makes addBssid throw.
   */
  public IpAndBssids(String deviceId, String ip, ArrayList<String> bssids) {
    this.deviceId = deviceId;
    this.ip = ip;
    this.bssids = bssids;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(final String ip) {
    this.ip = ip;
  }

  public ArrayList<String> getBssids() {
    return bssids;
  }

  public void addBssid(final String bssid) {
    this.bssids.add(bssid);
  }

}

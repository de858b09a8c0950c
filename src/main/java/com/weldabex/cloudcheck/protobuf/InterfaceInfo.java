/*
 * A mutable record of one interface's settings. The name is fixed at construction and the other
 * fields are set afterwards. Only the name and SSID can be read back; the rest appear only in
 * toString.
 */
package com.weldabex.cloudcheck.protobuf;

import com.google.protobuf.ByteString;

/**
 * One Wi-Fi interface of the router as its profile reports it, named by the interface enum name
 * (Band2G, Band5G, Band5G_2).
 */
public class InterfaceInfo {

	private final String name;
	private String ssid;
	/**
	 * Holds the caller's array itself, so later changes to that array show up here.
	 */
	private byte[] bssid;
	private String security;
	private String countryCode;
	private String operationMode;

	public InterfaceInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(byte[] bssid) {
		this.bssid = bssid;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setOperationMode(String operationMode) {
		this.operationMode = operationMode;
	}

	@Override
	public String toString() {
		// The BSSID is copied into a ByteString and printed as hex by
		// WifiServiceManager.toHexString; a null BSSID prints as "null".
		return "InterfaceInfo [name=" + name + ", ssid=" + ssid + ", bssid="
				+ (bssid == null ? null : WifiServiceManager.toHexString(ByteString.copyFrom(bssid)))
				+ ", security=" + security + ", countryCode=" + countryCode + ", operationMode=" + operationMode + "]";
	}
}

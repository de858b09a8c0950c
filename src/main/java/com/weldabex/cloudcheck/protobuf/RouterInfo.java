/*
 * Holds a snapshot of a router's identity, configuration and runtime figures. Most fields are
 * plain values set one by one. Two setters also derive data: setInterfaces builds a name-keyed map
 * of per-interface details from the protobuf interface list, and setOperationalData copies uptime
 * and memory figures out of the operational collection message. The derived fields have no setters
 * of their own, so they change only through those two calls.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.WifiManager.Memory;
import com.weldabex.expresse.plus.protocol.WifiManager.OperationalCollectionData;
import com.weldabex.expresse.plus.protocol.WifiManager.ProfileInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RouterInfo {

	private String wifiDeviceId;
	private String modelName = null;
	private String wifiDriverVersion = null;
	private String routerMode = null;
	/**
	 * Filled only from operational data; it stays 0 until a message that carries an uptime is
	 * applied.
	 */
	private int uptimeInSeconds = 0;
	private String cpeFirmwareVersion = null;
	private String lanMacAddress = null;
	private OperationalCollectionData operationalData = null;
	private List<ProfileInterface> interfaces = null;
	/**
	 * -1 means no applied operational data has reported this memory figure; the two agent memory
	 * figures below follow the same rule.
	 */
	private int routerFreeMemory = -1;
	private int agentCurrentMemoryUsage = -1;
	private int agentMaximumMemoryUsage = -1;
	/**
	 * Unlike the memory figures, these -1 and null defaults change only through their own setters.
	 */
	private int configurationVersion= -1;
	private String timeZone= null;
	private String cpeBuild= null;
	private int hardwareVersion= -1;
	private String currentSoftwareVersion= null;
	private String serverHost= null;
	private int serverPort= -1;


	/**
	 * Maps an interface name to its details and is rebuilt by setInterfaces; it is null until a
	 * non-null list is given.
	 */
	private Map<String, InterfaceInfo> ssidMap;

	public String getWifiDeviceId() {
		return wifiDeviceId;
	}

	public void setWifiDeviceId(String wifiDeviceId) {
		this.wifiDeviceId = wifiDeviceId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getWifiDriverVersion() {
		return wifiDriverVersion;
	}

	public void setWifiDriverVersion(String wifiDriverVersion) {
		this.wifiDriverVersion = wifiDriverVersion;
	}
	
	public String getCurrentSoftwareVersion() {
		return currentSoftwareVersion;
	}

	public void setCurrentSoftwareVersion(String currentSoftwareVersion) {
		this.currentSoftwareVersion = currentSoftwareVersion;
	}

	public String getCpeFirmwareVersion() {
		return cpeFirmwareVersion;
	}

	public void setCpeFirmwareVersion(String cpeFirmwareVersion) {
		this.cpeFirmwareVersion = cpeFirmwareVersion;
	}
	
	

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public String getCpeBuild() {
		return cpeBuild;
	}

	public void setCpeBuild(String cpeBuild) {
		this.cpeBuild = cpeBuild;
	}

	public String getLanMacAddress() {
		return lanMacAddress;
	}

	public void setLanMacAddress(String lanMacAddress) {
		this.lanMacAddress = lanMacAddress;
	}
	
	

	public int getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(int hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	public int getConfigurationVersion() {
		return configurationVersion;
	}

	public void setConfigurationVersion(int configurationVersion) {
		this.configurationVersion = configurationVersion;
	}

	public List<ProfileInterface> getInterfaces() {
		return interfaces;
	}

	/**
	 * Stores the list as given. A non-null list replaces ssidMap with a fresh map, while a null
	 * list stores null but leaves the earlier map in place.
	 */
	public void setInterfaces(List<ProfileInterface> interfaces) {
		this.interfaces = interfaces;
		
		if (interfaces != null) {
			ssidMap = new HashMap<String, InterfaceInfo>();
			for (ProfileInterface profInterface : interfaces) {
				// The key is the name of the interface enum constant. Two entries for the same
				// interface therefore collapse into one, and the later entry wins at put.
				InterfaceInfo info = new InterfaceInfo(profInterface.getInterface().name());
				// Optional protobuf fields are copied only when present, so absent ones keep
				// whatever InterfaceInfo starts with. The bssid is copied as raw bytes, and
				// security, country code and mode as their toString text.
				if (profInterface.hasSsid()) {
					info.setSsid(profInterface.getSsid());
				}
				if (profInterface.hasBssid()) {
					info.setBssid(profInterface.getBssid().toByteArray());
				}
				if (profInterface.hasSecurity()) {
					info.setSecurity(profInterface.getSecurity().toString());
				}
				if (profInterface.hasCountryCode()) {
					info.setCountryCode(profInterface.getCountryCode().toString());
				}
				if (profInterface.hasMode()) {
					info.setOperationMode(profInterface.getMode().toString());
				}
				ssidMap.put(info.getName(), info);
			}
			
			
		}
	}

	public Map<String, InterfaceInfo> getSsidMap() {
		return ssidMap;
	}

	public String getRouterMode() {
		return routerMode;
	}

	public void setRouterMode(String routerMode) {
		this.routerMode = routerMode;
	}

	/**
	 * Widens the stored int to long; the value comes only from setOperationalData.
	 */
	public long getUptimeInSeconds() {
		return uptimeInSeconds;
	}

	public OperationalCollectionData getOperationalData() {
		return operationalData;
	}

	/**
	 * Each figure is overwritten only when its field is present, so a message without uptime or
	 * memory keeps the values from an earlier call. A null message is stored, but the derived
	 * figures are left as they were.
	 */
	public void setOperationalData(OperationalCollectionData operationalData) {
		this.operationalData = operationalData;
		
		if (operationalData != null) {
			if (operationalData.hasUptime()) {
				this.uptimeInSeconds = operationalData.getUptime();
			}
			
			if (operationalData.hasMemory()) {
				Memory mem = operationalData.getMemory();
				if (mem != null) {
					if (mem.hasFree()) {
						this.routerFreeMemory = mem.getFree();
					}
					if (mem.hasAgentCurrent()) {
						this.agentCurrentMemoryUsage = mem.getAgentCurrent();
					}
					if (mem.hasAgentMaximum()) {
						agentMaximumMemoryUsage = mem.getAgentMaximum();
					}
				}
			}
		}
	}

	public int getRouterFreeMemory() {
		return routerFreeMemory;
	}

	public int getAgentCurrentMemoryUsage() {
		return agentCurrentMemoryUsage;
	}

	public int getAgentMaximumMemoryUsage() {
		return agentMaximumMemoryUsage;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public int getServerPort() {
		return serverPort;
	}
	
	public void setServerPort(int port) {
		this.serverPort = port;
	}

	/**
	 * Prints both the raw protobuf objects and the derived map, so the text can be long.
	 */
	@Override
	public String toString() {
		return "RouterInfo [wifiDeviceId=" + wifiDeviceId + ", modelName=" + modelName + ", routerMode=" + routerMode
				+ ", uptimeInSeconds=" + uptimeInSeconds + ", cpeFirmwareVersion=" + cpeFirmwareVersion
				+ ", lanMacAddress=" + lanMacAddress + ", operationalData=" + operationalData + ", interfaces="
				+ interfaces + ", ssidMap=" + ssidMap + ", routerFreeMemory=" + routerFreeMemory
				+ ", agentCurrentMemoryUsage=" + agentCurrentMemoryUsage + ", agentMaximumMemoryUsage="
				+ agentMaximumMemoryUsage +", configurationVersion="+configurationVersion +", timeZone=" +timeZone+ ", cpeBuild=" +cpeBuild+", hardwareVersion="+hardwareVersion +", currentSoftwareVersion="+currentSoftwareVersion +", serverHost="+serverHost
				+", serverPort="+serverPort+ "]";
	}

}

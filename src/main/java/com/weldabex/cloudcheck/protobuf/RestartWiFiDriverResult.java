/*
 * Mutable holder for the outcome of a Wi-Fi driver restart: a status from the nested enum, a
 * WifiManager.DriverRestartData payload and two LanManager.Device records, all set through setters
 * and summarized by toString. Nothing is validated. The status constants match those in
 * ReEstablishLinkResult but form a separate enum type, so values of one cannot be assigned to the
 * other.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.WifiManager;

public class RestartWiFiDriverResult {


	/**
	 * Null until setDriverRestartData is called, and toString then prints "null".
	 */
	private WifiManager.DriverRestartData driverRestartData = null;
	/**
	 * Starts as NOT_CONNECT_BACK, so a result never given a status reads as a failure rather than
	 * a success.
	 */
	private RestartWiFiDriverStatus status = RestartWiFiDriverStatus.NOT_CONNECT_BACK;
	private LanManager.Device originalDeviceInfo;
	private LanManager.Device currentDeviceInfo;

	/**
	 * @return the driverRestartData
	 */
	public WifiManager.DriverRestartData getDriverRestartData() {
		return driverRestartData;
	}

	/**
	 * @param driverRestartData the driverRestartData to set
	 */
	public void setDriverRestartData(WifiManager.DriverRestartData driverRestartData) {
		this.driverRestartData = driverRestartData;
	}

	/**
	 * @return the status
	 */
	public RestartWiFiDriverStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(RestartWiFiDriverStatus status) {
		this.status = status;
	}

	/**
	 * @return the currentDeviceInfo
	 */
	public LanManager.Device getCurrentDeviceInfo() {
		return currentDeviceInfo;
	}

	/**
	 * @param currentDeviceInfo the currentDeviceInfo to set
	 */
	public void setCurrentDeviceInfo(LanManager.Device currentDeviceInfo) {
		this.currentDeviceInfo = currentDeviceInfo;
	}

	/**
	 * @return the originalDeviceInfo
	 */
	public LanManager.Device getOriginalDeviceInfo() {
		return originalDeviceInfo;
	}

	/**
	 * @param originalDeviceInfo the originalDeviceInfo to set
	 */
	public void setOriginalDeviceInfo(LanManager.Device originalDeviceInfo) {
		this.originalDeviceInfo = originalDeviceInfo;
	}


	@Override
	public String toString() {
		// Here the driver data comes before the status, the reverse of the order in
		// ReEstablishLinkResult's summary.
		return "RestartWiFiDriverResult [driverRestartData=" + driverRestartData
				+ ", status=" + status
				+ ", originalDeviceInfo=" + originalDeviceInfo
				+ ", currentDeviceInfo=" + currentDeviceInfo + "]";
	}


	/**
	 * Each constant's code equals its position in the declaration (0 to 4); severity is 0 for
	 * SUCCESS, 1 for CONNECT_BACK_TO_DIFFERENT_BAND and 2 for the remaining three.
	 */
	public static enum RestartWiFiDriverStatus{
		SUCCESS(0,"Success",0),
		CONNECT_BACK_TO_DIFFERENT_BAND(1,"Connected back to another band on the same router",1),
		NOT_CONNECT_BACK(2,"Not connect back to the same router",2),
		DEVICE_NOT_CONNECTED(3,"Device is not currently connected",2),
		ANOTHER_ACTION_IN_PROGRESS(4,"Another disruptive action is currently in progress",2);


		/**
		 * Set only by the constructor and exposed without setters, so each constant's values
		 * cannot change.
		 */
		private int code;
		private String message;
		private int severity ;

		private RestartWiFiDriverStatus(int code, String message, int severity){
			this.code = code;
			this.message = message;
			this.severity = severity;
		}

		/**
		 * @return the code
		 */
		public int getCode() {
			return code;
		}

		/**
		 * @return the message
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * @return the severity
		 */
		public int getSeverity() {
			return severity;
		}
	}
}

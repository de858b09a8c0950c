/*
 * Mutable holder for the outcome of a link re-establishment attempt: a status from the nested
 * enum, WifiManager station connectivity data and two LanManager.Device records, all set through
 * setters and summarized by toString. Nothing is validated or derived, and the fields keep
 * whatever the caller last set.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.WifiManager;

public class ReEstablishLinkResult {

	/**
	 * Null until setConnectivityData is called, and toString then prints "null".
	 */
	private WifiManager.StationConnectivityData connectivityData = null;
	/**
	 * Starts as NOT_CONNECT_BACK, so a result that is never given a status reports failure rather
	 * than success.
	 */
	private ReEstablishLinkStatus status = ReEstablishLinkStatus.NOT_CONNECT_BACK;
	private LanManager.Device originalDeviceInfo;
	private LanManager.Device currentDeviceInfo;

	/**
	 * @return the connectivityData
	 */
	public WifiManager.StationConnectivityData getConnectivityData() {
		return connectivityData;
	}

	/**
	 * @param connectivityData the connectivityData to set
	 */
	public void setConnectivityData(WifiManager.StationConnectivityData connectivityData) {
		this.connectivityData = connectivityData;
	}

	/**
	 * @return the status
	 */
	public ReEstablishLinkStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(ReEstablishLinkStatus status) {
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
		// The protobuf fields print with their own toString, which uses text format, so the
		// summary can span several lines.
		return "ReEstablishLinkResult [status=" + status
				+ ", connectivityData=" + connectivityData
				+ ", originalDeviceInfo=" + originalDeviceInfo
				+ ", currentDeviceInfo=" + currentDeviceInfo + "]";
	}


	/**
	 * Each constant carries a code equal to its position in the declaration (0 to 4), a fixed
	 * message and a severity: 0 for SUCCESS, 1 for CONNECT_BACK_TO_DIFFERENT_BAND and 2 for the
	 * other three.
	 */
	public static enum ReEstablishLinkStatus{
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

		private ReEstablishLinkStatus(int code, String message, int severity){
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

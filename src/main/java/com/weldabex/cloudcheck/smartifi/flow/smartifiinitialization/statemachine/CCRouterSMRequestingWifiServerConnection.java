/*
 * Waits for the WiFi server connection result and then moves on to associating the user id with
 * the WiFi device id, whatever the result.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMRequestingWifiServerConnection extends CCRouterSMBaseState {
	
	private static CCRouterSMRequestingWifiServerConnection sharedInstance = null;

	private CCRouterSMRequestingWifiServerConnection() {
		
	}
	
	public static CCRouterSMRequestingWifiServerConnection sharedInstance(){

		if (CCRouterSMRequestingWifiServerConnection.sharedInstance == null) {
			CCRouterSMRequestingWifiServerConnection.sharedInstance = new CCRouterSMRequestingWifiServerConnection();
		}
		return CCRouterSMRequestingWifiServerConnection.sharedInstance;
	}
	
	@Override
	public void wifiServerConnectionEstablished(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMAssociatingUserIdWithWifiDeviceId.sharedInstance());
		this.delegate.associateUserIdWithWifiDeviceId(inputs);
	}
	
	/**
	 * A failed connection takes the same transition and delegate call as an established one, so
	 * the association step runs either way. The handlers pass on only the inputs map, so anything
	 * that tells the two outcomes apart has to travel in that map.
	 */
	@Override
	public void wifiServerConnectionFailed(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMAssociatingUserIdWithWifiDeviceId.sharedInstance());
		this.delegate.associateUserIdWithWifiDeviceId(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMRequestingWifiServerConnection";
	}
}

/*
 * Waits for the DCUC submission result. Whether or not the submission succeeded, it moves to
 * CCRouterSMRequestingWifiServerConnection and requests the WiFi server connection.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMSubmittingDCUC extends CCRouterSMBaseState {

	private static CCRouterSMSubmittingDCUC sharedInstance = null;

	private CCRouterSMSubmittingDCUC() {
		
	}
	
	public static CCRouterSMSubmittingDCUC sharedInstance(){

		if (CCRouterSMSubmittingDCUC.sharedInstance == null) {
			CCRouterSMSubmittingDCUC.sharedInstance = new CCRouterSMSubmittingDCUC();
		}
		return CCRouterSMSubmittingDCUC.sharedInstance;
	}
	
	@Override
	public void DCUCSubmitted(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMRequestingWifiServerConnection.sharedInstance());
		this.delegate.requestWifiServerConnection(inputs);
	}
	
	/**
	 * Shares the transition of DCUCSubmitted, so a failed submission does not block the flow; this
	 * matches how CCRouterSMSubmittingEAUC treats its two outcomes.
	 */
	@Override
	public void DCUCNotSubmitted(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMRequestingWifiServerConnection.sharedInstance());
		this.delegate.requestWifiServerConnection(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMSubmittingDCUC";
	}
}

/*
 * Waits for the user's answer to the DCUC request. Allowing collection moves on to the user login
 * step, while refusing leaves the state unchanged.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMWaitingDataCollectionUserConsent extends CCRouterSMBaseState {
	
	private static CCRouterSMWaitingDataCollectionUserConsent sharedInstance = null;

	private CCRouterSMWaitingDataCollectionUserConsent() {
		
	}
	
	public static CCRouterSMWaitingDataCollectionUserConsent sharedInstance(){

		if (CCRouterSMWaitingDataCollectionUserConsent.sharedInstance == null) {
			CCRouterSMWaitingDataCollectionUserConsent.sharedInstance = new CCRouterSMWaitingDataCollectionUserConsent();
		}
		return CCRouterSMWaitingDataCollectionUserConsent.sharedInstance;
	}
	
	/**
	 * Reaches the same CCRouterSMWaitingUserLogIn step as
	 * CCRouterSMGettingDataCollectionUserConsent.DCUCAvailable, so consent given here and consent
	 * found earlier lead to the same place.
	 */
	@Override
	public void DCAllowedByUser(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMWaitingUserLogIn.sharedInstance());
		this.delegate.askUserManagerForUserLogin(inputs);
	}
	
	/**
	 * No delegate is called either, so nothing in these classes moves the flow on until another
	 * event arrives.
	 */
	@Override
	public void DCNotAllowedByUser(HashMap<Object, Object> inputs) {
		// A refused data collection consent leaves the state machine where it is.
	}

	@Override
	public String getStateName() {
		return "CCRouterSMWaitingDataCollectionUserConsent";
	}
}

/*
 * Final step after an offer request: when an offer is reported available, the flow moves to
 * CCRouterSMEnd.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMGettingAvailableOffer extends CCRouterSMBaseState {

	private static CCRouterSMGettingAvailableOffer sharedInstance = null;

	private CCRouterSMGettingAvailableOffer() {
		
	}
	
	public static CCRouterSMGettingAvailableOffer sharedInstance(){

		if (CCRouterSMGettingAvailableOffer.sharedInstance == null) {
			CCRouterSMGettingAvailableOffer.sharedInstance = new CCRouterSMGettingAvailableOffer();
		}
		return CCRouterSMGettingAvailableOffer.sharedInstance;
	}
	
	@Override
	public void offerAvailable(HashMap<Object, Object> inputs) {
		// Unlike most handlers, this one makes no delegate call, so the flow stops here without
		// any further action.
		this.changeState(CCRouterSMEnd.sharedInstance());
	}
	
	@Override
	public String getStateName() {
		return "CCRouterSMGettingAvailableOffer";
	}

}

/*
 * Branches on whether a DCUC is already on hand. If it is, the flow moves on to waiting for the
 * user's login. If not, the flow waits in CCRouterSMWaitingDataCollectionUserConsent while the
 * delegate asks for one.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMGettingDataCollectionUserConsent extends CCRouterSMBaseState {
	

	private static CCRouterSMGettingDataCollectionUserConsent sharedInstance = null;

	private CCRouterSMGettingDataCollectionUserConsent() {
		
	}
	
	public static CCRouterSMGettingDataCollectionUserConsent sharedInstance(){

		if (CCRouterSMGettingDataCollectionUserConsent.sharedInstance == null) {
			CCRouterSMGettingDataCollectionUserConsent.sharedInstance = new CCRouterSMGettingDataCollectionUserConsent();
		}
		return CCRouterSMGettingDataCollectionUserConsent.sharedInstance;
	}
	
	@Override
	public void DCUCAvailable(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMWaitingUserLogIn.sharedInstance());
		this.delegate.askUserManagerForUserLogin(inputs);
	}
	
	@Override
	public void DCUCNotAvailable(HashMap<Object, Object> inputs) {
		// That waiting state sends an allowed consent to the same CCRouterSMWaitingUserLogIn step
		// that DCUCAvailable reaches directly.
		this.changeState(CCRouterSMWaitingDataCollectionUserConsent.sharedInstance());
		this.delegate.askForDCUC(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMGettingDataCollectionUserConsent";
	}
}

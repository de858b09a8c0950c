/*
 * Mirrors the DCUC consent step for EAUC. An available EAUC goes straight to waiting for the
 * user's login. A missing one moves to CCRouterSMWaitingEquipmentAccessUserConsent and asks the
 * delegate for it.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMGettingEquipmentAccessUserConsent extends CCRouterSMBaseState {
	

	private static CCRouterSMGettingEquipmentAccessUserConsent sharedInstance = null;

	private CCRouterSMGettingEquipmentAccessUserConsent() {
		
	}
	
	public static CCRouterSMGettingEquipmentAccessUserConsent sharedInstance(){

		if (CCRouterSMGettingEquipmentAccessUserConsent.sharedInstance == null) {
			CCRouterSMGettingEquipmentAccessUserConsent.sharedInstance = new CCRouterSMGettingEquipmentAccessUserConsent();
		}
		return CCRouterSMGettingEquipmentAccessUserConsent.sharedInstance;
	}
	
	
	@Override
	public void EAUCNotAvailable(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMWaitingEquipmentAccessUserConsent.sharedInstance());
		this.delegate.askForEAUC(inputs);
	}
	
	/**
	 * Leads to the same CCRouterSMWaitingUserLogIn state and askUserManagerForUserLogin call as
	 * CCRouterSMGettingDataCollectionUserConsent.DCUCAvailable, so both consent paths share the
	 * login step.
	 */
	@Override
	public void EAUCAvailable(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMWaitingUserLogIn.sharedInstance());
		this.delegate.askUserManagerForUserLogin(inputs);
	}

	
	@Override
	public String getStateName() {
		return "CCRouterSMGettingEquipmentAccessUserConsent";
	}

}

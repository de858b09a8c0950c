/*
 * Branches on whether the router is supported. Support leads to
 * CCRouterSMGettingEquipmentAccessUserConsent and a getEAUC request, while lack of support ends
 * the flow in CCRouterSMEnd.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMCheckingRouterSupport extends CCRouterSMBaseState {

	private static CCRouterSMCheckingRouterSupport sharedInstance = null;

	private CCRouterSMCheckingRouterSupport() {
		
	}
	
	public static CCRouterSMCheckingRouterSupport sharedInstance(){

		if (CCRouterSMCheckingRouterSupport.sharedInstance == null) {
			CCRouterSMCheckingRouterSupport.sharedInstance = new CCRouterSMCheckingRouterSupport();
		}
		return CCRouterSMCheckingRouterSupport.sharedInstance;
	}		
	

	@Override
	public void routerSupported(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMGettingEquipmentAccessUserConsent.sharedInstance());
		this.delegate.getEAUC(inputs);
	}

	@Override
	public void routerNotSupported(HashMap<Object, Object> inputs) {
		// CCRouterSMEnd overrides only getStateName, so after this transition no handler shown
		// here moves the flow on.
		this.changeState(CCRouterSMEnd.sharedInstance());
		this.delegate.handleRouterNotSupported(inputs);
	}
	
	@Override
	public String getStateName() {
		return "CCRouterSMCheckingRouterSupport";
	}

	
}

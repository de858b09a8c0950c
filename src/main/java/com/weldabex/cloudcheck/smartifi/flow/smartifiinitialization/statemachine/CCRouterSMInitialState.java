/*
 * Entry point of the flow: initialize moves to CCRouterSMInitializingComponents and asks the
 * delegate to initialize the components.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMInitialState extends CCRouterSMBaseState {

	private static CCRouterSMInitialState sharedInstance = null;

	private CCRouterSMInitialState() {
		
	}
	
	public static CCRouterSMInitialState sharedInstance(){

		if (CCRouterSMInitialState.sharedInstance == null) {
			CCRouterSMInitialState.sharedInstance = new CCRouterSMInitialState();
		}
		return CCRouterSMInitialState.sharedInstance;
	}		
	

	/**
	 * CCRouterSMInitializingComponents returns the flow here when the components fail to
	 * initialize, so initialize can be sent again to retry.
	 */
	@Override
	public void initialize(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMInitializingComponents.sharedInstance());
		this.delegate.initializeComponents(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMInitialState";
	}
}

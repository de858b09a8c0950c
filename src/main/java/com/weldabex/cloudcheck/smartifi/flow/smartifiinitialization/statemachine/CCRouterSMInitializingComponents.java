/*
 * Handles the outcomes of component initialization. Success continues to the agent presence check.
 * Failure returns to CCRouterSMInitialState through handleComponentsNotInitilized. An
 * agentNotPresent event jumps ahead to the router support check.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMInitializingComponents extends CCRouterSMBaseState {

	private static CCRouterSMInitializingComponents sharedInstance = null;

	private CCRouterSMInitializingComponents() {
		
	}
	
	public static CCRouterSMInitializingComponents sharedInstance(){

		if (CCRouterSMInitializingComponents.sharedInstance == null) {
			CCRouterSMInitializingComponents.sharedInstance = new CCRouterSMInitializingComponents();
		}
		return CCRouterSMInitializingComponents.sharedInstance;
	}		
	
	@Override
	public void componentsInitilized(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingAgentPresence.sharedInstance());
		this.delegate.checkAgentPresence(inputs);
	}
	
	@Override
	public void componentsNotInitilized(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMInitialState.sharedInstance());
		this.delegate.handleComponentsNotInitilized(inputs);
	}

	/**
	 * This state accepts agentNotPresent as well as the initialization results. An absent agent
	 * reported while the flow is still here therefore leads to CCRouterSMCheckingRouterSupport and
	 * checkRouterSupport.
	 */
	@Override
	public void agentNotPresent(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingRouterSupport.sharedInstance());
		this.delegate.checkRouterSupport(inputs);
	}

    @Override
	public String getStateName() {
		return "CCRouterSMInitializingComponents";
	}
}

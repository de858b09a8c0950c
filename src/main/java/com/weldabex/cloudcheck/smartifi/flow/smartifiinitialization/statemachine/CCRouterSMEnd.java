/*
 * Terminal state of the flow: it overrides no event handler and only names itself, so reaching it
 * stops the transitions defined in these state classes.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

public final class CCRouterSMEnd extends CCRouterSMBaseState {

	private static CCRouterSMEnd sharedInstance = null;

	private CCRouterSMEnd() {
		
	}
	
	public static CCRouterSMEnd sharedInstance(){

		if (CCRouterSMEnd.sharedInstance == null) {
			CCRouterSMEnd.sharedInstance = new CCRouterSMEnd();
		}
		return CCRouterSMEnd.sharedInstance;
	}
	
	@Override
	public String getStateName() {
		return "CCRouterSMEnd";
	}
}

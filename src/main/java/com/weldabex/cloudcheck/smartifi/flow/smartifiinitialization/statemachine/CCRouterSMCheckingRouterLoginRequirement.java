/*
 * Decides how the flow gets access to the router, with three outcomes. It can log in over telnet
 * through CCRouterSMLogingIntoRouter, or request credentials through
 * CCRouterSMWaitingRouterCredentials. When no access is needed, it jumps directly to the DCUC
 * submission check.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMCheckingRouterLoginRequirement extends
		CCRouterSMBaseState {

	private static CCRouterSMCheckingRouterLoginRequirement sharedInstance = null;

	private CCRouterSMCheckingRouterLoginRequirement(){
		
	}
	
	/**
	 * Returns the one shared instance, creating it on the first call. Every transition into this
	 * state reuses that instance, so the delegate set on it applies to all of them.
	 */
	public static CCRouterSMCheckingRouterLoginRequirement sharedInstance() {

		if (CCRouterSMCheckingRouterLoginRequirement.sharedInstance == null) {
			CCRouterSMCheckingRouterLoginRequirement.sharedInstance = new CCRouterSMCheckingRouterLoginRequirement();
		}
		return CCRouterSMCheckingRouterLoginRequirement.sharedInstance;
	}

	@Override
	public void routerAccessRequired(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMLogingIntoRouter.sharedInstance());
		this.delegate.telnetLoginToRouter(inputs);
	}

	@Override
	public void routerAccessNotRequired(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingDCUCSubmissionRequirement
				.sharedInstance());
		this.delegate.checkDCUCSubmissionRequirement(inputs);
	}
	
	@Override
	public void routerAccessCredentialsRequired(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMWaitingRouterCredentials
				.sharedInstance());
		this.delegate.askForRouterCredentials(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMCheckingRouterLoginRequirement";
	}


}

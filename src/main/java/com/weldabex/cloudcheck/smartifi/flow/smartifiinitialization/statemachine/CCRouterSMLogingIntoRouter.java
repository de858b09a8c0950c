/*
 * Handles the telnet login result. Success moves to CCRouterSMInstallingAgent and calls
 * installAgentAndUpdateUC, while an access error asks for router credentials.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMLogingIntoRouter extends CCRouterSMBaseState {

	private static CCRouterSMLogingIntoRouter sharedInstance = null;

	private CCRouterSMLogingIntoRouter() {
		
	}
	
	public static CCRouterSMLogingIntoRouter sharedInstance(){

		if (CCRouterSMLogingIntoRouter.sharedInstance == null) {
			CCRouterSMLogingIntoRouter.sharedInstance = new CCRouterSMLogingIntoRouter();
		}
		return CCRouterSMLogingIntoRouter.sharedInstance;
	}
	
	
	/**
	 * Routes to CCRouterSMWaitingRouterCredentials, the same state
	 * CCRouterSMCheckingRouterLoginRequirement uses when credentials are required, so a failed
	 * login falls back to a credentials request.
	 */
	@Override
	public void routerAccessError(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMWaitingRouterCredentials.sharedInstance());
		this.delegate.askForRouterCredentials(inputs);
	}
	
	@Override
	public void routerLoginOK(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMInstallingAgent.sharedInstance());
		this.delegate.installAgentAndUpdateUC(inputs);
	}

    @Override
	public String getStateName() {
		return "CCRouterSMLogingIntoRouter";
	}
}

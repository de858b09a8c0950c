package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

/**
 * This state represents the point where we are waiting for the user to enter
 * or deny the router credentials.
 */

public final class CCRouterSMWaitingRouterCredentials extends
		CCRouterSMBaseState {

	// Implements the Singleton design pattern
	private static CCRouterSMWaitingRouterCredentials sharedInstance;

	private CCRouterSMWaitingRouterCredentials() {
	}

	public static CCRouterSMWaitingRouterCredentials sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CCRouterSMWaitingRouterCredentials();
		}
		return sharedInstance;
	}

	@Override
	public void routerCredentialsEntered(HashMap<Object, Object> dUserInfo) {
		// The state switches to logging-into-router before the telnet login starts, so a result
		// reported back during the call is handled by the new state.
		changeState(CCRouterSMLogingIntoRouter.sharedInstance());
		// telnet login with user info
		delegate.telnetLoginToRouter(dUserInfo);
	}

	@Override
	public void routerCredentialsDenied(HashMap<Object, Object> dUserInfo) {
		// Denied credentials end the flow, and the delegate is not called.
		changeState(CCRouterSMEnd.sharedInstance());
	}

	@Override
	public String getStateName() {
		return "CCRouterSMWaitingRouterCredentials";
	}

}

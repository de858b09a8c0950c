/*
 * Waits for the outcome of the user language preference lookup and then moves on to the agent
 * version check.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMGettingLanguagePreferences extends CCRouterSMBaseState {

	private static CCRouterSMGettingLanguagePreferences sharedInstance = null;

	private CCRouterSMGettingLanguagePreferences() {
		
	}
	
	public static CCRouterSMGettingLanguagePreferences sharedInstance(){

		if (CCRouterSMGettingLanguagePreferences.sharedInstance == null) {
			CCRouterSMGettingLanguagePreferences.sharedInstance = new CCRouterSMGettingLanguagePreferences();
		}
		return CCRouterSMGettingLanguagePreferences.sharedInstance;
	}
	
	@Override
	public void userLanguagePreferencesOk(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingAgentVersionSupported.sharedInstance());
		this.delegate.checkAgentSupport(inputs);
	}
	
	/**
	 * An error is handled exactly like success: both go to CCRouterSMCheckingAgentVersionSupported
	 * and call checkAgentSupport, so a failed lookup does not stop the flow. Changing one handler
	 * without the other would make the two outcomes diverge.
	 */
	@Override
	public void userLanguagePreferencesError(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingAgentVersionSupported.sharedInstance());
		this.delegate.checkAgentSupport(inputs);
	}
	
	@Override
	public String getStateName() {
		return "CCRouterSMGettingLanguagePreferences";
	}
}

/*
 * Waits for the EAUC submission result and, in both cases, moves to
 * CCRouterSMCheckingRouterLoginRequirement and asks for the router access check.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMSubmittingEAUC extends CCRouterSMBaseState {

	private static CCRouterSMSubmittingEAUC sharedInstance = null;

	private CCRouterSMSubmittingEAUC() {
		
	}
	
	public static CCRouterSMSubmittingEAUC sharedInstance(){

		if (CCRouterSMSubmittingEAUC.sharedInstance == null) {
			CCRouterSMSubmittingEAUC.sharedInstance = new CCRouterSMSubmittingEAUC();
		}
		return CCRouterSMSubmittingEAUC.sharedInstance;
	}
	
	@Override
	public void EAUCSubmitted(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingRouterLoginRequirement.sharedInstance());
		this.delegate.checkRouterAccessRequirement(inputs);
	}
	
	/**
	 * Identical to EAUCSubmitted, so a failed submission still reaches the login check, the same
	 * place CCRouterSMCheckingEAUCSubmissionRequirement sends an EAUC that was already submitted.
	 */
	@Override
	public void EAUCNotSubmitted(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingRouterLoginRequirement.sharedInstance());
		this.delegate.checkRouterAccessRequirement(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMSubmittingEAUC";
	}
}

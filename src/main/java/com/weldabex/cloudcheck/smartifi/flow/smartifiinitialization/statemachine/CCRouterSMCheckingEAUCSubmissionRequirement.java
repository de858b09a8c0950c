/*
 * Decides whether an EAUC submission is still needed. A required submission moves the flow to
 * CCRouterSMSubmittingEAUC and asks the delegate to submit. An EAUC that was already submitted
 * skips straight to CCRouterSMCheckingRouterLoginRequirement.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMCheckingEAUCSubmissionRequirement extends CCRouterSMBaseState {

	private static CCRouterSMCheckingEAUCSubmissionRequirement sharedInstance = null;

	private CCRouterSMCheckingEAUCSubmissionRequirement() {
		
	}
	
	public static CCRouterSMCheckingEAUCSubmissionRequirement sharedInstance(){

		if (CCRouterSMCheckingEAUCSubmissionRequirement.sharedInstance == null) {
			CCRouterSMCheckingEAUCSubmissionRequirement.sharedInstance = new CCRouterSMCheckingEAUCSubmissionRequirement();
		}
		return CCRouterSMCheckingEAUCSubmissionRequirement.sharedInstance;
	}
	
	@Override
	public void EAUCSubmissionRequired(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMSubmittingEAUC.sharedInstance());
		this.delegate.submitEAUC(inputs);
	}
	
	/**
	 * Uses the same state and delegate call that CCRouterSMSubmittingEAUC uses after a submission,
	 * so both paths rejoin at the router login check.
	 */
	@Override
	public void EAUCAlreadySubmitted(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingRouterLoginRequirement.sharedInstance());
		this.delegate.checkRouterAccessRequirement(inputs);
	}
	
	@Override
	public String getStateName() {
		return "CCRouterSMCheckingEAUCSubmissionRequirement";
	}
}

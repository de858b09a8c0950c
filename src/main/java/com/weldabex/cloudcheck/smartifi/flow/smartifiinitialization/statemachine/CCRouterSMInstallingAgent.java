/*
 * Receives the result of installing the agent. A failure ends the flow after
 * handleAgentinstallFailed, and a success continues to the DCUC submission check.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMInstallingAgent extends CCRouterSMBaseState {

	private static CCRouterSMInstallingAgent sharedInstance = null;

	private CCRouterSMInstallingAgent() {
		
	}
	
	public static CCRouterSMInstallingAgent sharedInstance(){

		if (CCRouterSMInstallingAgent.sharedInstance == null) {
			CCRouterSMInstallingAgent.sharedInstance = new CCRouterSMInstallingAgent();
		}
		return CCRouterSMInstallingAgent.sharedInstance;
	}
	
	@Override
	public void agentInstallFailed(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMEnd.sharedInstance());
		this.delegate.handleAgentinstallFailed(inputs);
	}
	
	/**
	 * Joins the same CCRouterSMCheckingDCUCSubmissionRequirement step that
	 * CCRouterSMCheckingRouterLoginRequirement reaches when router access is not required, so both
	 * paths meet there.
	 */
	@Override
	public void agentInstallOK(HashMap<Object, Object> inputs) {
		this.changeState(CCRouterSMCheckingDCUCSubmissionRequirement.sharedInstance());
		this.delegate.checkDCUCSubmissionRequirement(inputs);
	}

	@Override
	public String getStateName() {
		return "CCRouterSMInstallingAgent";
	}
}

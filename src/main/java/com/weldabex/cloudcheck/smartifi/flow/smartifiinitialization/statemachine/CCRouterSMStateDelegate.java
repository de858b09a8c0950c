/*
 * Lists the actions the state classes ask for when they change state. One implementation is handed
 * to every listed state by CCRouterSMConfigurator.setAllStatesDelegate. The states shown pass
 * along the inputs map they received unchanged, so data flows from an event to the next action
 * through that map.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public interface  CCRouterSMStateDelegate {
	
	/**
	 * Takes the target state instead of an inputs map. The state classes shown here do not call it
	 * directly; they switch states through changeState.
	 */
	void CCRouterSMChangeState(CCRouterSMBaseState state);
	
	void initializeComponents(HashMap<Object, Object> inputs);	
	
	/**
	 * Takes no inputs parameter, so it cannot receive an event's map.
	 */
	void checkCredentialsPrebundleRouter();
	
	void handleComponentsNotInitilized(HashMap<Object, Object> inputs);
	
	void checkAgentPresence(HashMap<Object, Object> inputs);
	
	void checkRouterSupport(HashMap<Object, Object> inputs);
	
	void getEAUC(HashMap<Object, Object> inputs);
	
	void handleRouterNotSupported(HashMap<Object, Object> inputs);
	
	void submitEAUC(HashMap<Object, Object> inputs);
	
	void checkRouterAccessRequirement(HashMap<Object, Object> inputs);
	
	void telnetLoginToRouter(HashMap<Object, Object> inputs);
	
	void checkDCUCSubmissionRequirement(HashMap<Object, Object> inputs);
	
	void checkEAUCSubmissionRequirement(HashMap<Object, Object> inputs);
	
	void askForEAUC(HashMap<Object, Object> inputs);
	
	void askForDCUC(HashMap<Object, Object> inputs);
	
	void installAgentAndUpdateUC(HashMap<Object, Object> inputs);
	
	void handleAgentinstallFailed(HashMap<Object, Object> inputs);
	
	void checkAgentSupport(HashMap<Object, Object> inputs);
	
	void getDCUC(HashMap<Object, Object> inputs);
	
	void askUserManagerForUserLogin(HashMap<Object, Object> inputs);
	
	void submitDCUC( HashMap<Object, Object> inputs);
	
	void requestWifiServerConnection(HashMap<Object, Object> inputs);
	
	void associateUserIdWithWifiDeviceId(HashMap<Object, Object> inputs);
	
	void getAvailableOffer(HashMap<Object, Object> inputs);
	
	void requestUserLanguagePreference(HashMap<Object, Object> inputs);
	
	void askForRouterCredentials(HashMap<Object, Object> inputs);
}

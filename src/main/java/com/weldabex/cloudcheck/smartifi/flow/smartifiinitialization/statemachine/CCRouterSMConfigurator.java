/*
 * Wires one CCRouterSMStateDelegate into the state singletons so their handlers have something to
 * call. Because each state exists as a single shared instance, one setAllStatesDelegate call
 * reaches every place the flow can use that state. It should run before any event is sent to a
 * state whose handler uses the delegate.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

public class CCRouterSMConfigurator {

	private static CCRouterSMConfigurator sharedInstance = null;

	private CCRouterSMConfigurator() {
		
	}
	
	public static CCRouterSMConfigurator sharedInstance(){

		if (CCRouterSMConfigurator.sharedInstance == null) {
			CCRouterSMConfigurator.sharedInstance = new CCRouterSMConfigurator();
		}
		return CCRouterSMConfigurator.sharedInstance;
	}		
    
    /**
     * Calls setDelegate on each of the 23 state singletons listed below, which also creates,
     * through sharedInstance, any state not yet created. A new state class must be added to this
     * list, or its handlers will not receive this delegate. Calling this again with another
     * delegate passes the new one to all 23 states.
     */
    public void setAllStatesDelegate(CCRouterSMStateDelegate pStateDelegate){
    	 CCRouterSMAssociatingUserIdWithWifiDeviceId.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMCheckingAgentPresence.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMCheckingAgentVersionSupported.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMCheckingDCUCSubmissionRequirement.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMCheckingEAUCSubmissionRequirement.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMCheckingRouterLoginRequirement.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMCheckingRouterSupport.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMEnd.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMGettingAvailableOffer.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMGettingDataCollectionUserConsent.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMGettingEquipmentAccessUserConsent.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMGettingLanguagePreferences.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMInitialState.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMInitializingComponents.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMInstallingAgent.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMLogingIntoRouter.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMRequestingWifiServerConnection.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMSubmittingDCUC.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMSubmittingEAUC.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMWaitingDataCollectionUserConsent.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMWaitingEquipmentAccessUserConsent.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMWaitingRouterCredentials.sharedInstance().setDelegate(pStateDelegate);
    	 CCRouterSMWaitingUserLogIn.sharedInstance().setDelegate(pStateDelegate);
    }
}

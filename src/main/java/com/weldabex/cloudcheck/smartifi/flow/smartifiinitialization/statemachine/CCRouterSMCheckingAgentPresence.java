/*
 * Singleton state that branches on whether an agent was found. agentNotPresent leads to
 * CheckingRouterSupport with a checkRouterSupport request to the delegate, and agentPresent leads
 * to GettingDataCollectionUserConsent with a getDCUC request.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMCheckingAgentPresence extends CCRouterSMBaseState {

    // MARK: - Singleton

    private static CCRouterSMCheckingAgentPresence sharedInstance;

    private CCRouterSMCheckingAgentPresence() { }

    public static CCRouterSMCheckingAgentPresence sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRouterSMCheckingAgentPresence();
        }
        return sharedInstance;
    }

    // MARK: - Events

    @Override
    public void agentNotPresent(HashMap<Object,Object> eventData) {
        // Next is CheckingRouterSupport
        changeState(CCRouterSMCheckingRouterSupport.sharedInstance());
        delegate.checkRouterSupport(eventData);
    }

    @Override
    public void agentPresent(HashMap<Object,Object> eventData) {
        // Next is GettingDataCollectionUserConsent
        changeState(CCRouterSMGettingDataCollectionUserConsent.sharedInstance());
        // The event data is passed to the delegate unchanged, as in the other branch.
        delegate.getDCUC(eventData);
    }

    // MARK: - Manage Flow

    @Override
    public String getStateName()  {
        return "CCRouterSMCheckingAgentPresence";
    }
}

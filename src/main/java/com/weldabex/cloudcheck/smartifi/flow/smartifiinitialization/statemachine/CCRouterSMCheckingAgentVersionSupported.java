/*
 * Singleton state that decides what follows an agent version check. A supported version and an
 * agentNotPresent event both move to CheckingEAUCSubmissionRequirement and ask the delegate to
 * check that requirement. An unsupported version moves to End with no delegate call.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMCheckingAgentVersionSupported extends CCRouterSMBaseState {

    // MARK: - Singleton

    private static CCRouterSMCheckingAgentVersionSupported sharedInstance;

    private CCRouterSMCheckingAgentVersionSupported() { }

    public static CCRouterSMCheckingAgentVersionSupported sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRouterSMCheckingAgentVersionSupported();
        }
        return sharedInstance;
    }

    // MARK: - Events

    @Override
    public void agentVersionSupported(HashMap<Object,Object> eventData) {
        // Next is checkingEAUCSubmissionRequirement
        changeState(CCRouterSMCheckingEAUCSubmissionRequirement.sharedInstance());
        delegate.checkEAUCSubmissionRequirement(eventData);
    }

    /**
     * In this state agentNotPresent takes exactly the same path as agentVersionSupported.
     */
    @Override
    public void agentNotPresent(HashMap<Object,Object> eventData) {
        // Next is checkingEAUCSubmissionRequirement
        changeState(CCRouterSMCheckingEAUCSubmissionRequirement.sharedInstance());
        delegate.checkEAUCSubmissionRequirement(eventData);
    }

    /**
     * The only transition in these states that starts no delegate work, so nothing further is
     * requested from here.
     */
    @Override
    public void agentVersionNotSupported(HashMap<Object,Object> eventData) {
        // Next is End
        changeState(CCRouterSMEnd.sharedInstance());
    }

    // MARK: - Manage Flow

    @Override
    public String getStateName() {
        return "CCRouterSMCheckingAgentVersionSupported";
    }
}

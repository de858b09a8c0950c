/*
 * Handles the outcome of the agent check. A present agent, compatible or not, leads to fetching
 * the Smartifi status, while a missing agent ends the flow at once.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMGettingAgentStatus
 *
 * You have to add transitions code on every event to allow state change.
 *
 */



public final class CCAccountFlowSMGettingAgentStatus extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMGettingAgentStatus sharedInstance;

    /**
     * Created on first use and shared by every flow.
     */
    public static CCAccountFlowSMGettingAgentStatus sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMGettingAgentStatus();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMGettingAgentStatus() {

    }


    /******************************************
     *	 EVENTS
     ******************************************/

    @Override
    public void agentPresentAndCompatible(HashMap<Object, Object> properties) {
        // The state switches first, so the delegate holds the new state before getSmartifiStatus
        // runs.
        changeState(CCAccountFlowSMGettingSmartifiStatus.sharedInstance());
        delegate.getSmartifiStatus(properties);

    }

    /**
     * Takes the same transition as the compatible case, so compatibility does not change the path
     * within this state machine.
     */
    @Override
    public void agentPresentAndIncompatible(HashMap<Object, Object> properties) {
        changeState(CCAccountFlowSMGettingSmartifiStatus.sharedInstance());
        delegate.getSmartifiStatus(properties);
    }

    /**
     * Skips the Smartifi status step and calls flowEnd directly.
     */
    @Override
    public void agentNotPresent(HashMap<Object, Object> properties) {
        changeState(CCAccountFlowSMEnd.sharedInstance());
        delegate.flowEnd(properties);
    }

    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMGettingAgentStatus";
    }

}

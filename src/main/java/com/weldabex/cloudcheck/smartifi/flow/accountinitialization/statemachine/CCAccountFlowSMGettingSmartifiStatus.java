/*
 * Waits for the Smartifi status request to finish. Success and failure both end the flow, so the
 * outcome is carried only by the properties given to flowEnd.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMGettingSmartifiStatus
 *
 * You have to add transitions code on every event to allow state change.
 *
 */



public final class CCAccountFlowSMGettingSmartifiStatus extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMGettingSmartifiStatus sharedInstance;

    /**
     * Lazily created shared instance.
     */
    public static CCAccountFlowSMGettingSmartifiStatus sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMGettingSmartifiStatus();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMGettingSmartifiStatus() {

    }


    /******************************************
     *	 EVENTS
     ******************************************/

    @Override
    public void gotSmartifiStatus(HashMap<Object, Object> properties) {
        // Moves to the end state before flowEnd runs, so the delegate already holds the terminal
        // state when it finishes the flow.
        changeState(CCAccountFlowSMEnd.sharedInstance());
        delegate.flowEnd(properties);
    }

    /**
     * Failure takes the same path as success; any difference must be read from the properties
     * inside flowEnd.
     */
    @Override
    public void unableToGetSmartifiStatus(HashMap<Object, Object> properties) {
        changeState(CCAccountFlowSMEnd.sharedInstance());
        delegate.flowEnd(properties);
    }


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMGettingSmartifiStatus";
    }

}

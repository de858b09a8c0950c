/*
 * Terminal state: it overrides no event, so each event that reaches it is only logged by the base
 * class and the flow stays here.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

/**
 * CCAccountFlowSMEnd
 *
 * Final state of the flow; it handles no events.
 *
 */



public final class CCAccountFlowSMEnd extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMEnd sharedInstance;

    /**
     * No event leads out of this state, so leaving it needs a state change made outside the state
     * classes.
     */
    public static CCAccountFlowSMEnd sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMEnd();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMEnd() {}


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMEnd";
    }

}

/*
 * Callback interface through which the state singletons switch the current state and ask for each
 * step's work. CCAccountFlowSMChangeState receives the target state, and each other method is
 * called with the event's properties right after the matching transition.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMStateDelegate
 *
 * This is the state machine delegate protocol
 *
 */



public interface CCAccountFlowSMStateDelegate {


    /******************************************
     *	 PROTOCOL FUNCTIONS
     ******************************************/

    void CCAccountFlowSMChangeState(CCAccountFlowSMBaseState newState);

    /******************************************
     *	 Events
     ******************************************/

    void checkUserLoginStatus(HashMap<Object, Object> properties);

    void getUserData(HashMap<Object, Object> properties);

    void askForUserLogin(HashMap<Object, Object> properties);

    void getAgentStatus(HashMap<Object, Object> properties);

    void getSmartifiStatus(HashMap<Object, Object> properties);

    /**
     * Called on every path into the end state.
     */
    void flowEnd(HashMap<Object, Object> properties);
}

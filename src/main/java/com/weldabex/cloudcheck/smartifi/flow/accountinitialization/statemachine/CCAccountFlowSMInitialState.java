/*
 * Entry state of the flow. The initialize event moves it to checking whether the user is logged
 * in, and any other event is only logged by the base class.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMInitialState
 *
 * You have to add transitions code on every event to allow state change.
 *
 */



public final class CCAccountFlowSMInitialState extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMInitialState sharedInstance;

    /**
     * Created on the first call and reused; after a flow ends, its states are still these same
     * objects.
     */
    public static CCAccountFlowSMInitialState sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMInitialState();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMInitialState() {

    }


    /******************************************
     *	 EVENTS
     ******************************************/

    @Override
    public void initialize(HashMap<Object, Object> properties) {
        // Changes state before checkUserLoginStatus, so the delegate already holds the checking
        // state when the login check starts.
        changeState(CCAccountFlowSMCheckingUserLoginStatus.sharedInstance());
        delegate.checkUserLoginStatus(properties);
    }


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMInitialState";
    }

}

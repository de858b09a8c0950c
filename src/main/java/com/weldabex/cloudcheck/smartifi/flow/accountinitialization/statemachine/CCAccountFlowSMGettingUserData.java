/*
 * Waits for the user data to be fetched. This state is reached both when the user was already
 * logged in and after a completed login. Its one accepted event moves the flow on to checking the
 * agent.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMGettingUserData
 *
 * You have to add transitions code on every event to allow state change.
 *
 */



public final class CCAccountFlowSMGettingUserData extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMGettingUserData sharedInstance;

    /**
     * Shared by both paths that reach this state.
     */
    public static CCAccountFlowSMGettingUserData sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMGettingUserData();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMGettingUserData() {

    }


    /******************************************
     *	 EVENTS
     ******************************************/

    @Override
    public void gettingUserDataDone(HashMap<Object, Object> properties) {
        // The state changes before getAgentStatus is requested, and the same properties map is
        // passed on unchanged.
        changeState(CCAccountFlowSMGettingAgentStatus.sharedInstance());
        delegate.getAgentStatus(properties);
    }


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMGettingUserData";
    }

}

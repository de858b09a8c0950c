/*
 * Waits for the user to finish logging in. Success moves the flow to fetching user data, the same
 * step an already logged-in user reaches, while a cancelled login is accepted but changes nothing.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMWaitingUserLogIn
 *
 * You have to add transitions code on every event to allow state change.
 *
 */



public final class CCAccountFlowSMWaitingUserLogIn extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMWaitingUserLogIn sharedInstance;

    /**
     * Lazily created shared singleton.
     */
    public static CCAccountFlowSMWaitingUserLogIn sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMWaitingUserLogIn();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMWaitingUserLogIn() {

    }


    /******************************************
     *	 EVENTS
     ******************************************/

    @Override
    public void userLogInOK(HashMap<Object, Object> properties) {
        // The state switches before getUserData, so the delegate holds the new state when the
        // fetch starts.
        changeState(CCAccountFlowSMGettingUserData.sharedInstance());
        delegate.getUserData(properties);
    }

    /**
     * This override keeps a cancel from being logged as unhandled, and the flow can still receive
     * userLogInOK later.
     */
    @Override
    public void userLoginCancelled(HashMap<Object, Object> properties) {
        // Cancelling the login leaves the flow in this state.
    }


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMWaitingUserLogIn";
    }

}

/*
 * Handles the answer to the login check. A logged-in user moves the flow to fetching user data;
 * otherwise the flow waits for the user to log in. Other events fall back to the base state's
 * logging.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMCheckingUserLoginStatus
 *
 * You have to add transitions code on every event to allow state change.
 *
 */



public final class CCAccountFlowSMCheckingUserLoginStatus extends CCAccountFlowSMBaseState {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMCheckingUserLoginStatus sharedInstance;

    /**
     * Created on the first call and reused afterwards, so all flows share this one object and its
     * delegate.
     */
    public static CCAccountFlowSMCheckingUserLoginStatus sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMCheckingUserLoginStatus();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMCheckingUserLoginStatus() {

    }


    /******************************************
     *	 EVENTS
     ******************************************/

    @Override
    public void userIsLogged(HashMap<Object, Object> properties) {
        // The state changes before the delegate's action is requested, so the delegate already
        // holds the new state when getUserData runs.
        changeState(CCAccountFlowSMGettingUserData.sharedInstance());
        delegate.getUserData(properties);

    }

    @Override
    public void userIsNotLogged(HashMap<Object, Object> properties) {
        changeState(CCAccountFlowSMWaitingUserLogIn.sharedInstance());
        delegate.askForUserLogin(properties);

    }


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        return "CCAccountFlowSMCheckingUserLoginStatus";
    }

}

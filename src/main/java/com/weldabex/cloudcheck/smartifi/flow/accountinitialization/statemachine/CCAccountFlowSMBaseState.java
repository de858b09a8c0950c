/*
 * Defines the common base for the account flow's states. Every event has a default handler that
 * only prints a "not implemented" line to standard output and leaves the state as it is, so a
 * subclass overrides just the events it accepts. Transitions go through changeState, which hands
 * the target to the shared delegate. The delegate must be set before any event arrives.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

import java.util.HashMap;

/**
 * CCAccountFlowSMBaseState
 * <p>
 * You have to add transitions code on every event to allow state change.
 */



public class CCAccountFlowSMBaseState {

    /**
     * Set for all states by CCAccountFlowSMConfigurator; while it is null, any transition throws a
     * NullPointerException in changeState.
     */
    public CCAccountFlowSMStateDelegate delegate;

    /******************************************
     *	 DELEGATE FUNCTIONS
     ******************************************/

    public void setDelegate(CCAccountFlowSMStateDelegate aDelegate) {
        delegate = aDelegate;
    }

    /******************************************
     *	 Events
     ******************************************/

    public void userIsLogged(HashMap<Object, Object> properties) {
        // This is the default for an event a state does not accept: the event is dropped after
        // this print, with no state change and no delegate call.
        System.out.println("Event 'userIsLogged' not implemented in state '" + getStateName() + "'.");
    }

    public void userIsNotLogged(HashMap<Object, Object> properties) {
        System.out.println("Event 'userIsNotLogged' not implemented in state '" + getStateName() + "'.");
    }

    public void userLogInOK(HashMap<Object, Object> properties) {
        System.out.println("Event 'userLogInOK' not implemented in state '" + getStateName() + "'.");
    }

    public void userLoginCancelled(HashMap<Object, Object> properties) {
        System.out.println("Event 'userLoginCancelled' not implemented in state '" + getStateName() + "'.");
    }

    public void gettingUserDataDone(HashMap<Object, Object> properties) {
        System.out.println("Event 'gettingUserDataDone' not implemented in state '" + getStateName() + "'.");
    }

    public void agentPresentAndCompatible(HashMap<Object, Object> properties) {
        System.out.println("Event 'agentPresentAndCompatible' not implemented in state '" + getStateName() + "'.");
    }

    public void agentPresentAndIncompatible(HashMap<Object, Object> properties) {
        System.out.println("Event 'agentPresentAndIncompatible' not implemented in state '" + getStateName() + "'.");
    }

    public void agentNotPresent(HashMap<Object, Object> properties) {
        System.out.println("Event 'agentNotPresent' not implemented in state '" + getStateName() + "'.");
    }

    public void gotSmartifiStatus(HashMap<Object, Object> properties) {
        System.out.println("Event 'gotSmartifiStatus' not implemented in state '" + getStateName() + "'.");
    }

    public void unableToGetSmartifiStatus(HashMap<Object, Object> properties) {
        System.out.println("Event 'unableToGetSmartifiStatus' not implemented in state '" + getStateName() + "'.");
    }

    /**
     * This event starts the flow; only CCAccountFlowSMInitialState overrides it.
     */
    public void initialize(HashMap<Object, Object> properties) {
        System.out.println("Event 'initialize' not implemented in state '" + getStateName() + "'.");
    }


    /******************************************
     *	 State change
     ******************************************/

    public void changeState(CCAccountFlowSMBaseState nextState) {
        // A null target is only reported here; the call still goes on to the delegate with null.
        if (nextState == null) {
            System.out.println("**** ERROR **** Target state is null");
        }
        delegate.CCAccountFlowSMChangeState(nextState);
    }


    /******************************************
     *	 INFOS
     ******************************************/

    public String getStateName() {
        // Subclasses return their own class name, which the default event handlers print.
        return "CCAccountFlowSMBaseState";
    }

}

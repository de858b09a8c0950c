/*
 * Supplies the default for every event of the revoke-consents state machine. Each event method
 * only prints that the event is not handled in the current state, named by getStateName, so a
 * concrete state overrides just the events it accepts and any other event is logged and otherwise
 * ignored. A state reacts to an event by calling changeState, which hands the target state to the
 * delegate, and then calling one delegate action, so setDelegate must have run first.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import java.util.HashMap;

public class CCRevokeConsentsFlowSMBaseState
{
    /**
     * Used by subclass handlers for both the transition and the action; it stays null until
     * setDelegate runs, so any transition before then throws NullPointerException.
     */
    public CCRevokeConsentsFlowSMStateDelegate delegate;

    public CCRevokeConsentsFlowSMBaseState()
    {
    }

    public void disablePrebundedAgentFailEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'disablePrebundedAgentFailEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void disablePrebundedAgentLoginRequiredEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'disablePrebundedAgentLoginRequiredEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void disablePrebundedAgentOkEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'disablePrebundedAgentOkEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void initialize(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'initialize' not implemented in state '" + this.getStateName() + "'.");
    }

    public void isValidIp(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'isValidIp' not implemented in state '" + this.getStateName() + "'.");
    }

    public void notValidIp(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'notValidIp' not implemented in state '" + this.getStateName() + "'.");
    }

    public void revokeConsentsFailEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'revokeConsentsFailEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void revokeConsentsOkAndIsPrebundledEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'revokeConsentsOkAndIsPrebundledEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void revokeConsentsOkAndNotPrebundledEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'revokeConsentsOkAndNotPrebundledEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void routerCredentialsEnteredEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'routerCredentialsEnteredEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void routerCredentialsNotEnteredEvent(HashMap<Object, Object> eventData)
    {
        System.out.println("Event 'routerCredentialsNotEnteredEvent' not implemented in state '" + this.getStateName() + "'.");
    }

    public void setDelegate(CCRevokeConsentsFlowSMStateDelegate delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Passes the target to the delegate's change-state callback; the null check only prints, and
     * the delegate call below still runs with the null target.
     */
    public void changeState(CCRevokeConsentsFlowSMBaseState targetState)
    {
        if (targetState == null)
        {
            System.out.println("**** ERROR **** Target state is null");
        }
        delegate.CCRevokeConsentsFlowSMChangeState(targetState);
    }

    /**
     * Subclasses return their own class name, which the default event messages use to say which
     * state dropped an event.
     */
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMBaseState";
    }
}

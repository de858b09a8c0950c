/*
 * Base of the remote management flow states. Each event method here only prints that the event is
 * not handled in the state named by getStateName, so a subclass overrides just the events it
 * accepts. Moves go through changeState, which hands the new state to the delegate to store as
 * current. The states are shared singletons, so one delegate serves all of them.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

import java.util.HashMap;

public class CCRemoteManagementtFlowSMBaseState{

    /**
     * Must be set before any event reaches changeState, as the configurator does for all five
     * states; the call fails on a null delegate.
     */
    public CCRemoteManagementtFlowSMStateDelegate delegate;

    public void setDelegate(CCRemoteManagementtFlowSMStateDelegate aDelegate) {
        delegate = aDelegate;
    }
    public void changeState(CCRemoteManagementtFlowSMBaseState newState) {
        if (newState == null) {
            System.out.println("**** ERROR **** Target state is null");
        }
        delegate.CCRemoteManagementtFlowSMChangeState(newState);
    }
    public String getStateName() {
        return "CCRemoteManagementtFlowSMBaseState";
    }

    /**
     * An unhandled event leaves the current state as it is; only the printed line shows that it
     * arrived.
     */
    public void getRemoteRouterListDone(HashMap<Object, Object> params) {
        System.out.println("Event 'getRemoteRouterListDone' not implemented in state '" + getStateName() + "'.");
    }
    public void initialize(HashMap<Object, Object> params) {
        System.out.println("Event 'initialize' not implemented in state '" + getStateName() + "'.");
    }
    public void userIsLogged(HashMap<Object, Object> params) {
        System.out.println("Event 'userIsLogged' not implemented in state '" + getStateName() + "'.");
    }
    public void userIsNotLogged(HashMap<Object, Object> params) {
        System.out.println("Event 'userIsNotLogged' not implemented in state '" + getStateName() + "'.");
    }
    public void userLogInOK(HashMap<Object, Object> params) {
        System.out.println("Event 'userLogInOK' not implemented in state '" + getStateName() + "'.");
    }
    public void userLoginCancelled(HashMap<Object, Object> params) {
        System.out.println("Event 'userLoginCancelled' not implemented in state '" + getStateName() + "'.");
    }

}

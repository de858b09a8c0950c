package com.weldabex.cloudcheck.smartifi.ui.flow;

import com.weldabex.cloudcheck.smartifi.ui.flow.params.Parameters;

/**
 * The UIStateMachineHandler interface is a callback interface that entails the implementation of a method {@link UIStateMachineHandler#stateChanged(UIStateMachine.UIState, Parameters)}
 * that will be called whenever the state of the application changes.
 */
public interface UIStateMachineHandler {

    /**
     * Called by an instance of the {@link UIStateMachine} object when its state has been changed by some application logic event, initiating a UI state change in the application.
     * @param currentState the new state in which the application has transitioned to
     * @param params     an instance of {@link Parameters}, containing specific event information in which this object is to be acted upon
     */
    void stateChanged(UIStateMachine.UIState currentState, Parameters params);

    /**
     * Called by an instance of the {@link UIStateMachine} object when an action event has been detected.
     * @param action    the action code
     * @param params    An instance of {@link Parameters} with the details of the action
     */
    void doAction(int action, Parameters params);
}

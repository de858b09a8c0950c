/*
 * Entry state set by run and reset. Its only event, initialize, starts the flow by checking
 * whether the user is already logged.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

import java.util.HashMap;

public final class CCRemoteManagementtFlowSMInitialState extends CCRemoteManagementtFlowSMBaseState {
    /** Creates a new instance of CCRemoteManagementtFlowSMInitialState. */

    private static CCRemoteManagementtFlowSMInitialState sharedInstance = null;
    private CCRemoteManagementtFlowSMInitialState() {
    }

    public static CCRemoteManagementtFlowSMInitialState sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRemoteManagementtFlowSMInitialState();
        }
        return sharedInstance;
    }

    @Override
    public void initialize(HashMap<Object, Object> params) {
        // Switching first matters because checkUserLoginStatus answers synchronously with
        // userIsLogged or userIsNotLogged on the current state. If the flow stayed here, those
        // events would only print.
        changeState(CCRemoteManagementtFlowSMCheckingUserLoginStatus.sharedInstance());
        delegate.checkUserLoginStatus(params);
    }
    @Override
    public String getStateName() {
        return "CCRemoteManagementtFlowSMInitialState";
    }
}

/*
 * Handles the answer of the login check. A logged user leads to fetching the router list;
 * otherwise the flow waits for a login.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

import java.util.HashMap;

public final class CCRemoteManagementtFlowSMCheckingUserLoginStatus extends CCRemoteManagementtFlowSMBaseState {
    /** Creates a new instance of CCRemoteManagementtFlowSMCheckingUserLoginStatus. */

    private static CCRemoteManagementtFlowSMCheckingUserLoginStatus sharedInstance = null;
    private CCRemoteManagementtFlowSMCheckingUserLoginStatus() {
    }

    public static CCRemoteManagementtFlowSMCheckingUserLoginStatus sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRemoteManagementtFlowSMCheckingUserLoginStatus();
        }
        return sharedInstance;
    }

    @Override
    public void userIsLogged(HashMap<Object, Object> params) {
        // The state changes before the delegate call because the delegate may fire the next event
        // at once on whatever state is current. The flow's getRemoteRouterList reports done
        // straight away, and that event must reach the list state.
        changeState(CCRemoteManagementtFlowSMGettingRemoteRouterList.sharedInstance());
        delegate.getRemoteRouterList(params);
    }
    @Override
    public void userIsNotLogged(HashMap<Object, Object> params) {
        changeState(CCRemoteManagementtFlowSMWaitingUserLogIn.sharedInstance());
        delegate.askForUserLogin(params);
    }
    @Override
    public String getStateName() {
        return "CCRemoteManagementtFlowSMCheckingUserLoginStatus";
    }
}

/*
 * Holds the flow while the user logs in. A successful login moves on to fetching the router list,
 * and a cancelled or failed one keeps the flow here.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

import java.util.HashMap;

public final class CCRemoteManagementtFlowSMWaitingUserLogIn extends CCRemoteManagementtFlowSMBaseState {
    /** Creates a new instance of CCRemoteManagementtFlowSMWaitingUserLogIn. */

    private static CCRemoteManagementtFlowSMWaitingUserLogIn sharedInstance = null;
    private CCRemoteManagementtFlowSMWaitingUserLogIn() {
    }

    public static CCRemoteManagementtFlowSMWaitingUserLogIn sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRemoteManagementtFlowSMWaitingUserLogIn();
        }
        return sharedInstance;
    }

    @Override
    public void userLogInOK(HashMap<Object, Object> params) {
        changeState(CCRemoteManagementtFlowSMGettingRemoteRouterList.sharedInstance());
        delegate.getRemoteRouterList(params);
    }
    /**
     * After a failed login with cloudcheck credentials, the flow has already shown the login
     * screen again before this call. A later success therefore still arrives here as userLogInOK.
     */
    @Override
    public void userLoginCancelled(HashMap<Object, Object> params) {
        // Stay in this state, waiting for a new login attempt
    }
    @Override
    public String getStateName() {
        return "CCRemoteManagementtFlowSMWaitingUserLogIn";
    }
}

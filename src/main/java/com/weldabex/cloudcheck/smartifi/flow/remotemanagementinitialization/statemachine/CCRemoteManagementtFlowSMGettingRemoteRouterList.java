/*
 * Waits for the router list step to finish, then ends the flow.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

import java.util.HashMap;

public final class CCRemoteManagementtFlowSMGettingRemoteRouterList extends CCRemoteManagementtFlowSMBaseState {
    /** Creates a new instance of CCRemoteManagementtFlowSMGettingRemoteRouterList. */

    private static CCRemoteManagementtFlowSMGettingRemoteRouterList sharedInstance = null;
    private CCRemoteManagementtFlowSMGettingRemoteRouterList() {
    }

    public static CCRemoteManagementtFlowSMGettingRemoteRouterList sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRemoteManagementtFlowSMGettingRemoteRouterList();
        }
        return sharedInstance;
    }

    @Override
    public void getRemoteRouterListDone(HashMap<Object, Object> params) {
        // Moving to the end state before calling flowEnd means the Done status that flowEnd
        // broadcasts is seen with the end state already current. Any further event then falls to
        // the default handlers.
        changeState(CCRemoteManagementtFlowSMEnd.sharedInstance());
        delegate.flowEnd(params);
    }
    @Override
    public String getStateName() {
        return "CCRemoteManagementtFlowSMGettingRemoteRouterList";
    }
}

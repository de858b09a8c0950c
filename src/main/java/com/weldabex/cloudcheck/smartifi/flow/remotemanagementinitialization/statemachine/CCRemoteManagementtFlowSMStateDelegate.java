/*
 * Callbacks the states invoke on the flow: one stores the new current state, and the others run
 * the work that each state stands for.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

import java.util.HashMap;

public interface CCRemoteManagementtFlowSMStateDelegate {
    public void askForUserLogin(HashMap<Object, Object> params);
    public void checkUserLoginStatus(HashMap<Object, Object> params);
    public void getRemoteRouterList(HashMap<Object, Object> params);
    public void flowEnd(HashMap<Object, Object> params);
    public void CCRemoteManagementtFlowSMChangeState(CCRemoteManagementtFlowSMBaseState fromState);
}

/*
 * Callbacks through which states report each transition and request each action; every state
 * handler calls CCRevokeConsentsFlowSMChangeState first and then exactly one of the other five
 * methods, passing its event data on.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import java.util.HashMap;

public interface CCRevokeConsentsFlowSMStateDelegate
{
    void CCRevokeConsentsFlowSMChangeState(CCRevokeConsentsFlowSMBaseState state);

    void checkValidIp(HashMap<Object, Object> data);

    void askRouterCredentialsAction(HashMap<Object, Object> data);

    void revokeConsentsAction(HashMap<Object, Object> data);

    void disablePrebundedAgentAction(HashMap<Object, Object> data);

    void flowEnd(HashMap<Object, Object> data);
}

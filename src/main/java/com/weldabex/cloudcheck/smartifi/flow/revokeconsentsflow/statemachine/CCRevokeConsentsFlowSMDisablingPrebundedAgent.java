/*
 * Holds the state in which the prebundled agent is being disabled: success and failure both end
 * the flow by moving to End and calling flowEnd, while a login-required result moves to
 * WaitingRouterCredentials and asks for router credentials.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import java.util.HashMap;

public final class CCRevokeConsentsFlowSMDisablingPrebundedAgent extends CCRevokeConsentsFlowSMBaseState
{
    private static CCRevokeConsentsFlowSMDisablingPrebundedAgent sharedInstance;

    private CCRevokeConsentsFlowSMDisablingPrebundedAgent()
    {
    }

    public static CCRevokeConsentsFlowSMDisablingPrebundedAgent sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMDisablingPrebundedAgent();
        }
        return sharedInstance;
    }

    @Override
    public void disablePrebundedAgentOkEvent(HashMap<Object, Object> eventData)
    {
        changeState(CCRevokeConsentsFlowSMEnd.sharedInstance());
        delegate.flowEnd(eventData);
    }

    @Override
    public void disablePrebundedAgentLoginRequiredEvent(HashMap<Object, Object> eventData)
    {
        // This is the one way out of this state other than to End; from WaitingRouterCredentials
        // the flow can come back here.
        changeState(CCRevokeConsentsFlowSMWaitingRouterCredentials.sharedInstance());
        delegate.askRouterCredentialsAction(eventData);
    }

    @Override
    public void disablePrebundedAgentFailEvent(HashMap<Object, Object> eventData)
    {
        // Failure is handled exactly like success, so any difference in outcome can reach flowEnd
        // only through eventData.
        changeState(CCRevokeConsentsFlowSMEnd.sharedInstance());
        delegate.flowEnd(eventData);
    }

    @Override
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMDisablingPrebundedAgent";
    }
}

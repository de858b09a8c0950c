/*
 * Holds the state while consents are being revoked. A failure, or a success without a prebundled
 * agent, ends the flow through End and flowEnd; a success with a prebundled agent either ends the
 * flow as well or goes on to DisablingPrebundedAgent, depending on the Android version.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import android.os.Build;

import java.util.HashMap;

public final class CCRevokeConsentsFlowSMRevokingConsents extends CCRevokeConsentsFlowSMBaseState
{
    private static CCRevokeConsentsFlowSMRevokingConsents sharedInstance;

    private CCRevokeConsentsFlowSMRevokingConsents()
    {
    }

    public static CCRevokeConsentsFlowSMRevokingConsents sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMRevokingConsents();
        }
        return sharedInstance;
    }

    @Override
    public void revokeConsentsOkAndIsPrebundledEvent(HashMap<Object, Object> eventData)
    {
        // From Android Q (API 29) on, the agent is not disabled: the flow moves to End and calls
        // flowEnd.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            changeState(CCRevokeConsentsFlowSMEnd.sharedInstance());
            delegate.flowEnd(eventData);
        } else
        {
            // Below Q, e.g. API 28, the flow moves to DisablingPrebundedAgent and asks the
            // delegate to disable the agent; that state's result events then decide between End
            // and WaitingRouterCredentials.
            changeState(CCRevokeConsentsFlowSMDisablingPrebundedAgent.sharedInstance());
            delegate.disablePrebundedAgentAction(eventData);
        }
    }

    @Override
    public void revokeConsentsOkAndNotPrebundledEvent(HashMap<Object, Object> eventData)
    {
        changeState(CCRevokeConsentsFlowSMEnd.sharedInstance());
        delegate.flowEnd(eventData);
    }

    @Override
    public void revokeConsentsFailEvent(HashMap<Object, Object> eventData)
    {
        changeState(CCRevokeConsentsFlowSMEnd.sharedInstance());
        delegate.flowEnd(eventData);
    }

    @Override
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMRevokingConsents";
    }
}

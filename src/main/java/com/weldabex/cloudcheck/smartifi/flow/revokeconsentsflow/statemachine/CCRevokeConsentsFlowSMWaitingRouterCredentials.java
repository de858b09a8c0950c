/*
 * Holds the state in which router credentials have been asked for, reached from CheckValidIp on an
 * invalid IP or from DisablingPrebundedAgent when login is required. Not entering credentials ends
 * the flow through End and flowEnd; entering them resumes work, with the next state chosen by the
 * Android version.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import android.os.Build;

import java.util.HashMap;

public final class CCRevokeConsentsFlowSMWaitingRouterCredentials extends CCRevokeConsentsFlowSMBaseState
{
    private static CCRevokeConsentsFlowSMWaitingRouterCredentials sharedInstance;

    private CCRevokeConsentsFlowSMWaitingRouterCredentials()
    {
    }

    public static CCRevokeConsentsFlowSMWaitingRouterCredentials sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMWaitingRouterCredentials();
        }
        return sharedInstance;
    }

    @Override
    public void routerCredentialsEnteredEvent(HashMap<Object, Object> eventData)
    {
        // Same Android Q split as the prebundled success in RevokingConsents: on Q and later the
        // flow moves to RevokingConsents and calls revokeConsentsAction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            changeState(CCRevokeConsentsFlowSMRevokingConsents.sharedInstance());
            delegate.revokeConsentsAction(eventData);
        } else
        {
            // Below Q, e.g. API 28, entered credentials lead to DisablingPrebundedAgent and
            // disablePrebundedAgentAction rather than to RevokingConsents.
            changeState(CCRevokeConsentsFlowSMDisablingPrebundedAgent.sharedInstance());
            delegate.disablePrebundedAgentAction(eventData);
        }
    }

    @Override
    public void routerCredentialsNotEnteredEvent(HashMap<Object, Object> eventData)
    {
        changeState(CCRevokeConsentsFlowSMEnd.sharedInstance());
        delegate.flowEnd(eventData);
    }

    @Override
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMWaitingRouterCredentials";
    }
}

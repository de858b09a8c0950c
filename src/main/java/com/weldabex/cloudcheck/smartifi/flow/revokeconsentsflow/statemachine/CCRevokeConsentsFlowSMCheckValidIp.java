/*
 * Holds the state reached after initialize, where the flow waits for the result of the IP check: a
 * valid IP moves it to RevokingConsents and starts revoking, while an invalid one moves it to
 * WaitingRouterCredentials and asks for router credentials.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import java.util.HashMap;

public final class CCRevokeConsentsFlowSMCheckValidIp extends CCRevokeConsentsFlowSMBaseState
{
    private static CCRevokeConsentsFlowSMCheckValidIp sharedInstance;

    private CCRevokeConsentsFlowSMCheckValidIp()
    {
    }

    public static CCRevokeConsentsFlowSMCheckValidIp sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMCheckValidIp();
        }
        return sharedInstance;
    }

    @Override
    public void isValidIp(HashMap<Object, Object> eventData)
    {
        // The state is changed before the action, so the delegate already has the next state when
        // the action runs.
        changeState(CCRevokeConsentsFlowSMRevokingConsents.sharedInstance());
        delegate.revokeConsentsAction(eventData);
    }

    @Override
    public void notValidIp(HashMap<Object, Object> eventData)
    {
        changeState(CCRevokeConsentsFlowSMWaitingRouterCredentials.sharedInstance());
        delegate.askRouterCredentialsAction(eventData);
    }

    @Override
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMCheckValidIp";
    }
}

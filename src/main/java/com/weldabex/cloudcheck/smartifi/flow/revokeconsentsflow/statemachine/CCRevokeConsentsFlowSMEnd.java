/*
 * Terminal state: it overrides no event, so every event that arrives after the flow ends only
 * prints the base class's not-implemented message and causes no transition.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

public final class CCRevokeConsentsFlowSMEnd extends CCRevokeConsentsFlowSMBaseState
{
    private static CCRevokeConsentsFlowSMEnd sharedInstance;

    private CCRevokeConsentsFlowSMEnd()
    {
    }

    public static CCRevokeConsentsFlowSMEnd sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMEnd();
        }
        return sharedInstance;
    }

    @Override
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMEnd";
    }
}

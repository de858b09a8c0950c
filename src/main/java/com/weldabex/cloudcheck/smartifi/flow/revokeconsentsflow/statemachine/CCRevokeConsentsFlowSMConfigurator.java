/*
 * Gives one delegate to the shared instance of each of the six states, so every state reports
 * transitions and actions to the same object; it should run before the first event, since a state
 * without a delegate cannot change state.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

public class CCRevokeConsentsFlowSMConfigurator
{
    private static CCRevokeConsentsFlowSMConfigurator sharedInstance;

    private CCRevokeConsentsFlowSMConfigurator()
    {
    }

    public static CCRevokeConsentsFlowSMConfigurator sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMConfigurator();
        }
        return sharedInstance;
    }

    /**
     * Calling it again replaces the delegate on all six states at once, as each state is a single
     * shared instance.
     */
    public void setAllStatesDelegate(CCRevokeConsentsFlowSMStateDelegate vDelegate)
    {
        CCRevokeConsentsFlowSMCheckValidIp.sharedInstance().setDelegate(vDelegate);
        CCRevokeConsentsFlowSMDisablingPrebundedAgent.sharedInstance().setDelegate(vDelegate);
        CCRevokeConsentsFlowSMEnd.sharedInstance().setDelegate(vDelegate);
        CCRevokeConsentsFlowSMInitialState.sharedInstance().setDelegate(vDelegate);
        CCRevokeConsentsFlowSMRevokingConsents.sharedInstance().setDelegate(vDelegate);
        CCRevokeConsentsFlowSMWaitingRouterCredentials.sharedInstance().setDelegate(vDelegate);
    }
}

/*
 * Starting state of the flow; its one handled event, initialize, moves the flow to CheckValidIp
 * and asks the delegate to check the IP.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow.statemachine;

import java.util.HashMap;

public final class CCRevokeConsentsFlowSMInitialState extends CCRevokeConsentsFlowSMBaseState
{
    private static CCRevokeConsentsFlowSMInitialState sharedInstance;

    private CCRevokeConsentsFlowSMInitialState()
    {
    }

    public static CCRevokeConsentsFlowSMInitialState sharedInstance()
    {
        if (sharedInstance == null)
        {
            sharedInstance = new CCRevokeConsentsFlowSMInitialState();
        }
        return sharedInstance;
    }

    @Override
    public void initialize(HashMap<Object, Object> eventData)
    {
        // An initialize sent while any other state is current is only logged, so a run can start
        // only while this state is current.
        changeState(CCRevokeConsentsFlowSMCheckValidIp.sharedInstance());
        delegate.checkValidIp(eventData);
    }

    @Override
    public String getStateName()
    {
        return "CCRevokeConsentsFlowSMInitialState";
    }
}

/*
 * Terminal state, reached after the router list is done. It overrides no event, so any later event
 * only prints the not-implemented line until run or reset sets the initial state again.
 */
package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

public final class CCRemoteManagementtFlowSMEnd extends CCRemoteManagementtFlowSMBaseState {
    /** Creates a new instance of CCRemoteManagementtFlowSMEnd. */

    private static CCRemoteManagementtFlowSMEnd sharedInstance = null;
    private CCRemoteManagementtFlowSMEnd() {
    }

    public static CCRemoteManagementtFlowSMEnd sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRemoteManagementtFlowSMEnd();
        }
        return sharedInstance;
    }
    @Override
    public String getStateName() {
        return "CCRemoteManagementtFlowSMEnd";
    }
}

/*
 * Builds the flow from its dependencies and hands back only the interface, since the
 * implementation class is package-private.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow;

/**
 * RevokeConsentsFlowFactory is used to create the revoke consents state machine.
 */
public final class RevokeConsentsFlowFactory {
    public static RevokeConsentsFlow getDefaultRevokeConsentsFlow(RevokeConsentsFlowDependencies deps) {
        return new RevokeConsentsFlowImpl(deps);
    }
}

/*
 * Singleton state that routes on whether DCUC must be submitted. If required, it moves to
 * SubmittingDCUC and asks the delegate to submit. If not, it skips submission and moves straight
 * to AssociatingUserIdWithWifiDeviceId, which in turn leads to GettingAvailableOffer.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMCheckingDCUCSubmissionRequirement extends CCRouterSMBaseState {

    // MARK: - Singleton

    private static CCRouterSMCheckingDCUCSubmissionRequirement sharedInstance;

    private CCRouterSMCheckingDCUCSubmissionRequirement() { }

    /**
     * Every call returns the same instance, so the delegate set on it once is shared by every flow
     * that reaches this state.
     */
    public static CCRouterSMCheckingDCUCSubmissionRequirement sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRouterSMCheckingDCUCSubmissionRequirement();
        }
        return sharedInstance;
    }

    // MARK: - Events

    @Override
    public void DCUCSubmissionRequired(HashMap<Object,Object> eventData) {
        // Next is SubmittingDCUC
        changeState(CCRouterSMSubmittingDCUC.sharedInstance());
        delegate.submitDCUC(eventData);
    }

    @Override
    public void DCUCSubmissionNotRequired(HashMap<Object,Object> eventData) {
        // Next is AssociatingUserIdWithWifiDeviceId
        changeState(CCRouterSMAssociatingUserIdWithWifiDeviceId.sharedInstance());
        // Skipping submission goes directly to the association step, with the event data passed on
        // unchanged.
        delegate.associateUserIdWithWifiDeviceId(eventData);
    }

    // MARK: - Manage Flow

    @Override
    public String getStateName() {
        return "CCRouterSMCheckingDCUCSubmissionRequirement";
    }
}

/*
 * Base class for the router state machine's states. It declares one public method per event, each
 * taking a map of event data, and the default body of each only prints that the event is not
 * implemented in the state named by getStateName. A concrete state overrides just the events it
 * waits for. In the shown states each override calls changeState with the next state's singleton
 * and, in all but one case, then asks the delegate to start the matching work, passing the event
 * data on unchanged. changeState forwards the target to the delegate, so the delegate field must
 * be set before any event causes a transition.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public class CCRouterSMBaseState {

    //EventsTriggers
    public CCRouterSMStateDelegate delegate;
    /**
     * Default handler pattern shared by every event method here: it prints to standard output and
     * throws nothing, so an event the current state does not override is dropped and the machine
     * stays in that state.
     */
    public void routerNotSupported(HashMap<Object,Object> eventData) { System.out.println("Event 'routerNotSupported' not implemented in state '" + this.getStateName() + "'."); }

    public void routerSupported(HashMap<Object,Object> eventData) { System.out.println("Event 'routerSupported' not implemented in state '" + this.getStateName() + "'."); }

    public void routerAccessRequired(HashMap<Object,Object> eventData) { System.out.println("Event 'routerAccessRequired' not implemented in state '" + this.getStateName() + "'."); }

    public void routerAccessNotRequired(HashMap<Object,Object> eventData) { System.out.println("Event 'routerAccessNotRequired' not implemented in state '" + this.getStateName() + "'."); }

    public void routerAccessCredentialsRequired(HashMap<Object,Object> eventData) { System.out.println("Event 'routerAccessCredentialsRequired' not implemented in state '" + this.getStateName() + "'."); }

    public void wifiServerConnectionEstablished(HashMap<Object,Object> eventData) {
        System.out.println("Event 'wifiServerConnectionEstablished' not implemented in state '" + this.getStateName() + "'.");
    }

    public void wifiServerConnectionFailed(HashMap<Object,Object> eventData) { System.out.println("Event 'wifiServerConnectionFailed' not implemented in state '" + this.getStateName() + "'."); }

    public void userLanguagePreferencesOk(HashMap<Object,Object> eventData) { System.out.println("Event 'userLanguagePreferencesOk' not implemented in state '" + this.getStateName() + "'."); }

    public void userLanguagePreferencesError(HashMap<Object,Object> eventData) { System.out.println("Event 'userLanguagePreferencesError' not implemented in state '" + this.getStateName() + "'."); }

    public void routerLoginOK(HashMap<Object,Object> eventData) { System.out.println("Event 'routerLoginOK' not implemented in state '" + this.getStateName() + "'."); }

    public void routerCredentialsEntered(HashMap<Object,Object> eventData) { System.out.println("Event 'routerCredentialsEntered' not implemented in state '" + this.getStateName() + "'."); }

    public void routerCredentialsDenied(HashMap<Object,Object> eventData) { System.out.println("Event 'routerCredentialsDenied' not implemented in state '" + this.getStateName() + "'."); }

    public void userLogInOK(HashMap<Object,Object> eventData) { System.out.println("Event 'userLogInOK' not implemented in state '" + this.getStateName() + "'."); }

    public void userLoginCancelled(HashMap<Object,Object> eventData) { System.out.println("Event 'userLoginCancelled' not implemented in state '" + this.getStateName() + "'."); }

    public void initialize(HashMap<Object,Object> eventData) { System.out.println("Event 'initialize' not implemented in state '" + this.getStateName() + "'."); }

    public void componentsInitilized(HashMap<Object,Object> eventData) { System.out.println("Event 'componentsInitilized' not implemented in state '" + this.getStateName() + "'."); }

    public void componentsNotInitilized(HashMap<Object,Object> eventData) { System.out.println("Event 'componentsNotInitilized' not implemented in state '" + this.getStateName() + "'."); }

    public void routerAccessError(HashMap<Object,Object> eventData) { System.out.println("Event 'routerAccessError' not implemented in state '" + this.getStateName() + "'."); }

    public void DCUCAvailable(HashMap<Object,Object> eventData) { System.out.println("Event 'DCUCAvailable' not implemented in state '" + this.getStateName() + "'."); }

    public void DCUCNotAvailable(HashMap<Object,Object> eventData) { System.out.println("Event 'DCUCNotAvailable' not implemented in state '" + this.getStateName() + "'."); }

    /**
     * Overridden together with DCUCSubmissionNotRequired by
     * CCRouterSMCheckingDCUCSubmissionRequirement, which moves to SubmittingDCUC when submission
     * is required and to AssociatingUserIdWithWifiDeviceId when it is not.
     */
    public void DCUCSubmissionRequired(HashMap<Object,Object> eventData) { System.out.println("Event 'DCUCSubmissionRequired' not implemented in state '" + this.getStateName() + "'."); }

    public void DCUCSubmissionNotRequired(HashMap<Object,Object> eventData) { System.out.println("Event 'DCUCSubmissionNotRequired' not implemented in state '" + this.getStateName() + "'."); }

    public void DCUCSubmitted(HashMap<Object,Object> eventData) { System.out.println("Event 'DCUCSubmitted' not implemented in state '" + this.getStateName() + "'."); }

    public void DCUCNotSubmitted(HashMap<Object,Object> eventData) { System.out.println("Event 'DCUCNotSubmitted' not implemented in state '" + this.getStateName() + "'."); }

    public void DCNotAllowedByUser(HashMap<Object,Object> eventData) { System.out.println("Event 'DCNotAllowedByUser' not implemented in state '" + this.getStateName() + "'."); }

    public void DCAllowedByUser(HashMap<Object,Object> eventData) { System.out.println("Event 'DCAllowedByUser' not implemented in state '" + this.getStateName() + "'."); }

    public void EAUCAvailable(HashMap<Object,Object> eventData) { System.out.println("Event 'EAUCAvailable' not implemented in state '" + this.getStateName() + "'."); }

    public void EAUCNotAvailable(HashMap<Object,Object> eventData) { System.out.println("Event 'EAUCNotAvailable' not implemented in state '" + this.getStateName() + "'."); }

    public void EAUCSubmissionRequired(HashMap<Object,Object> eventData) { System.out.println("Event 'EAUCSubmissionRequired' not implemented in state '" + this.getStateName() + "'."); }

    public void EAUCSubmitted(HashMap<Object,Object> eventData) { System.out.println("Event 'EAUCSubmitted' not implemented in state '" + this.getStateName() + "'."); }

    public void EAUCNotSubmitted(HashMap<Object,Object> eventData) { System.out.println("Event 'EAUCNotSubmitted' not implemented in state '" + this.getStateName() + "'."); }

    public void EAUCAlreadySubmitted(HashMap<Object,Object> eventData) { System.out.println("Event 'EAUCAlreadySubmitted' not implemented in state '" + this.getStateName() + "'."); }

    public void EANotAllowedByUser(HashMap<Object,Object> eventData) { System.out.println("Event 'EANotAllowedByUser' not implemented in state '" + this.getStateName() + "'."); }

    public void EAAllowedByUser(HashMap<Object,Object> eventData) { System.out.println("Event 'EAAllowedByUser' not implemented in state '" + this.getStateName() + "'."); }

    /**
     * Both association outcomes are overridden by CCRouterSMAssociatingUserIdWithWifiDeviceId and
     * lead to the same next state.
     */
    public void userIdAndWifiDeviceIdAssociationOK(HashMap<Object,Object> eventData) { System.out.println("Event 'userIdAndWifiDeviceIdAssociationOK' not implemented in state '" + this.getStateName() + "'."); }

    public void userIdAndWifiDeviceIdAssociationFailed(HashMap<Object,Object> eventData) { System.out.println("Event 'userIdAndWifiDeviceIdAssociationFailed' not implemented in state '" + this.getStateName() + "'."); }

    public void offerAvailable(HashMap<Object,Object> eventData) { System.out.println("Event 'offerAvailable' not implemented in state '" + this.getStateName() + "'."); }

    /**
     * agentPresent and agentNotPresent are overridden by CCRouterSMCheckingAgentPresence;
     * agentNotPresent is also handled by CCRouterSMCheckingAgentVersionSupported.
     */
    public void agentPresent(HashMap<Object,Object> eventData) { System.out.println("Event 'agentPresent' not implemented in state '" + this.getStateName() + "'."); }

    public void agentNotPresent(HashMap<Object,Object> eventData) { System.out.println("Event 'agentNotPresent' not implemented in state '" + this.getStateName() + "'."); }

    /**
     * Both version outcomes are overridden by CCRouterSMCheckingAgentVersionSupported, where only
     * the supported case calls the delegate.
     */
    public void agentVersionSupported(HashMap<Object,Object> eventData) { System.out.println("Event 'agentVersionSupported' not implemented in state '" + this.getStateName() + "'."); }

    public void agentVersionNotSupported(HashMap<Object,Object> eventData) { System.out.println("Event 'agentVersionNotSupported' not implemented in state '" + this.getStateName() + "'."); }

    public void agentInstallOK(HashMap<Object,Object> eventData) { System.out.println("Event 'agentInstallOK' not implemented in state '" + this.getStateName() + "'."); }

    public void agentInstallFailed(HashMap<Object,Object> eventData) { System.out.println("Event 'agentInstallFailed' not implemented in state '" + this.getStateName() + "'."); }

    /**
     * The field belongs to each state object and each shown state is a singleton, so this must be
     * called on every state before it receives an event; the value then stays with that instance
     * for all later uses.
     */
    public void setDelegate(CCRouterSMStateDelegate pDelegate) {
        this.delegate = pDelegate;
    }

    /**
     * States move on only through this method, which hands the target to the delegate's
     * CCRouterSMChangeState instead of switching anything itself.
     */
    public void changeState(CCRouterSMBaseState pTargetState) {
        // A null target is only reported on standard output and is still forwarded.
        if(pTargetState == null) {
            System.out.println("**** ERROR **** Target state is null");
        }

        // Throws NullPointerException if no delegate was set on this state.
        delegate.CCRouterSMChangeState(pTargetState);
    }

    /**
     * Each concrete state overrides this with its own class name, which the default handlers put
     * in their messages.
     */
    public String getStateName() {
        return "CCRouterSMBaseState";
    }
}

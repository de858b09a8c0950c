/*
 * Gives one delegate to each of the seven state singletons, so that whichever state is current,
 * its transitions reach the same delegate.
 */
package com.weldabex.cloudcheck.smartifi.flow.accountinitialization.statemachine;

/**
 * CCAccountFlowSMConfigurator
 *
 * This class is used to asign the state machine delegate to all the states.
 *
 */



public class CCAccountFlowSMConfigurator {

    /******************************************
     *	 SINGLETON
     ******************************************/
    private static CCAccountFlowSMConfigurator sharedInstance;

    /**
     * Created lazily as a single instance; it holds no state of its own.
     */
    public static CCAccountFlowSMConfigurator sharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new CCAccountFlowSMConfigurator();
        }

        return sharedInstance;
    }

    /******************************************
     *	 CONSTRUCTOR
     ******************************************/
    private CCAccountFlowSMConfigurator() {

    }


    /******************************************
     *	 PUBLIC CONFIGURATOR
     ******************************************/
    public void setAllStatesDelegate(CCAccountFlowSMStateDelegate delegate) {
        // Must run before the first event. Calling it again replaces the delegate for every state
        // at once, because the states are shared singletons. A state added later needs its own
        // line here, or its delegate stays null.
        CCAccountFlowSMCheckingUserLoginStatus.sharedInstance().setDelegate(delegate);
        CCAccountFlowSMEnd.sharedInstance().setDelegate(delegate);
        CCAccountFlowSMGettingAgentStatus.sharedInstance().setDelegate(delegate);
        CCAccountFlowSMGettingSmartifiStatus.sharedInstance().setDelegate(delegate);
        CCAccountFlowSMGettingUserData.sharedInstance().setDelegate(delegate);
        CCAccountFlowSMInitialState.sharedInstance().setDelegate(delegate);
        CCAccountFlowSMWaitingUserLogIn.sharedInstance().setDelegate(delegate);
    }
}

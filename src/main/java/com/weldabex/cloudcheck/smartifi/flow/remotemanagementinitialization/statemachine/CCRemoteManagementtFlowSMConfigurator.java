package com.weldabex.cloudcheck.smartifi.flow.remotemanagementinitialization.statemachine;

/*
1.- Checking if user has valid credentials to login or not.
2.- Login with or create a user.
3.- Get Router List.
*/

public class CCRemoteManagementtFlowSMConfigurator {
    /** Creates a new instance of CCRemoteManagementtFlowSMConfigurator. */
    private static CCRemoteManagementtFlowSMConfigurator sharedInstance = null;
    /**
     * All states and this configurator are lazy singletons with no locking, so they should be
     * created and used from a single thread.
     */
    private CCRemoteManagementtFlowSMConfigurator() {
    }
    public static CCRemoteManagementtFlowSMConfigurator sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRemoteManagementtFlowSMConfigurator();
        }
        return sharedInstance;
    }
    /**
     * Every state must be listed here; a state left out keeps a null or outdated delegate and
     * fails on its first transition.
     */
    public void setAllStatesDelegate(CCRemoteManagementtFlowSMStateDelegate delegate) {
        CCRemoteManagementtFlowSMCheckingUserLoginStatus.sharedInstance().setDelegate(delegate);
        CCRemoteManagementtFlowSMEnd.sharedInstance().setDelegate(delegate);
        CCRemoteManagementtFlowSMGettingRemoteRouterList.sharedInstance().setDelegate(delegate);
        CCRemoteManagementtFlowSMInitialState.sharedInstance().setDelegate(delegate);
        CCRemoteManagementtFlowSMWaitingUserLogIn.sharedInstance().setDelegate(delegate);
    }
}

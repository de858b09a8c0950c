package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

/**
 * This state represents the point where we wait for the user's consent to
 * the equipment access. Once allowed, the user login is requested.
 */

public final class CCRouterSMWaitingEquipmentAccessUserConsent extends
        CCRouterSMBaseState {

    // Implements the Singleton design pattern
    private static CCRouterSMWaitingEquipmentAccessUserConsent sharedInstance;

    private CCRouterSMWaitingEquipmentAccessUserConsent() {
    }

    /**
     * Lazily creates the single instance on first call. There is no synchronization, so two
     * threads calling this at once could each construct one.
     */
    public static CCRouterSMWaitingEquipmentAccessUserConsent sharedInstance()

    {
        if (sharedInstance == null) {
            sharedInstance = new CCRouterSMWaitingEquipmentAccessUserConsent();
        }
        return sharedInstance;
    }

    @Override
    public void EAAllowedByUser(HashMap<Object, Object> dUserInfo) {
        // The state changes before the delegate is called, so any event the delegate raises while
        // handling the login request lands on the waiting-for-login state.
        changeState(CCRouterSMWaitingUserLogIn.sharedInstance());
        // Ask for user login info
        delegate.askUserManagerForUserLogin(dUserInfo);

    }

    /**
     * Denial is ignored, so the machine stays in this state.
     */
    @Override
    public void EANotAllowedByUser(HashMap<Object, Object> dUserInfo) {

    }

    @Override
    public String getStateName() {
        return "CCRouterSMWaitingEquipmentAccessUserConsent";
    }

}

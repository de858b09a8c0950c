/*
 * State of the router state machine, held as a lazily created singleton, that waits for the
 * outcome of associating the user id with the wifi device id. Both outcomes lead to the
 * GettingAvailableOffer state and a getAvailableOffer request to the delegate. Any other event
 * falls back to the base class handler, which only prints a message.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

public final class CCRouterSMAssociatingUserIdWithWifiDeviceId extends CCRouterSMBaseState {

    // MARK: - Singleton

    private static CCRouterSMAssociatingUserIdWithWifiDeviceId sharedInstance;

    private CCRouterSMAssociatingUserIdWithWifiDeviceId() { }

    /**
     * Creates the single instance on first call and returns it afterwards, so the delegate set on
     * it stays in place between uses.
     */
    public static CCRouterSMAssociatingUserIdWithWifiDeviceId sharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CCRouterSMAssociatingUserIdWithWifiDeviceId();
        }
        return sharedInstance;
    }

    // MARK: - Events

    @Override
    public void userIdAndWifiDeviceIdAssociationOK(HashMap<Object,Object> eventData) {
        // Next is GettingAvailableOffer
        changeState(CCRouterSMGettingAvailableOffer.sharedInstance());
        // The state change is requested before the delegate is asked to act, the order every shown
        // transition that calls the delegate follows.
        delegate.getAvailableOffer(eventData);
    }

    @Override
    public void userIdAndWifiDeviceIdAssociationFailed(HashMap<Object,Object> eventData) {

        // A failed association is processed the same way as a successful one.
        // Next is GettingAvailableOffer
        changeState(CCRouterSMGettingAvailableOffer.sharedInstance());
        // The event data is handed on unchanged.
        delegate.getAvailableOffer(eventData);
    }

    // MARK: - Manage Flow

    @Override
    public String getStateName() {  return "CCRouterSMAssociatingUserIdWithWifiDeviceId"; }
}

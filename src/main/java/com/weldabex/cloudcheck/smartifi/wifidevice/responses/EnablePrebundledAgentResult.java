package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Possible results of enabling or disabling the prebundled agent.
 */
public enum EnablePrebundledAgentResult {
    /**
     * None is the initial state, used before the WiFi device has broadcast any result.
     */
    None, // If no event has been broadcasted by the WiFi device So far.
    EnableOk, // If the Wifi device enables the prebundled agent without any problem.
    DisableOk, // If the Wifi device disables the prebundled agent without any problem.
    /**
     * Each value below is a distinct failure reason; only EnableOk and DisableOk report success.
     */
    InvalidCredentials, // If the WiFi device couldn't connect with the provided credentials.
    UnreachableRouter, // If the WiFi device can't be reached.
    CannotChangePrebundledAgentStatus, // The prebundled agent status cannot be enabled/disabled.
    UnableToLoginToRouter, // Logging into the router failed.
    OtherUserIsLoggedIn, // Another user is logged onto the router.

}

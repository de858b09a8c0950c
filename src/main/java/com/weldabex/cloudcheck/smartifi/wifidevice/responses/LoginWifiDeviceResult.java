package com.weldabex.cloudcheck.smartifi.wifidevice.responses;

/**
 * Possible results of logging into the WiFi device.
 */
public enum LoginWifiDeviceResult {
    /**
     * None is the initial state, used before the device has broadcast any result; only LoginOk
     * means success.
     */
    None, // If no event has been broadcasted by the WiFi device So far.
    LoginOk, // If the Wifi device logged in without any problem.
    InvalidCredentials, // If the WiFi device couldn't connect with the provided credentials.
    NetworkError, // If the WiFi device can't be reached.
    AdminAlreadyLoggedIn, // if the router is already logged in by another user
    NoRouterIntefaceAvailable, // If no router interface is available.
}

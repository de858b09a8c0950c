/*
 * The app's sections, from the Smartifi screens to the remote manager.
 */
package com.weldabex.cloudcheck.smartifi.ui.flow;

public enum UISections {
    SMARTIFI, SPEED_TEST, WIFI_SWEET_SPOT, SETTINGS, ABOUT, FEEDBACK, NOTIFICATION, REMOTE_MANAGER
}

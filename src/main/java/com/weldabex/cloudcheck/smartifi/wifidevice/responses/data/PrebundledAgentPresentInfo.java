/*
 * Presence outcomes for an embedded agent, including another user being logged in.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.responses.data;

public enum PrebundledAgentPresentInfo {
    PRESENT,
    NOT_PRESENT,
    OTHER_USER_IS_LOGGED_IN
}

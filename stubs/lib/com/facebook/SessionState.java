// Stand-in for the Facebook Android SDK 3 SessionState: the states that the stand-in Session goes through.
package com.facebook;

/**
 * The SDK also has OPENING, CREATED_TOKEN_LOADED and OPENED_TOKEN_UPDATED.
 */
public enum SessionState {
    CREATED,
    OPENED,
    CLOSED_LOGIN_FAILED,
    CLOSED
}

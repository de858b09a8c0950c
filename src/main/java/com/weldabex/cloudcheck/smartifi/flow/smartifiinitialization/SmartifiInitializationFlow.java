/*
 * Contract for the initialization flow: callers start it with run, feed it router credentials and
 * the user's DC and EAC choices, and can reset it or ask whether it has reached its final state.
 */
package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization;

import com.weldabex.cloudcheck.smartifi.flow.InitializationFlowWithUserLogin;

public interface SmartifiInitializationFlow extends InitializationFlowWithUserLogin {

    void routerCredentialsEntered(String user, String credential);

    void run();

    void resetToInitalState();
    boolean hasReachFinalState();

    void DCAllowedByUser();
    void DCNotAllowedByUser();
    void EACAllowedByUser();
    void EACNotAllowedByUser();
}

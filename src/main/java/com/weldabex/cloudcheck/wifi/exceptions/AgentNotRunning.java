package com.weldabex.cloudcheck.wifi.exceptions;

/**
 * The agent port did not open after the agent script was run.
 */
public class AgentNotRunning extends Exception {

    public AgentNotRunning(String message) {
        super(message);
    }
}

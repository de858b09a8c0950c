/*
 * Enum with two states: server reachable or unreachable.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

/**
 * Server reachability state
 */
public enum ServerReachability {
    REACHABLE,
    UNREACHABLE
}

/*
 * Gson matches these constant names against the severity strings in station results.
 */
package com.weldabex.cloudcheck.smartifi.server.responses.data;

public enum Severity {
    UNKNOWN, INFO, WARN, ACTION;
}

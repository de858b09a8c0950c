/*
 * Request statuses sent as raw result codes equal to their ordinals, so reordering the constants
 * changes the codes.
 */
package com.weldabex.cloudcheck.basictests.sync;

/**
 * Status of a service request, sent to the result receiver as the result code (the ordinal).
 */
public enum SyncStatus {
    /** The request has started. */
    STATUS_RUNNING,
    /** The request finished; the bundle holds its results. */
    STATUS_FINISHED,
    /** The request failed; the bundle holds the ServiceException. */
    STATUS_ERROR;

    /**
     * @return the status sent under the given result code, or null if none.
     */
    public static SyncStatus fromCode(int code) {
        SyncStatus[] values = values();
        // Out-of-range codes such as -1 or 3 give null instead of throwing.
        return (code >= 0 && code < values.length) ? values[code] : null;
    }
}

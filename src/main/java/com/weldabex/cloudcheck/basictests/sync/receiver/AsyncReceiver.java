/*
 * A callback that receives a request's decoded status together with its result bundle.
 */
package com.weldabex.cloudcheck.basictests.sync.receiver;

import android.os.Bundle;

import com.weldabex.cloudcheck.basictests.sync.SyncStatus;

/**
 * Receives the status and results of service requests.
 */
public interface AsyncReceiver {
    void onReceiveResult(SyncStatus status, Bundle data);
}

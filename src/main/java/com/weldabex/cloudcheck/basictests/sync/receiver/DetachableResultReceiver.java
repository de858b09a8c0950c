/*
 * A ResultReceiver that decodes raw result codes into SyncStatus and hands them to a replaceable
 * AsyncReceiver. Results arrive through the Handler given to the constructor. Clearing the
 * listener drops results rather than queueing them.
 */
package com.weldabex.cloudcheck.basictests.sync.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.weldabex.cloudcheck.basictests.sync.SyncStatus;

/**
 * ResultReceiver whose listener can be detached, e.g. while the screen is paused; results arriving
 * with no listener are dropped.
 */
public class DetachableResultReceiver extends ResultReceiver {

    private AsyncReceiver mReceiver;

    public DetachableResultReceiver(Handler handler) {
        super(handler);
    }

    public void clearReceiver() {
        mReceiver = null;
    }

    public void setReceiver(AsyncReceiver receiver) {
        mReceiver = receiver;
    }

    public AsyncReceiver getReceiver() {
        return mReceiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Read once, so the null check and the call use the same listener.
        AsyncReceiver receiver = mReceiver;
        SyncStatus status = SyncStatus.fromCode(resultCode);
        // An unknown code or a missing listener drops the result; null data becomes an empty
        // bundle, so listeners never get null.
        if (receiver != null && status != null) {
            receiver.onReceiveResult(status, resultData != null ? resultData : new Bundle());
        }
    }
}

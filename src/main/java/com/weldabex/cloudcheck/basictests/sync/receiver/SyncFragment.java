/*
 * An abstract fragment that gets a DetachableResultReceiver from getReceiver, or creates and
 * stores one, in onCreate. It attaches itself as the listener on every resume and may detach on
 * pause. Each delivery is split into progress, result or error callbacks, keyed by the request
 * read from the bundle. onCreate must run before onResume or onPause use mReceiver; overriding
 * getReceiver and setReceiver moves where the receiver lives.
 */
package com.weldabex.cloudcheck.basictests.sync.receiver;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.weldabex.cloudcheck.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.basictests.sync.ServiceException;
import com.weldabex.cloudcheck.basictests.sync.SyncStatus;

/**
 * Fragment that starts service requests with its result receiver and gets their progress, results
 * and errors while it is resumed.
 */
public abstract class SyncFragment extends Fragment implements AsyncReceiver {

    /**
     * Bundle keys for the request and the exception; senders must store them under these same
     * strings.
     */
    private static final String SERVICE_REQUEST_ID = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.SERVICE_REQUEST_ID";
    private static final String EXTRA_SERVICE_EXCEPTION = "com.weldabex.cloudcheck.basictests.sync.SyncConstants.EXTRA_SERVICE_EXCEPTION";

    /**
     * Null until onCreate.
     */
    protected DetachableResultReceiver mReceiver;

    /**
     * Default storage behind getReceiver and setReceiver.
     */
    private DetachableResultReceiver mOwnReceiver;

    /** Subclasses may keep the receiver elsewhere, e.g. to share it between instances. */
    public DetachableResultReceiver getReceiver() {
        return mOwnReceiver;
    }

    public void setReceiver(DetachableResultReceiver receiver) {
        mOwnReceiver = receiver;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = getReceiver();
        if (mReceiver == null) {
            // new Handler() binds to the current thread's looper, the main one in onCreate, so
            // results are delivered on the main thread.
            mReceiver = new DetachableResultReceiver(new Handler());
            setReceiver(mReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattached on every resume, replacing any earlier listener.
        mReceiver.setReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // When this returns false, the fragment stays attached while paused and keeps receiving
        // results.
        if (shouldStopBackendExecutionOnPause()) {
            mReceiver.clearReceiver();
        }
    }

    @Override
    public void onReceiveResult(SyncStatus status, Bundle data) {
        // Null when the key is absent; a value of another type under this key throws
        // ClassCastException.
        IServiceRequest request = (IServiceRequest) data.getSerializable(SERVICE_REQUEST_ID);
        switch (status) {
            case STATUS_RUNNING:
                onPublishProgress(request);
                break;
            case STATUS_FINISHED:
                onPublishResults(request, data);
                break;
            case STATUS_ERROR:
                // The exception is null if the sender stored none.
                onPublishError(request, (ServiceException) data.getSerializable(EXTRA_SERVICE_EXCEPTION));
                break;
        }
    }

    protected abstract void onPublishProgress(IServiceRequest request);

    protected abstract void onPublishResults(IServiceRequest request, Bundle resultData);

    protected abstract void onPublishError(IServiceRequest request, ServiceException exception);

    /** @return true to stop receiving results while the fragment is paused. */
    protected abstract boolean shouldStopBackendExecutionOnPause();
}

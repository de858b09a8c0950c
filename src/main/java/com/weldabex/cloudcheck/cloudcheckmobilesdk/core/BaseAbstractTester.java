/*
 * A base class that creates at most one ConnectivityAwareReciever at a time and caches the latest
 * connection type and state it reports. Each change is also passed to onConnectionChanged for
 * subclasses. cleanup releases the receiver, after which registerForConnectivityChanges can create
 * a new one. The getters return null until the first change arrives.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk.core;

import android.content.Context;

import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.ConnectivityAwareReciever;

/**
 * Base of the SDK testers: follows connectivity changes and keeps the last connection type and
 * state.
 */
public abstract class BaseAbstractTester {

    private ConnectivityAwareReciever mConnectivityReceiver;
    private ConnectionType mConnectionType;
    private ConnectivityAwareReciever.ConnectionState mConnectionState;

    /**
     * Starts following connectivity changes; does nothing if already following them.
     */
    protected void registerForConnectivityChanges(Context context) {
        // A repeated call keeps the existing receiver and ignores the new context.
        if (mConnectivityReceiver != null) {
            return;
        }
        mConnectivityReceiver = new ConnectivityAwareReciever(context,
                new ConnectivityAwareReciever.ConnectivityChangeListener() {
                    @Override
                    public void onConnectionChanged(ConnectionType connectionType,
                                                    ConnectivityAwareReciever.ConnectionState connectionState) {
                        // The cache is updated before the hook, so getters called inside an
                        // override already return the new values.
                        mConnectionType = connectionType;
                        mConnectionState = connectionState;
                        BaseAbstractTester.this.onConnectionChanged(connectionType, connectionState);
                    }
                });
    }

    /**
     * A no-op by default.
     */
    protected void onConnectionChanged(ConnectionType connectionType,
                                       ConnectivityAwareReciever.ConnectionState connectionState) {
    }

    protected ConnectionType getConnectionType() {
        return mConnectionType;
    }

    protected ConnectivityAwareReciever.ConnectionState getConnectionState() {
        return mConnectionState;
    }

    /**
     * Stops following connectivity changes.
     */
    protected void cleanup() {
        // Does nothing before registration or when called again; the cached type and state are not
        // reset.
        if (mConnectivityReceiver != null) {
            mConnectivityReceiver.cleanup();
            mConnectivityReceiver = null;
        }
    }
}

/*
 * A process-wide registry, as a single enum constant, mapping each MonitoredAction to its
 * listeners in registration order. Registration changes run under the instance lock.
 * setActionStatus may be called from any thread; it routes delivery to the main looper, where
 * dispatch copies the listener set and calls each listener that is still registered with the
 * action, state and data. A status for an action with no listeners is dropped, not kept for
 * listeners that register later.
 */
package com.weldabex.cloudcheck.smartifi.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry of the listeners waiting on each monitored action. Every status a command publishes is
 * handed to the listeners registered for its action on the main thread.
 */
public enum ActionController {
    /**
     * The only instance; registrations last until reset or removal.
     */
    INSTANCE;

    /**
     * Passed through to listeners unchanged; the controller never branches on it.
     */
    public enum State {
        STATE_NOT_FOUND,
        STATE_IN_PROGRESS,
        STATE_DONE,
        STATE_ERROR,
        STATE_CONNECTION_ERROR,
        STATE_UNAUTHORIZED,
        STATE_REMOVE
    }

    /**
     * An EnumMap, so a null action throws NullPointerException on registration.
     */
    private final Map<MonitoredAction, Set<IActionStatusListener<?>>> mListeners = new EnumMap<>(MonitoredAction.class);

    /**
     * Registering the same listener twice for one action keeps a single registration.
     */
    public synchronized void registerListener(IActionStatusListener<?> listener, MonitoredAction action) {
        Set<IActionStatusListener<?>> listeners = mListeners.get(action);
        if (listeners == null) {
            // LinkedHashSet keeps registration order for delivery and drops duplicates by equals.
            listeners = new LinkedHashSet<>();
            mListeners.put(action, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes the listener from every action.
     */
    public synchronized void unregisterListener(IActionStatusListener<?> listener) {
        for (Set<IActionStatusListener<?>> listeners : mListeners.values()) {
            // Emptied sets stay in the map; dispatch treats them like a missing entry.
            listeners.remove(listener);
        }
    }

    public synchronized void unregisterListener(IActionStatusListener<?> listener, MonitoredAction action) {
        Set<IActionStatusListener<?>> listeners = mListeners.get(action);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Drops every registration.
     */
    public synchronized void reset() {
        mListeners.clear();
    }

    /**
     * Hands the status to the listeners of the action: at once when called on the main thread,
     * else posted to it.
     */
    public void setActionStatus(final MonitoredAction action, final State state, final Object data) {
        // On the main thread, listeners run before this returns; from other threads it returns at
        // once and delivery happens later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(action, state, data);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(action, state, data);
                }
            });
        }
    }

    /**
     * Takes the lock, so each check sees changes made by earlier callbacks in the same dispatch.
     */
    private synchronized boolean isRegistered(IActionStatusListener<?> listener, MonitoredAction action) {
        Set<IActionStatusListener<?>> listeners = mListeners.get(action);
        return listeners != null && listeners.contains(listener);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dispatch(MonitoredAction action, State state, Object data) {
        // Listeners unregister themselves and register others from their callbacks, so delivery
        // runs over a copy; a listener added meanwhile waits for the next status, one removed
        // meanwhile is skipped.
        List<IActionStatusListener<?>> snapshot;
        // The lock is held only while copying, so callbacks run without it and other threads can
        // register meanwhile.
        synchronized (this) {
            Set<IActionStatusListener<?>> listeners = mListeners.get(action);
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            snapshot = new ArrayList<>(listeners);
        }
        for (IActionStatusListener listener : snapshot) {
            if (isRegistered(listener, action)) {
                // The raw type lets data of any type be passed; nothing here checks it against the
                // listener's type parameter.
                listener.actionStatusChange(action, state, data);
            }
        }
    }
}

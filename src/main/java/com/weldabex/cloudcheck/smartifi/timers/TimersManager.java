/*
 * Holds timers keyed by integer id and forwards start, pause and stop to the timer stored under an
 * id. Each call does nothing when no timer is stored there. Removing an id stops its timer before
 * dropping it.
 */
package com.weldabex.cloudcheck.smartifi.timers;

import android.util.SparseArray;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

public class TimersManager {

    public static final int INITIALIZING_SCREEN_TIMEOUT_TIMER_ID = 0;
    public static final int PRIORITIZING_SCREEN_TIMEOUT_TIMER_ID = 1;
    public static final int INITIALIZING_LABEL_TIMEOUT_ID = 2;
    public static final int SPEED_TEST_SCREEN_TIMEOUT_ID = 3;

    private static final String TAG = "Timers";

    /**
     * SparseArray maps int ids without boxing. A put on an id that is already used replaces that
     * timer without stopping it.
     */
    private SparseArray<Timer> timers;

    public TimersManager() {
        timers = new SparseArray<Timer>();
    }

    public void put(int id, Timer timer) {
        BaseCloudcheckLogger.debug(TAG, "Put timer " + id);
        timers.put(id, timer);
    }

    public void remove(int id) {
        if (contains(id)) {
            BaseCloudcheckLogger.debug(TAG, "Remove timer " + id);
            timers.get(id).stop();
            timers.remove(id);
        }
    }

    public boolean contains(int id) {
        // An id counts as present only when a non-null timer is stored under it, so an id that was
        // never put reads as absent.
        return timers.get(id) != null;
    }

    public void start(int id) {
        if (contains(id)) {
            BaseCloudcheckLogger.debug(TAG, "Start timer " + id);
            timers.get(id).start();
        }
    }

    public void pause(int id) {
        if (contains(id)) {
            BaseCloudcheckLogger.debug(TAG, "Pause timer " + id);
            timers.get(id).pause();
        }
    }

    public void stop(int id) {
        if (contains(id)) {
            BaseCloudcheckLogger.debug(TAG, "Stop timer " + id);
            timers.get(id).stop();
        }
    }
}

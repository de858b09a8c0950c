/*
 * Collects one stream's timing samples for the multisession testers. A TreeMap keyed by time keeps
 * the samples in ascending order.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cumulative byte count of one test stream against wall-clock time in ms, in strictly increasing
 * time order.
 */
public class TimingResult {

    private final Map<Long, Long> mResults = new TreeMap<>();
    private long mLastTime;

    /**
     * @param startTime no sample is kept at or before this time, so every key is after the
     *                  diagnostic's start
     */
    public TimingResult(long startTime) {
        mLastTime = startTime;
    }

    /**
     * Records the bytes counted so far; a sample in the same millisecond as the previous one is
     * dropped.
     */
    public void add(long timeMillis, long totalBytes) {
        // Only strictly increasing times are kept. add(100, 500) followed by add(100, 900) keeps
        // 500 at time 100, and a later add(101, 900) is kept.
        if (timeMillis > mLastTime) {
            mResults.put(timeMillis, totalBytes);
            mLastTime = timeMillis;
        }
    }

    public boolean isEmpty() {
        return mResults.isEmpty();
    }

    public Map<Long, Long> getResults() {
        // Returns a read-only view over the live map, not a copy.
        return Collections.unmodifiableMap(mResults);
    }
}

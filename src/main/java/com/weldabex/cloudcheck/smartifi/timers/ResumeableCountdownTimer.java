/*
 * Counts down a fixed interval with Android's CountDownTimer and calls didFinish with the id given
 * at construction when time runs out. Each one-second tick stores the remaining time. pause
 * cancels the underlying timer and records the wall-clock time. The next start deducts the time
 * spent paused and creates a new CountDownTimer for the rest. Finishing or stopping restores the
 * full interval.
 */
package com.weldabex.cloudcheck.smartifi.timers;

import android.os.CountDownTimer;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

/**
 * Timer which would persist its timestamp when paused. And will resume from the last timestamp from last pause.
 *
 */
public abstract class ResumeableCountdownTimer implements Timer {

    private static final String TAG = "ResumeableCountdownTimer";

    private long countDownIntervalMillis;

    /**
     * Remaining time: it starts at the full interval, is refreshed by each tick and is reduced by
     * the paused time on resume.
     */
    private long millisUntilFinished;
    private CountDownTimer timer;
    private String uniqeId;
    /**
     * Zero means not paused; any other value is the wall-clock time of the last pause.
     */
    private long pausedAtTimestamp;

    public ResumeableCountdownTimer(long countDownIntervalMillis, String uniqeId) {
        this.countDownIntervalMillis = countDownIntervalMillis;
        this.millisUntilFinished = countDownIntervalMillis;
        pausedAtTimestamp = 0;
        this.uniqeId = uniqeId;
    }

    @Override
    public void start() {
        if (hasBeenPaused()){
            // Time spent paused counts against the countdown: for example, 6000 ms left and 2000
            // ms paused resumes with 4000 ms.
            updateMillisUntilFinishAfterPause();
        }

        // Cleared so that a later start does not deduct the same pause a second time.
        pausedAtTimestamp = 0;

        if (millisUntilFinished > 0) {
            timer = new CountDownTimer(millisUntilFinished, 1000) {

                public void onTick(long millisUntilFinished) {
                    ResumeableCountdownTimer.this.millisUntilFinished = millisUntilFinished;
                }

                public void onFinish() {
                    BaseCloudcheckLogger.debug(TAG, uniqeId + " onFinish.");
                    reset();
                    didFinish(uniqeId);
                }
            };
            timer.start();
        } else {
            // Stopped before calling back, as onFinish resets first, so a start() from inside
            // didFinish begins a full new countdown.
            stop();
            didFinish(uniqeId);
        }
    }

    private boolean hasBeenPaused(){
        return pausedAtTimestamp > 0;
    }

    private void updateMillisUntilFinishAfterPause() {

        long pauseDuration = System.currentTimeMillis() - pausedAtTimestamp;
        millisUntilFinished -= pauseDuration;
    }

    public abstract void didFinish(String uniqeId);

    private void reset() {
        pausedAtTimestamp = 0;
        millisUntilFinished = countDownIntervalMillis;
    }

    @Override
    public void pause() {
        if (timer != null) {
            pausedAtTimestamp = System.currentTimeMillis();
            timer.cancel();
        }
    }

    @Override
    public void stop() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }
}

/*
 * Base for one stream of a multisession test. It runs as an AsyncTask producing a TimingResult; on
 * completion it stores that result and hands itself to the registered listener, which must be set
 * before the task runs. A null result reports failure, and latency stays 0 unless a subclass
 * assigns it.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession;

import android.os.AsyncTask;

import java.net.URL;

public abstract class BaseMultisessionTester extends AsyncTask<Void, Void, TimingResult> {
    protected URL speedTestURL;
    protected int duration;
    protected long latency;

    private OnFinishedListener onFinishedListener;
    private TimingResult timingResult;

    public BaseMultisessionTester(URL speedTestURL, int duration) {
        this.speedTestURL = speedTestURL;
        this.duration = duration;
    }

    public URL getSpeedTestURL() {
        return speedTestURL;
    }

    @Override
    protected void onPostExecute(TimingResult timingResult) {
        super.onPostExecute(timingResult);
        // Stored before notifying, because the listener reads it back through getTimingResult().
        this.timingResult = timingResult;
        onFinishedListener.onMultisessionTesterFinished(this);
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    public TimingResult getTimingResult() {
        return timingResult;
    }

    public long getLatency() {
        return latency;
    }

    protected abstract String getTag();

    public interface OnFinishedListener {
        void onMultisessionTesterFinished(BaseMultisessionTester MultisessionClientTestTask);
    }
}

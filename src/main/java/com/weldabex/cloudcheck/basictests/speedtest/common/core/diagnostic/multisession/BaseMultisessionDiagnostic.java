/*
 * Runs one parallel speed test over several URLs and reduces their byte counts to a single speed.
 * execute() turns the URL strings into URLs, asks the subclass for one tester per URL, runs all
 * testers on a fixed pool sized to their count, and polls until the finish callback has removed
 * every tester from the pending list. Each finished tester contributes its timing samples and
 * latency, or is only logged if it produced none. The streams are interpolated on a common time
 * grid, summed into Mbps, smoothed and reduced to a maximum, which the subclass stores along with
 * the lowest latency.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedSample;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.descriptive.rank.Max;

public abstract class BaseMultisessionDiagnostic implements BaseMultisessionTester.OnFinishedListener {

    /**
     * One URL per parallel stream, built by init with the duration formatted in.
     */
    protected URL[] testURLs;
    protected int duration;
    /**
     * Summed bytes per grid step, with the step's offset in ms, appended by computeSpeed.
     */
    protected List<SpeedSample> clientSpeedSamples = new ArrayList<>();
    /**
     * Clock time when the testers were started; the time origin for every interpolated stream and
     * for the grid.
     */
    protected long startTS;
    private List<TimingResult> results;
    /**
     * Testers still running; the finish callback removes each one, and an empty list ends the
     * wait. It is also the lock guarding results and latencies.
     */
    private List<BaseMultisessionTester> tasks;
    private ExecutorService fixedTasksThreadPool;
    private List<Long> latencies;
    /**
     * Set by the finish callback once no tester is pending; polled by waitUntilTasksAreCompleted.
     */
    private boolean allTasksCompleted;
    private SpeedTestResult speedTestResult;

    /**
     * Called once per URL index, from 0 to testURLs.length - 1, with the run duration.
     */
    protected abstract BaseMultisessionTester createTester(int i, int duration);

    protected void init(String[] strings,
                        int duration,
                        SpeedTestResult speedTestResult) throws DiagnosticException {
        this.duration = duration;
        this.speedTestResult = speedTestResult;
        // String.format substitutes the duration into each URL, so a URL needs a format specifier
        // for it, and any literal percent sign must be written as %%.
        testURLs = createUrls(strings, new UrlFormatter() {
            @Override
            public String format(String speedTestURL, int duration) {
                return String.format(speedTestURL, duration);
            }
        });
    }

    protected void execute(final String[] strings,
                           long duration,
                           SpeedTestResult speedTestResult) throws DiagnosticException {
        // Narrows duration to int; computeSpeed's grid and the polling sleep treat it as
        // milliseconds.
        init(strings, (int) duration, speedTestResult);
        execute();
    }

    /**
     * Runs the testers and fills speedTestResult; the returned string is always empty. The pool is
     * shut down whether or not an error occurred, and the error is thrown only after that. A run
     * in which every stream failed, or whose wait was interrupted, ends in DiagnosticException.
     */
    @SuppressWarnings("ConstantConditions")
    private String execute() throws DiagnosticException {
        String result = "";
        int tasksNum = testURLs.length;
        tasks = new ArrayList<>(tasksNum);
        results = new ArrayList<>(tasksNum);
        latencies = new ArrayList<>(tasksNum);

        for (int i = 0; i < tasksNum; i++) {
            prepareParallelTask(i);
        }
        // Taken just before starting, so interpolation offsets are measured from the launch of the
        // testers.
        startTS = System.currentTimeMillis();
        startAllTasks();

        Exception execException = null;
        if (waitUntilTasksAreCompleted()) {
            if (results.size() > 0) {
                double speed = computeSpeed(results);
                speedTestResult.setLatency(getLatency());
                speedTestResult.setLatencies(latencies);
                setComputedSpeed(speed, speedTestResult);
            } else {
                execException = new DiagnosticException("No test stream produced valid results.");
            }
        } else {
            execException = new DiagnosticException("Error while waiting test streams.");
        }

        fixedTasksThreadPool.shutdown();

        if (execException != null) {
            throw (DiagnosticException) execException;
        } else {
            return result;
        }

    }

    /**
     * Called by each tester when it finishes. Synchronizing on tasks makes the removal, the result
     * adds and the emptiness check one step. A null TimingResult marks a failed stream: it still
     * counts as finished but adds no sample or latency.
     */
    @Override
    public void onMultisessionTesterFinished(BaseMultisessionTester BaseMultisessionTester) {
        synchronized (tasks) {
            tasks.remove(BaseMultisessionTester);
            if (BaseMultisessionTester.getTimingResult() != null) {
                results.add(BaseMultisessionTester.getTimingResult());
                latencies.add(BaseMultisessionTester.getLatency());
            } else {
                BaseCloudcheckLogger.debug(getTag(), String.format("Stream %s failed", BaseMultisessionTester.getSpeedTestURL()));
            }
            allTasksCompleted = tasks.isEmpty();
        }
    }

    protected URL[] createUrls(final String[] strings, UrlFormatter formatter) throws DiagnosticException {
        URL[] urls = new URL[strings.length];
        try {
            int index = 0;
            for (String speedTestURL : strings) {
                if (!speedTestURL.startsWith("http://") && !speedTestURL.startsWith("https://"))
                    speedTestURL = "http://" + speedTestURL;
                String URLPattern = formatter.format(speedTestURL, duration);
                urls[index++] = new URL(URLPattern);
            }
        } catch (MalformedURLException e) {
            throw new DiagnosticException("Bad URL", e);
        }
        return urls;

    }

    /**
     * Polls every duration/2 ms until the finish callback reports no pending tester; returns false
     * only when interrupted. With a duration below 2, the sleep is 0.
     */
    private boolean waitUntilTasksAreCompleted() {
        while (!allTasksCompleted) {
            BaseCloudcheckLogger.debug(getTag(), "Waiting for all streams to finish.");

            try {
                Thread.sleep(duration / 2);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a piecewise-linear cumulative byte curve per stream and samples every curve at 49
     * grid points, j*step for j from 1 to 49, with step = duration/50. It adds up each stream's
     * non-negative growth since the previous point. That sum divided by step is bytes per ms, and
     * *8/1000 makes it Mbps; e.g. 250,000 bytes in a 200 ms step give 10 Mbps. A 10-value rolling
     * mean smooths these totals, and the largest mean is returned. The HTML tables only feed the
     * debug log.
     */
    private double computeSpeed(List<TimingResult> results) {
        StringBuilder sb = new StringBuilder();
        StringBuilder table1 = new StringBuilder();
        StringBuilder table2 = new StringBuilder();

        int index = 0;
        int tasksNum = results.size();
        LinearSpeedFunction resultsInterpolation[] = new LinearSpeedFunction[tasksNum];
        sb.append("<html>\n<body>\n");
        table2.append("<table>\n<tr><th>TS j</th>");
        for (TimingResult r : results) {
            table1.append(String.format("<table>\n<tr></th><th>Stream%d</th></tr>\n<tr><th>TS</th><th>bytes</th></tr>\n", index));

            resultsInterpolation[index] = new LinearSpeedFunction(startTS, r.getResults());

            // Only streams with samples get raw table rows and a last-timestamp log line; the last
            // key is taken in the map's iteration order.
            if (r.getResults().size() >= 1) {
                Map<Long, Long> result = r.getResults();
                for (Map.Entry<Long, Long> entry : result.entrySet())
                    table1.append(String.format("<tr><td>%d</td><td>%d</td></tr>\n", entry.getKey() - startTS, entry.getValue()));

                Object[] keys = result.keySet().toArray();
                Long lts = (Long) keys[keys.length - 1];
                lts -= startTS;
                BaseCloudcheckLogger.debug(getTag(), String.format("### Stream%d Last result ts: %d ###", index, lts));
            }
            table2.append(String.format("<th>Stream %d bytes</th>", index));
            table1.append("</table>\n");
            index++;
        }
        table2.append("<th>totalSpeed[j] mbps</th></tr>\n");

        // Integer division, e.g. a duration of 10,000 gives a step of 200 ms, so the grid runs
        // from 200 to 9,800 ms.
        int step = duration / 50;
        // Index 0 is never written and stays 0.0, so it takes part in the maximum as a zero.
        double previousTotalSpeed[] = new double[50];
        double currentStreamSpeed[] = new double[tasksNum];
        double currentStreamByteCount[] = new double[tasksNum];
        double previousStreamByteCount[] = new double[tasksNum];
        // Keeps only the last 10 totals, so getMean is a rolling mean over at most 10 grid steps.
        DescriptiveStatistics meanSpeed = new DescriptiveStatistics(10);
        Arrays.fill(previousTotalSpeed, 0.0);
        Arrays.fill(previousStreamByteCount, 0.0);
        NumberFormat formatter = new DecimalFormat("#.000");
        for (int j = 1; j < 50; j++) {
            Arrays.fill(currentStreamSpeed, 0.0);
            Arrays.fill(currentStreamByteCount, 0.0);
            long ts = startTS + j * step;
            table2.append(String.format("<tr><td>%d</td>", j * step));
            double totalBytesInj = 0;
            for (index = 0; index < tasksNum; index++) {
                currentStreamByteCount[index] = resultsInterpolation[index].value(ts);
                double tmp;
                // Clamps negative growth to 0, e.g. when a stream's curve returns 0 outside its
                // sampled range.
                tmp = Math.max(currentStreamByteCount[index] - previousStreamByteCount[index], 0.0);
                totalBytesInj += tmp;
                currentStreamSpeed[index] = tmp / step; //bytes per ms
                table2.append(String.format("<td>%s</td>", formatter.format(currentStreamByteCount[index])));
            }
            // A copy rather than an alias, since currentStreamByteCount is refilled with zeros at
            // the next step.
            previousStreamByteCount = Arrays.copyOf(currentStreamByteCount, tasksNum);
            meanSpeed.addValue(sum(currentStreamSpeed) * 8 / 1000);
            previousTotalSpeed[j] = meanSpeed.getMean();

            table2.append(String.format("<td>%s<td></tr>\n", formatter.format(previousTotalSpeed[j])));
            // Records the raw summed bytes rather than the smoothed speed, with the step's offset
            // in ms.
            clientSpeedSamples.add(new SpeedSample((long) totalBytesInj, j * step));
        }

        // Maximum over all 50 slots, including the unwritten index 0.
        double mostLikelySpeed = (new Max()).evaluate(previousTotalSpeed, 0, previousTotalSpeed.length);
        table2.append(String.format("<tr><td>Calculated speed:</td><td>%s</td></tr>\n", formatter.format(mostLikelySpeed)));
        table2.append("</table>");

        sb.append(table1);
        sb.append(table2);
        sb.append("</body>\n</html>");
        log(sb.toString());
        return mostLikelySpeed;
    }

    /**
     * Arithmetic mean; returns 0 for null or empty input.
     */
    private double calculateAverage(double values[]) {
        double sum = 0;
        if (values != null && values.length > 0) {
            for (double v : values) {
                sum += v;
            }
            sum /= values.length;
        }
        return sum;
    }

    /**
     * Averages only the values strictly inside mean*(1-tolerance) to mean*(1+tolerance), falling
     * back to the plain mean when none qualify. For example, 10, 11 and 30 with tolerance 0.2 have
     * mean 17 and band 13.6 to 20.4; no value falls inside, so 17 is returned.
     */
    private double passBandFilterAverage(double values[], float tolerance) {
        double mean = calculateAverage(values);
        double lowerValue = mean * (1.0f - tolerance);
        double higherValue = mean * (1.0f + tolerance);
        List<Double> resultsWithTolerence = new ArrayList<>();

        for (double v : values) {
            if (v < higherValue && v > lowerValue) {
                resultsWithTolerence.add(v);
            }
        }

        if (resultsWithTolerence.size() > 0) {
            double sum = 0;
            for (double v : resultsWithTolerence) {
                sum += v;
            }
            sum /= resultsWithTolerence.size();

            return sum;
        }
        return mean;
    }

    /**
     * Uses the same band as passBandFilterAverage but returns the highest value inside it and logs
     * the rejected ones; when nothing is inside, returns the highest of all values.
     */
    private double passBandFilterHighestValue(double values[], float tolerance) {
        double mean = calculateAverage(values);
        double lowerValue = mean * (1.0f - tolerance);
        double higherValue = mean * (1.0f + tolerance);
        log("lowerValue / average / higherValue: " + lowerValue + " / " + mean + " / " + higherValue);
        List<Double> resultsWithTolerence = new ArrayList<>();

        for (double v : values) {
            if (v < higherValue && v > lowerValue) {
                resultsWithTolerence.add(v);
            } else {
                log("filtered value: " + v);
            }
        }

        if (resultsWithTolerence.size() > 0) {
            double highValue = Double.MIN_VALUE;
            for (double v : resultsWithTolerence) {
                if (v > highValue) {
                    highValue = v;
                }
            }
            return highValue;

        }
        return highestValue(values);
    }

    /**
     * Returns the largest element, starting from Double.MIN_VALUE, the smallest positive double,
     * which is also the result for an empty array.
     */
    private double highestValue(double values[]) {
        double highValue = Double.MIN_VALUE;
        if (values.length > 0) {
            for (double v : values) {
                if (v > highValue) {
                    highValue = v;
                }
            }
        }

        return highValue;
    }

    /**
     * Splits the message into 4,000-character chunks, one debug call each; e.g. 9,000 characters
     * go out as 4,000, 4,000 and 1,000.
     */
    private void log(String msg) {
        int chunkSize = 4000;
        int i = 0;
        for (i = 0; i < msg.length(); i += chunkSize) {
            int end = Math.min(i + chunkSize, msg.length());
            BaseCloudcheckLogger.debug(getTag(), msg.substring(i, end));
        }
    }

    /**
     * Registers this object as listener before queueing, so every tester reports back to
     * onMultisessionTesterFinished.
     */
    private void prepareParallelTask(int index) {
        BaseMultisessionTester task;

        task = createTester(index, duration);
        task.setOnFinishedListener(this);
        tasks.add(task);
    }

    private double sum(double values[]) {
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum;
    }

    /**
     * One thread per tester, so all streams run concurrently.
     */
    private void startAllTasks() {
        if (fixedTasksThreadPool == null) {
            fixedTasksThreadPool = Executors.newFixedThreadPool(tasks.size());
        }

        for (BaseMultisessionTester tester : tasks) {
            tester.executeOnExecutor(fixedTasksThreadPool);
        }
    }

    /**
     * Returns the smallest latency reported by a successful stream, or 0 when none reported one.
     */
    private long getLatency() {
        long latency = 0;
        if (latencies != null && latencies.size() != 0) {

            for (Long l : latencies) {
                latency += l;
            }

            latency = latencies.get(0);
            for (int i = 1; i < latencies.size(); i++) {
                latency = Math.min(latency, latencies.get(i));
            }
        }
        return latency;
    }

    /**
     * Receives computeSpeed's Mbps figure together with the result object, which already holds the
     * latency values.
     */
    protected abstract void setComputedSpeed(double computedSpeed, SpeedTestResult speedTestResult);

    protected abstract String getTag();

    /**
     * Turns a scheme-prefixed URL string and the duration into the final URL text; createUrls
     * calls it once per URL.
     */
    protected interface UrlFormatter {
        String format(String speedTestURL, int duration);
    }
}

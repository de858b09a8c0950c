/*
 * Maps a clock timestamp to a stream's cumulative byte count by linear interpolation between its
 * samples. The constructor shifts every sample time by ref and prepends the point (0, 0), so the
 * curve starts at zero bytes at ref. value() applies the same shift and returns 0 for any time
 * before ref or after the last sample.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.util.Map;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;

public class LinearSpeedFunction implements UnivariateFunction {

    private static final String TAG = LinearSpeedFunction.class.getSimpleName();
    private final long ref;
    private UnivariateFunction internalFunction;
    private double xMin;
    private double xMax;

    /**
     * Keys must iterate in strictly increasing order and lie after ref, and the map needs at least
     * one entry, because LinearInterpolator requires strictly increasing x values and at least two
     * points.
     */
    public LinearSpeedFunction(long ref, Map<Long, Long> timingResults) {
        this.ref = ref;

        double xValues[] = new double[timingResults.size() + 1];
        double yValues[] = new double[xValues.length];
        int index = 0;
        xValues[index] = 0;
        xMin = 0;
        yValues[index] = 0;
        index++;
        for (Map.Entry<Long, Long> entry : timingResults.entrySet()) {
            xValues[index] = (entry.getKey() - this.ref);
            yValues[index] = entry.getValue();
            index++;
        }
        // save last Value
        xMax = xValues[xValues.length - 1];

        LinearInterpolator interpolator = new LinearInterpolator();
        internalFunction = interpolator.interpolate(xValues, yValues);
    }

    @Override
    public double value(double x) {
        x -= ref;
        if (x < xMin || x > xMax) {
            BaseCloudcheckLogger.debug(TAG, String.format("### error while trying to interpolate %.2f out of valid range [%.2f,%.2f]", x, xMin, xMax));
            x = 0;
            return x;
        }

        return internalFunction.value(x);
    }
}

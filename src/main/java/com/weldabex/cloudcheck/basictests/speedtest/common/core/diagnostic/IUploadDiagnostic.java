/*
 * Contract for upload speed diagnostics, whose short execute applies the defaults below.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;

public interface IUploadDiagnostic {
    int DEFAULT_DIAGNOSTIC_DURATION = 3000; // 3 Seconds
    int DEFAULT_TIMEOUT = 3000; // 3 Seconds
    int SAMPLE_INTERVAL = 500; // 500ms
    int DEFAULT_DATA_LENGTH = 8192;
    /**
     * Converts milliseconds to nanoseconds for timing with System.nanoTime; for example, 3000 ms
     * becomes 3000000000 ns.
     */
    long NANO_SECS_FACTOR = 1000000;

    void execute(String[] url0, SpeedTestResult result) throws DiagnosticException;

    void execute(String[] urls, long durationCheck, int dataLength, int connectionTimeout, SpeedTestResult result) throws DiagnosticException;

}

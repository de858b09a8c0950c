/*
 * Contract for download speed diagnostics. The short execute applies the defaults below, and the
 * long one takes the duration and sampling interval in milliseconds, the read buffer size in bytes
 * and a connection timeout in milliseconds.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.SpeedTestResult;

public interface IDownloadDiagnostic {
    int DEFAULT_DIAGNOSTIC_DURATION = 4000; // 4 Seconds default
    int DEFAULT_TIMEOUT = 4000; // 4 seconds for the default Timeout
    int DEFAULT_SAMPLING_INTERVAL = 500; // 500ms = 0.5s
    int DEFAULT_BUFFER_SIZE = 8192;
    void execute(String[] urls, SpeedTestResult result) throws DiagnosticException;
    void execute(String url[], final int duration, final int interval, final int bufferSize,
                 final int connectionTimeout, SpeedTestResult result) throws DiagnosticException;
}

/*
 * Callback contract that reports, for each diagnostic kind, either a finished run with its result
 * Bundle or a failure.
 */
package com.weldabex.cloudcheck.smartifi;

import android.os.Bundle;

public interface IDiagnosticExecutionListener {

    public enum DiagnosticType {WIFI, BROADBAND, CONTENT}

    public void onDiagnosticOver(DiagnosticType diagnosticType, Bundle result);
    public void onDiagnosticFailed(DiagnosticType diagnosticType);
}

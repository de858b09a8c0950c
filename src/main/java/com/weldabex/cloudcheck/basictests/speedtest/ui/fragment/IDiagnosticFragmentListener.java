package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

/**
 * Basic listener that informs when diagnostic results are available or the diagnostic is stopped.
 */
public interface IDiagnosticFragmentListener
{
	/**
	 * Called after the overall analysis is stored and persisted.
	 */
	void onDiagnosticresultReceived();
	/**
	 * Called before the run's data is cleared.
	 */
	void onStopDiagnostic();
}

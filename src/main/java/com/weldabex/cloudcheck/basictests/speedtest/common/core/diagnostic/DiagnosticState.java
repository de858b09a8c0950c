package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

/**
 * State is stopped, running, interrupted or finished. description of each is
 * available here.
 *
 */
public enum DiagnosticState {
	/** whether stopped/idle. */
	STOPPED,
	/** in-progress */
	RUNNING,
	/** state after interruption */
	INTERRUPTED,
	/** state after successful complete */
	FINISHED
}

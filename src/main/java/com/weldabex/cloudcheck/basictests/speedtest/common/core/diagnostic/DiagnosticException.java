package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

/**
 * Wraps different internal exception that can be thrown by the test methods and that occur during the execution of the test, 
 */
public class DiagnosticException extends Exception {

	private static final long serialVersionUID = -4009334514156661540L;

	/**
	 * Used when a test fails without an underlying exception to wrap, for example an unreachable
	 * URL.
	 */
	public DiagnosticException(String message) {
		super(message);
	}

	public DiagnosticException(String message, Throwable cause) {
		super(message, cause);
	}
}

package com.weldabex.cloudcheck.basictests.speedtest.common.core;

import com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic.DiagnosticException;

/**
 * Defines a contract for classes behaving like commands. Part of the command
 * design pattern.
 *
 * @param <V>
 *            Method's arguments
 * @param <K>
 *            Method's return type
 */
public interface Command<V, K> {

	/**
	 * Execute the command
	 *
	 * @param args
	 *            Command's arguments
	 * @return Command's return type
	 * @throws DiagnosticException
	 */
	K execute(V... args) throws DiagnosticException;
}

package com.weldabex.cloudcheck.basictests.speedtest.common.core;

import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;

/**
 * Specifies how to execute a asynchronous command in the background
 *
 */
public interface IAsyncExecutor {

	/**
	 * Execute a asynchronous command in the background.
	 *
	 * @param command
	 *            The command to execute in the background
	 */
	public void executeCommandInBackground(AsyncCommand<?> command);

}

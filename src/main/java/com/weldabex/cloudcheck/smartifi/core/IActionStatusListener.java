package com.weldabex.cloudcheck.smartifi.core;

import com.weldabex.cloudcheck.smartifi.core.ActionController.State;

/**
 * Defines an interface to be attached in order to get notification from the
 * application.
 */
public interface IActionStatusListener<T> {

	/**
	 * Method to be called when espicified action has changed.
	 * 
	 * @param action
	 *            The espicified Action changed
	 * @param state
	 *            the new state
	 * @param data
	 *            any data
	 */
	void actionStatusChange(MonitoredAction action, State state, T data);
}

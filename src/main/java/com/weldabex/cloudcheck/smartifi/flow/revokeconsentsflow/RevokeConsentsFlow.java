/*
 * Declares the contract of a consent-revocation flow: callers start it with run, answer a
 * credential prompt through one of the two router-credential events, and follow progress by
 * registering broadcast receivers, then reading getStatus and getError when a broadcast arrives.
 */
package com.weldabex.cloudcheck.smartifi.flow.revokeconsentsflow;

import android.content.BroadcastReceiver;

/**
 * Interface definition for instances, which will notify others about changes in the state machine.
 */
public interface RevokeConsentsFlow {

	enum Status {
		Initilized, Running, Done, Error, Cancel
	}

	enum Error {
		None, Connection, OhterUserIsLoggedIn
	}

	/**
	 * Register a broadcast receiver that will be called when the flow changes.
	 * 
	 * @param receiver
	 *            The broadcast receiver to handle the broadcast.
	 */
	public void registerReceiver(BroadcastReceiver receiver);

	/**
	 * Unregister a previously registered broadcast receiver. All filters that have been registered for this receiver will be removed.
	 *
	 * @param receiver
	 *            The broadcast receiver handle to unregister.
	 */
	public void unregisterReceiver(BroadcastReceiver receiver);

	/**
	 * The change broadcast carries no data, so receivers read the new status from here.
	 */
	public Status getStatus();

	public Error getError();

	void routerCredentialsNotEnteredEvent();

	void routerCredentialsEnteredEvent(String userName, String userPwd);

	void run();
}

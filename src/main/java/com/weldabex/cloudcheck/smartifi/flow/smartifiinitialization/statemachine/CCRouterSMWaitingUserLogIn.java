package com.weldabex.cloudcheck.smartifi.flow.smartifiinitialization.statemachine;

import java.util.HashMap;

/**
 * State representing waiting on user interaction from the UI
 */

public final class CCRouterSMWaitingUserLogIn extends CCRouterSMBaseState {

	// Implements the Singleton design pattern
	private static CCRouterSMWaitingUserLogIn sharedInstance;

	private CCRouterSMWaitingUserLogIn() {
	}

	public static CCRouterSMWaitingUserLogIn sharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new CCRouterSMWaitingUserLogIn();
		}
		return sharedInstance;
	}

	@Override
	public void userLogInOK(HashMap<Object, Object> dUserInfo) {
		// The state is set before language preferences are requested, so the delegate's reply is
		// handled by the language-preferences state.
		changeState(CCRouterSMGettingLanguagePreferences.sharedInstance());
		// Ask for Language preferences
		delegate.requestUserLanguagePreference(dUserInfo);
	}

	/**
	 * A cancelled login is ignored, so the machine remains waiting for login.
	 */
	@Override
	public void userLoginCancelled(HashMap<Object, Object> dUserInfo) {

	}

	@Override
	public String getStateName() {
		return "CCRouterSMWaitingUserLogIn";
	}

}

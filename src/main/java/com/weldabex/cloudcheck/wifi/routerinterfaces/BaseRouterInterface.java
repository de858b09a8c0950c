package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/*
 *  The Base Router Interface API
 *  --------------------------------
 *  This is the root interface of all router interfaces within the Cloudcheck Router API.
 */
public interface BaseRouterInterface {
	
	/*
	 * Sets the web credentials and automatically verify them.
	 * Returns a verified web router interface.
	 */
	WebVerifiedRouterInterface setWebCredentials(String username, String password) 
			throws UnreachableRouterException, OtherUserIsLoggedInException, InvalidCredentialsException;
	
    /**
     * Get router model (manufacturer + model)
     * @return
     * @throws UnreachableRouterException
     * @throws OtherUserIsLoggedInException
     */
	RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException;
	
	/** 
	 * Prebundled agent is present.
	 */
	boolean isPrebundledAgentPresent() throws UnreachableRouterException ;
	
    /**
     * Telnet is enabled
     * @param attempts
     * @param timeoutMs
     * 
     */
	boolean isTelnetEnabled(int attempts, int timeoutMs);
}

package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/*
 * Interface implemented when all of the following is true: 
 *  (1) Telnet has been verified to be enabled
 */
public interface TelnetEnabledRouterInterface extends BaseRouterInterface{
		
    /*
	 * Set the telnet credentials and automatically verify them
	 */
	TelnetVerifiedRouterInterface setTelnetCredentials(String username, String password) 
			throws UnreachableRouterException, InvalidCredentialsException;

    /**
     * Connects the Router telnet
     * 
     */
    void connectTelnet();

    /**
     * Disconnects the Router telnet
     */
    void disconnectTelnet();
}

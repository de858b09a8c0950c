package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/*
 * Interface implemented when all of the following is true: 
 *  (1) Web credentials has been verified to be correct. 
 */
public interface WebVerifiedRouterInterface extends BaseRouterInterface{

	/*
	 * --------------------------------
	 * Methods related to prebundled agent
	 * --------------------------------
	 */
	
    /**
     * Enable prebundled agent.
     * @throws UnreachableRouterException 
     * @throws CannotTogglePrebundledAgentStatusException 
     * @throws CredentialsHasChangedException 
     */
    void enablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException ;

    /**
     * Disable prebundled agent.
     * @throws UnreachableRouterException 
     * @throws CannotTogglePrebundledAgentStatusException 
     * @throws CredentialsHasChangedException 
     */
    void disablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException ;
    
    /*
     * Enable telnet
     */
    TelnetEnabledRouterInterface enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException, CredentialsHasChangedException, TelnetNotEnabledException;
}

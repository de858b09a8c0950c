package com.weldabex.cloudcheck.wifi.routerinterfaces;

import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * This is reached only after the telnet credentials were verified, so its methods assume a working
 * telnet login. It also inherits the connect and disconnect methods and the web-level queries.
 */
public interface TelnetVerifiedRouterInterface extends BaseRouterInterface, TelnetEnabledRouterInterface {

	/**
     * Get router basic information
     * @return
     * @throws UnreachableRouterException
     */
    RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException, CredentialsHasChangedException;

	 /**
	  * Install the cloudcheck agent on the router
	  * @param agentScript
	  * @param timeout
	  * @throws UnreachableRouterException
	  * @throws CredentialsHasChangedException
	  * @throws CannotInstallAgentException
	  * @throws AgentNotRunning
	  */
    void installAgent(String agentScript, long timeout) throws UnreachableRouterException, CredentialsHasChangedException, CannotInstallAgentException, AgentNotRunning;
}

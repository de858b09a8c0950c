package com.weldabex.cloudcheck.wifi.handlers;

import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.RouterTelnetConsole;
import com.weldabex.cloudcheck.wifi.consoles.WebConsole;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotConnectedException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * Router Handler
 */
public abstract class RouterHandler<X extends WebConsole, Y extends RouterTelnetConsole> {

    /**
     * Log prefix. It is prepended to the exception text in every LogUtil.log call below.
     */
    private static String TAG = RouterHandler.class.getName() + ": ";
    /**
     * Subclasses must assign both consoles in their constructor. Every method here dereferences
     * them without a null check.
     */
    protected X webConsole;
    protected Y telnetConsole;

    /**
     * Set the username and password credentials of the router web console
     * @param username
     * @param password
     */
    public void setWebCredentials(String username, String password){
    	webConsole.setCredentials(username, password);
    }

    /**
     * Set the username and password credentials of the router telnet console
     * @param username
     * @param password
     */
    public void setTelnetCredentials(String username, String password){
    	telnetConsole.setCredentials(username, password);
    }

    /**
     * Verify the web console credential (username/password)
     * @return
     * @throws com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException
     * @throws com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException
     */
    public boolean verifyWebConsoleCredential() throws UnreachableRouterException, OtherUserIsLoggedInException{
    	return webConsole.verifyCredential();
    }

    /**
     * Verify the telnet console credential (username/password)
     * @return
     * @throws UnreachableRouterException
     */
    public boolean verifyTelnetConsoleCredential() throws UnreachableRouterException{
    	// Only a thrown InvalidCredentialsException yields false. Connection failures are rethrown
    	// as UnreachableRouterException rather than reported as a bad login.
    	boolean success=false;
		try {
			telnetConsole.login();
			success=true;
		} catch (InvalidCredentialsException e) {
			// wrong credentials: report failure
		} catch (UnreachableRouterException e) {
			LogUtil.log(TAG+e);
            // Only the message is kept, so the original exception type and stack trace are lost to
            // the caller.
            throw new UnreachableRouterException(e.getMessage());
        } catch (TelnetNotConnectedException e) {
			LogUtil.log(TAG+e);
            throw new UnreachableRouterException(e.getMessage());
		}
		return success;
    }

    /**
     * Enable telnet on the router through the web console
     * @throws UnreachableRouterException
     * @throws OtherUserIsLoggedInException
     * @throws CredentialsHasChangedException
     * @throws TelnetNotEnabledException 
     */
    public void enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException, CredentialsHasChangedException, TelnetNotEnabledException {
    	// An InvalidCredentialsException here means credentials that were verified earlier no
    	// longer work, so it is reported as CredentialsHasChangedException.
    	try {
			webConsole.enableTelnet();
		} catch (InvalidCredentialsException e) {
			throw new CredentialsHasChangedException();
		}
    }

    /**
     * Get router model
     * @return
     * @throws UnreachableRouterException
     * @throws OtherUserIsLoggedInException
     */
    public RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException {
    	return webConsole.getRouterModel();
    }


    /**
     * Get router basic information
     * @return
     * @throws UnreachableRouterException
     */
    public RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException, CredentialsHasChangedException {
    	// A TelnetNotConnectedException surfaces as UnreachableRouterException, so callers see one
    	// failure type for a lost telnet link.
    	try {
			return telnetConsole.getRouterBasicInfo();
		} catch (TelnetNotConnectedException e) {
			LogUtil.log(TAG+e);
            throw new UnreachableRouterException(e.getMessage());
		}
    }

    /**
     * Install the cloudcheck agent on the router
     * @param agentScript
     * @param timeout
     * @throws UnreachableRouterException
     * @throws CredentialsHasChangedException
     * @throws CannotInstallAgentException
     * @throws AgentNotRunning
     */
    public void installAgent(String agentScript, long timeout) throws UnreachableRouterException, CredentialsHasChangedException, CannotInstallAgentException, AgentNotRunning {
    	// The script file must exist before it is executed. If creation fails, execution is never
    	// attempted.
    	try {
    		telnetConsole.createAgentScriptFile(agentScript);
    		telnetConsole.executeAgentScriptFile(timeout);
    	} catch (TelnetNotConnectedException e) {
    		LogUtil.log(TAG+e);
            throw new UnreachableRouterException(e.getMessage());
		}
    }

    /**
     * Enable prebundled agent.
     * @throws UnreachableRouterException 
     * @throws CannotTogglePrebundledAgentStatusException 
     * @throws CredentialsHasChangedException 
     */
    public void enablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
    	webConsole.enablePrebundledAgent();
    }

    /**
     * Disable prebundled agent.
     * @throws UnreachableRouterException 
     * @throws CannotTogglePrebundledAgentStatusException 
     * @throws CredentialsHasChangedException 
     */
    public void disablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
    	webConsole.disablePrebundledAgent();
    }

    /**
     * Prebundled agent is present.
     * @throws UnreachableRouterException 
     */
    public boolean isPrebundledAgentPresent() throws UnreachableRouterException  {
    	return (webConsole.isPrebundledAgentPresent());
    }

    /**
     * Telnet is enabled
     * @param attempts
     * @param timeoutMs
     * 
     */
    public boolean isTelnetEnabled(int attempts, int timeoutMs)  {
    	return (webConsole.isTelnetEnabled(attempts, timeoutMs));
    }

    /**
     * Connects the Router telnet
     */
    public void connectTelnet(){
        // Failures are only logged, never thrown. A later telnet call is where an unreachable
        // router shows up.
        try {
        	telnetConsole.connect();
        } catch (UnreachableRouterException e) {
			LogUtil.log(TAG+e);
        }
    }

    /**
     * Disconnects the Router telnet
     */
    public void disconnectTelnet(){
        // Like connectTelnet, a failure is swallowed after logging, so disconnecting is
        // best-effort.
        try {
        	telnetConsole.disconnect();
        } catch (UnreachableRouterException e) {
			LogUtil.log(TAG+e);
        }
    }
    
    /**
     * Getter of the vendor
     */
    public abstract String getVendor();
}

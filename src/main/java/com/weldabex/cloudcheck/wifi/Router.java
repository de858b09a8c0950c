/*
 * Presents one detected router through a staged set of interfaces and hands every operation to a
 * RouterHandler, which holds the connection and credential state. setWebCredentials, enableTelnet
 * and setTelnetCredentials each return this same object typed as the next interface, so callers
 * move from web access to telnet enabling to verified telnet use. The credential methods first
 * store the credentials on the handler and then ask it to verify them. The router model and basic
 * info are fetched from the handler once and then served from fields on later calls.
 * RouterTypeDetector builds these objects, one per detected router, each with its own handler.
 */
package com.weldabex.cloudcheck.wifi;

import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;
import com.weldabex.cloudcheck.wifi.handlers.RouterHandler;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetEnabledRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetVerifiedRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.WebVerifiedRouterInterface;

class Router implements BaseRouterInterface, WebVerifiedRouterInterface, TelnetVerifiedRouterInterface, TelnetEnabledRouterInterface
{
    private static String TAG                   = Router.class.getName() + ": ";
    /**
     * Null until getRouterModel first gets a non-null value from the handler.
     */
    private RouterModel routerModel;
    private RouterBasicInfo routerBasicInfo;
    private RouterHandler handler;

    /**
     * The instantiation of Router.
     * @param handler the handler with the partial implementation of router behaviour.
     */
    public Router(RouterHandler handler){
        // Every interface method delegates here, so this handler's state is shared by all stages
        // of the same Router.
        this.handler = handler;
    }

    //=============================================================================WEBCONSOLE
    @Override
    public WebVerifiedRouterInterface setWebCredentials(String user, String password) throws UnreachableRouterException,
            OtherUserIsLoggedInException, InvalidCredentialsException
    {
        // The credentials go to the handler before the check, so verifyWebConsoleCredential tests
        // these values; exceptions from the handler pass straight up.
        handler.setWebCredentials(user, password);
        // A false result becomes InvalidCredentialsException, so callers only ever get the
        // verified interface back.
        if (handler.verifyWebConsoleCredential())
            return this;
        else
            throw new InvalidCredentialsException();

    }

    @Override
    public RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException {
        // Once cached, the model is never fetched again for this instance; a null from the handler
        // leaves the field null, and the next call asks again.
        if (routerModel == null)
            routerModel = handler.getRouterModel();
        return routerModel;
    }


    //===============================================================================TELNET ENABLER
    @Override
    public TelnetEnabledRouterInterface enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException,
            CredentialsHasChangedException, TelnetNotEnabledException {
        // Any failure comes only as an exception from the handler; on success the same object is
        // returned as the telnet-enabled stage.
        handler.enableTelnet();
        return this;
    }

    @Override
    public void enablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException {
        handler.enablePrebundledAgent();
    }

    @Override
    public void disablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException,
            CredentialsHasChangedException {
        handler.disablePrebundledAgent();
    }

    @Override
    public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
        return handler.isPrebundledAgentPresent();
    }

    @Override
    public boolean isTelnetEnabled(final int attempts, final int timeoutMs) {
        // Both arguments are passed to the handler as they are; this method declares no checked
        // exceptions.
        return handler.isTelnetEnabled(attempts, timeoutMs);
    }

    //===============================================================================TELNET CONSOLE
    @Override
    public TelnetVerifiedRouterInterface setTelnetCredentials(String user, String password) throws UnreachableRouterException,
            InvalidCredentialsException
    {
        // As with the web step, the handler gets the credentials first and then verifies them.
        handler.setTelnetCredentials(user, password);
        if (handler.verifyTelnetConsoleCredential())
            return this;
        else
            throw  new InvalidCredentialsException();

    }

    @Override
    public RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException, CredentialsHasChangedException {
        // Cached after the first non-null result, in the same way as the router model.
        if (routerBasicInfo == null)
            routerBasicInfo = handler.getRouterBasicInfo();
        return routerBasicInfo;
    }

    @Override
    public void installAgent(String agentScript, long timeout) throws UnreachableRouterException, CredentialsHasChangedException,
            CannotInstallAgentException, AgentNotRunning {
        // The script and timeout go to the handler as they are; an install failure or an agent
        // that is not running comes back only through the declared exceptions.
        handler.installAgent(agentScript, timeout);
    }

    @Override
    public void connectTelnet() {
        // Opens the handler's telnet session; disconnectTelnet is the matching call to close it.
        handler.connectTelnet();
    }

    @Override
    public void disconnectTelnet() {
        handler.disconnectTelnet();
    }
}

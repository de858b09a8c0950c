package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.connection.Connection;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

/**
 * Web console for Zyxel routers. No Zyxel page is known to this app (no detector is registered for
 * the vendor), so it reports an unknown model and accepts no credentials.
 */
public class ZyxelWebConsole extends WebConsole {

    public ZyxelWebConsole(Connection connection) {
        super(connection);
    }

    @Override
    public RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException {
        return RouterModel.UNKNOWN_ROUTER_MODEL;
    }

    @Override
    public boolean verifyCredential() throws UnreachableRouterException, OtherUserIsLoggedInException {
        return false;
    }

    @Override
    public void enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException, InvalidCredentialsException {
        // intentionally unimplemented.
    }

    @Override
    public void enablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
        // intentionally unimplemented.
    }

    @Override
    public void disablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
        // intentionally unimplemented.
    }

    @Override
    public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
        return false;
    }
}

package com.weldabex.cloudcheck.wifi.consoles;

import android.util.Base64;

import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.connection.Connection;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A router's web admin console, reached through a raw HTTP connection at scheme://host:port.
 * Each vendor console builds its own requests and reads the answers.
 */
public abstract class WebConsole {

    /**
     * Telnet is always looked for on the standard port of the web console's host.
     */
    protected static final int TELNET_PORT = 23;

    protected Connection connection;
    protected String scheme;
    protected String host;
    protected int port;
    protected String username;
    protected String password;

    public WebConsole(Connection connection) {
        this.connection = connection;
    }

    /**
     * Retargets this console and its connection.
     */
    public void setHost(String scheme, String host, int port) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        connection.setHost(scheme, host, port);
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public abstract RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException;

    public abstract boolean verifyCredential() throws UnreachableRouterException, OtherUserIsLoggedInException;

    public abstract void enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException,
            InvalidCredentialsException, TelnetNotEnabledException;

    public abstract void enablePrebundledAgent() throws UnreachableRouterException,
            CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException;

    public abstract void disablePrebundledAgent() throws UnreachableRouterException,
            CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException;

    public abstract boolean isPrebundledAgentPresent() throws UnreachableRouterException;

    /**
     * True when the telnet port of the host accepts a connection within the given attempts, each
     * waiting up to timeoutMs.
     */
    public boolean isTelnetEnabled(int attempts, int timeoutMs) {
        return PortUtils.isPortOpen(host, TELNET_PORT, attempts, timeoutMs);
    }

    /**
     * Gives the router time to start its telnet daemon after the settings were applied.
     */
    protected void waitForTelnetToBeEnabled(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Base64 of "username:password", as sent in Basic authorization and the login forms.
     */
    public static String encodeCredentials(String username, String password) throws InvalidCredentialsException {
        if (username == null || password == null) {
            throw new InvalidCredentialsException();
        }
        return Base64.encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * One form field, key=value with the value URL-encoded.
     */
    public String urlEncode(String key, String value) throws UnsupportedEncodingException {
        return key + "=" + URLEncoder.encode(value, "UTF-8");
    }
}

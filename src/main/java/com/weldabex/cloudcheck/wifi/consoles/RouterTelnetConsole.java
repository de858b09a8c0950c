package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.common.PortUtils;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.ExpectTimeoutException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotConnectedException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A router's telnet shell. Vendor consoles log in and read the router's versions; this class
 * connects, disconnects and installs the agent: a script at getAgentScriptFilePath() that fetches
 * the agent wrapper from the given URL and runs it, after which the agent must open its port.
 */
public abstract class RouterTelnetConsole {

    private static final String TAG = RouterTelnetConsole.class.getName() + ": ";
    /**
     * Port the installed agent listens on.
     */
    protected static final int AGENT_PORT = 45514;
    /**
     * Printed by the router after each install command. The commands spell it agent""script so
     * that a router echoing the typed line does not match it.
     */
    private static final Pattern SCRIPT_RESULT_PATTERN = Pattern.compile("^agentscript:(\\w+)", Pattern.MULTILINE);

    protected TelnetConsole console;
    /**
     * Milliseconds each expect waits.
     */
    protected int timeout;
    protected String host;
    protected int port;
    protected String username;
    protected String password;

    public void setHost(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void connect() throws UnreachableRouterException {
        try {
            console.connect(host, port);
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
    }

    /**
     * Leaves the router's shell and closes the connection.
     */
    public void disconnect() throws UnreachableRouterException {
        try {
            logout();
        } catch (TelnetNotConnectedException e) {
            // nothing to leave
        } finally {
            console.disconnect();
        }
    }

    public abstract void login() throws InvalidCredentialsException, UnreachableRouterException, TelnetNotConnectedException;

    public abstract void logout() throws UnreachableRouterException, TelnetNotConnectedException;

    public abstract RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException, TelnetNotConnectedException;

    protected abstract String getAgentScriptFilePath();

    protected abstract String getShellPrompt();

    /**
     * Writes the agent script: it downloads the wrapper at agentScriptUrl and pipes it to sh.
     */
    public void createAgentScriptFile(String agentScriptUrl) throws TelnetNotConnectedException, UnreachableRouterException,
            CannotInstallAgentException {
        String path = getAgentScriptFilePath();
        try {
            console.cleanConsoleOutput();
            console.send("echo \"wget -q -O - '" + agentScriptUrl + "' | sh\" > " + path + " && chmod 755 " + path
                    + " && echo agent\"\"script:created || echo agent\"\"script:failed");
            // The prompt after the result is awaited too, so that it is not left for the next command.
            console.expect(SCRIPT_RESULT_PATTERN.pattern() + "[\\s\\S]*" + Pattern.quote(getShellPrompt()), timeout);
        } catch (ExpectTimeoutException e) {
            LogUtil.log(TAG + e);
            throw new CannotInstallAgentException(e.getMessage());
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
        String result = getScriptResult();
        if (!"created".equals(result)) {
            throw new CannotInstallAgentException("Unable to write " + path + ": " + result);
        }
    }

    /**
     * Runs the agent script and waits up to timeoutMs for the agent port to open. A script that
     * ends with a non-zero status fails at once.
     */
    public void executeAgentScriptFile(long timeoutMs) throws TelnetNotConnectedException, UnreachableRouterException,
            CannotInstallAgentException, AgentNotRunning {
        long deadline = System.currentTimeMillis() + timeoutMs;
        try {
            console.cleanConsoleOutput();
            console.send("sh " + getAgentScriptFilePath() + "; echo agent\"\"script:$?");
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
        do {
            String status = getScriptResult();
            if (status != null && !"0".equals(status)) {
                throw new CannotInstallAgentException("Agent script ended with status " + status);
            }
            if (PortUtils.isPortOpen(host, AGENT_PORT, 1, 500)) {
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (System.currentTimeMillis() < deadline);
        throw new AgentNotRunning("Agent port " + AGENT_PORT + " is not open after " + timeoutMs + " ms.");
    }

    /**
     * The word after the last agentscript: marker in the console output, or null when none yet.
     */
    private String getScriptResult() {
        Matcher matcher = SCRIPT_RESULT_PATTERN.matcher(console.getConsoleOutput());
        String result = null;
        while (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }
}

/*
 * Drives a telnet session to an AirTies router through the inherited console. login waits for the
 * "login: " and "Password: " prompts, sends the stored username and password, and accepts the
 * login only if the "# " shell prompt then arrives within the timeout. getRouterBasicInfo clears
 * the captured output, runs "wl ver", waits for the prompt and pulls the wireless driver version
 * out of the captured text with a regex. Outside the login check, expect timeouts, I/O errors and
 * lost connections are logged and rethrown as UnreachableRouterException, so callers handle one
 * failure type. The info query waits for the shell prompt, so it assumes an open shell session.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.exceptions.ExpectTimeoutException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotConnectedException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AirTiesTelnetConsole extends RouterTelnetConsole {

    /**
     * Awaited after login and after each command, so it marks the end of a command's output.
     */
    private static final String SHELL_PROMPT = "# ";


    public AirTiesTelnetConsole() {
        this.console = new TelnetConsole();
        // One value shared by every expect call in this class.
        timeout = 10000;
    }

    @Override
    public void login() throws InvalidCredentialsException, UnreachableRouterException {
        try {
            console.expect("login: ", timeout);
            console.send(username);
            console.expect("Password: ", timeout);
            console.send(password);
            // A wrong password leaves no shell prompt, so the check fails and
            // InvalidCredentialsException, which none of the catches below handle, reaches the
            // caller unwrapped.
            if (!loginSuccess()) {
                throw new InvalidCredentialsException();
            }
        } catch (ExpectTimeoutException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (IOException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (TelnetNotConnectedException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        }
    }

    /**
     * @return Returns true if login attempt within timeout performed succesfully
     */
    private boolean loginSuccess() {
        // Both exceptions are swallowed, so a dropped connection at this point is reported by
        // login as invalid credentials, not as an unreachable router.
        boolean loginSuccess = false;
        try {
            console.expect(SHELL_PROMPT, timeout);
            loginSuccess = true;
        } catch (ExpectTimeoutException e) {
        } catch (TelnetNotConnectedException e) {
        }

        return loginSuccess;
    }

    @Override
    public void logout() throws UnreachableRouterException {
        try {
            console.send("exit");
        } catch (IOException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (TelnetNotConnectedException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        }
    }

    @Override
    public RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException {
        String wifiDriverVersion;

        try {
            // Clearing first leaves only this command's reply in the buffer read below.
            console.cleanConsoleOutput();
            console.send("wl ver");
            console.expect(SHELL_PROMPT, timeout);
            String output = console.getConsoleOutput();
            wifiDriverVersion = retrieveWifiDriverVersion(output);
        } catch (ExpectTimeoutException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (IOException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (TelnetNotConnectedException e) {
            LogUtil.log("Telnet console, " + e);
            throw new UnreachableRouterException(e.getMessage());
        }
        return new RouterBasicInfo(null, wifiDriverVersion, null);

    }

    private String retrieveWifiDriverVersion(String consoleOutput) {
        // For a line "wl0: driver version 7.14.43", group 2 is "7.14.43"; the greedy .* takes the
        // last " version " on the line and . stops at the line end. Without a match the result is
        // null and goes into RouterBasicInfo as is.
        Pattern pattern = Pattern.compile("(wl.* version )(.*)", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(consoleOutput);
        if (matcher.find() && matcher.groupCount() == 2) {
            return matcher.group(2);
        } else {
            return null;
        }
    }


    @Override
    protected String getAgentScriptFilePath() {
        return "/tmp/agentScript.sh";
    }

    @Override
    protected String getShellPrompt() {
        return SHELL_PROMPT;
    }
}

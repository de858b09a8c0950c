/*
 * Drives a telnet session to an Asus router, whose shell prompt is "root#". login rejects missing
 * credentials up front, answers the "login:" and "Password:" prompts and checks for the root
 * prompt within the timeout. getRouterBasicInfo runs two commands in turn, clearing the captured
 * output before each: an echo that wraps nvram firmware fields in firm: markers, then "wl ver";
 * each reply is parsed by a line-anchored regex. Expect timeouts and I/O errors become
 * UnreachableRouterException, while a TelnetNotConnectedException raised by the prompts in login,
 * by logout or by the info commands propagates unchanged.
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

public class AsusTelnetConsole extends RouterTelnetConsole {

    private static final String ROOT_PROMPT = "root#";
    private static String TAG = AsusTelnetConsole.class.getName() + ": ";


    public AsusTelnetConsole() {
        this.console = new TelnetConsole();
        timeout = 10000;
    }

    @Override
    public void login() throws InvalidCredentialsException, UnreachableRouterException, TelnetNotConnectedException {
        // Checked before any console call, so missing credentials fail at once instead of after a
        // prompt wait.
        if (username == null || password == null) {
            throw new InvalidCredentialsException();
        }
        try {
            console.expect("login:", timeout);
            console.send(username);
            console.expect("Password:", timeout);
            console.send(password);
            // No root prompt within the timeout means the login was refused; the exception is not
            // caught below and reaches the caller.
            if (!loginSuccess()) {
                throw new InvalidCredentialsException();
            }
        } catch (ExpectTimeoutException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
    }

    /**
     * @return Returns true if login attempt within timeout performed succesfully.
     */
    private boolean loginSuccess() {
        // Awaits getShellPrompt() rather than the constant, so a subclass that overrides the
        // prompt changes this check too; timeouts and lost connections both read as a failed
        // login.
        boolean loginSuccess = false;
        try {
            console.expect(getShellPrompt(), timeout);
            loginSuccess = true;
        } catch (ExpectTimeoutException e) {
        } catch (TelnetNotConnectedException e) {
        }

        return loginSuccess;
    }

    @Override
    public void logout() throws UnreachableRouterException, TelnetNotConnectedException {
        try {
            console.send("exit");
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
    }

    @Override
    public RouterBasicInfo getRouterBasicInfo() throws UnreachableRouterException, TelnetNotConnectedException {
        String firmwareVersion;
        String wifiDriverVersion;

        try {
            console.cleanConsoleOutput();
            console.send("echo firm:$(nvram get firmver).$(nvram get buildno)_$(nvram get extendno):firm");
            console.expect("^(firm:)(.*)(:firm)", timeout);
            firmwareVersion = retrieveFirmwareVersion(console.getConsoleOutput());

            // Cleared again so the driver-version parse sees only the wl ver reply.
            console.cleanConsoleOutput();
            console.send("wl ver");
            console.expect("^(wl.* version )(.*)", timeout);
            wifiDriverVersion = retrieveWifiDriverVersion(console.getConsoleOutput());
        } catch (ExpectTimeoutException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
        return new RouterBasicInfo(firmwareVersion, wifiDriverVersion, null);

    }

    private String retrieveWifiDriverVersion(String consoleOutput) {
        Pattern pattern = Pattern.compile("^(wl.* version )(.*)", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(consoleOutput);
        if (matcher.find() && matcher.groupCount() == 2) {
            return matcher.group(2);
        } else {
            return null;
        }
    }

    private String retrieveFirmwareVersion(String consoleOutput) {
        // Group 2 sits between the markers: "firm:3.0.0.4.384_1:firm" gives "3.0.0.4.384_1"; the
        // greedy .* runs to the last ":firm" on the line. No match gives null.
        Pattern pattern = Pattern.compile("^(firm:)(.*)(:firm)", Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(consoleOutput);
        if (matcher.find() && matcher.groupCount() == 3) {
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
        return ROOT_PROMPT;
    }
}

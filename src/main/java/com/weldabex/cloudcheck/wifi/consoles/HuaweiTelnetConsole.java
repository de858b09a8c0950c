/*
 * Drives a Huawei router over telnet, using the console and timeout fields inherited from the base
 * class and set in the constructor. login answers the Login and Password prompts, takes the "ATP>"
 * prompt as proof of success, then sends "shell" and waits for the "# " shell prompt.
 * getRouterBasicInfo relies on that shell, so login must come first; it runs "wl ver" and extracts
 * the wifi driver version. logout sends "exit" twice to leave the shell and then the ATP session.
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

public class HuaweiTelnetConsole extends RouterTelnetConsole {
    
	/**
	 * Awaited after entering the shell and after each command, and handed to the base class
	 * through getShellPrompt.
	 */
	private final static String SHELL_PROMPT = "# ";
	
	public HuaweiTelnetConsole() {
		console = new TelnetConsole();
		// Each expect call waits up to 10 s.
		timeout = 10000;
	}
	
	@Override
	public void login() throws InvalidCredentialsException, UnreachableRouterException {
		try {
			console.expect("Login: ", timeout);
			console.send(username);
			console.expect("Password: ", timeout);
			console.send(password);
			// A timeout or disconnect while waiting for "ATP>" is reported as invalid credentials,
			// not as an unreachable router.
			if (!loginSuccess()) {
				throw new InvalidCredentialsException();
			}
			console.send("shell");
			console.expect(SHELL_PROMPT, timeout);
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

	private boolean loginSuccess() {
		boolean success = false;
		try {
			console.expect("ATP>", timeout);
			success = true;
		} catch (ExpectTimeoutException e) {
		} catch (TelnetNotConnectedException e) {
		}
		return success;
	}

	@Override
	public void logout() throws UnreachableRouterException {
		try {
			console.send("exit");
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
		String wifiDriverVersion = null;
		try {
			// Clears earlier output so that only the "wl ver" reply is parsed.
			console.cleanConsoleOutput();
			console.send("wl ver");
			console.expect(SHELL_PROMPT, timeout);
			wifiDriverVersion = retrieveWifiDriverVersion(console.getConsoleOutput());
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
		// Only the driver version is filled in; the other two fields are passed as null.
		return new RouterBasicInfo(null, wifiDriverVersion, null);
	}

	private String retrieveWifiDriverVersion(String consoleOutput) {
		// Without DOTALL the match stops at the end of the line, so "wl0: version 7.14.89" gives
		// "7.14.89"; output with no such line gives null.
		Pattern regex = Pattern.compile("(wl.* version )(.*)", Pattern.MULTILINE);
		Matcher m = regex.matcher(consoleOutput);
		if (m.find() && m.groupCount() == 2) {
			return m.group(2);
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

/*
 * Drives an ASUS router's web console by writing raw HTTP requests through the inherited
 * connection and searching the full response text. getRouterModel scrapes the model name from the
 * login page into routerModel, which the telnet form body later reads. verifyCredential posts the
 * login form and keeps the asus_token cookie value in token, which enableTelnet and logout send
 * back, so both of those calls must run before enableTelnet. Enabling or disabling the prebundled
 * agent fetches its own token with a GET login and posts a JSON apply request, treating any
 * error_status in the reply as failure. A reply counts as successful when "200 OK" appears
 * anywhere in it, in any letter case.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.connection.Connection;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AsusWebConsole2 extends WebConsole {

	private static String TAG = AsusWebConsole2.class.getName() + ": ";

	/**
	 * Case-insensitive and unanchored, so it matches "200 OK" anywhere in the response, not only
	 * in the status line.
	 */
	private static final Pattern HTTP_200_PATTERN = Pattern.compile("200 oK", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
	/**
	 * Group 3 captures only word characters after "asus_token=", so "Set-Cookie: asus_token=Ab12;
	 * HttpOnly" yields "Ab12".
	 */
	private static final Pattern ASUS_TOKEN_PATTERN = Pattern.compile("(Set-Cookie\\s{0,}:\\s{0,}asus_token)(\\s{0,}=\\s{0,})(\\w{1,})");
	/**
	 * Matches a compact JSON body such as {"error_status":"3"}; spaces are allowed only around the
	 * colon, and group 3 holds the digits.
	 */
	private static final Pattern ERROR_STATUS_PATTERN = Pattern.compile("\\{\"(error_status)\"(\\s{0,}:\\s{0,})\"(\\d{1,})\"\\}");

	/**
	 * Filled by getRouterModel and read by buildEnableTelnetRequestRawData, so getRouterModel must
	 * have run before enableTelnet.
	 */
	private RouterModel routerModel;
	/**
	 * Set by parseToken during verifyCredential; getValidToken keeps its own local token instead
	 * of this field.
	 */
	private String token;

	public AsusWebConsole2(Connection connection) {
		super(connection);
	}

	@Override
	public RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException {
		// Reset first so that a failed parse returns UNKNOWN_ROUTER_MODEL rather than a model left
		// over from an earlier call.
		routerModel = RouterModel.UNKNOWN_ROUTER_MODEL;
		try {
			//Just get the console web page to extract the router model
			final String response = connection.sendAndWaitForResponse("GET /Main_Login.asp HTTP/1.1\r\n" + 
																		"Host: "+ host + ":" + port +"\r\n" + 
																		"Authorization: Basic abcd " +
																		"Connection: close\r\n\r\n", 2000);
			final boolean webConsoleHttpStatusSuccess = HTTP_200_PATTERN.matcher(response).find();
			final String model = parseModel(response);
			final boolean modelRecognised = !model.equals("UNKNOWN");
			if (webConsoleHttpStatusSuccess && modelRecognised) {
				routerModel = new RouterModel("ASUS", model);
			} else if (webConsoleHttpStatusSuccess && isOtherUserLoggedIn(response)) {
				LogUtil.log(TAG + "Error: User already logged in another session. Response from web console is |" + response + "|");
				throw new OtherUserIsLoggedInException();
			} else {
				LogUtil.log(TAG + "Error: Unable to get a model from the http response. Response from web console is |" + response + "|");
			}
		} catch (SocketTimeoutException e) {
			LogUtil.log(TAG + e);
			throw new UnreachableRouterException(e.getMessage());
		} catch (IOException e) {
			LogUtil.log(TAG + e);
			throw new UnreachableRouterException(e.getMessage());
		}
		return routerModel;
	}

	/**
	 * True if either marker appears; the loop stops at the first hit.
	 */
	private boolean isOtherUserLoggedIn(final String response) {
		final String[] errorAuthSubStrings = new String[] {"error_status=9", "<span id=\"logined_ip_str\">"};
		boolean loggedIn = false;
		for (int i = 0; i < errorAuthSubStrings.length && !loggedIn; i++) {
			loggedIn = response.contains(errorAuthSubStrings[i]);
		}
		return loggedIn;
	}

	/**
	 * Takes the first child node of the first element with class prod_madelName and strips its
	 * newlines. It returns "UNKNOWN" for a null response, when no such element exists, or when the
	 * text is blank.
	 */
	private String parseModel(final String response) {
		if (response != null) {
			final Document doc = Jsoup.parse(response);
			final ArrayList<Element> productNames = doc.body().getElementsByClass("prod_madelName");
			if (!productNames.isEmpty()) {
				final String productName = productNames.get(0).childNode(0).toString().replace("\n", "");
				if (!"".equals(productName.trim())) {
					return productName;
				}
			}
		}
		return "UNKNOWN";
	}

	@Override
	public boolean verifyCredential() throws UnreachableRouterException, OtherUserIsLoggedInException {
		boolean valid = false;
		try {
			// Mirrors the console's login form, with the encoded username and password carried in
			// login_authorization.
			final String params = "group_id=&action_mode=&action_script=&action_wait=5&current_page=Main_Login.asp&next_page=Main_Login.asp&flag=&" + 
									urlEncode("login_authorization", WebConsole.encodeCredentials(username, password));
			final String response = connection.sendAndWaitForResponse("POST /login.cgi  HTTP/1.1\r\n" + 
																		"Host: "+ host +"\r\n" + 
																		"User-Agent: Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:38.0) Gecko/20100101 Firefox/38.0\r\n" + 
																		"Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n" +
																		"Accept-Language: en-US,en;q=0.5\r\n" + 
																		"Accept-Encoding: gzip, deflate\r\n" +
																		"Referer: http://"+ host + "/Main_Login.asp\r\n" +
																		"Connection: keep-alive\r\n" +
																		"Content-Type: application/x-www-form-urlencoded\r\n" +
																		"Content-Length: " + params.length() + "\r\n\r\n" + params, 2000);
			final boolean webConsoleHttpStatusSuccess = HTTP_200_PATTERN.matcher(response).find();
			// The other-session check comes first, so such a page raises an exception even if it
			// also carries a token.
			if(webConsoleHttpStatusSuccess && isOtherUserLoggedIn(response)) {
				LogUtil.log(TAG + "Error: User already logged in another session. Response from web console is |" + response + "|");
				throw new OtherUserIsLoggedInException();
			} else if (webConsoleHttpStatusSuccess && parseToken(response)) {
				valid = true;
			} else {
				LogUtil.log(TAG + "Error: Response from web console is |" + response + "|");
			}
		} catch (InvalidCredentialsException e) {
			LogUtil.log(TAG + e);
		} catch (IOException e) {
			LogUtil.log(TAG + e);
			throw new UnreachableRouterException(e.toString());
		}
		return valid;
	}

	private boolean parseToken(final String response) {
		// The greedy (.*) captures everything up to the last "; HttpOnly;" on the line, e.g.
		// "asus_token=abc; HttpOnly;" gives "abc".
		final Pattern pattern = Pattern.compile("(asus_token=)(.*)(; HttpOnly;)", Pattern.MULTILINE);
		final Matcher m = pattern.matcher(response);
		if (m.find() && m.groupCount() >= 2) {
			token = m.group(2);
			return true;
		}
		LogUtil.log(TAG + "Error: Invalid credentials, token not found in login response. Response from web console is |" + response + "|");
		return false;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException, InvalidCredentialsException, TelnetNotEnabledException {
		// The request is sent only when the inherited check does not already see telnet enabled;
		// logout still runs on both paths when no exception is thrown.
		if (!isTelnetEnabled(4, 250)) {
			try {
				// "1" becomes the telnetd_enable form value.
				final String data = buildEnableTelnetRequestRawData("1");
				final String response = connection.sendAndWaitForResponse("POST /start_apply.htm  HTTP/1.1\r\n" + 
																			"Host: "+ host + ":" + port +"\r\n" + 
																			"Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n" +
																			"Accept-Encoding: gzip, deflate\r\n" +
																			"Referer: http://" + host + "/Advanced_System_Content.asp\r\n" +
																			"Cookie: asus_token="+ token +"\r\n" +
																			"Connection: keep-alive\r\n" +
																			"Content-Type: application/x-www-form-urlencoded\r\n" +
																			"Content-Length: " + data.length() + "\r\n\r\n" + data, 10000);

				final boolean webConsoleHttpStatusSuccess = HTTP_200_PATTERN.matcher(response).find();
				// The order matters: isErrorResponse also matches "error_status=3" and the
				// other-session marker "error_status=9", so the specific checks must come first.
				if (webConsoleHttpStatusSuccess && isInvalidCredentials(response)) {
					LogUtil.log(TAG + "Error: Unable to enable telnet. Invalid credentials. Response is " + response);
					throw new InvalidCredentialsException();
				} else if (webConsoleHttpStatusSuccess && isOtherUserLoggedIn(response)) {
					LogUtil.log(TAG + "Error: User already logged in another session");
					throw new OtherUserIsLoggedInException();
				} else if (webConsoleHttpStatusSuccess && isErrorResponse(response)) {
					LogUtil.log(TAG + "Error: Unable to enable telnet. Response is " + response);
					throw new TelnetNotEnabledException();
				} else if (!webConsoleHttpStatusSuccess) {
					LogUtil.log(TAG + "Error: Unable to enable telnet. Response is " + response);
					throw new TelnetNotEnabledException();
				}
				// After a success reply, this waits and then polls again with a larger retry
				// budget than the first check.
				waitForTelnetToBeEnabled(1000);

				if (!isTelnetEnabled(20, 500)) {
					LogUtil.log(TAG + "Error: Unable to enable telnet. Response was success but telnet port is not open. Check timeouts." );
					throw new TelnetNotEnabledException();
				}
			} catch (IOException e) {
				LogUtil.log(TAG + e);
				throw new UnreachableRouterException(e.getMessage());
			}
		}
		// Best-effort logout, using the token cookie obtained by verifyCredential.
		logout();
	}

	private boolean isInvalidCredentials(final String response) {
		return response.contains("error_status=3");
	}

	private boolean isErrorResponse(final String response) {
		return response.contains("error_status=");
	}

	@Override
	public void enablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
		togglePrebundledAgentStatus(1);
	}

	@Override
	public void disablePrebundledAgent() throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
		togglePrebundledAgentStatus(0);
	}

	/**
	 * enable becomes the enable_cloudcheck value, 1 to turn the agent on and 0 to turn it off.
	 */
	private void togglePrebundledAgentStatus(int enable) throws UnreachableRouterException, CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
		final String token = getValidToken();
		updatePrebundledAgentState(enable, token);
	}

	/**
	 * Logs in with a GET request that carries the encoded credentials in the query, then scans the
	 * response line by line and stops at the first asus_token cookie. If no cookie is found it
	 * returns "", and the apply request is then sent with an empty cookie value. Invalid
	 * credentials are reported as CredentialsHasChangedException.
	 */
	private String getValidToken() throws CredentialsHasChangedException, UnreachableRouterException {
		String token = null;
		BufferedReader reader = null;
		try {
			final String encodedCredentials = WebConsole.encodeCredentials(username, password);
			final String response = connection.sendAndWaitForResponse("GET /login.cgi?login_authorization=" + encodedCredentials + " HTTP/1.1\r\n" + 
																		"Host: "+ host +":"+ port +"\r\n" + 
																		"User-Agent: asusrouter-Android-WELDABEX-2.8\r\n\r\n", 2000);
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(response.getBytes())));
			String aux;
			while (((aux = reader.readLine()) != null) && (token == null)) {
				final Matcher m = ASUS_TOKEN_PATTERN.matcher(aux);
				if (m.find() && m.groupCount() == 3) {
					token = m.group(3);
				}
			}
		} catch (InvalidCredentialsException e) {
			LogUtil.log(TAG + e);
			throw new CredentialsHasChangedException();
		} catch (IOException e) {
			LogUtil.log(TAG + e);
			throw new UnreachableRouterException(e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return token == null ? "" : token;
	}

	/**
	 * Success is the absence of any error_status line in the reply. Any error_status found, even
	 * 0, is thrown as its numeric code; for example {"error_status":"2"} throws with code 2.
	 */
	private void updatePrebundledAgentState(int enable, String token) throws CannotTogglePrebundledAgentStatusException, UnreachableRouterException {
		BufferedReader reader = null;
		try {
			//{"action_mode":"apply","rc_service":"restart_cloudcheck","enable_cloudcheck":"0"}
			final String data = "{\"action_mode\":\"apply\",\"rc_service\":\"restart_cloudcheck\",\"enable_cloudcheck\":\"" + enable + "\"}";
			final String response = connection.sendAndWaitForResponse("POST /applyapp.cgi HTTP/1.0\r\n" + 
																			"Host: "+ host +":"+ port +"\r\n" + 
																			"Cookie: asus_token="+ token +"\r\n" +
																			"User-Agent: asusrouter-Android-WELDABEX-2.8\r\n" +
																			"Referer: " + host + "\r\n" +
																			"Content-Type: application/json\r\n" +
																			"Content-Length: " + data.length() + "\r\n\r\n" + data, 5000);
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(response.getBytes())));
			String aux;
			int errorStatus = -1;
			// The loop stops as soon as the first error_status has been read.
			while (((aux = reader.readLine()) != null) && (errorStatus == -1)) {
				final Matcher m = ERROR_STATUS_PATTERN.matcher(aux);
				if (m.find() && m.groupCount() == 3) {
					final String errorStatusStr = m.group(3); 
					try {
						errorStatus = Integer.parseInt(errorStatusStr);
					} catch (NumberFormatException e) {
						LogUtil.log(TAG + e);
						// Digits that overflow an int, such as a twelve-digit status, are reported
						// as code 11.
						errorStatus = 11;
					}
				}
			}
			// -1 is the "not found" sentinel, so any parsed value, including 0, counts as failure.
			if (errorStatus > -1) {
				throw new CannotTogglePrebundledAgentStatusException(errorStatus);
			}
		} catch (IOException e) {
			LogUtil.log(TAG + e);
			throw new UnreachableRouterException(e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * The agent counts as present when any line of the login response contains WELDABEX_API_Level.
	 */
	@Override
	public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
		final String apiLevelTag = "WELDABEX_API_Level";
		BufferedReader reader = null;
		try {
			// The fixed login_authorization value is sent whatever username and password are set;
			// only the presence of the tag is checked, not whether the login succeeded.
			final String response = connection.sendAndWaitForResponse("GET /login.cgi?login_authorization=1952006501171166540113193706281 HTTP/1.1\r\n" + 
			 									"Host: "+ host +":"+ port +"\r\n" + 
		 										"User-Agent: asusrouter-Android-WELDABEX-2.8\r\n\r\n", 2000);
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(response.getBytes())));
			String aux;
			boolean present = false;
			while (((aux = reader.readLine()) != null) && !present) {
				if (aux.contains(apiLevelTag)) {
					present = true;
				}
			}
			return present;
		} catch (IOException e) {
			LogUtil.log(TAG + e);
			throw new UnreachableRouterException(e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Never throws: a non-200 reply is only logged and I/O errors are swallowed, so a logout
	 * failure cannot undo a successful enableTelnet.
	 */
	private void logout() {
		try {
			final String response = connection.sendAndWaitForResponse("GET /Logout.asp HTTP/1.1\r\n" +
																		"Host: "+ host +":"+ port +"\r\n" +
																		"User-Agent: Mozilla/5.0 (X11; Linux x86_64; rv:38.0) Gecko/20100101 Firefox/38.0\r\n" +
																		"Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n" +
																		"Accept-Language: en-US,en;q=0.5\r\n" +
																		"Accept-Encoding: gzip, deflate\r\n" +
																		"Referer: http://"+ host +"/index.asp\r\n" +
																		"Cookie: asus_token="+ token + "\r\n" +
																		"Connection: close\r\n\r\n", 2000);
			final boolean webConsoleHttpStatusSuccess = HTTP_200_PATTERN.matcher(response).find();
			if(!webConsoleHttpStatusSuccess) {
				LogUtil.log(TAG + "Error: Unable to logout from web console. Response is " + response);
			}
		} catch (IOException e) {
			LogUtil.log(TAG + "Ignore io exception when logging out.");
		}
	}

	private String buildEnableTelnetRequestRawData(final String telnetEnable) throws UnsupportedEncodingException {
		// productid comes from routerModel, which is null until getRouterModel has run.
		return urlEncode( "productid", routerModel.getType()) + "&" +
				urlEncode( "current_page", "Advanced_System_Content.asp") + "&" +
				urlEncode( "next_page", "Advanced_System_Content.asp") + "&" +
				urlEncode( "modified", "0") + "&" +
				urlEncode( "flag", "") + "&" +
				urlEncode( "action_mode", "apply") + "&" +
				urlEncode( "action_wait", "5") + "&" +
				urlEncode( "action_script", "restart_time") + "&" +
				urlEncode( "telnetd_enable", telnetEnable);
	}

}

/*
 * Drives an Asus router's web interface with raw HTTP requests over the inherited Connection and
 * classifies each reply by searching it for "200 OK" or "401 Unauthorized". getRouterModel sends
 * the fixed Basic value abcd so the router answers 401 and names the model in its Basic realm; the
 * model is kept in routerModel, which buildEnableTelnetRequestRawData later posts as productid, so
 * getRouterModel has to run before enableTelnet. verifyCredential sends the real credentials and
 * counts a 200 as valid. A 200 page containing the logined_ip_str marker means another session is
 * active and raises OtherUserIsLoggedInException, and I/O errors become
 * UnreachableRouterException.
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AsusWebConsole1 extends WebConsole {
    private static String TAG = AsusWebConsole1.class.getName() + ": ";
    /**
     * Matches the realm in a header such as WWW-Authenticate: Basic realm="M1", from which
     * parseModel takes M1.
     */
    private static final Pattern MODEL_PATTERN = Pattern.compile("Basic realm=\".*\"", Pattern.MULTILINE);
    /**
     * Both status patterns are searched anywhere in the response and ignore case, so "200 OK" and
     * "200 ok" both count.
     */
    private static final Pattern HTTP_200_PATTERN = Pattern.compile("200 oK", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    private static final Pattern HTTP_401_PATTERN = Pattern.compile("401 unauthorized", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
    /**
     * Written by each getRouterModel call, as UNKNOWN_ROUTER_MODEL when detection fails, and read
     * when building the enable-telnet form.
     */
    private RouterModel routerModel;

    public AsusWebConsole1(Connection connection) {
        super(connection);
    }

    @Override
    public RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException {
        /*
         * The request contains a dummy Authorize header. The response is an http 401 with the model name
         */
        routerModel = RouterModel.UNKNOWN_ROUTER_MODEL;
        try {
            String requestString =
                    "GET /index.html HTTP/1.1" + "\r\n" +
                            "Host: " + host + ":" + port + "\r\n" +
                            "Authorization: Basic abcd" + "\r\nConnection: close" + "\r\n\r\n";

            String response = connection.sendAndWaitForResponse(requestString, 2000);

            // Both flags are computed before branching; 401 is tested first, so a reply that
            // contains both texts is handled as a 401.
            boolean http200Detected = HTTP_200_PATTERN.matcher(response).find();
            boolean http401Detected = HTTP_401_PATTERN.matcher(response).find();
            if (http401Detected) {
                String model = parseModel(response);
                if (!model.equals("UNKNOWN")) {
                    routerModel = new RouterModel("ASUS", model);
                } else {
                    LogUtil.log(TAG + "Error: Unable to get a model from the http response. Response from web console is |" + response + "|");
                }
            } else if (http200Detected && isOtherUserLoggedIn(response)) {
                LogUtil.log(TAG + "Error: User already logged in another session. Response from web console is |" +
                        response + "|");
                throw new OtherUserIsLoggedInException();
            } else {
                LogUtil.log(TAG + "Error: Unable to get a model from the http response. " +
                        "Response from web console is |" + response + "|");
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }
        return routerModel;
    }

    /**
     * Logs each time it finds the marker, so callers that log too produce two lines per detection.
     */
    private boolean isOtherUserLoggedIn(String response) {
        if (response.contains("logined_ip_str")) {
            LogUtil.log(TAG + "Error: Other user is logged in.");
            return true;
        } return false;
    }

    /**
     * A quote split of the match keeps piece 1: Basic realm="M1" gives M1. An empty realm, Basic
     * realm="", splits into one piece because Java drops trailing empty strings, so it is logged
     * and UNKNOWN is returned.
     */
    private String parseModel(String html) {
        Matcher matcher = MODEL_PATTERN.matcher(html);
        if (matcher.find()) {
            String[] htmlPiece = matcher.group().split("\"");
            if (htmlPiece.length > 1) {
                return htmlPiece[1];
            } else {
                LogUtil.log(TAG + "Error: Unable to parse model from response | " + html);
            }
        }
        return "UNKNOWN";
    }

    @Override
    public boolean verifyCredential() throws UnreachableRouterException, OtherUserIsLoggedInException {
        boolean credentialsAreValid = false;
        try {
            // Local copies of the inherited host and port, read once for this request.
            String host = this.host;
            int port = this.port;
            // An InvalidCredentialsException from this block is caught below, logged and reported
            // as false rather than thrown.
            String authorization = encodeCredentials(username, password);
            String requestString = "GET / HTTP/1.1\r\nHost: " + host + ":" + port +
                    "\r\nAccept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" +
                    "\r\nAccept-Encoding: gzip, deflate" +
                    "\r\nAccept-Language: en-us,en;q=0.7,fr;q=0.3" +
                    "\r\nUser-Agent: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/31.0.1650.57 Safari/537.36" +
                    "\r\nCache-Control: no-cache" +
                    "\r\nConnection: close" +
                    "\r\nAuthorization: Basic " + authorization + "\r\n\r\n";

            String response = connection.sendAndWaitForResponse(requestString, 2000);
            // Only a 200 makes the credentials valid; a 401 or any other reply leaves the result
            // false without an exception.
            boolean http200Detected = HTTP_200_PATTERN.matcher(response).find();

            // The other-session check comes first, so a 200 carrying the logined_ip_str marker
            // raises instead of returning true.
            if (http200Detected && isOtherUserLoggedIn(response)) {
                LogUtil.log(TAG + "Error: User already logged in another session. Response from " +
                        "web console is |" + response + "|");
                throw new OtherUserIsLoggedInException();
            } else if (http200Detected) {
                credentialsAreValid = true;
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            // toString keeps the exception class name in the message, unlike the getMessage calls
            // elsewhere.
            throw new UnreachableRouterException(e.toString());
        } catch (InvalidCredentialsException e) {
            LogUtil.log(TAG + e);
        }
        return credentialsAreValid;
    }

    @Override
    public void enableTelnet() throws UnreachableRouterException, OtherUserIsLoggedInException,
            InvalidCredentialsException, TelnetNotEnabledException {
        // If the first isTelnetEnabled check, called with 4 and 250, succeeds, no request is sent
        // and the method returns at once.
        if (!isTelnetEnabled(4, 250)) {
            try {
                String requestData = buildEnableTelnetRequestRawData("1");
                // Content-Length is the character length of the form string appended after the
                // blank line; the credentials go in the Authorization header.
                String requestString = "POST /start_apply.htm HTTP/1.1" +
                        "\r\nHost: " + host + ":" + port +
                        "\r\nAccept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8" +
                        "\r\nAccept-Language: en-us,en;q=0.7,fr;q=0.3" +
                        "\r\nConnection: close" +
                        "\r\nAuthorization: Basic " + encodeCredentials(username, password) +
                        "\r\nOrigin: http://" + host +
                        "\r\nAccept-Encoding: gzip,deflate,sdch" +
                        "\r\nCache-Control: max-age=0" +
                        "\r\nUser-Agent: Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/31.0.1650.57 Safari/537.36" +
                        "\r\nConnection: keep-alive" +
                        "\r\nReferer: http://" + host + "/Advanced_System_Content.asp" +
                        "\r\nContent-Type: application/x-www-form-urlencoded" +
                        "\r\nContent-Length: " + requestData.length() +"\r\n\r\n" + requestData;

                // Waits with 10000 rather than the 2000 used by the read-only requests.
                String response = connection.sendAndWaitForResponse(requestString, 10000);
                boolean http200Detected = HTTP_200_PATTERN.matcher(response).find();
                boolean http401Detected = HTTP_401_PATTERN.matcher(response).find();
                // Checks run in a fixed order: another session, then 401 for
                // InvalidCredentialsException, then anything other than 200 for
                // TelnetNotEnabledException.
                if (http200Detected && isOtherUserLoggedIn(response)) {
                    LogUtil.log(TAG + "Error: User already logged in another session");
                    throw new OtherUserIsLoggedInException();
                }
                if (http401Detected) {
                    LogUtil.log(TAG + "Error: Unable to enable telnet. Unauthorized. Response is " + response);
                    throw new InvalidCredentialsException();
                }
                if (!http200Detected) {
                    LogUtil.log(TAG + "Error: Unable to enable telnet. Response is " + response);
                    throw new TelnetNotEnabledException();
                }
                // A 200 only means the form was accepted; after waitForTelnetToBeEnabled(1000),
                // isTelnetEnabled is polled again with 20 and 500, and a negative result still
                // raises TelnetNotEnabledException.
                waitForTelnetToBeEnabled(1000);
                if (!isTelnetEnabled(20, 500)) {
                    LogUtil.log(TAG + "Error: Unable to enable telnet. Response was success but " +
                            "telnet port is not open. Check timeouts.");
                    throw new TelnetNotEnabledException();
                }
            } catch (IOException e) {
                LogUtil.log(TAG + e);
                throw new UnreachableRouterException(e.getMessage());
            }
        }
    }

    /**
     * Joins ten urlEncode pairs with "&"; productid comes from the model stored by getRouterModel,
     * and enableTelnet passes "1" as telnetd_enable. UnsupportedEncodingException is an
     * IOException, so enableTelnet turns it into UnreachableRouterException.
     */
    private String buildEnableTelnetRequestRawData(String telnetdEnable) throws UnsupportedEncodingException {
        String enableTelnetParams =
                urlEncode("productid", routerModel.getType()) + "&" +
                        urlEncode("current_page", "Advanced_System_Content.asp") + "&" +
                        urlEncode("next_page",    "Advanced_System_Content.asp") + "&" +
                        urlEncode("next_host",    "") + "&" +
                        urlEncode("modified",     "0") + "&" +
                        urlEncode("flag",         "") + "&" +
                        urlEncode("action_mode",  "apply") + "&" +
                        urlEncode("action_wait",  "5") + "&" +
                        urlEncode("action_script","restart_time") + "&" +
                        urlEncode("telnetd_enable", telnetdEnable);
        return enableTelnetParams;
    }

    @Override
    public boolean isPrebundledAgentPresent() throws UnreachableRouterException {
        // Reported absent without contacting the router.
        return false;
    }

    @Override
    public void disablePrebundledAgent() throws UnreachableRouterException,
            CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
        // intentionally unimplemented.
    }

    @Override
    public void enablePrebundledAgent() throws UnreachableRouterException,
            CannotTogglePrebundledAgentStatusException, CredentialsHasChangedException {
        // intentionally unimplemented.
    }

}

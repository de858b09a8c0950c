/*
 * Talks to an AirTies router's web interface with raw HTTP requests over the inherited Connection,
 * but only model detection does real work. getRouterModel fetches /js/Definitions.js without
 * credentials and reads the board type from a script variable with MODEL_PATTERN; a failed match
 * yields UNKNOWN_ROUTER_MODEL and an I/O error becomes UnreachableRouterException. Credential
 * checks always succeed, the telnet and agent toggles return without contacting the router, and
 * the agent is always reported absent.
 */
package com.weldabex.cloudcheck.wifi.consoles;

import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.consoles.connection.Connection;
import com.weldabex.cloudcheck.wifi.exceptions.CannotTogglePrebundledAgentStatusException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AirTiesWebConsole extends WebConsole {
    private static String TAG = AirTiesWebConsole.class.getName() + ": ";

    /*
     * Example of String that contain model:
     * var __DEF_ProductBoardTypeForLoginPage = "ATRT3073";
     */
    private static Pattern MODEL_PATTERN = Pattern
            .compile("\\_\\_DEF\\_ProductBoardTypeForLoginPage\\s=\\s\".*\"", Pattern.MULTILINE);

    /**
     * The host, port and scheme used in the requests are inherited fields, not set by this
     * constructor.
     */
    public AirTiesWebConsole(Connection connection) {
        super(connection);
    }

    @Override
    public RouterModel getRouterModel() throws UnreachableRouterException, OtherUserIsLoggedInException {
        /*
         * The request does not contain Authorize header. The response is an http 2xx with the model name
         */
        RouterModel routerModel = RouterModel.UNKNOWN_ROUTER_MODEL;
        try {
            // No Authorization header is sent; Connection: close asks the server to end the
            // connection after one response.
            String request =
                    "GET /js/Definitions.js HTTP/1.1" + "\r\n" +
                            "Host: " + host + ":" + port + "\r\n" +
                            "Cache-Control: no-cache" + "\r\n" +
                            "Connection: close" + "\r\n" + "\r\n";
            String response = connection.sendAndWaitForResponse(request, 2000);
            String model = parseModel(response);
            // parseModel signals no match with the text "UNKNOWN", so a page whose board type is
            // literally UNKNOWN is also treated as unknown; either way this logs and returns the
            // default instead of throwing.
            if (!model.equals("UNKNOWN")) {
                routerModel = new RouterModel("AIRTIES", model);
            } else {
                LogUtil.log(TAG + "Error: Unable to get a model from the http response. Host " + "is " + scheme + "://" + host + ":" + port);
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
            throw new UnreachableRouterException(e.getMessage());
        }

        return routerModel;

    }

    /**
     * The pattern needs one whitespace character on each side of "=". For the line var
     * __DEF_ProductBoardTypeForLoginPage = "ATRT3073"; the match ends at the last quote, splitting
     * it on quotes gives the prefix and ATRT3073, and piece 1 is returned.
     */
    private String parseModel(String html) {
        Matcher matcher = MODEL_PATTERN.matcher(html);

        if (matcher.find()) {
            String[] parts = matcher.group().split("\"");
            return parts[1];
        } else {
            return "UNKNOWN";
        }
    }

    @Override
    public boolean verifyCredential() throws UnreachableRouterException, OtherUserIsLoggedInException {
        // Always true without a request, so bad credentials are never detected here.
        return true;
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

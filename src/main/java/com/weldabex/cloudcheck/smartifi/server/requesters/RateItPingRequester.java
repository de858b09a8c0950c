/*
 * Checks general internet access by fetching a fixed public web page over HTTP, and treats
 * anything other than a clean 200 as a connection error.
 */
package com.weldabex.cloudcheck.smartifi.server.requesters;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks internet connectivity by pinging a public web site
 *
 *
 */
public class RateItPingRequester extends BaseRequester<Void> {

    private static String TAG = RateItPingRequester.class.getName();
    private final String URL_TO_PING = "http://www.microsoft.com";
    private final String ERROR_PAGE = "error_page.htm?flag=1";


    public RateItPingRequester() {
        super(TAG);
    }

    @Override
    protected Status executeImplementation() throws Exception {
        try {

            URL url = new URL(URL_TO_PING);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestProperty("User-Agent", "Test");
            uc.setRequestProperty("Connection", "close");
            // Connect and read each time out after 1500 ms, so the check does not block for long
            // on a dead network. A timeout surfaces as an IOException and therefore as
            // CONNECTION_ERROR.
            uc.setConnectTimeout(1500);
            uc.setReadTimeout(1500);
            uc.connect();
            int statusCode = uc.getResponseCode();
            // getURL reflects any redirect the connection followed. A redirect to a page whose URL
            // contains the error-page marker is therefore caught even when the status is 200.
            String receivedUrl = uc.getURL().toString();
            if (statusCode == 200 && !receivedUrl.contains(ERROR_PAGE)){
                setStatus(Status.DONE);
            } else {
                setStatus(Status.CONNECTION_ERROR);
            }
        } catch (IOException e) {
            setStatus(Status.CONNECTION_ERROR);
        }

        return getStatus();
    }
}

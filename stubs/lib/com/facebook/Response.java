// Stand-in for the Facebook Android SDK 3 Response: no request reaches a server here, so a response has no connection.
package com.facebook;

import java.net.HttpURLConnection;

public class Response {

    Response() {
    }

    public HttpURLConnection getConnection() {
        return null;
    }
}

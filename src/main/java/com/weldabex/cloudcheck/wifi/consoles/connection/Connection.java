package com.weldabex.cloudcheck.wifi.consoles.connection;

import java.io.IOException;

/**
 * Carries raw HTTP requests to a router's web console. The request text is sent as given (the
 * consoles' requests are not always well-formed HTTP) and the whole response comes back as text,
 * status line and headers included.
 */
public interface Connection {

    /**
     * Points the connection at the given web console; later requests go there.
     */
    void setHost(String scheme, String host, int port);

    /**
     * Sends the request and returns the response text. A read timeout after some bytes have
     * arrived returns what was read; a timeout before any byte throws SocketTimeoutException.
     */
    String sendAndWaitForResponse(String request, int timeoutMs) throws IOException;
}

/*
 * Probes whether a TCP connection to a host and port can be opened, retrying up to a given number
 * of attempts with a connect timeout for each one; every socket is closed right after its try, so
 * the result is only a reachability check.
 */
package com.weldabex.cloudcheck.common;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class PortUtils {

    public static void checkPortAndThrow(int port) {
        if (port < 1 && port > 65535) {
            throw new IllegalArgumentException("Invalid port. Port is out of valid range.");
        }
    }

    public static boolean isPortOpen(String host, int port, int attempts, int timeoutPerAttemptMilliseconds) {
        checkPortAndThrow(port);

        // Timeouts of 10 ms or less are raised to 10 ms, and zero or negative attempts become a
        // single try.
        if(timeoutPerAttemptMilliseconds <= 10) {
            timeoutPerAttemptMilliseconds = 10;
        }

        if (attempts <= 0) {
            attempts = 1;
        }

        boolean connected = false;

        // The pre-decrement in the loop condition gives exactly the requested number of tries:
        // attempts 3 connects at most three times and stops at the first success.
        do {
            Socket socket = null;
            try {
                socket = new Socket();
                // Any IOException, including a connect timeout or an unresolvable host, counts as
                // a failed attempt; a null host makes the InetSocketAddress constructor throw
                // IllegalArgumentException, which is not caught.
                socket.connect(new InetSocketAddress(host, port), timeoutPerAttemptMilliseconds);
                connected = socket.isConnected();
            } catch (IOException ignored) {
                // ignoring
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                        // ignoring
                    }
                }
            }
        } while (!connected && --attempts > 0);

        return connected;
    }
}

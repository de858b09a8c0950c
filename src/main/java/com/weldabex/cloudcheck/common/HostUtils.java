/*
 * Checks host strings and creates an SSL HostnameVerifier that also pins the peer port:
 * DefaultHostnameVerifier accepts a session only when its peer port equals the configured port and
 * the platform's default HTTPS hostname verifier also accepts the host.
 */
package com.weldabex.cloudcheck.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HostUtils {

    public static void checkHostAndThrow(String host) {
        if (host == null || host.isEmpty()) {
            throw new IllegalArgumentException("Invalid host. Host must be not null and not empty.");
        }
    }

    public static DefaultHostnameVerifier getDefaultHostNameVerifier(int port) {
        return new DefaultHostnameVerifier(port);
    }

    public static final class DefaultHostnameVerifier implements HostnameVerifier {

        final int port;

        private DefaultHostnameVerifier(int port) {
            PortUtils.checkPortAndThrow(port);
            this.port = port;
        }

        @Override
        public boolean verify(String hostString, SSLSession session) {
            // A null or empty host throws IllegalArgumentException rather than returning false,
            // and a port mismatch returns false without consulting the default verifier.
            checkHostAndThrow(hostString);

            return session.getPeerPort() == port
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostString, session);
        }
    }
}

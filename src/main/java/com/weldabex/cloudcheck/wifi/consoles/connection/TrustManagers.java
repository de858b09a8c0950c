package com.weldabex.cloudcheck.wifi.consoles.connection;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Trust managers for a router's own web console, whose certificate is self-signed and issued for
 * no name the phone can check.
 */
public final class TrustManagers {

    private TrustManagers() {
    }

    /**
     * Accepts any server certificate chain.
     */
    public static TrustManager[] getDefaultTrustManager() {
        return new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
    }
}

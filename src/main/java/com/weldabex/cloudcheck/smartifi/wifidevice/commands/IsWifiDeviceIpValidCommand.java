/*
 * Confirms that an IP address, scheme and port identify the wifi device. It first rediscovers the
 * device IP from the current BSSID, and only if that matches the given IP does it open a HEAD
 * connection to the endpoint. The step reports SUCCESS with the boolean, or FAIL with STATE_ERROR
 * if anything is thrown during discovery.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.NetworkUtils;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IsWifiDeviceIpValidResponse;
import com.weldabex.cloudcheck.wifi.consoles.connection.TrustManagers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class IsWifiDeviceIpValidCommand extends AsyncCommand<IsWifiDeviceIpValidResponse> {

    private static String TAG = IsWifiDeviceIpValidCommand.class.getSimpleName();
    private int mPortToCheck;
    private String mIpToCheck;
    private String mSchemeToCheck;

    public IsWifiDeviceIpValidCommand(String scheme, String ipToCheck, int port) {
        this.mSchemeToCheck = scheme;
        this.mIpToCheck = ipToCheck;
        this.mPortToCheck = port;
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ " + TAG + " Step " + step);
        mExtraData = new IsWifiDeviceIpValidResponse();
        try {
            String currentBSSID = NetworkUtils.getBssIdConnection();
            // The suffix keeps the BSSID up to and including its last colon. For
            // "aa:bb:cc:dd:ee:ff" lastIndexOf gives 14, so the suffix is "aa:bb:cc:dd:ee:"; with
            // no colon it is the empty string. A null BSSID throws here and is caught below as
            // FAIL.
            String suffix = currentBSSID.substring(0, currentBSSID.lastIndexOf(":") + 1);
            String ipToCheck = WifiIpDiscovery.getWifiIpSeeker().seek(new String[]{currentBSSID, suffix});
            boolean result = false;
            // The IP match ignores case. A null or differing seek result gives false without any
            // network request, and is still reported as SUCCESS.
            if (ipToCheck != null && ipToCheck.equalsIgnoreCase(mIpToCheck)) {
                result = isValidEndPoint();
            }
            mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            mExtraData.setData(result);
            mState = ActionController.State.STATE_DONE;
        } catch (Throwable t) {
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }
        finally {
            BaseCloudcheckLogger.debug("-- " + TAG + " Step " + step);
        }
    }

    /**
     * Valid means the connection opened and connected; the response status is never read, so any
     * HTTP status counts. Malformed URLs, connection errors and failures building the SSL context
     * are logged and give false. The connection is always disconnected when one was created.
     */
    private boolean isValidEndPoint() {
        boolean isValid = false;
        String endPoint = buildEndPoint();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endPoint);
            connection = buildConnection(url);
            connection.setRequestMethod("HEAD");
            connection.connect();
            isValid = true;
        } catch (Exception e) {
            BaseCloudcheckLogger.error(TAG, "End point is not valid " + endPoint + ". " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return isValid;
    }

    /**
     * For https, the connection gets a socket factory from an SSL context built with
     * TrustManagers.getDefaultTrustManager(). It also gets a hostname verifier that accepts only a
     * host equal to mIpToCheck, ignoring case. Any other protocol is cast straight to
     * HttpURLConnection, so a scheme that does not yield one throws and isValidEndPoint returns
     * false.
     */
    private HttpURLConnection buildConnection(URL url) throws NoSuchAlgorithmException, KeyManagementException, IOException {
        HttpURLConnection connection;
        if (url.getProtocol().equalsIgnoreCase("https")) {

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, TrustManagers.getDefaultTrustManager(), new java.security.SecureRandom());

            HttpsURLConnection sconnection = (HttpsURLConnection) url.openConnection();
            connection = sconnection;
            sconnection.setSSLSocketFactory(sc.getSocketFactory());
            sconnection.setHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return mIpToCheck.equalsIgnoreCase(hostname);
                }
            });
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }
        return connection;
    }

    private String buildEndPoint() {

        return new StringBuffer().append(mSchemeToCheck).append("://").append(mIpToCheck).append(":").append(mPortToCheck).toString();
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_IS_IP_VALID;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }
}

/*
 * Decides whether the wifi device agent can be used. It first opens a TCP connection to the agent
 * port with a two-second timeout, then asks the manager to wait until the agent reports Ready. If
 * either step fails, it retries once against the .252 host of the same subnet by re-pointing the
 * application's wifi device manager. If that also fails, it points the manager back to the
 * original address. The checkDefaultPort flag limits this to one nested attempt.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.protobuf.WifiServiceManager;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * This is a utility class for the {@link WifiDeviceManager}. We need to check agent present in ip and port open in ip.
 *
 */
final class WifiDeviceAgentPresentCheckerUtility {

    private static final String TAG = WifiDeviceManager.class.getSimpleName();
    private WifiDeviceManager mWifiDeviceManager;
    /**
     * True means the .252 fallback may still be tried; it is cleared just before the nested call
     * and set back to true whenever a call ends without retrying.
     */
    boolean checkDefaultPort = true;

    WifiDeviceAgentPresentCheckerUtility(WifiDeviceManager wifiDeviceManager) {
        this.mWifiDeviceManager = wifiDeviceManager;
    }

    /**
     * Return true if the host is present and ready, false otherwise.
     * @return true if the host is present and ready, false otherwise.
     */
    boolean isAgentPresent() {
        // first check of the port.
        boolean agentPortPresent = isAgentPortOpen();
        boolean isAgentReady = agentPortPresent;

        // check if it's ready to use.
        if (isAgentReady && (mWifiDeviceManager.waitForAgentToBeReady() == WifiServiceManager.WaitingForAgentToBeReadyResult.Ready)) {
            isAgentReady = true;
        } else {
            isAgentReady = false;
        }

        if (!isAgentReady && checkDefaultPort) {
            // Retry once with the ".252" host of the same subnet, else go back to the first host.
            String ipGateway = Cloudcheck.APPLICATION.getWifiDeviceManager().getWifiIpAddress();
            final String firstIp = ipGateway;
            int offset = ipGateway == null ? -1 : ipGateway.lastIndexOf('.');
            if (offset < 0) {
                return false;
            }
            ipGateway = ipGateway.substring(0, offset) + ".252";
            BaseCloudcheckLogger.debug(TAG, "Checking agent presence in specific host: "+ipGateway);
            Cloudcheck.APPLICATION.getWifiDeviceManager().resetWithIP(ipGateway);
            // Clearing the flag first stops the nested call from retrying again; that nested call
            // ends at the reset below, so the flag is true again when it returns.
            checkDefaultPort = false;
            if (isAgentPresent()) {
                return true;
            }
            Cloudcheck.APPLICATION.getWifiDeviceManager().resetWithIP(firstIp);
            return false;
        }
        checkDefaultPort = true;
        return isAgentReady;
    }

    /**
     * Check if agent port is open in ip.
     * @return true if the agent port is open in ip.
     */
    private boolean isAgentPortOpen() {
        Socket socket = new Socket();
        try {
            String ip = mWifiDeviceManager.getWifiIpAddress();
            // The socket is only a reachability probe; any exception below makes the method return
            // false, and the finally block always closes the socket.
            socket.connect(new InetSocketAddress(ip, WifiDeviceManager.AGENT_PORT), 2000);
            return socket.isConnected();
        } catch (IllegalArgumentException e) {
            // Address is invalid.
            BaseCloudcheckLogger.debug(TAG, "There is not a valid wifi device ip.");
        } catch (SocketTimeoutException e) {
            BaseCloudcheckLogger.debug(TAG, e.toString());
        } catch (IOException e) {
            BaseCloudcheckLogger.error(TAG, "Cannot open agent port | " + e);
        } finally {
            try {
                if (!socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
        return false;
    }
}

/*
 * Discovers agents on the local Wi-Fi network over SSDP and reports them as the result of a
 * one-step asynchronous command. executeStepInBackground calls the static getHostsAndSSIDs. That
 * method holds a Wi-Fi multicast lock, multicasts one M-SEARCH request and collects replies for
 * about five seconds. It turns each reply whose server header names the agent into SSDPInfo
 * entries. The entries are wrapped in an AgentsScannerResponse, whose code and the command state
 * mStateted record success or failure.
 */
package com.weldabex.cloudcheck.smartifi.wifidevice.commands;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.AsyncCommand;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.AgentsScannerResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.AgentsScannerResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.SSDPInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentsScannerCommand extends AsyncCommand<AgentsScannerResponse> {
    private static String TAG = AgentsScannerCommand.class.getSimpleName();

    //milli seconds
    private static final int SSDP_DISCOVERY_TIMEOUT = 5 * 1000;

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_AGENTS_SCANNER;
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(int step) {
        BaseCloudcheckLogger.debug("++ AgentsScannerCommand Step " + step);
        // The response is created before the try so that the catch block always has an object to
        // mark as FAIL.
        mExtraData = new AgentsScannerResponse();

        try {
            ArrayList<SSDPInfo> agents = AgentsScannerCommand.getHostsAndSSIDs();

            // A null list comes only from a missing WifiManager. An empty list, meaning no agent
            // replied, still counts as SUCCESS.
            if (agents != null) {
                mExtraData.setData(new AgentsScannerResult(agents));
                mExtraData.setCode(IWifiDeviceResponse.SUCCESS);
            } else {
                mExtraData.setCode(IWifiDeviceResponse.FAIL);
                BaseCloudcheckLogger.debug("Agents scanned successfully");
            }

            mState = ActionController.State.STATE_DONE;
        } catch (Throwable e) {
            BaseCloudcheckLogger.error("Agent scan failed | " + e.getMessage());
            mExtraData.setCode(IWifiDeviceResponse.FAIL);
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug("-- AgentsScannerCommand Step " + step);
    }

    /*
        Send SSDP M-SEARCH to 239.255.255.250 with UPnP root service
        and wait for any replies.
     */
    public static ArrayList<SSDPInfo> getHostsAndSSIDs() {
        ArrayList<SSDPInfo> ssdpInfos = new ArrayList<>();

        WifiManager wifiMgr = (WifiManager) Cloudcheck.APPLICATION.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifiMgr)
            return null;

        // Android filters incoming multicast on Wi-Fi unless a multicast lock is held, so the lock
        // must be acquired before the request is sent.
        WifiManager.MulticastLock lock = wifiMgr.createMulticastLock("The Lock");
        lock.acquire();
        DatagramSocket s = null;

        try {
            InetAddress addr = InetAddress.getByName("239.255.255.250");
            String req = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: upnp:rootdevice\r\n\r\n";
            BaseCloudcheckLogger.debug(TAG, "SSDP query:" + req);

            // The socket is created unbound so that address reuse can be switched on before bind.
            // This lets it share port 1900 with other SSDP listeners on the device.
            s = new DatagramSocket(null);
            s.setReuseAddress(true);
            // The timeout applies to each receive call, and the loop below also checks elapsed
            // time. A receive that starts at 4.9 s can still wait its full 5 s, so one scan can
            // last almost 10 s.
            s.setSoTimeout(SSDP_DISCOVERY_TIMEOUT);
            s.bind(new InetSocketAddress(1900));
            s.send(new DatagramPacket(req.getBytes(), req.length(), addr, 1900));

            DatagramPacket dp;
            long t0 = System.currentTimeMillis();
            String resp;

            //M-SEARCH response fileds pattern
            Pattern p = Pattern.compile("^([a-zA-Z0-9\\._-]+): *(.+)$");
            Matcher m;
            // With no more replies, receive throws SocketTimeoutException. That is an IOException,
            // so the catch below ends the loop and the entries already collected are still
            // returned.
            while (System.currentTimeMillis() - t0 < SSDP_DISCOVERY_TIMEOUT) {
                // A datagram longer than 512 bytes is cut at 512, so headers past that point are
                // lost.
                byte[] bytes = new byte[512];
                dp = new DatagramPacket(bytes, bytes.length);
                s.receive(dp);
                resp = new String(dp.getData(), 0, dp.getLength());

                // Lines end in CRLF, so each split line keeps a trailing carriage return. Because
                // $ also matches just before a final line terminator, the captured value excludes
                // it. A blank "\r" line does not match and is skipped.
                String[] lines = resp.split("\n");

                //Intial line(HTTP/1.1 200 OK) skipped
                Map<String, String> map = new HashMap<>();
                for(String sl : Arrays.copyOfRange(lines, 1, lines.length)) {
                    m = p.matcher(sl);
                    // The pattern always has two groups, so find decides whether a line is a
                    // header.
                    if (m.groupCount() == 2 && m.find()) {
                        // Keys are lowercased so that "SERVER" and "Server" both land under
                        // "server". If a key repeats, the later value replaces the earlier one.
                        String key = m.group(1).toLowerCase();
                        String value = m.group(2);
                        map.put(key, value);
                        BaseCloudcheckLogger.debug(TAG, "HEADERS-- key:" + key + " - value: " + value);
                    }
                }

                String server = map.get("server");
                BaseCloudcheckLogger.debug(TAG, "SSDP found:" + server);
                if (server != null && server.toLowerCase().contains("cloudcheck_agent")) {
                    BaseCloudcheckLogger.debug(TAG, map.toString());
                    String mac = "";
                    // The MAC is taken as the last 17 characters of the server header, six hex
                    // pairs and five separators. For a 40-character header that is substring(23).
                    // If the text is not a valid MAC, mac stays empty.
                    if (server.length() - 17 >= 0) {
                        String temp_mac = server.substring(server.length() - 17);
                        if(BaseNetworkUtils.isValidMac(temp_mac)) mac = temp_mac;
                    }
                    // Each header whose key contains "bssid" yields its own entry, so one agent
                    // with two such headers adds two SSDPInfo objects sharing its MAC and address.
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        if (e.getKey().contains("bssid")) {
                            String v = e.getValue();
                            ssdpInfos.add(new SSDPInfo(mac,v,dp.getAddress().getHostAddress()));
                        }
                    }
                }
            }
        } catch (UnknownHostException e) {
            BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
        } catch (IOException e) {
            BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
        } finally {
            if (s != null)
                s.close();
        }

        // The lock is released after the socket closes, on the normal path and after a caught
        // UnknownHostException or IOException.
        lock.release();
        return ssdpInfos;
    }
}

/*
 * Static network helpers built on WifiManager, ConnectivityManager and java.net. Several methods
 * read DhcpInfo or WifiInfo and turn their int IPv4 fields into strings, using two conversions
 * that emit the bytes in opposite orders. The throughput functions turn counter differences into
 * Mbit/s; calculateSpeedControlledByLinkSpeed keeps a running link speed and scaling factor in
 * static fields that persist across calls for the life of the process. Other helpers read local
 * interfaces, the kernel ARP table and a port-80 connection attempt.
 */
package com.weldabex.cloudcheck.common.utils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class BaseNetworkUtils {
    private static final String TAG = BaseNetworkUtils.class.getSimpleName();
    /**
     * Shared by every call to calculateSpeedControlledByLinkSpeed. linkSpeed only grows,
     * linkSpeedFactor only shrinks, and nothing in this class resets either of them.
     */
    private static int linkSpeed;
    private static Double linkSpeedFactor = 1.0;
    /**
     * Returned by getMyMacAddress when wlan0 is absent, has no hardware address, or enumeration
     * fails.
     */
    private static String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    private static final String WLAN0_CONST = "wlan0";
    private static final String LATENCY_COMMAND = "ping_cmd";

    public static WifiManager getWifiManager(Context context) {
        // Going through the application context ties the service lookup to the app rather than to
        // the caller's component.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static InetAddress getBroadcastAddress(Context context) throws IOException {
        WifiManager wm = getWifiManager(context);
        DhcpInfo info = wm.getDhcpInfo();
        int broadcast = (info.ipAddress & info.netmask) | ~info.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++)
            quads[k] = (byte) (broadcast >> (k * 8));
        return InetAddress.getByAddress(quads);
    }

    public static String getGatewayIP(Context context) {
        WifiManager wm = getWifiManager(context);
        DhcpInfo info = wm.getDhcpInfo();
        // Unlike getWifiGatewayIpAddress, this prints the int's most significant byte first.
        return ipToNetworkByteOrder(info.gateway);
    }

    /**
     * The DHCP gateway of the Wi-Fi network in dotted order, e.g. "192.168.1.1".
     */
    public static String getWifiGatewayIpAddress(Context context) {
        return ipDecimalToIpAddress(getWifiManager(context).getDhcpInfo().gateway);
    }

    public static String getBssIdConnection(Context context) {
        WifiManager wm = getWifiManager(context);
        WifiInfo info = wm.getConnectionInfo();
        return info.getBSSID();
    }

    public static String getIpAddress(Context context) {
        WifiManager wm = getWifiManager(context);
        WifiInfo info = wm.getConnectionInfo();
        return ipDecimalToIpAddress(info.getIpAddress());
    }

    public static String getIpAddressInNetworkByteOrder(Context context) {
        WifiManager wm = getWifiManager(context);
        WifiInfo info = wm.getConnectionInfo();
        return ipToNetworkByteOrder(info.getIpAddress());
    }

    public static String getDns1InNetworkByteOrder(Context context) {
        WifiManager wm = getWifiManager(context);
        DhcpInfo info = wm.getDhcpInfo();

        return ipToNetworkByteOrder(info.dns1);
    }

    protected static String ipToNetworkByteOrder(int ip) {

        InetAddress inetAddress = null;
        byte[] bytes = BigInteger.valueOf(ip).toByteArray();

        try {
            inetAddress = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            BaseCloudcheckLogger.debug(TAG, "Error while parsing Gatweay -> " + e.getMessage());
        }

        return inetAddress != null ? inetAddress.getHostAddress() : null;
    }

    public static String ipDecimalToIpAddress(int ipDecimal) {
        return String.format(Locale.getDefault(), "%d.%d.%d.%d",
                (ipDecimal & 0xff),
                (ipDecimal >> 8 & 0xff),
                (ipDecimal >> 16 & 0xff),
                (ipDecimal >> 24 & 0xff)
        );
    }

    /**
     * Returns the BSSID of the current connection, or null when the Wi-Fi service or its
     * connection info is missing.
     */
    public static String getWifiConnectedInterfaceMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;

        if (wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }

        return wifiInfo != null ? wifiInfo.getBSSID() : null;
    }

    public static float calculateSpeed(long totalBytes, long duration) {
        // Bits per millisecond equal kbit/s, so dividing by 1000 yields Mbit/s. For example,
        // 1,250,000 bytes over 1000 ms gives 10,000 bits/ms and a result of 10.0. A zero duration
        // gives Infinity, or NaN when the byte count is also 0.
        return (float) ((8.0 * totalBytes) / duration / 1000);  //duration in ms | total_bytes in bytes --> bits / ms
    }

    public static float calculateSpeed(long[] rxPackages, long[] prevBytestats, long duration, int linkSpeed) {
        // Index 0 of each array holds bytes and index 1 holds packets; the previous snapshot is
        // subtracted from the current one.
        long bytesDiff = rxPackages[0] - prevBytestats[0];
        double tput = 8.0 * bytesDiff / duration; // speed in bits / ms
        long ups_speed_limit = 3 * linkSpeed;
        // A byte delta that is not positive, or a rate above both three times linkSpeed and 50,000
        // bits/ms, is treated as implausible and replaced by the packet estimate. For example,
        // with linkSpeed 20,000 a rate of 70,000 exceeds both 60,000 and 50,000.
        if (bytesDiff <= 0 ||
                (tput > ups_speed_limit && tput > 50000)) {
            // estimate the bytes from the packet count, 1350 bytes per packet
            bytesDiff = (rxPackages[1] - prevBytestats[1]) * 1350;
            tput = 8.0 * bytesDiff / duration; // speed in bits / ms
            BaseCloudcheckLogger.info("calculateSpeed - tput = linkSpeedKbps 1");
        }

        // Unlike the first test, a zero delta passes and yields 0. If the estimate is still
        // negative or too high, linkSpeed itself becomes the rate, so linkSpeed 20,000 returns
        // 20.0.
        if (bytesDiff < 0 ||
                (tput > ups_speed_limit && tput > 50000)) {
            tput =  linkSpeed;
            BaseCloudcheckLogger.info("calculateSpeed - tput = linkSpeedKbps 2");
        }
        return (float) (tput / 1000);   // Mbps
    }

    public static float calculateSpeedControlledByLinkSpeed(long[] rxPackages, long[] prevBytestats, long duration, int linkSpeedKbps) {
        // The multiplication is done in long before the division by a double duration.
        double tput = 8 * (rxPackages[0] - prevBytestats[0]) / (1.0 * duration); // speed in bits / ms

        // The static linkSpeed keeps the highest linkSpeedKbps ever passed in.
        if (linkSpeed < linkSpeedKbps)
            linkSpeed = linkSpeedKbps;

        // The factor is lowered to the ratio between the highest link speed and an over-limit
        // rate, and it stays there for later calls. For example, linkSpeed 50,000 and rate 100,000
        // give a factor of 0.5 and a result of 50.0; a later rate of 40,000 is still scaled to
        // 20.0.
        if(tput > linkSpeedKbps){
            double factor = linkSpeed / tput;
            if(factor < linkSpeedFactor) {
                linkSpeedFactor = factor;
                BaseCloudcheckLogger.info("calculateSpeedControlledByLinkSpeed Factor - "+ factor);
            }
        }
        return (float) (tput * linkSpeedFactor / 1000);   // Mbps
    }

    public static double kbpsToMbps(int kbitsPerSecond) {
        // Negative input clamps to 0: -5 gives 0.0 and 54,000 gives 54.0.
        return ((double) (kbitsPerSecond < 0 ? 0 : kbitsPerSecond)) / 1000;
    }

    /**
     * Return the interface name of the active
     * Wifi connection
     *
     * @return String name or null
     */
    private static String getWifiInterfaceName(WifiInfo wifi) {
        // Finds the interface whose hardware address equals the WifiInfo MAC. Both are compared as
        // signed BigIntegers, so the comparison is numeric rather than byte for byte.
        byte[] mac = wifiMacAddressAsByteArray(wifi.getMacAddress());
        BigInteger bMac = new BigInteger(mac);

        try {
            Enumeration<NetworkInterface> interfaces =
                    NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> interfaceList =
                    Collections.list(interfaces);

            for (NetworkInterface intf : interfaceList) {
                byte[] ha = intf.getHardwareAddress();
                // Interfaces that report no hardware address cannot match and are skipped.
                if (ha == null) continue;

                BigInteger bi = new BigInteger(ha);
                if (bi.equals(bMac))
                    return intf.getName();
            }

            return null;
        } catch (SocketException e) {
            BaseCloudcheckLogger.debug("getWifiInterfaceName", e.getMessage());
        }
        return null;
    }

    /**
     * Convert Wi-Fi MAC address string to byte array
     *
     * @param strMac a string like ab:ac:12:34:56:78
     * @return a byte[] that you can create a big integer from
     */
    private static byte[] wifiMacAddressAsByteArray(String strMac) {
        // mac has the format so split it into its components
        String[] macAddress = strMac.split("[:\\s-]");

        byte[] addressInByte = new byte[6];
        for (int i = 0; i < macAddress.length; i++) addressInByte[i] = Integer.decode("0x" + macAddress[i]).byteValue();
        return addressInByte;
    }

    public static boolean isCellular(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing mobile NetworkInfo yields false; CONNECTING counts as cellular alongside
        // CONNECTED.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null) {
            NetworkInfo.State s = mobile.getState();
            return s == NetworkInfo.State.CONNECTED || s == NetworkInfo.State.CONNECTING;
        } else return false;
    }

    public static boolean isHttpPortOpen(String ipAddress, int timeout) {

        boolean reachable = false;
        // The socket is closed in the finally block whatever the outcome. The timeout is in
        // milliseconds, and 0 means no timeout.
        Socket socket = new Socket();

        try {
            socket.connect(new InetSocketAddress(ipAddress, 80), timeout);
            // connect returns normally only after a connection is made; a timeout or any other I/O
            // error leaves reachable false.
            reachable = socket.isConnected();
        } catch (SocketTimeoutException e) {
            BaseCloudcheckLogger.debug(TAG, e.getMessage());
        } catch (IOException e) {
            BaseCloudcheckLogger.error(TAG, "Cannot open socket in port 80 | " + e.getMessage());
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // Ignore IOException on close()
            }
        }

        return reachable;
    }

    public static boolean isValidMac(String macAddress) {
        // Each pair picks its separator on its own, so mixed forms like "aa:bb-cc:dd:ee:ff" match.
        // The anchors make find match the whole string.
        Pattern pattern = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
        return pattern.matcher(macAddress).find();
    }

    public static String getWifiLanMacAddress(final String ip) {
        String macAddress = null;
        String line;
        BufferedReader bufferedReader = null;

        try {
            // Linux ARP table lines list the IP, HW type, flags and HW address, so column 3 is the
            // MAC. The header never equals a dotted IP, and if several lines match, the last one
            // wins.
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            while ((line = bufferedReader.readLine()) != null) {
                String[] items = line.split(" +");
                if (items != null && items.length >= 4 && ip.equals(items[0])) {
                    macAddress = items[3];
                }
            }
        } catch (Exception exception) {
            BaseCloudcheckLogger.debug(TAG, "Unable to get wifi mac address | " + exception);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            }
        }

        return macAddress;
    }

    public static String getWifiConnectedInterfaceSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String wifiSsid = null;

        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            wifiSsid = wifiInfo.getSSID();
        }

        // Android wraps SSIDs in double quotes, which are stripped here: "\"Home\"" becomes
        // "Home".
        if (wifiSsid != null && wifiSsid.startsWith("\"") && wifiSsid.endsWith("\"")) {
            wifiSsid = wifiSsid.substring(1, wifiSsid.length() - 1);
        }

        return wifiSsid;
    }

    public static boolean isSSIDAvailable(Context context){

        String ssidWifi = BaseNetworkUtils.getWifiConnectedInterfaceSsid(context);
        // verify if the Wifi ssid is available
        // gives the posibility the check if permission is granted
        if (ssidWifi == null || ssidWifi.isEmpty()) return false;
        // The placeholder "<unknown ssid>" counts as unavailable only while coarse location is
        // denied; with the permission granted, this method returns true.
        if (ssidWifi.contains("<unknown ssid>") &&
                ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_DENIED) {
            return false;
        }

        return true;
    }

    public static String getMyMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared case-insensitively, is considered; the
                // first match decides the result.
                if (!nif.getName().equalsIgnoreCase(WLAN0_CONST)) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return DEFAULT_MAC_ADDRESS;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two unsigned uppercase hex digits, so -85 becomes
                    // "AB".
                    res1.append(String.format("%02X", b) + ":");
                }

                if (res1.length() > 0) {
                    // Removes the trailing colon; an empty hardware address yields an empty
                    // string.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (SocketException e) {
            BaseCloudcheckLogger.debug("getSocket", e.getMessage());
        }
        return DEFAULT_MAC_ADDRESS;
    }

    public static String getMaskAddress(String localInetAddress) {
        int netPrefix = 0;
        try {
            InetAddress intAddr = InetAddress.getByName(localInetAddress);
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(intAddr);
            if(networkInterface != null) {

                for (InterfaceAddress ifAddr : networkInterface.getInterfaceAddresses()) {
                    // When an interface has several IPv4 addresses, the last one's prefix wins.
                    if (ifAddr.getAddress() instanceof Inet4Address) {
                        netPrefix = ifAddr.getNetworkPrefixLength();
                    }
                }
            }
        } catch (UnknownHostException | SocketException e) {
            // to avoid a crash
        }
        int decimalIp = 24;
        // Only a positive prefix found on an IPv4 address of the interface is converted to a mask.
        if(netPrefix > 0){
            decimalIp = netPrefixToDecimalIp((short) netPrefix);
        }

        // The mask int is built with its most significant byte first, so it is printed from the
        // high byte down, the reverse of ipDecimalToIpAddress.
        return String.format(Locale.getDefault(), "%d.%d.%d.%d",
                (decimalIp >> 24 & 0xff),
                (decimalIp >> 16 & 0xff),
                (decimalIp >> 8 & 0xff),
                (decimalIp & 0xff)
        );

    }

    private static int netPrefixToDecimalIp(short netPrefix) {
        int value = 0;
        // netPrefix + 1 iterations leave that many one-bits followed by a zero, and the final
        // shift pushes the top bit out. For prefix 24, twenty-five ones and a zero shifted left by
        // 7 leave 0xFFFFFF00, which is 255.255.255.0. For prefix 20, the result is 255.255.240.0.
        for (short i = 0; i <= netPrefix; i++) {
            value = (value | 1) << 1;
        }
        return value << 32 - netPrefix - 1;
    }

    public static String getPingMethod() {
        return LATENCY_COMMAND;
    }

}

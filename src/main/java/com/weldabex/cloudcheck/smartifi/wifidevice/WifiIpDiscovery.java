package com.weldabex.cloudcheck.smartifi.wifidevice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for WifiIp Discovery
 */
public final class WifiIpDiscovery {
    /**
     * Identifies WifiIpDiscovery in the log.
     */
    private static String TAG = "WifiIpDiscovery";
    private static final int SSDP_DISCOVERY_RETRIES = 3;
    private static final int SSDP_DISCOVERY_TIMEOUT = 6000;
    private static WifiIpSystemTableSeeker mWifiIpSystemTableSeeker;

    static {
        mWifiIpSystemTableSeeker = getWifiIpSystemTableSeekerStrategy();
    }

    private String mBssid;
    private long mEffectiveMask;
    private long mPossibleHosts;
    private long mDeviceIp;
    private long mGatewayIp;
    private String[] mBssidsForSeeker;
    private boolean mIsSmallNetwork;
    private long mCheckSystemTableStep;
    private PingMethod mPingMethod;

    /**
     * Construct passing all WifiDevice relevant information.
     *
     * @param deviceIp  Wifi IP address of the controlling device
     * @param gatewayIp IP address of the gateway
     * @param mask      Device network mask
     * @param bssid     Connection bssid
     */
    public WifiIpDiscovery(final String deviceIp, final String gatewayIp, final String mask,
                           final String bssid) {
        init(deviceIp, gatewayIp, mask, bssid);
    }

    private static WifiIpSystemTableSeeker getWifiIpSystemTableSeekerStrategy() {
        return new LinuxWifiIpSystemTableSeeker();
    }

    /**
     * Get the current {@link WifiIpSystemTableSeeker} instance.
     *
     * @return the current {@link WifiIpSystemTableSeeker}
     */
    public static WifiIpSystemTableSeeker getWifiIpSeeker() {
        return mWifiIpSystemTableSeeker;
    }

    private void init(final String deviceIp, final String gatewayIp, final String mask,
                      final String bssid) {
        final long MASK_LIMIT = IpAddressUtils.stringToIp("255.255.252.0");
        final long sysMask = IpAddressUtils.stringToIp(mask);
        mEffectiveMask = sysMask > MASK_LIMIT ? sysMask : MASK_LIMIT;
        mPossibleHosts = IpAddressUtils.possibleHosts(mEffectiveMask);
        // A network is small only when it has fewer hosts than a /24 (254); since the mask is at
        // least /22, a large network has 254, 510 or 1022 hosts.
        mIsSmallNetwork = mPossibleHosts < IpAddressUtils.possibleHosts(IpAddressUtils.A_24_MASK);
        // On a small network the table is read once per full pass of the host count, so in
        // practice only at the first ping; on larger networks it is read every 64 pings.
        mCheckSystemTableStep = mIsSmallNetwork ? mPossibleHosts : 64;
        mDeviceIp = IpAddressUtils.stringToIp(deviceIp);
        mGatewayIp = IpAddressUtils.stringToIp(gatewayIp);
        mBssid = bssid;
        mPingMethod = getPingStrategy();
        mBssidsForSeeker = getMacAddressRange();

        BaseCloudcheckLogger.info(TAG, "Device ip " + deviceIp);
        BaseCloudcheckLogger.info(TAG, "Gateway ip " + gatewayIp);
        BaseCloudcheckLogger.info(TAG, "System Mask " + IpAddressUtils.ipToString(sysMask) + " | " + sysMask);
        BaseCloudcheckLogger.info(TAG, "MASK_LIMIT " + IpAddressUtils.ipToString(MASK_LIMIT) + " | " + MASK_LIMIT);
        BaseCloudcheckLogger.info(TAG, "Effective Mask " + IpAddressUtils.ipToString(mEffectiveMask) + " | " + mEffectiveMask);
        BaseCloudcheckLogger.info(TAG, "Bssid " + mBssid);
        BaseCloudcheckLogger.info(TAG, "Hosts " + mPossibleHosts + " | Is small network " + mIsSmallNetwork);
        BaseCloudcheckLogger.info(TAG, "Check system table every " + mCheckSystemTableStep + " scanned ips.");
        BaseCloudcheckLogger.info(TAG, "Ping method " + mPingMethod);
        BaseCloudcheckLogger.info(TAG, "System table seeker " + mWifiIpSystemTableSeeker);
    }

    private PingMethod getPingStrategy() {
        return new InetAddressPingMethod();
    }

    private String getBssIdConnectionWithoutLastTwoHexDigits() {
        final int lastIndexOf = mBssid.lastIndexOf(":");
        return mBssid.substring(0, lastIndexOf + 1);
    }

    /**
     * Generate an array of bssid, that will be used by the {@link WifiIpSystemTableSeeker} instance to
     * lookup the appropriate AP ip address.
     * The array has this form:
     * <br><br>
     * [a-9, a-8 ... a ... a+8, a+9]<br>
     * <br>
     * Where a is the connected ap bssid.
     *
     * @return Array of mac addresses around the connected Access Point bssid.
     */
    private String[] getMacAddressRange() {
        final int range = 9;
        // Holds 19 entries: the bssid plus 9 neighbours on each side. When mBssid is null every
        // entry stays null.
        final String[] macAddressRange = new String[range + Math.abs(-range) + 1];
        if (mBssid != null) {
            // The bssid must be six colon-separated hex octets; a value that is not hex makes
            // parseLong throw here, during construction.
            final long connectionMacAddressDecimalsNoPostfix = Long.parseLong(mBssid.replace(":", "")
                    .replace(":", ""), 16);
            short index = 0;
            for (short n = -range; n <= range; n++) {
                // Neighbour addresses are computed on the 48-bit value as a whole, so a carry
                // crosses octets; for example 00:11:22:33:44:ff + 1 gives 00:11:22:33:45:00.
                macAddressRange[index] = splitHexToMacAddress(Long.toHexString(connectionMacAddressDecimalsNoPostfix + n));
                index++;
            }
        }
        return macAddressRange;
    }

    /**
     * Long.toHexString drops leading zeros, so the string is left-padded back to 12 digits before
     * colons are added after each pair.
     */
    private String splitHexToMacAddress(final String hex) {
        String output = hex;
        // restore the leading zeros dropped by the hex conversion
        while (output.length() < 12) {
            output = "0" + output;
        }
        // Only an exactly 12-digit value gets colons; a longer hex string is returned without
        // them.
        if (output.length() == 12) {
            final StringBuffer buffer = new StringBuffer(output);
            // Inserts go at 2, 5, 8, 11 and 14 because every earlier insert shifts the later
            // positions by one.
            for (int i = 2; i <= 14; i = i + 3) {
                buffer.insert(i, ":");
            }
            output = buffer.toString();
        }
        return output;
    }

    private HashSet<Long> generateIpToBeScannedInDeviceRange() {
        final HashSet<Long> devices = new HashSet<Long>();
        // Large networks scan only the /24 around the device first, so hosts nearest the device
        // are tried before the rest of the range.
        final long mask = mIsSmallNetwork ? mEffectiveMask : IpAddressUtils.A_24_MASK;
        final long subnet = mDeviceIp & mask;
        final long discoverable = IpAddressUtils.possibleHosts(mask);
        // For a /24 this adds subnet+1 to subnet+254, leaving out the network and broadcast
        // addresses.
        for (int i = 1; i <= discoverable; i++) {
            devices.add(subnet + i);
        }
        // do not ping the device
        devices.remove(mDeviceIp);
        return devices;
    }

    private String lookup(final HashSet<Long> ips) {
        String ip = null;
        try {
            int checkSystemTablePolicy = 0;
            // Iteration stops as soon as a table read returns an ip; HashSet order means
            // candidates are not pinged in address order.
            for (final Iterator<Long> it = ips.iterator(); ip == null && it.hasNext(); ) {
                final long ipCandidate = it.next();
                mPingMethod.ping(ipCandidate);
                // The counter starts at 0, so the system table is read right after the very first
                // ping and then after every mCheckSystemTableStep further pings.
                if (checkSystemTablePolicy++ % mCheckSystemTableStep == 0) {
                    // no much attempts here, just to try the system table
                    ip = lookupInSystemTable(1, 250);
                }
            }
            if (ip == null) {
                // Try again, giving the system table a few retries to update after the pings.
                ip = lookupInSystemTable(IpAddressUtils.ALL_MASK_RETRIES, 250);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ip;
    }

    private String lookupInSystemTable(int retries, final long delay) {
        String ip = null;
        // At least one attempt is always made, and each attempt sleeps first so that pings just
        // sent can reach the table.
        if (retries <= 0) {
            retries = 1;
        }
        do {
            waitForSystemTableToUpdate(delay);
            ip = mWifiIpSystemTableSeeker.seek(mBssidsForSeeker);
        } while (ip == null && --retries > 0);
        return ip;
    }

    private void waitForSystemTableToUpdate(final long delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException ignored) {
        }
    }

    private HashSet<Long> generateIpToBeScannedNotInDeviceRange(final HashSet<Long> alreadyScannedIp) {
        final HashSet<Long> devices = new HashSet<Long>();
        // The remaining range is based on the gateway, not the device, so it also covers a gateway
        // outside the device's /24; the first pass is subtracted to avoid pinging twice.
        final long subnet = mGatewayIp & mEffectiveMask;
        for (int i = 1; i <= mPossibleHosts; i++) {
            devices.add(subnet + i);
        }
        // do not ping the device
        devices.remove(mDeviceIp);
        // do not ping already scanned ips
        devices.removeAll(alreadyScannedIp);
        return devices;
    }

    /**
     * Looks up the ip address labelled with the connected bssid in the system table,
     * pinging the network ranges to get the table updated if needed.
     * <br>
     * It relies on the device ip, network mask, gateway ip address and bssid given at construction.
     * <br>
     *
     * @return the network device ip address labelled with the connected
     *         bssid or the gateway ip address if no ip has been found in the system
     *         table. The arp table may takes some seconds to be updated.
     */
    public String lookupWithUpdate() {
        final long startTime = System.nanoTime();
        BaseCloudcheckLogger.debug(TAG, "Lookup in current system table status...");
        // The table is checked before any ping, so an already known access point costs no scan.
        String ip = mWifiIpSystemTableSeeker.seek(mBssidsForSeeker);
        final HashSet<Long> devicesThatWillBeScanned = generateIpToBeScannedInDeviceRange();
        if (ip == null) {
            BaseCloudcheckLogger.debug(TAG, "Nothing found, continue scanning in device ip range...");
            ip = lookup(devicesThatWillBeScanned);
        }
        if (ip == null) {
            final HashSet<Long> ipToBePinged = generateIpToBeScannedNotInDeviceRange(devicesThatWillBeScanned);
            if (ipToBePinged.size() > 0) {
                BaseCloudcheckLogger.debug(TAG, "Nothing found, continue scanning in remaining ip range...");
                ip = lookup(ipToBePinged);
            }
        }
        BaseCloudcheckLogger.debug(TAG, "Lookup result is " + ip);
        BaseCloudcheckLogger.debug(TAG, "Elapsed time was "
                + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + " ms.");
        // if the lookup doesn't find the Smartifi's IP, return the gateway's IP
        return ip == null ? IpAddressUtils.ipToString(mGatewayIp) : ip;
    }

    /**
     * Reads the current table once without pinging; unlike lookupWithUpdate it returns null when
     * no entry matches.
     */
    public String lookupNoUpdate() {
        final long startTime = System.nanoTime();
        BaseCloudcheckLogger.debug(TAG, "Lookup in current system table status...");
        final String ip = mWifiIpSystemTableSeeker.seek(mBssidsForSeeker);
        BaseCloudcheckLogger.debug(TAG, "Lookup result is " + ip);
        BaseCloudcheckLogger.debug(TAG, "Elapsed time was "
                + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime) + " ms.");
        return ip;
    }

    /**
     * Perform a SSDP lookup to locate the Smartifi device by querying all local network.
     *
     * @return the ip address of the found device, null if nothing is found.
     */
    public String ssdpLookup() {
        SSDPDiscovery ssdp = new SSDPDiscovery();

        int i = 1;
        String ip;
        // Makes up to SSDP_DISCOVERY_RETRIES attempts, each lasting up to SSDP_DISCOVERY_TIMEOUT
        // ms, and returns at the first address found.
        do {
            final long ssdpAttemptTime = System.currentTimeMillis();
            BaseCloudcheckLogger.debug(TAG, "SSDP discovery attempt #" + i);
            ip = ssdp.getAddress();
            if (ip != null) {
                BaseCloudcheckLogger.debug(TAG, "SSDP ip found: " + ip);
                return ip;
            }
            BaseCloudcheckLogger.debug(TAG, "SSDP discovery time elapsed for attempt #" + (++i)
                    + " is " + (System.currentTimeMillis() - ssdpAttemptTime) + "ms");
        } while (i <= SSDP_DISCOVERY_RETRIES);

        BaseCloudcheckLogger.debug(TAG, "SSDP ip NOT found");
        return ip;
    }

    /**
     * Looks up in a system table the ip address of a device by its mac addresses.
     */
    public interface WifiIpSystemTableSeeker {
        /**
         * Seek in the underlying system all the macAddresses that matches those found in the
         * bssids array.
         *
         * @param bssids array of possible mac address string representation
         * @return string representation of the ip address or null if not found
         */
        String seek(final String[] bssids);
    }

    /**
     * Used to conceal different strategy to perform an android platform dependent ping.
     */
    public interface PingMethod {
        /**
         * Ping the specified ip address without any check on network reachability.
         *
         * @param ip the long representation of the ip address
         */
        void ping(final long ip);
    }

    private static final class IpAddressUtils {
        /**
         * As an int literal this sign-extends to a negative long, but the set low 32 bits still
         * count correctly in countOffBits and as an & mask.
         */
        public static final long A_24_MASK = 0xFFFFFF00;
        private static final int ALL_MASK_RETRIES = 4;

        public static long stringToIp(final String ip) {
            final String[] parts = ip.split("\\.");
            // Each octet is shifted into a 32-bit value held in a long; a string with fewer than
            // four dotted parts throws.
            return Long.valueOf(parts[0]) << 24 | Long.valueOf(parts[1]) << 16 | Long.valueOf(parts[2]) << 8
                    | Long.valueOf(parts[3]);
        }

        public static String ipToString(final long i) {
            // Only the low 32 bits are used, so a sign-extended mask prints the same as its
            // unsigned form.
            return ((i >>> 24) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + (i & 0xFF);
        }

        public static void ipToByteArray(final long ip, final byte[] ba) {
            ba[0] = (byte) ((ip >>> 24) & 0xFF);
            ba[1] = (byte) ((ip >> 16) & 0xFF);
            ba[2] = (byte) ((ip >> 8) & 0xFF);
            ba[3] = (byte) (ip & 0xFF);
        }

        public static long possibleHosts(final long mask) {
            return (long) Math.pow(2, countOffBits(mask)) - 2;
        }

        public static int countOffBits(final long mask) {
            long n = 1;
            int count = 0;
            for (int i = 0; i < 32; i++) {
                count += (mask & n) == 0 ? 1 : 0;
                n <<= 1;
            }
            return count;
        }
    }

    private static final class InetAddressPingMethod implements PingMethod {
        /**
         * A single buffer is reused on every call, so one instance must not be shared by
         * concurrent pings.
         */
        byte[] ba = new byte[4];

        @Override
        public void ping(final long ip) {
            try {
                IpAddressUtils.ipToByteArray(ip, ba);
                // The 5 ms timeout is not meant to get a reply; the probe only makes the kernel
                // resolve the address and add it to the ARP table.
                InetAddress.getByAddress(ba).isReachable(5);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    private static final class LinuxWifiIpSystemTableSeeker implements WifiIpSystemTableSeeker {

        /**
         * {@inheritDoc}
         */
        @Override
        public String seek(final String[] bssids) {
            String ip = null;
            BufferedReader arpReader = null;
            try {
                arpReader = new BufferedReader(new FileReader("/proc/net/arp"));

                String line;
                // Data starts on the second line of /proc/net/arp; the first line only holds
                // column titles.
                arpReader.readLine(); // skip the header line of the arp table.
                while (ip == null && (line = arpReader.readLine()) != null) {
                    if (tableLineMatchBssid(line, bssids)) {
                        // The first whitespace-separated column holds the ip address.
                        final String[] parts = line.split(" +");
                        if (parts.length > 1) {
                            ip = parts[0];
                        }
                    }
                }
            } catch (Exception ex) {
                BaseCloudcheckLogger.error(TAG, "Unable to read arp table | " + ex);
            } finally {
                if (arpReader != null)
                    try {
                        arpReader.close();
                    } catch (IOException e) {
                    }
            }
            return ip;
        }

        private boolean tableLineMatchBssid(final String line, final String[] bssids) {
            boolean matches = false;
            for (final String bssid : bssids) {
                // Matching is a plain substring test over the whole line, so the case of the bssid
                // strings must match the table's text.
                if (line.indexOf(bssid) != -1) {
                    matches = true;
                    break;
                }
            }

            return matches;
        }
    }

    public class SSDPDiscovery {
        public String getAddress() {
            final String IP = "239.255.255.250"; // multicast address
            final int PORT = 1900; // multicast port
            final int TIMEOUT = SSDP_DISCOVERY_TIMEOUT; // whole discovery timeout in ms

            Context context = Cloudcheck.APPLICATION.getApplicationContext();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) return null;
            WifiManager.MulticastLock lock = wifi.createMulticastLock("The Lock");
            // Without the multicast lock Wi-Fi may filter the multicast replies; the finally block
            // always releases it.
            lock.acquire();

            DatagramSocket c = null;
            try {
                InetAddress server = InetAddress.getByName(IP);
                SSDPSearchMsg search = new SSDPSearchMsg("upnp:rootdevice");
                search.setMX(5);
                search.setUserAgent(context.getString(R.string.app_name) + " (Android; SDK " + Build.VERSION.SDK_INT + ")");
                final String msg = search.toString();
                BaseCloudcheckLogger.debug(TAG, "APP VERISON2.9.18/95");
                BaseCloudcheckLogger.debug(TAG, "SSDP query:" + msg);
                c = new DatagramSocket(null);
                // Reuse must be set before bind, hence the unbound socket, so other SSDP listeners
                // can share port 1900.
                c.setReuseAddress(true);
                // receive throws SocketTimeoutException, an IOException, after this long without
                // data, which ends the search with null.
                c.setSoTimeout(TIMEOUT);
                c.bind(new InetSocketAddress(PORT));
                // Sending multicasted content
                c.send(new DatagramPacket(msg.getBytes(), msg.length(), server, PORT));
                long start = System.currentTimeMillis();
                long now = start;
                while (now - start < TIMEOUT) {
                    // Replies longer than 512 bytes are cut short, so headers near the end of a
                    // long reply are lost.
                    DatagramPacket p2 = new DatagramPacket(new byte[512], 512);
                    c.receive(p2); // receives response or leaves after socket timeout

                    String raw = new String(p2.getData(), 0, p2.getLength());
                    String[] lines = raw.split("\n");


                    BaseCloudcheckLogger.debug(TAG, "SSDP_DISCOVERY raw messages: " + raw);
                    // skip irrelevant messages

                    if (lines.length < 0 && !lines[0].toUpperCase().equals("HTTP/1.1 200")) continue;
                    Map<String, String> headers = new HashMap<>();
                    Pattern pattern = Pattern.compile("^([a-zA-Z0-9\\._-]+): *(.+)$");
                    for (String line : Arrays.copyOfRange(lines, 1, lines.length)) {
                        Matcher m = pattern.matcher(line);
                        if (m.groupCount() != 2) {
                            BaseCloudcheckLogger.debug(TAG, "Not Matched: " + line);
                            continue;
                        }
                        if (!m.find()) {
                            BaseCloudcheckLogger.debug(TAG, "Not Matched: " + line);
                            continue;
                        }
                        String key = m.group(1).toLowerCase();
                        String value = m.group(2);
                        headers.put(key, value); // convention: header keys are lowercase
                        BaseCloudcheckLogger.debug(TAG, "HEADERS-- key:" + key + " - value: " + value);
                    }
                    String server_header = headers.get("server");
                    BaseCloudcheckLogger.debug(TAG, "SSDP found:" + server_header);
                    // Only replies whose server header contains cloudcheck_agent, in any case, are
                    // considered.
                    if (server_header == null || !server_header.toLowerCase().contains("cloudcheck_agent")) {
                        // skip other SSDP servers
                        now = System.currentTimeMillis();
                        continue;
                    }

                    BaseCloudcheckLogger.debug(TAG, headers.toString());
                    // An agent that advertises no bssid header is accepted; one that advertises
                    // only different bssids is skipped.
                    boolean hasNonEmptyBSSID = false;
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        if (entry.getKey().toLowerCase().contains("bssid")) {
                            hasNonEmptyBSSID = true;
                            if (entry.getValue().equalsIgnoreCase(mBssid)) {
                                // find a matched BSSID
                                return p2.getAddress().getHostAddress();
                            }
                        }
                    }

                    if (!hasNonEmptyBSSID) {
                        return p2.getAddress().getHostAddress();
                    }
                    // update the elapsed time
                    now = System.currentTimeMillis();
                }
            } catch (UnknownHostException e) {
                BaseCloudcheckLogger.error(TAG, "SSDP: " + e.getMessage());
            } catch (IOException ex) {
                BaseCloudcheckLogger.error(TAG, "SSDP: " + ex.getMessage());
            } finally {
                if (c != null) c.close();
                lock.release();
            }
            return null;
        }
    }
}

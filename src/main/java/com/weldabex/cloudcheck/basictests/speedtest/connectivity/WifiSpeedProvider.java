/*
 * Measures Wi-Fi throughput and round-trip time on Android by sending UDP datagrams over one
 * shared socket. start() launches a receiver thread and a sender thread: the sender broadcasts one
 * ping to the subnet and the receiver times the first datagram that arrives. The sender then
 * floods the gateway with fixed random payloads and reads the device-wide transmit byte counter in
 * 250 ms windows. It smooths the per-window speeds into filtered averages for the listener and can
 * pace a repeating sound from the current speed. Getters expose the WifiManager's DHCP and
 * connection details, and stop() ends the loop by clearing the running flag and closing the
 * socket.
 */
package com.weldabex.cloudcheck.basictests.speedtest.connectivity;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.weldabex.cloudcheck.basictests.speedtest.utils.DownloadManager;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class WifiSpeedProvider {

    private static final int PORT_FOR_PING = 19001;
    private static final int PORT = 9;
    private static final int MAX_SIGNAL_LEVEL = 4;

    //Length datagram data
    private static final int LENGTH_DATA = 9200;

    //Data to send.
    private byte[] data;

    /**
     * interface to get values.
     */
    public interface OnWifiSpeedListener {

        void onSpeedValue(float speed);

        void onPingValue(float speed);

        void onDisconnectedFromEndpoint(Exception e);

    }

    private DataReceiver receiver;
    private DataSender sender;

    private boolean isRunning = false;
    private Context context;
    private OnWifiSpeedListener listener;
    private int packetCount;
    private long pingStartTime;
    private float wifiPing;
    private String ip;
    private SoundPool soundPool;
    private int soundId;
    private SoundTask soundTask;

    public DatagramSocket socket = null;

    private WifiManager wifiManager;

    private float maxSpeedValue = 0.0f;

    /**
     * Inits instance of speed provider
     *
     * @param context        - context
     * @param soundFeedback  - resource id of sound feedback (if zero, sound feedback will not be used)
     * @param listener       - listener
     */
    public WifiSpeedProvider(Context context, int soundFeedback, OnWifiSpeedListener listener) {
        this.context = context;
        // The pool always exists, but a sound and the SoundTask are only set up for a nonzero
        // resource, so setSound must only be called in that case.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        this.listener = listener;
        if (soundFeedback != 0) {
            soundId = soundPool.load(context, soundFeedback, 1);
            soundTask = new SoundTask();
        }
        // One random payload is built once and reused for the ping and for every flood datagram.
        data = DownloadManager.getRandBytes(LENGTH_DATA);
        wifiManager = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        ip = android.text.format.Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
    }

    public static String getIpAddress(byte[] rawBytes) {
        int i = 4;
        String ipAddress = "";
        for (byte raw : rawBytes) {
            ipAddress += (raw & 0xFF);
            if (--i > 0) {
                ipAddress += ".";
            }
        }
        return ipAddress;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public String getDns1() {
        return android.text.format.Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1);
    }

    public String getDns2() {
        return android.text.format.Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns2);
    }

    public String getIpAddress() {
        return android.text.format.Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    public String getMacAddress() {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public String getBssid() {
        return wifiManager.getConnectionInfo().getBSSID();
    }

    public String getSsid() {
        return wifiManager.getConnectionInfo().getSSID();
    }

    public int getRssi() {
        return wifiManager.getConnectionInfo().getRssi();
    }

    public int getSignalLevel() {
        return WifiManager.calculateSignalLevel(getRssi(), MAX_SIGNAL_LEVEL);
    }

    public String getDefaultGateway() {
        // Refreshes the cached gateway string from current DHCP data each call; the sender uses
        // this to address its flood packets.
        ip = android.text.format.Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
        return ip;

    }

    private InetAddress getBroadcastAddress() throws IOException {
        DhcpInfo dhcp = wifiManager.getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        byte[] quads = new byte[4];
        for (int k = 0; k < 4; k++) {
            // Takes the low byte first so quads keeps the same octet order as DhcpInfo.
            quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
        }
        return InetAddress.getByAddress(quads);
    }

    public void setSound(boolean soundOn) {
        if (soundOn) {
            soundTask.start();
        } else {
            soundTask.stop();
        }
    }

    /**
     * Both threads are started before isRunning is set, and getSocket only creates a socket while
     * isRunning is true.
     */
    public synchronized void start() {
        receiver = new DataReceiver();
        receiver.start();
        sender = new DataSender();
        sender.start();
        isRunning = true;
    }

    public synchronized void stop() {
        isRunning = false;
        if (sender != null) {
            sender.hasBeenStopped = true;
            sender = null;
        }
        if(socket!=null){
            // Closing the shared socket makes a receive() blocked in DataReceiver fail with an
            // exception, which ends that thread.
            socket.close();
        }
        this.socket = null;

    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * All threads share one cached socket: the first caller that finds it null while running
     * decides its binding, and later calls return that same socket whatever forPing says.
     */
    private synchronized DatagramSocket getSocket(boolean forPing) throws NullPointerException {
        if (socket == null && isRunning) {
            try {
                if(!forPing) {
                    socket = new DatagramSocket();
                } else{
                    socket = new DatagramSocket(PORT_FOR_PING);
                }
                // 320 payloads of 9200 bytes, a 2,944,000 byte send buffer, so the flood loop can
                // queue many datagrams.
                socket.setSendBufferSize(320 * LENGTH_DATA);
                // If the device does not allow setting the buffer size,
                // the exception is caught and logged below.

            } catch (SocketException e) {
                BaseCloudcheckLogger.debug("getSocket", e.getMessage());
            }
        }
        // Callers get a NullPointerException rather than null when the provider is not running or
        // socket creation failed; each caller catches it and reports a disconnect.
        if (this.socket == null) {
            throw new NullPointerException();
        }
        return this.socket;
    }

    private class DataSender extends Thread {

        /* Defines whether sender has been stopped. */
        private boolean hasBeenStopped;

        /* Link speed multiplier */
        private float linkSpeedFactor = 1.0f;

        /* Total samples */
        private static final int TOTAL_SAMPLES = 12;

        /* Iteration times an average is calculated */
        private static final int AVERAGE_VALUES = 6;

        /* Number of samples requested per second. As it measures speed in 250 ms
        intervals, by default we need 2 samples per second. */
        private static final int SAMPLES_PER_SECOND = 2;

        /* Interval time measured in ms. This value will dictate how much time to wait
        between two measurement iterations. */
        private static final int INTERVAL_VALUE = 250;

        /* Last X samples for which we keep track of values. */
        private float[] latestValues = {0, 0, 0, 0, 0, 0};

        /* Spectrum factor used to discard outlier samples */
        final float spectrum = 1.3f;

        /* Array of samples */
        private final float[] samples = new float[TOTAL_SAMPLES];

        /* Sample index for sampling */
        private int period;

        /* Sum of speed values for the current averaging step */
        private float speedSum;

        /* Number of values collected for average */
        int valuesCount = 0;

        @Override
        public void run() {
            /* Counters */
            Long stamp, startStamp, endStamp, tdelta;

            /* Traffic stats */
            int appUID;
            long byteCount;

            DatagramPacket dataPacket;
            //Broadcast data

            try {
                // The ping goes to the subnet broadcast address on the ping port, and its send
                // time is stored for DataReceiver to compute the round-trip time.
                DatagramPacket ping = new DatagramPacket(data, data.length, getBroadcastAddress(), PORT_FOR_PING);
                pingStartTime = System.nanoTime();
                getSocket(true).send(ping);
                // Flood datagrams target the default gateway on port 9.
                dataPacket = new DatagramPacket(data, data.length, InetAddress.getByName(getDefaultGateway()), PORT);
                packetCount = 0;
            } catch (final Exception e) {

                if(isRunning) {
                    // Setup failures are only reported while running, so errors caused by stop()
                    // closing the socket stay silent.
                    listener.onDisconnectedFromEndpoint(e);
                    BaseCloudcheckLogger.debug("DataSender", e.getMessage());
                }

                return;
            }

            DatagramSocket socket;
            try {
                socket = getSocket(false);
            } catch (final Exception e) {
                if (isRunning) {
                    listener.onDisconnectedFromEndpoint(e);
                    BaseCloudcheckLogger.debug("DataSender", e.getMessage());
                }
                return;
            }

            appUID = context.getApplicationInfo().uid;

            stamp = startStamp = System.currentTimeMillis();


            endStamp = stamp + INTERVAL_VALUE;

            // TrafficStats counts bytes sent by the whole device, so other traffic in the window
            // adds to the measured speed.
            byteCount = TrafficStats.getTotalTxBytes();
            boolean isPackageSent = false;

            while (true) {
                try {
                    if (hasBeenStopped) {
                        return;
                    }
                    stamp = System.currentTimeMillis();

                    // A window is only measured if at least one datagram was sent in it;
                    // afterwards the thread pauses 250 ms and opens a new window from the current
                    // time and byte counter.
                    if (stamp >= endStamp) {
                        tdelta = stamp - startStamp;
                        if (tdelta != 0 && isPackageSent) {

                            int linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();
                            // Reuses byteCount to hold the bytes sent during the window before it
                            // is reset below.
                            byteCount = TrafficStats.getTotalTxBytes() - byteCount;
                            float value = BaseNetworkUtils.calculateSpeed(byteCount, tdelta);
                            if (value < 0.0f) {
                                value = 0.0f;
                            }
                            sendValue(value, linkSpeed);
                            isPackageSent = false;
                        }
                        SystemClock.sleep(INTERVAL_VALUE);
                        startStamp = System.currentTimeMillis();
                        byteCount = TrafficStats.getTotalTxBytes();
                        endStamp = startStamp + INTERVAL_VALUE;
                    }

                    socket.send(dataPacket);

                    isPackageSent = true;
                    packetCount++;
                } catch (Exception e) {
                    if (isRunning) {
                        listener.onDisconnectedFromEndpoint(e);
                        BaseCloudcheckLogger.debug("DataSender", e.getMessage());
                    }

                    // After any failure the loop waits one interval and keeps trying until
                    // isRunning turns false or the sender is flagged as stopped.
                    try {
                        Thread.sleep(INTERVAL_VALUE);
                    } catch (InterruptedException exeption) {
                    }
                }

                if(!isRunning){
                    break;
                }
            }
        }

        /**
         * Stores each window's speed in a 12-slot ring buffer indexed by period and reports a
         * filtered average to the listener on every second call.
         */
        private void sendValue(float value, int linkSpeedValue) {
            this.valuesCount++;
            BaseCloudcheckLogger.debug("sample : ", period % TOTAL_SAMPLES + " : " + value + "mbps");

            this.samples[period % TOTAL_SAMPLES] = value;

            // A non-positive value doubles the running sum instead of adding zero, so a dropped
            // window repeats the pair's earlier value.
            if (value > 0) {
                this.speedSum += value;
            } else {
                this.speedSum += this.speedSum;
            }

            //every SAMPLES_PER_SECOND samples, we get the average of the total values
            if (period % SAMPLES_PER_SECOND == 1) {
                //sum of the latest samples divided by SAMPLES_PER_SECOND
                float speedSample = (this.speedSum / SAMPLES_PER_SECOND);

                // The beep interval shrinks as speed rises relative to the highest raw value seen;
                // e.g. max 20 and speedSample 10 give (2 / 10) × 1000 = 200 ms.
                if (speedSample != 0 && soundTask != null) {
                    if (value > maxSpeedValue) {
                        maxSpeedValue = value;
                    }
                    float dd = (maxSpeedValue * 0.1f) / speedSample;
                    soundTask.setPeriod((long) (dd * 1000));
                }

                float calAverage = 0;
                for (float sample : this.samples) {
                    calAverage += (sample);
                }
                // Unfilled slots hold zero, so the sum is divided by the number of filled slots,
                // at most 12; samples 10 and 12 give an average of 11.
                calAverage /= (this.valuesCount < TOTAL_SAMPLES ? this.valuesCount : TOTAL_SAMPLES);
                // Samples strictly between average/1.3 and average×1.3 are kept; for average 11
                // that range is about 8.46 to 14.3, so both 10 and 12 are kept and 11 is reported.
                float maximum = calAverage * spectrum;
                float minimum = calAverage / spectrum;
                BaseCloudcheckLogger.debug("minimum/average/maximum: ", minimum + "/" + calAverage + "/" + maximum + "mbps");
                float filteredSum = 0;
                int totalValuesSamples = 0;
                for (float sample : this.samples) {
                    if (sample < maximum && sample > minimum) {
                        filteredSum += sample;
                        totalValuesSamples++;
                    } else {
                        BaseCloudcheckLogger.debug("sample discarted: ", sample + "mbps");
                    }
                }
                if (totalValuesSamples > 0) {
                    listener.onSpeedValue(applyFactorToValue(filteredSum / totalValuesSamples, linkSpeedValue));
                } else {
                    // If every sample falls outside the band, the unfiltered average is reported
                    // instead.
                    listener.onSpeedValue(applyFactorToValue(calAverage, linkSpeedValue));
                }
                this.speedSum = 0;
            }
            period++;
        }

        /**
         * Caps the reported speed at the current link speed with a factor that only ever shrinks
         * and then applies to every later value; e.g. average 150 with link 100 sets 0.667, and a
         * later average of 90 is reported as 60.
         */
        private float applyFactorToValue(float averageValue, int linkSpeedValue) {
            BaseCloudcheckLogger.info("applyFactorToValue averageValue: " + averageValue + " linkSpeedValue: " + linkSpeedValue + " link speedFactor: " + linkSpeedFactor);
            if (averageValue > linkSpeedValue) {
                //Keep the smallest factor that caps the average at the link speed
                float factor = linkSpeedValue / averageValue;
                BaseCloudcheckLogger.info("applyFactorToValue calculated Factor: " + factor + " link speed Factor: " + linkSpeedFactor);
                if (factor < linkSpeedFactor) {
                    linkSpeedFactor = factor;
                    BaseCloudcheckLogger.info("calculateSpeedControlledByLinkSpeed Factor - " + factor);
                }
            }
            return averageValue * linkSpeedFactor;

        }

    }


    private class DataReceiver extends Thread {
        @Override
        public void run() {
            DatagramPacket receivepacket;
            // This buffer shadows the outer payload field, so the outgoing random bytes are not
            // overwritten.
            byte[] data = new byte[LENGTH_DATA];
            try {
                receivepacket = new DatagramPacket(data, data.length);
                DatagramSocket socket = getSocket(true);
                // Blocks until one datagram arrives on the shared socket; the elapsed nanoseconds
                // since the ping send are converted to milliseconds.
                socket.receive(receivepacket);
                wifiPing = (System.nanoTime() - pingStartTime);
                wifiPing = wifiPing / (1000 * 1000);
                listener.onPingValue(wifiPing);

            } catch (Exception e) {
                // Failures, including the socket being closed by stop(), are only logged and give
                // no ping callback.
                BaseCloudcheckLogger.debug("DataReceiver", e.getMessage());
            }
        }
    }

    /**
     * Repeats the loaded sound on its own thread at the period last set by sendValue.
     */
    private class SoundTask {

        private PlayerThread player;
        private long period = 0;
        private boolean isSoundOn;


        public void setPeriod(long period) {
            this.period = period;
        }

        public synchronized void start() {
            player = new PlayerThread();
            player.start();
            isSoundOn = true;
        }

        public synchronized void stop() {
            if (player != null) {
                // The interrupt is seen by the isInterrupted check at the top of the player loop,
                // which then returns.
                player.interrupt();
                player = null;
            }
            isSoundOn = false;
        }

        private class PlayerThread extends Thread {
            @Override
            public void run() {
                while (true) {
                    if (this.isInterrupted()) {
                        return;
                    }
                    // Plays only while sound is on, a nonzero period has been set and the provider
                    // is running; otherwise the loop keeps checking without sleeping.
                    if (isSoundOn && period != 0 && isRunning) {
                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                        // SystemClock.sleep does not throw on interrupt but keeps the interrupt
                        // status set, which the next loop check detects.
                        SystemClock.sleep(period);
                    }
                }
            }
        }
    }

}

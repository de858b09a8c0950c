/*
 * Measures Wi-Fi quality against the default gateway. Latency comes from a single shell ping, with
 * an InetAddress reachability probe as fallback. Throughput comes from flooding the gateway with
 * UDP packets that carry a fixed random payload. The throughput path builds one packet, reuses one
 * cached socket and splits the run into timed windows; when each window closes it reads the
 * device-wide transmit counter, turns the difference into a speed, caps it with a factor taken
 * from the reported link speed and stores one sample. The socket and that factor persist across
 * calls on the same instance, and done() closes the socket.
 */
package com.weldabex.cloudcheck.basictests.speedtest.common.core.diagnostic;

import android.content.Context;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.common.utils.BaseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WifiDiagnostic {

    /**
     * Number of throughput samples to collect; executeDiagnostic sizes its result array with it
     * and stops once that many are stored.
     */
    private int mIterations = -1;
    /**
     * Length in milliseconds of each throughput window, also used as the idle pause between
     * windows.
     */
    private int mPeriodInMilliseconds;
    private int mDataLength;
    private int mPort;
    private DatagramSocket mSocket;
    /**
     * Random payload generated once in the constructor and sent unchanged in every UDP packet.
     */
    private byte[] mData;
    /**
     * Scaling applied to every throughput sample; starts at 1 and can only shrink, so one
     * oversized reading keeps lowering all later samples of this instance.
     */
    private float linkSpeedFactor = 1;
    private WifiManager wifiManager;


    WifiDiagnostic(WiFiDiagnosticBuilder builder, Context context) {
        mPeriodInMilliseconds = builder.getPeriod();
        mIterations = builder.getIterations();
        mPort = builder.getPort();
        mDataLength = builder.getDataLength();
        mData = BaseUtils.getRandBytes(mDataLength);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
    /**
     * It will obtain the latency of the WIFI connection by pinging the gateway.
     *
     * @param pingResult result which will be populated by this method.
     */
    public void executeLatencyDiagnostic(PingResult pingResult, Context context) throws DiagnosticException {

        // Stores the value in milliseconds, as printed by ping or measured by the fallback probe.
        pingResult.setMeanRttInSeconds(executeLatencyDiagnostic(context));
    }

    /**
     * It will obtain the throughput of the WIFI connection by sending UDP packets to the gateway.
     *
     * @param pingResult result which will be populated by this method.
     */
    public void executeNetworkSpeedDiagnostic(PingResult pingResult, HomeNetworkDiagnosticResult homeNetworkDiagnosticResult, Context context) throws DiagnosticException {

        // Uses the builder-supplied port, payload, window length and sample count.
        executeDiagnostic(mPort, mData, mPeriodInMilliseconds, mIterations, pingResult, homeNetworkDiagnosticResult, context);
    }


    /**
     * Closes the socket cached by createDatagramSocket, if one was created.
     */
    public synchronized void done() {

        if (mSocket != null) {
            mSocket.close();
        }
    }

    /**
     * Creates the socket on the first call only, bound locally to the given port; later calls
     * return the cached socket and ignore both arguments. For example, 1,000-byte payloads get a
     * 320,000-byte send buffer. A negative port or length is rejected with DiagnosticException,
     * and a SocketException is wrapped in one.
     */
    protected DatagramSocket createDatagramSocket(int port, int length) throws DiagnosticException {

        if (mSocket == null) {
            if (port < 0) {
                throw new DiagnosticException("Invalid argument - the provided port can not be negative");
            }

            if (length < 0) {
                throw new DiagnosticException("Invalid argument - the provided length can not be negative");
            }

            try {
                mSocket = new DatagramSocket(port);
                // send buffer sized for 320 packets
                mSocket.setSendBufferSize(length * 320);
            } catch (SocketException e) {
                throw new DiagnosticException("Exception when creating the socket", e);
            }
        }

        return mSocket;
    }


    /**
     * Ping to gateway point for getting latency (only for WIFI networks)
     */
    float executeLatencyDiagnostic(Context context) throws DiagnosticException {

        float latency;

        try {
            // Tries the shell ping first; pingHost returns a negative value on any failure, which
            // triggers the reachability probe below.
            latency = pingHost(BaseNetworkUtils.getWifiGatewayIpAddress(context));

            if (latency < 0) {
                InetAddress address = InetAddress.getByName(BaseNetworkUtils.getWifiGatewayIpAddress(context));
                final long startTime = System.nanoTime();
                // Fallback that waits up to 10,000 ms; the elapsed time of this single call
                // becomes the latency.
                boolean reachable = address.isReachable(10000);
                final long runTime = System.nanoTime() - startTime;
                if (!reachable) {
                    throw new DiagnosticException("The gateway did not answer within the timeout.");
                }
                // Nanoseconds to milliseconds, e.g. 23,500,000 ns becomes 23.5 ms.
                latency = (float) (runTime) / 1000000;

                BaseCloudcheckLogger.debug("WIFI LATENCY TEST: isReachable() - " + latency);
            }
        } catch (IOException e) {
            // Covers an unresolvable gateway name as well as probe failures.
            throw new DiagnosticException("Something went wrong when using the communication layer.", e);
        }

        return latency;
    }

    /**
     * Runs one ping with a 10-second timeout option and parses the round trip from its output.
     * Lines are concatenated without separators, and the number is read from five characters after
     * the first "time" up to the next space; e.g. "ttl=64 time=23.5 ms" yields 23.5. Returns -1
     * when ping exits non-zero, when no "time" appears, or when starting or waiting for the
     * process fails.
     */
    private float pingHost(String host) {
        Runtime runtime = Runtime.getRuntime();
        String cmd = "ping -c 1 -W 10 " + host;
        StringBuilder stringBuilder = new StringBuilder();
        float RTT = -1;
        try {
            Process process = runtime.exec(cmd);
            // Blocks until ping exits, so exitValue() below can be read.
            process.waitFor();

            BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";
            while ((line = r.readLine()) != null) {
                System.out.println(line);
                stringBuilder.append(line);
            }

            r.close();

            if (process.exitValue() == 0) {
                int indexOfTimeUnit = stringBuilder.indexOf("time");
                if (indexOfTimeUnit >= 0) {
                    String RTT_time = stringBuilder.substring(indexOfTimeUnit + 5, stringBuilder.toString().indexOf(' ', indexOfTimeUnit));

                    RTT = Float.parseFloat(RTT_time);
                } else {
                    RTT = -1;
                }
                BaseCloudcheckLogger.debug("WIFI LATENCY TEST: value - " + RTT);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }

        return RTT;
    }

    /**
     * Sends one payload to the subnet broadcast address and returns the device-wide transmitted
     * byte counter read right after sending, so callers can difference two readings. A null
     * broadcast address is reported as DiagnosticException.
     */
    long sendBroadcastPacket(DatagramSocket _socket, int _port, byte[] _data, Context context) throws DiagnosticException {

        InetAddress address;
        try {
            address = BaseNetworkUtils.getBroadcastAddress(context);
        } catch (IOException e1) {

            throw new DiagnosticException("Exception thrown when obtaining the broadcast address", e1);
        }
        if (address == null) {
            throw new DiagnosticException("You need to provide an implementation for obtaining the broadcast address");
        }

        DatagramPacket packet = new DatagramPacket(_data, _data.length, address, _port);

        try {
            _socket.send(packet);
        } catch (IOException e) {
            throw new DiagnosticException("Exception thrown when sending data thru socket", e);
        }

        return TrafficStats.getTotalTxBytes();
    }

    /**
     * Floods the gateway with copies of one UDP packet and takes one throughput sample per window
     * until _iterations samples exist. Each window opens by reading the total transmit counter.
     * When it closes, the counter delta over the elapsed time goes through calculateSpeed and
     * applyFactorToValue into results, and the loop sleeps one window length before opening the
     * next. With _iterations of 0, a single packet is sent and an empty array is stored.
     */
    void executeDiagnostic(int _port, byte[] _data, long _throughputCalcInterval, int _iterations, PingResult pingResult, HomeNetworkDiagnosticResult homeNetworkDiagnosticResult, Context context) throws DiagnosticException {

        float[] results = new float[_iterations];

        DatagramPacket packet;
        DatagramSocket socket;
        float generatedSpeed = 0;
        long startTime;
        long endTime;

        long startByteSentCount;
        long endByteSentCount;

        int index = 0;

        // The gateway address is resolved once; every send reuses this DatagramPacket.
        String ip = BaseNetworkUtils.getWifiGatewayIpAddress(context);
        if (ip != null) {
            try {
                packet = new DatagramPacket(_data, _data.length, InetAddress.getByName(ip), _port);
            } catch (UnknownHostException e) {
                throw new DiagnosticException("Exception thrown when creating packet", e);
            }
        } else {
            throw new DiagnosticException("The gateway IP direction can not be null.");
        }
        startTime = System.currentTimeMillis();
        endTime = startTime + _throughputCalcInterval;

        // Bound locally to the same port the packets are sent to.
        socket = createDatagramSocket(_port, _data.length);
        // Counts every byte the device transmits, not only this socket's, so other traffic during
        // a window raises its sample.
        startByteSentCount = TrafficStats.getTotalTxBytes();

        int tramas = 0;
        boolean endReached = false;

        runLoop:
        while (true) {

            long currentTime = System.currentTimeMillis();
            // endReached is false only before the first send, so at least one packet goes out
            // before any window can close.
            if (currentTime >= endTime && endReached) {
                long period = currentTime - startTime;
                // A zero-length window yields no sample; the window simply restarts.
                if (period != 0) {
                    endByteSentCount = TrafficStats.getTotalTxBytes();
                    long diff = endByteSentCount - startByteSentCount;
                    generatedSpeed = BaseNetworkUtils.calculateSpeed(diff, period);

                    //Apply the Link Speed factor to the generatedSpeed for avoiding impossible values.
                    float linkSpeedValue = wifiManager.getConnectionInfo().getLinkSpeed();
                    // The sample is compared directly with the link speed, e.g. 150 measured
                    // against a link speed of 100 is scaled down to 100.
                    generatedSpeed = (float) applyFactorToValue(generatedSpeed, (int) linkSpeedValue);

                    results[index] = generatedSpeed;
                    index++;
                }

                try {
                    // Idle pause between windows; the clock and counter are reset afterwards, so
                    // the pause is not counted in the next sample.
                    Thread.sleep(_throughputCalcInterval);
                } catch (InterruptedException e) {
                    throw new DiagnosticException("Exception thrown when trying to calculate the speed transference", e);
                }

                startTime = System.currentTimeMillis();
                startByteSentCount = TrafficStats.getTotalTxBytes();
                endTime = startTime + _throughputCalcInterval;
            }

            try {
                socket.send(packet);
            } catch (IOException e) {
                throw new DiagnosticException("Exception thrown when sending data thru socket", e);
            }

            tramas++;

            // Keeps sending until the sample count reaches _iterations; the pass that records the
            // final sample still sends one packet before exiting.
            if ((_iterations - index) != 0) {
                endReached = true;
                continue runLoop;
            }
            pingResult.setSuccess(true);
            pingResult.setPktsLoss(0);
            // Counts every successful send call across all windows.
            pingResult.setPktsSent(tramas);
            pingResult.setPingMethod(BaseNetworkUtils.getPingMethod());
            pingResult.setTarget(BaseNetworkUtils.getGatewayIP(context));
            homeNetworkDiagnosticResult.setThroughputSamples(results);
            break;
        }
    }

    /**
     * Scales a sample by the running factor. When the sample exceeds the link speed, the ratio
     * linkSpeed/sample becomes the new factor if it is lower. For example, 150 against 100 gives
     * 0.667 and returns 100; a later 90 then returns 60, because the factor persists. A link speed
     * of 0 sets the factor to 0 for every later sample.
     */
    private float applyFactorToValue(float averageValue, int linkSpeedValue) {
        BaseCloudcheckLogger.info("applyFactorToValue averageValue: " + averageValue + " linkSpeedValue: " + linkSpeedValue + " link speedFactor: " + linkSpeedFactor);
        if (averageValue > linkSpeedValue) {
            float factor = linkSpeedValue / averageValue;
            BaseCloudcheckLogger.info("applyFactorToValue calculated Factor: " + factor + " link speed Factor: " + linkSpeedFactor);
            if (factor < linkSpeedFactor) {
                linkSpeedFactor = factor;
                BaseCloudcheckLogger.info("calculateSpeedControlledByLinkSpeed Factor - " + linkSpeedFactor);
            }
        }
        averageValue *= linkSpeedFactor;
        return averageValue;
    }
}

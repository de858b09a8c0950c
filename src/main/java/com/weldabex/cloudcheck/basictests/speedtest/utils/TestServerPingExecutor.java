package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.os.AsyncTask;

import com.weldabex.cloudcheck.basictests.speedtest.common.model.LatencyTestServer;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class executes the ping to a list of Speed Test server responses and provide the ones which are fastest
 */
public class TestServerPingExecutor implements TCPPing.TCPPingListener {

    private static final int MAX_PING_LIMIT = 4;
    private static final int BEST_SERVER_QUANTITY = 2;

    private TestServerPingListener mServerPingListener;
    private HashMap<TestNode, Long> mTestServerMap;
    private int mCurrentPingsRunning;

    /**
     * Receives the best servers (based on ping) once all the ping operations are executed
     */
    public interface TestServerPingListener {
        void pingExecutionsFinished(ArrayList<TestNode> bestTestServerList, ArrayList<LatencyTestServer> testServers);
    }

    public TestServerPingExecutor(TestServerPingListener serverPingListener) {
        this.mServerPingListener = serverPingListener;
    }

    /**
     * Ping the first four servers on the list at the same time and return the fastest ones
     *
     * @param serverResponses The list of server responses to be pinged
     */
    public void executePings(List<TestNode> serverResponses) {
        // At most MAX_PING_LIMIT nodes are pinged. For example, a list of 6 nodes pings only the
        // first 4.
        int pingsQuantity = serverResponses.size() < MAX_PING_LIMIT ? serverResponses.size() : MAX_PING_LIMIT;
        // This counter counts down for each skipped null node and in pingResult, and the listener
        // is called when it reaches zero.
        mCurrentPingsRunning = pingsQuantity;
        // The map is recreated on each run and holds one latency per node.
        mTestServerMap = new HashMap<>();
        for (int i = 0; i < pingsQuantity; i++) {
            TestNode testNode = serverResponses.get(i);
            if (testNode != null) {
                // The thread pool executor makes the pings run concurrently instead of one after
                // another.
                new TCPPing(testNode, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mCurrentPingsRunning--;
            }
        }
    }

    @Override
    public void pingResult(TestNode serverResponse, Long time) {
        // pingResult is called from onPostExecute on the main thread, so the counter and the map
        // are updated from a single thread.
        mCurrentPingsRunning--;
        mTestServerMap.put(serverResponse, time);
        if(serverResponse != null) {
            serverResponse.setPingTime(time);
        }

        if (mCurrentPingsRunning <= 0) {

            ArrayList<LatencyTestServer> listPings = new ArrayList<>();
            ArrayList<HashMap.Entry<TestNode, Long>> mTestServerList = new ArrayList<>();
            ArrayList<TestNode> bestTestServerList = new ArrayList<>(BEST_SERVER_QUANTITY);

            for (TestNode testNode : mTestServerMap.keySet()) {
                Long latency = mTestServerMap.get(testNode);
                LatencyTestServer latencyTestServer = new LatencyTestServer();
                latencyTestServer.setUrl(testNode.getUrl());
                // A failed ping is reported with a latency of -1.
                latencyTestServer.setLatency((latency == null ? -1 : latency));
                if(testNode != null) {
                    latencyTestServer.setDistance(testNode.getDistance());
                }
                listPings.add(latencyTestServer);
            }

            mTestServerList.addAll(mTestServerMap.entrySet());
            // Sorts by ascending latency, with failed (null) pings placed last.
            Collections.sort(mTestServerList, new Comparator<Map.Entry<TestNode, Long>>() {
                public int compare(Map.Entry<TestNode, Long> object1,
                                   Map.Entry<TestNode, Long> object2) {
                    Long latency1 = object1.getValue();
                    Long latency2 = object2.getValue();

                    if (latency1 == null && latency2 == null) {
                        return 0;
                    }

                    if (latency1 == null) {
                        return 1; // latency2 has a value
                    }

                    if (latency2 == null) {
                        return -1; // latency1 has a value
                    }

                    return latency1.compareTo(latency2);
                }
            });

            // Takes up to two of the fastest servers, fewer if fewer were pinged. For example, a
            // single node gives a list of one.
            int listSize = Math.min(mTestServerList.size(), BEST_SERVER_QUANTITY);
            for (int i = 0; i < listSize; i++) {
                bestTestServerList.add(mTestServerList.get(i).getKey());
            }
            mServerPingListener.pingExecutionsFinished(bestTestServerList, listPings);
        }
    }

}

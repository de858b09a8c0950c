package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.FinalResult;

/**
 * Progress callbacks for a broadband test; speeds are in Mbps and latencies in ms.
 */
public interface TestResultListener {

    /**
     * Called with Download traffic speed.
     * @param speed Download Speed in Mbps
     */
    void onDownload(float speed);

    /**
     * Called with Upload Traffic speed
     * @param speed Upload Speed in Mbps
     */
    void onUpload(float speed);

    /**
     * Called with ping latency result
     * @param latency ping latency
     */
    void onLatency(float latency);

    /**
     * The final result after finishing all of the stages
     * @param finalResult final result object
     */
    void onFinalResult(FinalResult finalResult);

    /**
     * Called with the WiFi ping latency result
     * @param latency latency in ms
     */
    void onWiFiPing(float latency);

    /**
     * Called with the WiFi Speed Value
     * @param wiFiSpeed WiFi Speed value in Mbps
     */
    void onWiFiSpeed(float wiFiSpeed);
}

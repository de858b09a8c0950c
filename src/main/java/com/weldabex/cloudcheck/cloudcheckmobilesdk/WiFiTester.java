package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import android.content.Context;
import android.location.Location;

import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.WifiNotConnectedException;

import java.util.List;

/**
 * WiFi speed tester; initialize must be called before start, stop or setSoundEnabled, which use
 * the provider it creates.
 */
public interface WiFiTester {


    /**
     * Initialize the WiFi Tester
     * @param context Application Context
     * @param lang Two letters String. E.g: English , French, Arabic, Spanish...
     * @param location Current Location
     * @param browser HTTP client browser
     * @param scheduledNodes A list of node categories. Example: "siteTest"
     */
    void initialize(Context context, String lang, Location location, String browser, List<String> scheduledNodes);

    /**
     * Will Check the Connectivity State and will fire a callback to the OnWiFiResultListener passed by
     * {@link WiFiTester#setResultListener(WiFiResultListener)}
     * If the state is Connected, will start the test
     * @throws WifiNotConnectedException if the device is not connected to a WiFi network
     */
    void start() throws WifiNotConnectedException;


    /**
     * Stops and Cleans the resources used
     */
    void stop();

    /**
     * Sets the OnWifiResultListener object. If it's not used, the SDK Consumer can't get
     * the estimated result
     * @param resultListener listener receiving the WiFi results
     */
    void setResultListener(WiFiResultListener resultListener);

    /**
     * Set an Exception Handler. This handler can be a listener for the different {@link CloudcheckException}
     * which are fired as parameter by the Handler.
     * @param handler the object to be called when an exception happens
     */
    void setExceptionHandler(ExceptionHandler handler);


    /**
     * Returns true if the initialization was success otherwise false.
     * @return Boolean
     */
    boolean isReady();

    /**
     * Enables or disables the sound of the test case
     * @param soundEnabled - Boolean Value is the flag of the sound feature
     */
    void setSoundEnabled(boolean soundEnabled);

}

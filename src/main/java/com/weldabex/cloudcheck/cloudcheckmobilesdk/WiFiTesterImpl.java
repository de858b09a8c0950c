/*
 * Runs a WiFi speed test through a WifiSpeedProvider and relays its readings to a
 * WiFiResultListener on the main thread. initialize must come first: it builds the provider, the
 * main-looper Handler and the stored context that start, stop and setSoundEnabled rely on, and it
 * sets the ready flag. start registers for connectivity changes and refuses to run unless the
 * connection is WiFi and connected. Speed readings and endpoint disconnects arrive through the
 * anonymous provider listener, which posts its work to the main looper. A disconnect reports a
 * zero speed, hands a WifiTestException to the handler and stops the test.
 */
package com.weldabex.cloudcheck.cloudcheckmobilesdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.weldabex.cloudcheck.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.basictests.speedtest.connectivity.WifiSpeedProvider;
import com.weldabex.cloudcheck.basictests.speedtest.ui.fragment.ConnectivityAwareReciever;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.core.BaseAbstractTester;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.WifiNotConnectedException;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.exception.WifiTestException;

import java.util.List;

public class WiFiTesterImpl extends BaseAbstractTester implements WiFiTester {

    private WiFiResultListener mOnResultListener;
    private ExceptionHandler mExceptionHandler;
    private Context mContext;
    private Handler mainHandler;
    private boolean mIsInitializationReady;

    private WifiSpeedProvider wifiSpeedProvider;
    /**
     * Each callback posts its work to mainHandler, so the result listener and exception handler
     * are called on the main looper's thread, whatever thread the provider reports from.
     */
    private WifiSpeedProvider.OnWifiSpeedListener onWifiSpeedListener = new WifiSpeedProvider.OnWifiSpeedListener() {
        @Override
        public void onSpeedValue(final float speedValue) {
            // Without a result listener the reading is dropped rather than queued.
            if (mOnResultListener != null) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        // SSID, BSSID, RSSI and signal level are read from the provider when the
                        // Runnable runs on the main thread, not when the speed value arrived.
                        mOnResultListener.onSpeed(speedValue, wifiSpeedProvider.getSsid(),
                                wifiSpeedProvider.getBssid(),
                                wifiSpeedProvider.getRssi(),
                                wifiSpeedProvider.getSignalLevel());
                    }
                };
                mainHandler.post(r);
            }
        }

        @Override
        public void onPingValue(float v) {

        }

        @Override
        public void onDisconnectedFromEndpoint(final Exception e) {

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (mOnResultListener != null) {
                        // A disconnect is reported as a speed of 0 with RSSI and signal level 0,
                        // keeping the current SSID and BSSID, before the exception reaches the
                        // handler.
                        mOnResultListener.onSpeed(0, wifiSpeedProvider.getSsid(),
                                wifiSpeedProvider.getBssid(), 0, 0);
                    }
                    if (mExceptionHandler != null) {
                        mExceptionHandler.handle(new WifiTestException(e));
                    }
                    // stop runs inside the same posted Runnable, so the listener's onStop comes
                    // after the zero reading and the exception.
                    stop();
                }
            };
            mainHandler.post(r);

        }
    };


    private boolean isRunning() {
        return wifiSpeedProvider != null && wifiSpeedProvider.isRunning();
    }

    /**
     * Method returns true if the Connection Type is WIFI and state is Connected
     *
     * @return true if connected otherwise false
     */
    private boolean isConnectedToWifiNetwork() {
        // Passes only if the type is WIFI and the state is CONNECTED, so a connected non-WiFi
        // network does not pass.
        return getConnectionType() == ConnectionType.WIFI &&
                getConnectionState() == ConnectivityAwareReciever.ConnectionState.CONNECTED;
    }

    @Override
    public void initialize(Context context, String lang, Location location, String browser, List<String> scheduledNodes) {
        // start, stop and setSoundEnabled all dereference this provider, so they need initialize
        // to have run first.
        wifiSpeedProvider = new WifiSpeedProvider(context, R.raw.beep, onWifiSpeedListener);
        mContext = context;
        mainHandler = new Handler(mContext.getMainLooper());
        // isReady returns this flag; it is set here and never cleared, not even by stop.
        mIsInitializationReady = true;
    }


    public void start() throws WifiNotConnectedException {
        // Registration happens before the WiFi check; when the check fails, the exception is
        // thrown without starting the provider or calling onStart.
        registerForConnectivityChanges(mContext);
        if (!isConnectedToWifiNetwork()) throw new WifiNotConnectedException(null);
        wifiSpeedProvider.start();
        // onStart is called synchronously on the caller's thread, only after the provider has been
        // started.
        if (mOnResultListener != null) {
            mOnResultListener.onStart();
        }
    }

    public void stop() {
        // The base class cleanup runs before the provider stops; onStop is then called
        // synchronously on whatever thread called stop.
        cleanup();
        wifiSpeedProvider.stop();
        if (mOnResultListener != null) {
            mOnResultListener.onStop();
        }
    }


    public void setResultListener(WiFiResultListener resultListener) {
        mOnResultListener = resultListener;
    }


    public void setExceptionHandler(ExceptionHandler handler) {
        mExceptionHandler = handler;
    }

    public boolean isReady() {
        return mIsInitializationReady;
    }

    @Override
    public void setSoundEnabled(boolean soundEnabled) {
        wifiSpeedProvider.setSound(soundEnabled);
    }
}
